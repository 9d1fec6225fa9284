package com.belvovio.signature.internal.text2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.font2.FontMetricsHelper;
import com.belvovio.signature.internal.font2.TrueTypeFont;

/**
 * Text measurer with extensions.
 * 
 */
public class TextMeasurer2
{
    /**
     * Font of measurer.
     */
    private TrueTypeFont font;

    /**
     * Size of measurer.
     */
    private float size;

    /**
     * Style of measurer.
     */
    private int style;

    /**
     * Ascent of measurer.
     */
    private float ascent;

    /**
     * Descent of measurer.
     */
    private float descent;

    /**
     * Leading of measurer.
     */
    private float leading;

    /**
     * Measuring mode of measurer.
     */
    private int mode;

    /**
     * Scale of measurer.
     */
    private float scale;

    /**
     * Initializes a new instance of {@link TextMeasurer2} class.
     */
    public TextMeasurer2(float size, int style, TrueTypeFont trueTypeFont)
    {
        // Mode 1 measures whole strings with the font's own metrics. It leaves scale at 0, which
        // only mode 2 uses.
        this(size, style, trueTypeFont, 1);
    }

    /**
     * Initializes a new instance of {@link TextMeasurer2} class.
     */
    public TextMeasurer2(float size, int style, TrueTypeFont trueTypeFont, int mode)
    {
        if (trueTypeFont == null)
        {
            throw new ArgumentNullException("trueTypeFont");
        }

        this.font = trueTypeFont;
        this.size = size;
        this.style = style;
        // All three metrics are scaled once for the constructor size.
        this.ascent = this.font.scaleToSize((float) this.font.getLineGap(), size);
        this.descent = this.font.scaleToSize((float) this.font.getBodyHeight(), size);
        this.leading = this.font.scaleToSize((float) this.font.getUnitsPerEm(), size);

        this.mode = mode;
        // mode 2 measures lower-case runs by their upper-case form scaled by this factor
        if (mode == 2)
        {
            // The two factors of 1000 cancel, so scale is 1.1 * height / width. Example: width 0.5
            // and height 0.7 give (700 + 70) / 500 = 1.54.
            float width = FontMetricsHelper.getGlyphWidth(this.font) * 1000;
            float height = FontMetricsHelper.getGlyphHeight(this.font) * 1000;
            this.scale = (height + height * 0.1f) / width;
        }
    }

    /**
     * Gets the font.
     */
    public final TrueTypeFont getFont()
    {
        return this.font;
    }

    /**
     * Gets font style.
     */
    public final int getStyle()
    {
        return this.style;
    }

    /**
     * Test on Bold style.
     */
    public final boolean isBold()
    {
        // Style bit 1 marks bold and bit 2 marks italic. Other bits are kept in style but not
        // tested here.
        return (this.style & 1) != 0;
    }

    /**
     * Test on Italic style.
     */
    public final boolean isItalic()
    {
        return (this.style & 2) != 0;
    }

    /**
     * Gets measuring mode.
     */
    public final int getMode()
    {
        return this.mode;
    }

    /**
     * Font width scale.
     */
    public final float getScale()
    {
        return this.scale;
    }

    /**
     * Name of font.
     */
    public final String getFontName()
    {
        return this.font.getFamilyName();
    }

    /**
     * Gets the font size.
     */
    public final float getSize()
    {
        return this.size;
    }

    /**
     * Sets the font size.
     */
    public final void setSize(float value)
    {
        // Only the width measurements use the new size. Ascent, descent and therefore
        // getLineHeight keep the values computed for the constructor size.
        this.size = value;
    }

    /**
     * Gets height to ascent.
     */
    public final float getAscent()
    {
        return this.ascent;
    }

    /**
     * Gets height to descent.
     */
    public final float getDescent()
    {
        return this.descent;
    }

    /**
     * Gets height to line.
     */
    public final float getLineHeight()
    {
        return this.ascent + this.descent;
    }

    /**
     * Measures a character.
     * 
     * @param charCode The character code.
     */
    public final float measureChar(char charCode)
    {
        if (this.mode == 2 && CharHelper.isLowerCase(charCode))
        {
        	char upperCharCode = CharHelper.toUpperInvariant(charCode);

            // The * 1000 and / 1000 cancel. A lower-case character measures as its upper-case form
            // times scale.
            return this.font.measureChar(upperCharCode, this.size) * 1000 * this.scale / 1000;
        }

        return this.font.measureChar(charCode, this.size);
    }

    /**
     * Measures text line.
     * 
     * @param text The text.
     */
    public final float measureText(String text)
    {
        if (this.mode == 1)
        {
            return this.font.measureString(text, this.size);
        }
        else
        {
            // Any mode other than 1 goes through case runs over the whole string.
            return this.measureRange(text, 0, text.length());
        }
    }

    /**
     * Measures range of characters.
     * 
     * @param text The text.
     * @param startIndex Index of the start.
     * @param numChars Number of characters.
     */
    public final float measureRange(String text, int startIndex, int numChars)
    {
        if (this.mode == 1)
        {
            return this.font.measureSubstring(text, startIndex, numChars, this.size);
        }
        else
        {
            float width = 0;
            // Takes numChars characters from startIndex and splits them into runs of the same
            // case.
            TextRunEnumerator enumerator = new TextRunEnumerator(StringHelper.substring(text, startIndex, numChars));
            while (enumerator.hasNext())
            {
                // isWide is true for lower-case runs. Those are measured in upper case and
                // multiplied by scale, while other runs are measured as written.
                if (!enumerator.getCurrent().isWide())
                {
                    width += this.font.measureString(enumerator.getCurrent().getText(), this.size) * 1000;
                }
                else
                {
                    width += this.font.measureString(StringHelper.toUpperInvariant(enumerator.getCurrent().getText()), this.size) * 1000 * this.scale;
                }
            }

            // Undoes the * 1000 applied to each run, so the result is the sum of the run widths at
            // the current size.
            return width / 1000;
        }
    }

    /**
     * Measures size of text line.
     * 
     * @param str The string.
     */
    public final SizeF2 measureSize(String str)
    {
        // The height is always the line height (ascent + descent), whatever the string holds,
        // including an empty one.
        return new SizeF2(this.measureText(str), this.getLineHeight());
    }
}
