package com.game.core.base;

import com.unity3d.player.CustomUnityPlayerActivity;

/**
 * 游戏的 unity 游戏主界面
 *
 */
public class UnityGameMainActivity extends CustomUnityPlayerActivity {

}
