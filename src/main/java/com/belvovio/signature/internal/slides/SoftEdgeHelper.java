/*
 * Copies a soft-edge radius, taken from a Rotation2 through getRadians, onto an ISoftEdge, and
 * does nothing when no value is given.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.Rotation2;

class SoftEdgeHelper {
    public static void applySoftEdge(ISoftEdge softEdge, Rotation2 editRadius) {
        if (editRadius == null) {
            return;
        }
        softEdge.setRadius(editRadius.getRadians());
    }
}
