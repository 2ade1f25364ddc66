// Stand-in for the Unity engine's com.unity3d.player.UnityPlayerActivity (the engine cannot be
// had here). In this app it sits on the game-screen base GameBaseActivity: like the engine's
// activity it makes the game view at create and hands it to setContentView(View), which the
// base puts under the logo page. The game view is a plain placeholder for the engine's player.
package com.unity3d.player;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvavo.core.base.GameBaseActivity;

public class UnityPlayerActivity extends GameBaseActivity {

    /** The game view (the engine's UnityPlayer). */
    protected FrameLayout mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new FrameLayout(this);
        mUnityPlayer.setBackgroundColor(Color.BLACK);
        TextView game = new TextView(this);
        game.setText("Unity game");
        game.setTextColor(Color.WHITE);
        game.setGravity(Gravity.CENTER);
        mUnityPlayer.addView(game, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
