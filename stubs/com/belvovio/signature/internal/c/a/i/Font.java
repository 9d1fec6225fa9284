// Stand-in for the embedded imaging engine's Font (a font description), on plain Java.
package com.belvovio.signature.internal.c.a.i;

/**
 * A font family name, an em size and style flags (bold 1, italic 2, underline 4, strikeout 8).
 */
public class Font {
    private final String name;
    private final float size;
    private final int style;

    public Font(String name, float size, int style) {
        this.name = name;
        this.size = size;
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public float getSize() {
        return size;
    }

    public boolean getBold() {
        return (style & 1) != 0;
    }

    public boolean getItalic() {
        return (style & 2) != 0;
    }

    public boolean getUnderline() {
        return (style & 4) != 0;
    }

    public boolean getStrikeout() {
        return (style & 8) != 0;
    }
}
