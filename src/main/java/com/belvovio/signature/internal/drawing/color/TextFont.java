package com.belvovio.signature.internal.drawing.color;

import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.common.drawing.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontDescriptor;
import com.belvovio.signature.internal.core.common.drawing.internal.font2.FontMetrics;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.support.io.UnitConverter;

/**
 * Measures text for one FontDescriptor at a given size. Ascent, descent and height are scaled once
 * and cached, and setSize recomputes them. graphicsUnit picks the measuring path: unit 1 hands
 * strings straight to the descriptor, while other units measure word by word. Unit 2 also computes
 * a lineSpacingRatio that scales symbol-range characters. The *Pixels getters pass the cached
 * floats through UnitConverter.toThousandths.
 */
public class TextFont
{
    private FontDescriptor font;
    private float size;
    private int style;
    private float ascent;
    private float descent;
    private float height;
    /**
     * Final and not touched by copyFrom, so a font keeps the unit it was built with.
     */
    private final int graphicsUnit;
    private short styleFlags;
    private float lineSpacingRatio;

    public TextFont(float size, int style, FontDescriptor font, int graphicsUnit)
    {
        if (font == null)
            throw new ArgumentNullException("trueTypeFont");

        this.font = font;
        this.size = size;
        this.style = style;
        this.ascent = this.font.scaleSize(this.font.getAscent(), this.size);
        this.descent = this.font.scaleSize(this.font.getDescent(), this.size);
        // Height comes from the descriptor's x-height, not from ascent plus descent.
        this.height = this.font.scaleSize(this.font.getXHeight(), this.size);

        this.graphicsUnit = graphicsUnit;

        // the line spacing ratio is only computed for graphics unit 2
        if (graphicsUnit == 2)
        {
            float widthRatio = FontMetrics.getWidthRatio(this.font) * 1000.0F;
            float heightRatio = FontMetrics.getHeightRatio(this.font) * 1000.0F;
            // The two *1000 factors cancel, so this is 1.1 times the height ratio over the width
            // ratio; for example, width 0.5 and height 0.6 give (600 + 60) / 500 = 1.32. For other
            // units the field keeps its default of 0.
            this.lineSpacingRatio = (heightRatio + heightRatio * 0.1f) / widthRatio;
        }
    }

    public TextFont(float size, int style, FontDescriptor font)
    {
        // Defaults to unit 1, the path that measures through the descriptor directly.
        this(size, style, font, 1);
    }

    /**
     * Copies the font, size, style and the three cached metrics, but not graphicsUnit,
     * lineSpacingRatio or styleFlags, so the target keeps its own unit and ratio.
     */
    public void copyFrom(TextFont font)
    {
        this.font = font.font;
        this.size = font.size;
        this.style = font.style;
        this.ascent = font.ascent;
        this.descent = font.descent;
        this.height = font.height;
    }

    public FontDescriptor getFont()
    {
        return font;
    }

    public int getStyle()
    {
        return style;
    }

    public boolean isBold()
    {
        // Bit 1 of style means bold and bit 2 means italic; both can be set together.
        return (style & 1) != 0;
    }

    public boolean isItalic()
    {
        return (style & 2) != 0;
    }

    public int getGraphicsUnit()
    {
        return this.graphicsUnit;
    }

    public float getLineSpacingRatio()
    {
        return this.lineSpacingRatio;
    }

    public String getFamilyName()
    {
        return font.getPostScriptName();
    }

    public float getSize()
    {
        return size;
    }

    /**
     * Recomputes all three cached metrics from the new size so getters stay consistent; writing
     * size alone would leave them stale.
     */
    public void setSize(float size)
    {
        this.size = size;
        this.ascent = font.scaleSize(font.getAscent(), size);
        this.descent = font.scaleSize(font.getDescent(), size);
        this.height = font.scaleSize(font.getXHeight(), size);
    }

    public float getAscent()
    {
        return ascent;
    }

    public float getDescent()
    {
        return descent;
    }

    public float getLineSpacing()
    {
        // Adds only ascent and descent; height plays no part.
        return ascent + descent;
    }

    public int getAscentPixels()
    {
        return UnitConverter.toThousandths(ascent);
    }

    public int getDescentPixels()
    {
        return UnitConverter.toThousandths(descent);
    }

    public int getLineSpacingPixels()
    {
        return getAscentPixels() + getDescentPixels();
    }

    public int getLeading()
    {
        // Can be negative when the scaled x-height is smaller than ascent plus descent.
        return getHeightPixels() - getLineSpacingPixels();
    }

    public int getHeightPixels()
    {
        return UnitConverter.toThousandths(height);
    }

    public float getHeight()
    {
        return height;
    }

    public float getCharWidth(char ch)
    {
        if (graphicsUnit == 2 && CharConverter.isSymbolRange(ch))
        {
            ch = CharConverter.toSymbolChar(ch);
            // The *1000f and /1000f cancel, so a symbol-range char is measured after mapping
            // through toSymbolChar and then scaled by lineSpacingRatio.
            return font.measureChar(ch, size) * 1000f * lineSpacingRatio / 1000f;
        }

        return font.measureChar(ch, size);
    }

    public float getStringWidth(String text)
    {
        // Only unit 1 measures the whole string in one call; every other unit goes through the
        // word-by-word overload.
        if (graphicsUnit == 1)
        {
            return font.measureString(text, size);
        }

        return getStringWidth(text, 0, text.length());
    }

    public float getStringWidth(String text, int start, int length)
    {
        if (graphicsUnit == 1)
        {
            return font.measureRange(text, start, length, size);
        }

        float width = 0;
        // Splits only the requested slice, from start for length characters, into words.
        WordEnumerator wordEnumerator = new WordEnumerator(StringFormatter.substring(text, start, length));
        while (wordEnumerator.hasNext())
        {
            WordEnumerator.Word word = (WordEnumerator.Word) wordEnumerator.next();
            if (!isSymbolWord(word.getText()))
            {
                width += font.measureString(word.getText(), size) * 1000f;
            }
            else
            {
                // A word containing any symbol-range char is measured as the width of its first
                // symbol char alone, scaled by lineSpacingRatio.
                width += font.measureChar(StringFormatter.firstSymbolChar(word.getText()), size) * 1000f * lineSpacingRatio;
            }
        }

        // Widths are summed in thousandths and divided back, so the result is the plain sum of the
        // word widths.
        return width / 1000f;
    }

    /**
     * True as soon as one char is in the symbol range; an empty string gives false.
     */
    private static boolean isSymbolWord(String text)
    {
        for (int i = 0; i < text.length(); i++)
        {
            if (CharConverter.isSymbolRange(text.charAt(i)))
                return true;
        }
        return false;
    }

    public SizeF2 measureString(String text)
    {
        // The returned height is ascent plus descent, not the x-height based height.
        return new SizeF2(getStringWidth(text), getLineSpacing());
    }

    public int getCharWidthPixels(char ch)
    {
        return UnitConverter.toThousandths(this.getCharWidth(ch));
    }

    public int getStringWidthPixels(String text)
    {
        return UnitConverter.toThousandths(this.getStringWidth(text));
    }

    public static boolean isMicrosoftSansSerif(String familyName)
    {
        // The name test is left entirely to IndexUtils.matches against this one family string.
        return IndexUtils.matches(familyName, "Microsoft Sans Serif");
    }

    public short getStyleFlags()
    {
        return styleFlags;
    }

    public void setStyleFlags(short styleFlags)
    {
        this.styleFlags = styleFlags;
    }
}
