/*
 * Captures text attributes of a run from a ValueNode and its TextLine when constructed. The trim,
 * caps and match flags and a byte of font flags are stored in final fields. Italic and symbol
 * checks read the wrapped TextFont on each call instead.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.slides.internal.conversion.CssValueConverter;
import com.belvovio.signature.internal.slides.ms.System.CharHelper;

class FontMetricsInfo
{
    private TextFont fontWrapper;

    private final boolean trimmed;
    private final boolean allCaps;
    private final boolean smallCaps;
    private final boolean matched;
    private final byte fontFlags;

    public final boolean isTrimmed()
    {
        return this.trimmed;
    }

    public final boolean isAllCaps()
    {
        return this.allCaps;
    }

    public final boolean isSmallCaps()
    {
        return this.smallCaps;
    }

    public final boolean isItalic()
    {
        // Read through the font program on every call, not cached at construction.
        return (this.fontWrapper.getFontProgram().getFontData().isItalic());
    }

    public final boolean isSymbolFont()
    {
        // Symbol detection is a single comparison of the wrapped font's charset against -78.
        return (this.fontWrapper.getCharset() == -78);
    }

    public final byte getFontFlags()
    {
        return this.fontFlags;
    }

    public final boolean isMatched()
    {
        return matched;
    }

    public FontMetricsInfo(TextLine text, ValueNode vi, TextFont fontWrapper, boolean trimmed)
    {
        // The four-argument constructor rejects a null font before any field is set.
        if (fontWrapper == null)
        {
            throw new ArgumentNullException("fontWrapper");
        }

        this.fontWrapper = fontWrapper;
        this.trimmed = trimmed;

        // The matched flag comes from TextRunHelper.hasBitOneAt on this node and line.
        this.matched = TextRunHelper.hasBitOneAt(vi, text);

        // The node's int value is narrowed to a byte by CssValueConverter.
        this.fontFlags = CssValueConverter.toByteValue(vi.getIntValue());
        // All caps holds only when the cap type equals 1.
        this.allCaps = (vi.getValue().capHolder.getTextCapType() == 1);
        // Small caps is true when the node's char value is upper case.
        this.smallCaps = CharHelper.isUpperCase(vi.getCharValue());
    }

    public FontMetricsInfo(TextLine text, ValueNode vi, boolean trimmed)
    {
        this.trimmed = trimmed;
        this.matched = TextRunHelper.hasBitOneAt(vi, text);
        this.fontFlags = CssValueConverter.toByteValue(vi.getIntValue());
        this.allCaps = (vi.getValue().capHolder.getTextCapType() == 1);
        this.smallCaps = CharHelper.isUpperCase(vi.getCharValue());
    }
}
