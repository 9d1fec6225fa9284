/*
 * Builds attributed copies of a string and wraps them in AWT TextMeasurer objects for line
 * breaking and advance measurement. Both public factories call buildAttributedString. That method
 * styles the whole text with the main font when no fallback font is given. Otherwise it splits the
 * text into alternating runs by whether the fallback can display each character, and assigns the
 * fallback or the main font to each run. buildAttributes turns the main font's style bits into
 * TextAttribute entries, and the two find methods supply the run boundaries.
 */
package com.belvovio.signature.internal.c.a.s.internal.textlayout;

import com.belvovio.signature.internal.drawing8.TextFont;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextMeasurer;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

public class AttributedTextMeasurer
{
    private final String text;
    /**
     * Style bits of this font drive the decorations of every run, including runs drawn with the
     * fallback.
     */
    private final TextFont font;
    /**
     * May be null; then the whole text gets a single main-font run.
     */
    private final TextFont fallbackFont;
    private final FontRenderContext renderContext;

    public AttributedTextMeasurer(String text, TextFont font, TextFont fallbackFont,
        FontRenderContext frc)
    {
        this.text = text;
        this.font = font;
        this.fallbackFont = fallbackFont;
        this.renderContext = frc;
    }

    /**
     * Measures with the caller's render context and the font's own tracking.
     */
    public TextMeasurer createMeasurer()
    {
        AttributedString attributedString = buildAttributedString(false);
        AttributedCharacterIterator characterIterator = attributedString.getIterator();

        return new TextMeasurer(characterIterator, renderContext);
    }

    public TextMeasurer createTransformedMeasurer()
    {
        AttributedString attributedString = buildAttributedString(true);
        AttributedCharacterIterator characterIterator = attributedString.getIterator();
        // Keeps the caller's transform but forces antialiasing and fractional metrics, the two
        // boolean flags of this FontRenderContext constructor.
        FontRenderContext fontRenderContext = new FontRenderContext(
            renderContext.getTransform(), true, true);

        return new TextMeasurer(characterIterator, fontRenderContext);
    }

    private AttributedString buildAttributedString(boolean exactGlyphs)
    {
        AttributedString as = new AttributedString(text);

        // Empty text gets no attributes, since AttributedString.addAttributes rejects an empty
        // range.
        if (text.length() == 0)
            return as;

        Font mainFont = TextFont.getNativeFontOf(font);

        // Exact-glyph mode derives a copy of the main font with TRACKING forced to 0, so no extra
        // letter spacing enters the measured advances.
        if (exactGlyphs)
        {
            Map tracking = mainFont.getAttributes();

            tracking.put(TextAttribute.TRACKING, 0f);

            mainFont = mainFont.deriveFont(tracking);
        }

        Map<TextAttribute, Object> mainAttributes;

        if (fallbackFont == null)
        {
            mainAttributes = buildAttributes(mainFont);
            as.addAttributes(mainAttributes, 0, text.length());
        }
        else
        {
            // Alternate runs the fallback font cannot display (main font) with runs it can
            int start = 0, end = 0;
            // Flips after every search; once flipped, true means the range just found is drawable
            // by the fallback and false means it needs the main font. Example with a fallback that
            // lacks only X in "aXb": the ranges are [0,1) fallback, [1,2) main and [2,3) fallback.
            boolean findFirstDisplayable = false;
            Font fallback = TextFont.getNativeFontOf(fallbackFont);
            int findErrors = 0;

            while (start < text.length())
            {
                end = findFirstDisplayable
                    ? findFirstDisplayable(text, start, fallback)
                    : findFirstUndisplayable(text, start, fallback);

                // An empty range only flips the search direction; after more than two empty ranges
                // in a row neither search can advance, so the loop throws instead of spinning.
                if (findErrors > 2)
                    throw new IllegalStateException();

                findFirstDisplayable = !findFirstDisplayable;

                // Text that opens with a character the fallback cannot show gives end == start on
                // the first pass; skipping ahead lets the displayable search take over from the
                // same start.
                if (end == start)
                {
                    findErrors++;
                    continue;
                }
                else
                    findErrors = 0;

                mainAttributes = buildAttributes(findFirstDisplayable ? fallback : mainFont);
                as.addAttributes(mainAttributes, start, end);

                start = end;
            }
        }

        return as;
    }

    /**
     * Style bits are read from the main font: 1 bold, 2 italic, 4 underline, 8 strikethrough. The
     * italic posture takes the main font's italic angle, while family and size come from the font
     * passed in, so fallback runs keep the main font's decorations.
     */
    private Map<TextAttribute, Object> buildAttributes(Font mainFont)
    {
        Map<TextAttribute, Object> mainAttributes = new HashMap<TextAttribute, Object>();

        mainAttributes.put(TextAttribute.FONT, mainFont);

        if ((font.getStyle() & 4) != 0)
            mainAttributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);

        if ((font.getStyle() & 8) != 0)
            mainAttributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);

        if ((font.getStyle() & 2) != 0)
            mainAttributes.put(TextAttribute.POSTURE, font.getNativeFont().getItalicAngle());
        else
            mainAttributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);

        if ((font.getStyle() & 1) != 0)
            mainAttributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);

        mainAttributes.put(TextAttribute.CHAR_REPLACEMENT, null);
        mainAttributes.put(TextAttribute.FAMILY, mainFont.getFamily());
        mainAttributes.put(TextAttribute.JUSTIFICATION, TextAttribute.JUSTIFICATION_FULL);
        mainAttributes.put(TextAttribute.SIZE, mainFont.getSize2D());
        mainAttributes.put(TextAttribute.WIDTH, TextAttribute.WIDTH_REGULAR);
        mainAttributes.put(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_LTR);
        mainAttributes.put(TextAttribute.LIGATURES, TextAttribute.LIGATURES_ON);
        mainAttributes.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);

        return mainAttributes;
    }

    /**
     * Returns the index of the first char the font cannot show, or the length when there is none.
     * A high surrogate that fails alone is retried as a full code point, and on success its low
     * surrogate is skipped too, so the pair stays in one run.
     */
    private int findFirstUndisplayable(String s, int start, Font font)
    {
        for (int i = start, n = s.length(); i < n; i++)
        {
            char c = s.charAt(i);

            if (!font.canDisplay(c))
            {
                if (!Character.isHighSurrogate(c))
                    return i;

                if (!font.canDisplay(s.codePointAt(i)))
                    return i;
                else
                    i += 1;
            }
        }

        return s.length();
    }

    /**
     * A high surrogate also counts when its full code point displays.
     */
    private int findFirstDisplayable(String s, int start, Font font)
    {
        // Scans forward one char at a time and returns the length when nothing from start on is
        // displayable.
        for (int i = start, n = s.length(); i < n; i++)
        {
            char c = s.charAt(i);

            if (font.canDisplay(c))
                return i;

            if (Character.isHighSurrogate(c) && font.canDisplay(s.codePointAt(i)))
                return i;
        }

        return s.length();
    }
}
