/*
 * Builds java.awt.font.TextMeasurer objects for a string in a GdiFont, optionally splitting the
 * text between a primary font and a fallback font. Both factory methods build an AttributedString
 * and measure over its iterator. The tracked variant adds a zero tracking attribute to the primary
 * font and measures with antialiasing and fractional metrics turned on. Every run gets its
 * attributes from buildAttributes, whose style bits always come from the primary font, even on
 * fallback runs.
 */
package com.belvovio.signature.internal.c.a.i.internal.text4;

import com.belvovio.signature.internal.graphics.GdiFont;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextMeasurer;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

public class TextRunBuilder {
    private final String text;
    private final GdiFont primaryFont;
    private final GdiFont fallbackFont;
    private final FontRenderContext renderContext;
    private final boolean rightToLeft;

    public TextRunBuilder(String text, GdiFont primaryFont, GdiFont fallbackFont, FontRenderContext renderContext, boolean rightToLeft) {
        this.text = text;
        this.primaryFont = primaryFont;
        this.fallbackFont = fallbackFont;
        this.renderContext = renderContext;
        this.rightToLeft = rightToLeft;
    }

    public TextMeasurer createMeasurer() {
        AttributedCharacterIterator iterator = buildAttributedString(false).getIterator();
        return new TextMeasurer(iterator, renderContext);
    }

    public TextMeasurer createTrackedMeasurer() {
        AttributedCharacterIterator iterator = buildAttributedString(true).getIterator();
        return new TextMeasurer(iterator, new FontRenderContext(renderContext.getTransform(), true, true));
    }

    private AttributedString buildAttributedString(boolean tracking) {
        AttributedString string = new AttributedString(text);
        // Empty text gets no attributes, because AttributedString rejects attribute ranges on a
        // string of length zero.
        if (text.length() == 0) {
            return string;
        }

        Font font = GdiFont.toNativeFont(primaryFont);
        if (tracking) {
            Map attributes = font.getAttributes();
            attributes.put(TextAttribute.TRACKING, 0f);
            font = font.deriveFont(attributes);
        }

        if (fallbackFont == null) {
            string.addAttributes(buildAttributes(font), 0, text.length());
        } else {
            // Alternate between runs the fallback font can and cannot display;
            // more than two empty runs in a row means no progress is possible.
            int index = 0;
            // The flag starts at 0, so the first run is the stretch the fallback can display, and
            // it is set in the fallback font. Runs then alternate with stretches it cannot
            // display, which use the primary font. For example, in "abXc", where the fallback
            // shows a, b and c but not X, the runs are [0,2) fallback, [2,3) primary and [3,4)
            // fallback.
            int useFallback = 0;
            Font fallbackNative = GdiFont.toNativeFont(fallbackFont);
            int failures = 0;
            while (index < text.length()) {
                int start = index;
                index = useFallback != 0
                        ? findSupportedRunEnd(text, index, fallbackNative)
                        : findUnsupportedRunEnd(text, index, fallbackNative);
                if (failures > 2) {
                    throw new IllegalStateException();
                }
                // The flag flips before the empty-run check, so an empty run still switches the
                // finder used on the next pass.
                useFallback = useFallback == 0 ? 1 : 0;
                if (index == start) {
                    failures++;
                    continue;
                }
                failures = 0;
                string.addAttributes(buildAttributes(useFallback != 0 ? fallbackNative : font), start, index);
            }
        }
        return string;
    }

    /**
     * Style bits of the primary font map to attributes as follows: 0x1 bold, 0x2 posture taken
     * from the native italic angle, 0x4 underline, 0x8 strikethrough. Family and size come from
     * the font passed in, so fallback runs take the fallback's family and size.
     */
    private Map<TextAttribute, Object> buildAttributes(Font font) {
        Map map = new HashMap();
        map.put(TextAttribute.FONT, font);
        if ((primaryFont.getStyle() & 0x4) != 0) {
            map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        }
        if ((primaryFont.getStyle() & 0x8) != 0) {
            map.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        }
        if ((primaryFont.getStyle() & 0x2) != 0) {
            map.put(TextAttribute.POSTURE, primaryFont.getNativeFont().getItalicAngle());
        } else {
            map.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        }
        if ((primaryFont.getStyle() & 0x1) != 0) {
            map.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        }
        map.put(TextAttribute.CHAR_REPLACEMENT, null);
        map.put(TextAttribute.FAMILY, font.getFamily());
        map.put(TextAttribute.JUSTIFICATION, TextAttribute.JUSTIFICATION_FULL);
        map.put(TextAttribute.SIZE, Float.valueOf(font.getSize2D()));
        map.put(TextAttribute.WIDTH, TextAttribute.WIDTH_REGULAR);
        if (rightToLeft) {
            map.put(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_RTL);
        } else {
            map.put(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_LTR);
        }
        map.put(TextAttribute.LIGATURES, TextAttribute.LIGATURES_ON);
        map.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
        return map;
    }

    /**
     * Returns the index of the first character the font cannot display, or the length of the text.
     * A high surrogate whose full code point displays is skipped together with its low surrogate.
     */
    private int findUnsupportedRunEnd(String source, int start, Font font) {
        int length = source.length();
        for (int index = start; index < length; index++) {
            char ch = source.charAt(index);
            if (!font.canDisplay(ch)) {
                if (!Character.isHighSurrogate(ch)) {
                    return index;
                }
                if (!font.canDisplay(source.codePointAt(index))) {
                    return index;
                }
                index++;
            }
        }
        return length;
    }

    /**
     * Returns the index of the first character or code point the font can display, or the length
     * of the text if there is none.
     */
    private int findSupportedRunEnd(String source, int start, Font font) {
        int length = source.length();
        for (int index = start; index < length; index++) {
            // A high surrogate also counts when its full code point displays.
            if (font.canDisplay(source.charAt(index))) {
                return index;
            }
            if (Character.isHighSurrogate(source.charAt(index)) && font.canDisplay(source.codePointAt(index))) {
                return index;
            }
        }
        return length;
    }
}
