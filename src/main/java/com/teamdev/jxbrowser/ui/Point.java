/*
 * Immutable integer point; of is shorthand for the constructor.
 */
package com.teamdev.jxbrowser.ui;

/**
 * A point in integer coordinates.
 */
public record Point(int x, int y) {

    public static Point of(int x, int y) {
        return new Point(x, y);
    }
}
