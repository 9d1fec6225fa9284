// Stand-in for the embedded .NET-style runtime's System.Drawing.FontFamily (a typeface family name), on plain Java.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

/** A font family, known by its name. */
public final class FontFamily {
    private final String name;

    FontFamily(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The ascent of the family's {@code style} (1 bold, 2 italic) in design units of a 2048-unit em. */
    public int getCellAscent(int style) {
        return Math.round(metrics(style).getAscent());
    }

    /** The distance between two baselines of the family's {@code style} in design units of a 2048-unit em. */
    public int getLineSpacing(int style) {
        java.awt.font.LineMetrics lm = metrics(style);
        return Math.round(lm.getAscent() + lm.getDescent() + lm.getLeading());
    }

    private java.awt.font.LineMetrics metrics(int style) {
        java.awt.Font font = new java.awt.Font(name, style & 3, 2048);
        return font.getLineMetrics("Xg", new java.awt.font.FontRenderContext(null, false, true));
    }

    @Override
    public String toString() {
        return "[FontFamily: Name=" + name + "]";
    }
}
