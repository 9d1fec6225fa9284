/*
 * Describes the font of a group of text fragments. The constructor stores the fragments, joins
 * their text into the family name and unions their rectangles into the bounds. The style, color,
 * display name and size getters read only the first fragment. Font names pass through
 * normalizeName and splitCamelCase, which turn a font name into words separated by spaces. The
 * metric-based getters go through getStyle, so they rely on there being a first fragment.
 */
package com.belvovio.signature.internal.c.a.s.internal.shading;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.font3.FontMetrics2;
import com.belvovio.signature.internal.font3.FontProgram;
import com.belvovio.signature.internal.c.a.s.internal.operators2.TextFragment2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Font descriptor.
 */
public class FontDescriptor {
    private final TextFragment2[] runs;

    /**
     * Gets the name of the family.
     */
    private String familyName;

    public final String getFamilyName() {
        return familyName;
    }

    private void setFamilyName(String value) {
        familyName = value;
    }

    /**
     * Gets the font style
     */
    public final FontProgram getStyle() {
        if (runs != null) {
            return runs.length > 0 ? runs[0].getFont() : null;
        }

        return null;
    }

    /**
     * Returns a copy of the first fragment's color, so callers cannot alter the fragment; with no
     * fragments it returns the default color.
     */
    public final ColorValue getOutline() {
        if (runs != null) {
            return runs.length > 0 ? runs[0].getColor().copy() : ColorValue.defaultValue().copy();
        }

        return ColorValue.defaultValue();
    }

    /**
     * For example, a first font named "ABCDEF+Arial-BoldMT" gives "Arial Bold MT".
     */
    public final String getDisplayName() {
        if (runs != null) {
            return runs.length > 0 ? normalizeName(runs[0].getFont().getName()) : null;
        }

        return null;
    }

    /**
     * Uses the metrics' encoding name split into words. If there are no metrics, or the split
     * gives null, it falls back to the display name.
     */
    public final String getFullName() {
        String result = StringHelper.EMPTY;
        final FontMetrics2 fontMetrics = getStyle().getMetrics();
        if (fontMetrics != null) {
            final String str = splitCamelCase(fontMetrics.getEncodingName());
            result = str != null ? str : getDisplayName();
        } else {
            result = getDisplayName();
        }

        return result;
    }

    /**
     * True when the metrics' missing width is more than 0.01 away from zero in either direction;
     * false when there are no metrics.
     */
    public final boolean isSizeAboveThreshold() {
        boolean result = false;
        final FontMetrics2 fontMetrics = getStyle().getMetrics();
        if (fontMetrics != null) {
            result = (MathUtil.abs(fontMetrics.getMissingWidth()) > 0.01f);
        }

        return result;
    }

    /**
     * Gets a value indicating whether is bold weight.
     *
     * @return the value indicating whether is bold weight.
     */
    public final boolean isBoldWeight() {
        boolean isBold = false;
        final FontMetrics2 fontMetrics = getStyle().getMetrics();
        if (fontMetrics != null) {
            // True only when the x-height is 700 or more.
            isBold = (fontMetrics.getXHeight() > 699);
        }

        return isBold;
    }

    private boolean bold;

    /**
     * Gets a value indicating whether is bold.
     *
     * @return the value indicating whether is bold.
     */
    public final boolean isBold() {
        return bold;
    }

    private boolean italic;

    /**
     * Gets a value indicating whether is italic.
     *
     * @return the value indicating whether is italic.
     */
    public final boolean isItalic() {
        return italic;
    }

    public final float getSize() {
        if (runs != null) {
            return runs.length > 0 ? runs[0].getFontSize() : 0.0f;
        }

        return 0.0f;
    }

    /**
     * Gets the bounds.
     */
    private RectangleF2 bounds = new RectangleF2();

    public final RectangleF2 getBounds() {
        return bounds.copy();
    }

    private void setBounds(RectangleF2 value) {
        bounds = value.copy();
    }

    /**
     * Initializes a new instance of the FontDescriptor class.
     *
     * @param runs the text fragments
     */
    public FontDescriptor(TextFragment2[] runs) {
        this.runs = runs;
        TextBuilder2 name = new TextBuilder2();
        RectangleF2 fontBounds = RectangleF2.EMPTY.copy();
        for (TextFragment2 run : runs) {
            // The first rectangle replaces the EMPTY sentinel instead of being unioned with it, so
            // the bounds cover only the fragments; each later rectangle is unioned into fontBounds
            // in place.
            final RectangleF2 rect = new RectangleF2(run.getX(), run.getY(), run.getHeight(), run.getWidth());
            (RectangleF2.isEqual(fontBounds, RectangleF2.EMPTY) ? rect : RectangleF2.unionOf(fontBounds.copy(), rect.copy())).copyTo(fontBounds);
            // Fragment texts are joined in order with no separator.
            name.append(run.getText());
        }

        setBounds(fontBounds.copy());
        setFamilyName(name.toString());
    }

    private static String normalizeName(String can) {
        // A name such as "ABCDEF+Arial" keeps only the part after the first '+'; anything after a
        // second '+' is dropped.
        if (StringHelper.contains(can, "+")) {
            String[] parts = StringHelper.split(can, '+');
            can = parts[1];
        }

        // Hyphens become spaces first, so "Arial-BoldMT" reaches splitCamelCase as "Arial BoldMT".
        return splitCamelCase(StringHelper.replace(can, "-", " "));
    }

    private static String splitCamelCase(String input) {
        String result = input;
        if (input == null) {
            result = null;
        } else {
            result = StringHelper.EMPTY;
            // Matches run left to right and take one of three forms. "MT" is its own word. An
            // uppercase run just before "Bold" is another, so "ABCBold" gives "ABC" then "Bold".
            // The last form is an uppercase run with any lowercase letters that follow. Characters
            // outside every match, such as spaces, digits and leading lowercase, are dropped.
            Iterator iterator = PatternCompiler.matches(input, "(MT)|([A-Z]+(?=Bold))|([A-Z]+[a-z]*)").iterator();
            try {
                while (iterator.hasNext()) {
                    Match2 m = (Match2) iterator.next();
                    result = StringHelper.concat(result, StringHelper.concat(new String[] {m.getValue(), " "}));
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            // drop the trailing separator
            if (result.length() > 0) {
                // Each match added a trailing space, so removing the last character leaves the
                // words joined by single spaces; with no matches the result stays empty.
                result = StringHelper.remove(result, result.length() - 1, 1);
            }
        }

        return result;
    }
}
