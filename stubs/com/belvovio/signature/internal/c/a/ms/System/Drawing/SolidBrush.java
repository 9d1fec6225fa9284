// Stand-in for the embedded .NET-style runtime's System.Drawing.SolidBrush, on java.awt.Color.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

/** A fill of one colour. */
public class SolidBrush extends Brush {
    private final Color color;

    public SolidBrush(Color color) {
        this.color = color.Clone();
    }

    @Override
    protected java.awt.Paint createPaint() {
        return color.getNativeObject();
    }
}
