/*
 * Maps an orientation to its perpendicular: Horizontal and Vertical swap, Angle45 and Angle135
 * swap, and Unknown or any other value gives Unknown.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

/**
 * Helpers for line orientations.
 */
class ClusterPlanner {
    public static Orientation perpendicular(Orientation dir) {
        switch (dir) {
            case Horizontal:
                return Orientation.Vertical;
            case Vertical:
                return Orientation.Horizontal;
            case Angle45:
                return Orientation.Angle135;
            case Angle135:
                return Orientation.Angle45;
            default:
                return Orientation.Unknown;
        }
    }

}
