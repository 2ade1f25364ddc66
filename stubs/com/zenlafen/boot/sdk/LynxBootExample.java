// Example of the Lynx boot SDK's part, which is not here (stand-in): the boot SDK creates the app's channel
// and initialises it on the game activity; the game's calls then go to the channel.
package com.zenlafen.boot.sdk;

import android.app.Activity;

import com.zenlafen.boot.sdk.channel.LynxSdkChannel;

public final class LynxBootExample {
    private LynxBootExample() {
    }

    /** Creates the channel and calls init on [gameActivity]; returns the channel the game's calls go to. */
    public static LynxSdkBase start(Activity gameActivity) {
        LynxSdkBase channel = new LynxSdkChannel();
        channel.init(gameActivity);
        return channel;
    }
}
