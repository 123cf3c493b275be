/*
 * Immutable integer rectangle whose record toString, Rect[x=.., y=.., width=.., height=..], tests
 * compare.
 */
package com.teamdev.jxbrowser.ui;

/**
 * A rectangle in integer coordinates.
 */
public record Rect(int x, int y, int width, int height) {

    public static Rect of(int x, int y, int width, int height) {
        return new Rect(x, y, width, height);
    }
}
