// Stand-in for the embedded .NET-style runtime's System.Drawing.SystemColors (desktop theme colours), on plain Java.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

/** The colours of the default desktop theme. */
public final class SystemColors {
    private SystemColors() {
    }

    /** The background of a window's client area: white. */
    public static Color getWindow() {
        return Color.fromArgb(255, 255, 255, 255);
    }
}
