/*
 * Stand-in for the Unity engine's player view, which only the engine's export provides. It is a
 * plain FrameLayout that takes the calls UnityPlayerActivity makes; it renders nothing.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private final Bundle settings = new Bundle();

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public Bundle getSettings() {
        return settings;
    }

    /**
     * The engine takes every input event it is given.
     */
    public boolean injectEvent(InputEvent event) {
        return true;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /**
     * The stub does nothing here, while Unity's player pauses its engine loop and rendering on
     * this call.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }
}
