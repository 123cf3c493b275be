/*
 * Multiplies each coordinate by the factor and rounds half up, so (3, 5) at a factor of 1.5
 * becomes (5, 8).
 */
package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.ui.Point;

/**
 * Scales points by a factor, rounding each coordinate.
 */
public final class Geometry {

    public static Point scaleUp(Point point, double scaleFactor) {
        return Point.of((int) Math.round(point.x() * scaleFactor),
                        (int) Math.round(point.y() * scaleFactor));
    }
}
