// Stand-in for the embedded .NET-style runtime's System.Drawing.Font, on java.awt.Font.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

import com.belvovio.signature.internal.c.a.ms.System.IDisposable;

import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

/**
 * A font: family name, em size in a unit, and style flags (1 bold, 2 italic, 4 underline,
 * 8 strikeout). Units are the runtime's GraphicsUnit codes: 0 world, 1 display, 2 pixel, 3 point,
 * 4 inch, 5 document (1/300 inch), 6 millimetre.
 */
public class Font implements IDisposable {
    private final FontFamily family;
    private final float size;
    private final int style;
    private final int unit;

    public Font(String familyName, float emSize, int style, int unit) {
        if (!(emSize > 0f) || Float.isInfinite(emSize)) {
            throw new IllegalArgumentException("Value of '" + emSize + "' is not valid for 'emSize'. 'emSize' should be greater than 0 and less than or equal to System.Single.MaxValue.");
        }
        if (unit < 0 || unit > 6 || unit == 1) {
            // display units are device dependent and cannot size a font
            throw new IllegalArgumentException("Font cannot be created with GraphicsUnit " + unit + ".");
        }
        this.family = new FontFamily(familyName == null || familyName.isEmpty() ? java.awt.Font.SANS_SERIF : familyName);
        this.size = emSize;
        this.style = style & 15;
        this.unit = unit;
    }

    /** The em size in {@link #getUnit()} units. */
    public float getSize() {
        return size;
    }

    /** The style flags (1 bold, 2 italic, 4 underline, 8 strikeout). */
    public int getStyle() {
        return style;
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

    boolean getStrikeout() {
        return (style & 8) != 0;
    }

    String getName() {
        return family.getName();
    }

    /** The font family. */
    public FontFamily getFontFamily() {
        return family;
    }

    /** The em size in pixels on a surface of {@code dpi} dots per inch. */
    float sizeInPixels(float dpi) {
        switch (unit) {
            case 3:
                return size * dpi / 72f;
            case 4:
                return size * dpi;
            case 5:
                return size * dpi / 300f;
            case 6:
                return size * dpi / 25.4f;
            default:
                // world and pixel units are device pixels here
                return size;
        }
    }

    /** The {@code java.awt.Font} that draws this font on a surface of {@code dpi} dots per inch. */
    java.awt.Font toJava(float dpi) {
        Map<TextAttribute, Object> attributes = new HashMap<>();
        attributes.put(TextAttribute.FAMILY, family.getName());
        attributes.put(TextAttribute.SIZE, sizeInPixels(dpi));
        attributes.put(TextAttribute.WEIGHT, getBold() ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
        attributes.put(TextAttribute.POSTURE, getItalic() ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
        if (getUnderline()) {
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        }
        if (getStrikeout()) {
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        }
        return new java.awt.Font(attributes);
    }

    /** Nothing to release: the font holds no native resources. */
    public void dispose() {
    }

    @Override
    public String toString() {
        return "[Font: Name=" + getName() + ", Size=" + size + ", Units=" + unit + ", Style=" + style + "]";
    }
}
