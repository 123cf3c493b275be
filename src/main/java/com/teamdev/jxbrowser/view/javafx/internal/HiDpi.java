/*
 * True only when the primary screen's output scale equals the factor exactly, compared as doubles.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import javafx.stage.Screen;

/**
 * Tells whether JavaFX itself scales the screen by a factor.
 */
public final class HiDpi {

    public static boolean isPlatformDpiAware(double scaleFactor) {
        return Screen.getPrimary().getOutputScaleX() == scaleFactor;
    }
}
