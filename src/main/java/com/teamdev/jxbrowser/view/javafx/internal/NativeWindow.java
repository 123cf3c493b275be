/*
 * Reads the raw native handle of a JavaFX window through its internal peer, which is looked up
 * afresh on every nativeId call.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.sun.javafx.stage.WindowHelper;

import javafx.stage.Window;

/**
 * The native window behind a shown JavaFX window.
 */
public final class NativeWindow {

    private final Window window;

    public NativeWindow(Window window) {
        this.window = window;
    }

    public long nativeId() {
        return WindowHelper.getPeer(window).getRawHandle();
    }
}
