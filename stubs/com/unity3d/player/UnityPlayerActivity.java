// Stand-in for the Unity engine's game activity: Unity can't be had here. It only makes itself
// the current activity, as the engine does when it starts the game.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        // Unity's own onCreate also creates the player view and sets it as content; this one shows
        // no view.
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
