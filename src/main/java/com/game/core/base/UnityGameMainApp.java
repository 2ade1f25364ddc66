package com.game.core.base;

import com.fakerandroid.boot.FakerApp;

/**
 * 游戏应用程序上下文。
 *
 */
public class UnityGameMainApp extends FakerApp {

}
