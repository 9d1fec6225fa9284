/*
 * Hands out two shared solid brushes, built on first request from palette colors B and D. Every
 * later call returns the same instance, so changes made through one caller's brush show up for all
 * callers.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

public final class SystemBrushes {
    static SolidBrush2 defaultBrush;
    static SolidBrush2 secondaryBrush;

    public static TransformablePaint getDefaultBrush() {
        if (defaultBrush == null) {
            defaultBrush = new SolidBrush2(ArgbColor.getPaletteColorB().copy());
        }

        return defaultBrush;
    }

    public static TransformablePaint getSecondaryBrush() {
        if (secondaryBrush == null) {
            secondaryBrush = new SolidBrush2(ArgbColor.getPaletteColorD().copy());
        }

        return secondaryBrush;
    }
}
