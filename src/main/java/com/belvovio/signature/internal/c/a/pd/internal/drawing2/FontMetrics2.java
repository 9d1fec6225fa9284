/*
 * Holds the metrics of one TrueTypeFont at one size and style, and measures characters and strings
 * with it. The constructor converts ascent, descent and line gap once, while width queries ask the
 * font each time. The encoding picks the measuring path: 1 measures whole strings in one font
 * call. Other values walk the text in CharEnumerator runs, and for encoding 2 symbol widths are
 * scaled by a bold factor built from x-height and cap height. Rounded getters go through
 * UnitConverter.toThousandths, and equals and hashCode use the same nine fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing2;

import com.belvovio.signature.internal.c.a.pd.internal.cff.GlyphMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.cff.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ShortUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FontMetrics2
{
    private TrueTypeFont font;
    private float size;
    private int style;
    private float ascent;
    private float descent;
    private float lineGap;
    private int encoding;
    private short weight;
    private float boldFactor;

    public FontMetrics2(float fontSize, int fontStyle, TrueTypeFont trueTypeFont, int encoding)
    {
        if (trueTypeFont == null)
            throw new ArgumentNullException2("trueTypeFont");
        this.font = trueTypeFont;
        this.size = fontSize;
        this.style = fontStyle;
        // These three metrics use the constructor size; setSize later changes size only, not them.
        this.ascent = this.font.toPixels(this.font.getAscender(), this.size);
        this.descent = this.font.toPixels(this.font.getDescender(), this.size);
        this.lineGap = this.font.toPixels(this.font.getLineGap(), this.size);
        this.encoding = encoding;
        // boldFactor is set only for encoding 2 and stays 0 otherwise.
        if (encoding == 2)
        {
            float capHeight = GlyphMetrics2.getCapHeight(this.font) * 1000;
            float xHeight = GlyphMetrics2.getXHeight(this.font) * 1000;
            // The factors of 1000 cancel in the ratio. For example, an x-height of 0.5 and a cap
            // height of 0.7 give (500 + 50) / 700 ≈ 0.786. A zero cap height gives an infinite or
            // NaN factor, because float division does not throw.
            this.boldFactor = (xHeight + xHeight * 0.1f) / capHeight;
        }
    }

    public FontMetrics2(float fontSize, int fontStyle, TrueTypeFont trueTypeFont)
    {
        // Uses encoding 1, the whole-string measuring path.
        this(fontSize, fontStyle, trueTypeFont, 1);
    }

    public static boolean isMicrosoftSansSerif(String familyName)
    {
        return CommonUtils.stringEquals(familyName, "Microsoft Sans Serif");
    }

    public void copyFrom(FontMetrics2 src)
    {
        // Copies the font, size, style and three vertical metrics; encoding, weight and boldFactor
        // keep this object's own values.
        this.font = src.font;
        this.size = src.size;
        this.style = src.style;
        this.ascent = src.ascent;
        this.descent = src.descent;
        this.lineGap = src.lineGap;
    }

    public TrueTypeFont getFont()
    {
        return font;
    }

    public int getStyle()
    {
        return style;
    }

    public boolean isBold()
    {
        // Bit 1 marks bold and bit 2 italic, so a style of 3 reports both.
        return (style & 1) != 0;
    }

    public boolean isItalic()
    {
        return (style & 2) != 0;
    }

    public int getEncoding()
    {
        return encoding;
    }

    public float getBoldFactor()
    {
        return boldFactor;
    }

    public String getFamilyName()
    {
        return font.getFamilyName();
    }

    public float getSize()
    {
        return size;
    }

    public void setSize(float value)
    {
        size = value;
    }

    public float getAscent()
    {
        return ascent;
    }

    public float getDescent()
    {
        return descent;
    }

    public float getHeight()
    {
        return this.ascent + this.descent;
    }

    public int getRoundedAscent()
    {
        return UnitConverter.toThousandths(this.ascent);
    }

    public int getRoundedDescent()
    {
        return UnitConverter.toThousandths(this.descent);
    }

    public int getRoundedHeight()
    {
        return getRoundedAscent() + getRoundedDescent();
    }

    public int getRoundedExtraLeading()
    {
        // Each term is rounded on its own before subtracting, so the result is line gap minus
        // ascent plus descent, in thousandths.
        return getRoundedLineGap() - getRoundedHeight();
    }

    public int getRoundedLineGap()
    {
        return UnitConverter.toThousandths(this.lineGap);
    }

    public float getLineGap()
    {
        return lineGap;
    }

    public float getCharWidth(char ch)
    {
        if (encoding == 2 && CharUtil.isSymbol(ch))
        {
            char code = CharUtil.toSymbolCode(ch);
            // The multiply and divide by 1000 cancel, so a symbol measures as the font width of
            // its symbol code times boldFactor.
            return font.measureChar(code, size) * 1000.0f * boldFactor / 1000.0f;
        }
        else
        {
            return font.measureChar(ch, size);
        }
    }

    public float getStringWidth(String text)
    {
        if (encoding == 1)
        {
            return font.measureString(text, size);
        }
        else
        {
            return getStringWidth(text, 0, text.length());
        }
    }

    public float getStringWidth(String str, int offset, int count)
    {
        if (encoding == 1)
        {
            return font.measureSubstring(str, offset, count, size);
        }
        else
        {
            float result = 0.0f;
            // Each symbol or non-symbol run adds the width of the character that getChar returns.
            // Widths are summed scaled by 1000 and divided back at the end.
            CharEnumerator em = new CharEnumerator(StringHelper.substring(str, offset, count));
            while (em.hasNext())
            {
                if (em.getCurrent().isSymbol() == false)
                {
                    result = result + (font.measureChar(em.getCurrent().getChar(), size)) * 1000.0f;
                }
                else
                {
                    // Symbols are mapped with StringHelper.toNormalChar and scaled by boldFactor,
                    // which is 0 unless the encoding is 2.
                    char symbolChar = StringHelper.toNormalChar(em.getCurrent().getChar());
                    result = result + font.measureChar(symbolChar, size) * 1000.0f * boldFactor;
                }
            }
            return result / 1000.0f;
        }

    }

    public SizeF2 measure(String str)
    {
        return new SizeF2(getStringWidth(str), getHeight());
    }

    public int getRoundedCharWidth(char ch)
    {
        return UnitConverter.toThousandths(getCharWidth(ch));
    }

    public int getRoundedStringWidth(String s)
    {
        return UnitConverter.toThousandths(getStringWidth(s));
    }

    public short getWeight()
    {
        return weight;
    }

    public void setWeight(short value)
    {
        weight = value;
    }

    protected boolean equalsFont(FontMetrics2 font)
    {

        // Compares all nine state fields. equals calls this only after its null and identity
        // checks.
        return ObjectHelper.valueEquals(this.font, font.font)
                && FloatUtil.areEqual(this.size, font.size)
                && style == font.style
                && FloatUtil.areEqual(this.ascent, font.ascent)
                && FloatUtil.areEqual(this.descent, font.descent)
                && FloatUtil.areEqual(this.lineGap, font.lineGap)
                && this.encoding == font.encoding
                && this.weight == font.weight
                && FloatUtil.areEqual(this.boldFactor, font.boldFactor);
    }

    @Override
    public boolean equals(Object obj)
    {
        // When the cast yields null, equals returns false.
        FontMetrics2 f = TypeConverter.cast(obj, FontMetrics2.class);
        if (ObjectHelper.referenceEquals(null, f))
        {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, f))
        {
            return true;
        }

        return equalsFont(f);
    }

    @Override
    public int hashCode()
    {
        // Folds in the same nine fields that equalsFont compares, using multiplier 397; a null
        // font contributes 0.
        int fontHashCode = font != null ? font.hashCode() : 0;
        fontHashCode = (fontHashCode * 397) ^ FloatUtil.hashOf(size);
        fontHashCode = (fontHashCode * 397) ^ style;
        fontHashCode = (fontHashCode * 397) ^ FloatUtil.hashOf(ascent);
        fontHashCode = (fontHashCode * 397) ^ FloatUtil.hashOf(descent);
        fontHashCode = (fontHashCode * 397) ^ FloatUtil.hashOf(lineGap);
        fontHashCode = (fontHashCode * 397) ^ encoding;
        fontHashCode = (fontHashCode * 397) ^ ShortUtil.hashOf(weight);
        fontHashCode = (fontHashCode * 397) ^ FloatUtil.hashOf(boldFactor);
        return fontHashCode;
    }
}
