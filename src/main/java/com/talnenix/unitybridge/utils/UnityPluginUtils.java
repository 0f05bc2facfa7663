/*
 * Passes the three strings straight to UnityPlayer.UnitySendMessage; under the tests' stub that
 * call is only logged under the tag Unity.
 */
package com.talnenix.unitybridge.utils;

import com.unity3d.player.UnityPlayer;

/**
 * Hands messages from Android to the game's scripts.
 */
public class UnityPluginUtils {
    public static void sendMessageToUnity(String gameObject, String method, String message) {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
