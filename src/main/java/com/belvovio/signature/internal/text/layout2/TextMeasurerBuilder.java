/*
 * Builds AWT TextMeasurer objects over one string, giving each char a full attribute map for its
 * font. Without a fallback font the whole text uses the main font. With one, the text is cut into
 * alternating runs: chars the fallback can display get the fallback font, and the rest get the
 * main font. Decorations and posture always come from the main font's style bits.
 */
package com.belvovio.signature.internal.text.layout2;

import com.belvovio.signature.internal.drawing4.GraphicsFont;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextMeasurer;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

public class TextMeasurerBuilder {
    private final String text;
    private final GraphicsFont font;
    private final GraphicsFont fallbackFont;
    private final FontRenderContext renderContext;

    public TextMeasurerBuilder(String text, GraphicsFont font, GraphicsFont fallbackFont, FontRenderContext renderContext) {
        this.text = text;
        this.font = font;
        this.fallbackFont = fallbackFont;
        this.renderContext = renderContext;
    }

    /**
     * Keeps the font's own attributes, tracking included, and measures with the caller's render
     * context.
     */
    public TextMeasurer createMeasurer() {
        AttributedCharacterIterator iterator = buildAttributedString(false).getIterator();
        return new TextMeasurer(iterator, this.renderContext);
    }

    /**
     * Forces tracking to 0 and measures with the same transform, but with antialiasing and
     * fractional metrics switched on.
     */
    public TextMeasurer createMeasurerWithoutTracking() {
        AttributedCharacterIterator iterator = buildAttributedString(true).getIterator();
        return new TextMeasurer(iterator, new FontRenderContext(this.renderContext.getTransform(), true, true));
    }

    private AttributedString buildAttributedString(boolean suppressTracking) {
        AttributedString attributedString = new AttributedString(this.text);
        // Empty text gets no attributes, since AttributedString rejects an empty attribute range.
        if (this.text.length() == 0)
            return attributedString;

        Font awtFont = GraphicsFont.unwrapFont(this.font);
        if (suppressTracking) {
            Map attributes = awtFont.getAttributes();
            attributes.put(TextAttribute.TRACKING, 0.0f);
            awtFont = awtFont.deriveFont(attributes);
        }

        if (this.fallbackFont == null) {
            attributedString.addAttributes(buildAttributes(awtFont), 0, this.text.length());
            return attributedString;
        }
        Font fallbackAwtFont = GraphicsFont.unwrapFont(this.fallbackFont);

        // Alternate between runs the fallback font can display and runs it cannot
        int splitIndex = 0;
        boolean useAlternate = false;
        int fallbackCount = 0;
        // Runs are decided by the fallback font only. Example: text starting with a char it cannot
        // display makes findRunEnd return 0, an empty run; findSupportedStart then finds index k,
        // and [0, k) gets the main font.
        while (splitIndex < this.text.length()) {
            int previousIndex = splitIndex;
            if (useAlternate)
                splitIndex = findSupportedStart(this.text, splitIndex, fallbackAwtFont);
            else
                splitIndex = findRunEnd(this.text, splitIndex, fallbackAwtFont);

            // fallbackCount counts consecutive empty runs; after three in a row the next pass
            // throws instead of looping forever.
            if (fallbackCount > 2)
                throw new IllegalStateException();

            // The flag is flipped before the font is chosen, so a run found by findRunEnd gets the
            // fallback font and one found by findSupportedStart gets the main font.
            useAlternate = !useAlternate;
            if (splitIndex == previousIndex) {
                fallbackCount++;
                continue;
            }

            fallbackCount = 0;
            attributedString.addAttributes(buildAttributes(useAlternate ? fallbackAwtFont : awtFont), previousIndex, splitIndex);
        }
        return attributedString;
    }

    private Map<TextAttribute, Object> buildAttributes(Font font) {
        Map<TextAttribute, Object> attributes = new HashMap<>();
        attributes.put(TextAttribute.FONT, font);
        // Style bits of the main font map to attributes: 0x4 underline, 0x8 strike-through, 0x2
        // posture set to the main font's italic angle, 0x1 bold weight. These apply to fallback
        // runs too.
        if ((this.font.getStyle() & 0x4) != 0)
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        if ((this.font.getStyle() & 0x8) != 0)
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        if ((this.font.getStyle() & 0x2) != 0)
            attributes.put(TextAttribute.POSTURE, Float.valueOf(this.font.getFont().getItalicAngle()));
        else
            attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        if ((this.font.getStyle() & 0x1) != 0)
            attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        attributes.put(TextAttribute.CHAR_REPLACEMENT, null);
        // Family and size come from the run's own font.
        attributes.put(TextAttribute.FAMILY, font.getFamily());
        attributes.put(TextAttribute.JUSTIFICATION, TextAttribute.JUSTIFICATION_FULL);
        attributes.put(TextAttribute.SIZE, Float.valueOf(font.getSize2D()));
        attributes.put(TextAttribute.WIDTH, TextAttribute.WIDTH_REGULAR);
        attributes.put(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_LTR);
        attributes.put(TextAttribute.LIGATURES, TextAttribute.LIGATURES_ON);
        attributes.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
        return attributes;
    }

    /**
     * Returns the first index whose char the font cannot display, or length. A non-displayable
     * high surrogate whose full code point displays is skipped together with its low surrogate.
     */
    private int findRunEnd(String text, int startIndex, Font font) {
        int length = text.length();
        for (int i = startIndex; i < length; i++) {
            char c = text.charAt(i);
            if (!font.canDisplay(c))
                if (Character.isHighSurrogate(c)) {
                    if (!font.canDisplay(text.codePointAt(i)))
                        return i;
                    i++;
                } else {
                    return i;
                }
        }
        return length;
    }

    /**
     * Returns the first index whose single char the font can display, or length; a high surrogate
     * also counts when its full code point displays.
     */
    private int findSupportedStart(String text, int startIndex, Font font) {
        int length = text.length();
        for (int i = startIndex; i < length; i++) {
            char c = text.charAt(i);
            if (font.canDisplay(c))
                return i;
            if (Character.isHighSurrogate(c) && font.canDisplay(text.codePointAt(i)))
                return i;
        }
        return length;
    }
}
