/*
 * Builds java.awt.font.TextMeasurer instances over one string styled with one font, optionally
 * split between that font and a fallback. buildAttributedString either assigns the font attributes
 * to the whole text or alternates runs, so characters the fallback can display use the fallback
 * and the rest keep the primary font. createMeasurer measures with the given render context.
 * createTrackedMeasurer first removes tracking from the primary font and measures with
 * antialiasing and fractional metrics on. Each call rebuilds the attributed text, so one factory
 * can produce several measurers.
 */
package com.belvovio.signature.internal.c.a.a.g.text;

import com.belvovio.signature.internal.shared.lib.core.sys.draw.FontDescriptor;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextMeasurer;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

public class TextMeasurerFactory {
    private final String text;
    private final FontDescriptor fontSpec;
    /**
     * Null means one font for the whole text.
     */
    private final FontDescriptor fallbackFont;
    private final FontRenderContext renderContext;

    public TextMeasurerFactory(String text, FontDescriptor fontSpec, FontDescriptor fallbackFont, FontRenderContext renderContext) {
        this.text = text;
        this.fontSpec = fontSpec;
        this.fallbackFont = fallbackFont;
        this.renderContext = renderContext;
    }

    public TextMeasurer createMeasurer() {
        AttributedString asText = buildAttributedString(false);
        AttributedCharacterIterator characterIterator = asText.getIterator();
        return new TextMeasurer(characterIterator, this.renderContext);
    }

    public TextMeasurer createTrackedMeasurer() {
        AttributedString asText = buildAttributedString(true);
        AttributedCharacterIterator characterIterator = asText.getIterator();
        // Same transform as the given context, but with antialiasing and fractional metrics forced
        // on.
        FontRenderContext trackedContext = new FontRenderContext(this.renderContext.getTransform(), true, true);
        return new TextMeasurer(characterIterator, trackedContext);
    }

    private AttributedString buildAttributedString(boolean compensateLetterSpacing) {
        AttributedString asText = new AttributedString(this.text);
        // Empty text gets no attributes, since AttributedString.addAttributes rejects an empty
        // range.
        if (this.text.length() == 0) {
            return asText;
        } else {
            Font font = FontDescriptor.unwrap(this.fontSpec);
            // TRACKING is set to 0 in the font's attribute map and applied through deriveFont;
            // only the primary font changes, and the fallback keeps its own attributes.
            if (compensateLetterSpacing) {
                Map attrs = font.getAttributes();
                attrs.put(TextAttribute.TRACKING, 0.0F);
                font = font.deriveFont(attrs);
            }

            if (this.fallbackFont == null) {
                asText.addAttributes(this.buildAttributes(font), 0, this.text.length());
            } else {
                int textOffset = 0;
                int deviationCheck = 0;
                boolean useFallback = false;
                Font fallback = FontDescriptor.unwrap(this.fallbackFont);

                // Alternates between runs the fallback font can and cannot display.
                while(textOffset < this.text.length()) {
                    int oldOffset = textOffset;
                    // While the flag is off, the scan finds where the fallback stops being able to
                    // display; while it is on, it finds where the fallback can display again. The
                    // run [oldOffset, textOffset) then gets the font that matches the flag after
                    // it flips. Example: if the fallback displays indices 0 to 2 but not 3 and 4
                    // of a five-char text, the first pass styles [0, 3) with the fallback and the
                    // second styles [3, 5) with the primary font.
                    textOffset = useFallback ? this.findNextDisplayable(this.text, textOffset, fallback) : this.findNextUndisplayable(this.text, textOffset, fallback);
                    // deviationCheck counts consecutive passes that did not advance. One empty
                    // pass is expected when the text starts with characters the fallback cannot
                    // display, but after three such passes in a row the next pass throws instead
                    // of looping.
                    if (deviationCheck > 2) {
                        throw new IllegalStateException();
                    }

                    useFallback = !useFallback;
                    // Empty runs get no attributes because addAttributes rejects empty ranges; the
                    // flag still flips, so the next pass scans the other way.
                    if (textOffset == oldOffset) {
                        ++deviationCheck;
                    } else {
                        deviationCheck = 0;
                        asText.addAttributes(this.buildAttributes(useFallback ? fallback : font), oldOffset, textOffset);
                    }
                }
            }

            return asText;
        }
    }

    /**
     * The style bits of fontSpec set the decorations for every run, fallback runs included: 4
     * underlines, 8 strikes through, 2 sets POSTURE to the requested font's italic angle, and 1
     * sets bold weight. Family and size come from the font passed in.
     */
    private Map<TextAttribute, Object> buildAttributes(Font font) {
        Map<TextAttribute, Object> attrs = new HashMap<>();
        attrs.put(TextAttribute.FONT, font);
        if ((this.fontSpec.getStyleFlags() & 4) != 0) {
            attrs.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        }

        if ((this.fontSpec.getStyleFlags() & 8) != 0) {
            attrs.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        }

        if ((this.fontSpec.getStyleFlags() & 2) != 0) {
            attrs.put(TextAttribute.POSTURE, this.fontSpec.getFont().getItalicAngle());
        } else {
            attrs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        }

        if ((this.fontSpec.getStyleFlags() & 1) != 0) {
            attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        }

        // HashMap accepts null values, so CHAR_REPLACEMENT is present with a null value.
        attrs.put(TextAttribute.CHAR_REPLACEMENT, null);
        attrs.put(TextAttribute.FAMILY, font.getFamily());
        attrs.put(TextAttribute.JUSTIFICATION, TextAttribute.JUSTIFICATION_FULL);
        attrs.put(TextAttribute.SIZE, font.getSize2D());
        attrs.put(TextAttribute.WIDTH, TextAttribute.WIDTH_REGULAR);
        // Every run is laid out left to right with ligatures and kerning on, whatever characters
        // it contains.
        attrs.put(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_LTR);
        attrs.put(TextAttribute.LIGATURES, TextAttribute.LIGATURES_ON);
        attrs.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
        return attrs;
    }

    /**
     * Returns the first index the font cannot display, or the length. A high surrogate that fails
     * alone is checked again as a full code point, and if that displays, its low surrogate is
     * skipped along with it.
     */
    private int findNextUndisplayable(String text, int textOffset, Font font) {
        int length = text.length();

        for(int index = textOffset; index < length; ++index) {
            char ch = text.charAt(index);
            if (!font.canDisplay(ch)) {
                if (!Character.isHighSurrogate(ch)) {
                    return index;
                }

                int codePoint = text.codePointAt(index);
                if (!font.canDisplay(codePoint)) {
                    return index;
                }

                ++index;
            }
        }

        return length;
    }

    /**
     * Returns the first index the font can display, either as a char or as the code point starting
     * at a high surrogate, or the length when there is none.
     */
    private int findNextDisplayable(String text, int textOffset, Font font) {
        int length = text.length();

        for(int index = textOffset; index < length; ++index) {
            char ch = text.charAt(index);
            if (font.canDisplay(ch)) {
                return index;
            }

            if (Character.isHighSurrogate(ch) && font.canDisplay(text.codePointAt(index))) {
                return index;
            }
        }

        return length;
    }
}
