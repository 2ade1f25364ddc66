package com.fakerandroid.boot;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.obvavo.core.base.GameBaseApp;
import com.obvavo.core.listener.AppLifecycleListener;

import app.report.AdReportManager;
import app.report.TaskDispatcher;
import util.ShellHelpers;

/**
 * Boots the shell's services once the application is created: in the main process, the
 * platform user center, the app's foreground/background listener and the vivo key-action report.
 */
public class FakerApp extends GameBaseApp {

    @Override
    public void safetyOnCreate() {
        super.safetyOnCreate();
        if (getPackageName().equals(ShellHelpers.processName(this))) {
            TaskDispatcher.instance = new TaskDispatcher(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());
            AdReportManager.register();
        }
    }
}
