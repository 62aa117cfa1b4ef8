// Stand-in for the Unity engine's player: Unity can't be had here. A message to a game object is
// printed as one line, "gameObject.method: message", which is what that object receives.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    public static Activity currentActivity;

    /**
     * Unity queues the call to the named object's method; this prints at once and calls nothing.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println(gameObject + "." + method + ": " + message);
    }
}
