/*
 * A run that stands for exactly one special symbol, identified by an integer code. It supplies
 * that symbol's text and its width. getSymbolText and getSymbolWidth switch on the same codes.
 * Width is computed from the run's font metrics and options and is cached lazily in cachedWidth.
 * Several width rules depend on whether the run has an owner and on the balance options.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharacterUtil;

final class SymbolRun extends RunPart
{
    private int symbolCode;

    SymbolRun(int symbolCode) throws Exception
    {
        FieldUtil.isValidSymbol(symbolCode);
        this.symbolCode = symbolCode;
        // Code 11799 is the only code that switches the run to mode 0 during construction.
        if (symbolCode == 11799) {
            setMode(0);
        }
    }

    @Override
    final int getSymbolCode()
    {
        return symbolCode;
    }

    /**
     * Both lengths are fixed at 1 whatever the code, because the run holds a single symbol.
     */
    @Override
    final int getTextLength()
    {
        return 1;
    }

    @Override
    final int getLength()
    {
        return 1;
    }

    @Override
    final String getText() throws Exception
    {
        return getSymbolText();
    }

    /**
     * Only code 10785 is irregular; its width is taken from getParagraphWidth rather than from
     * measured text.
     */
    @Override
    final boolean isRegularSymbol() throws Exception
    {
        return symbolCode != 10785;
    }

    final int getTotalWidth() throws Exception
    {
        int width;

        // When cachedWidth is non-zero the adjusted width is used. When it is zero, the width is
        // recomputed and the spacing before and after are added on top.
        if (cachedWidth != 0 )
        {
            width = getAdjustedWidth();
        }
        else
        {
            width = computeWidth() + getSpacingBefore() + getSpacingAfter();
        }

        return width;
    }

    @Override
    final int getCachedWidth() throws Exception
    {
        // Integer.MIN_VALUE marks "not yet computed". The first call fills the cache and later
        // calls reuse it.
        if (Integer.MIN_VALUE == cachedWidth)
        {
            cachedWidth = computeWidth();
        }
        return cachedWidth;
    }

    /**
     * The copy is rebuilt through the constructor, so code 11799 again gets mode 0, and then the
     * remaining properties are copied over.
     */
    @Override
    final RunPart copy() throws Exception
    {
        SymbolRun copy = new SymbolRun(getSymbolCode());
        copyPropertiesTo(copy);
        return copy;
    }

    @Override
    final boolean isHalfWidthSymbol() throws Exception
    {
        // True only when the run has an owner, the single-byte/double-byte width balancing option
        // is on and flag 7 is set. A run without an owner is never half-width.
        if (getOwner() != null
                && getOptions().getBalanceSingleByteDoubleByteWidth()
                && hasFlag(7))
        {
            return true;
        }

        return false;
    }

    @Override
    final boolean isSpacedSymbol() throws Exception
    {
        boolean result = false;

        // With an owner, the run is spaced either when balancing is off or, with balancing on,
        // only for code 10782. A run without an owner never is.
        if (getOwner() != null)
        {
            if ((!getOptions().getBalanceSingleByteDoubleByteWidth()
                    || symbolCode == 10782))
            {
                result = true;
            }
        }

        return result;
    }

    @Override
    final boolean isEmSpace()
    {
        return symbolCode == 10782;
    }

    /**
     * Codes without an entry reach the default and throw. Because getSymbolWidth's default branch
     * measures this text, such codes also fail during width measurement.
     */
    private String getSymbolText() throws Exception
    {
        switch (symbolCode)
        {
            case 9238:
                return "-";

            case 9747:
            case 10785:
                return ControlChar.SPACE_TEXT;

            case 10783:
                return "\u200a";

            case 10784:
                return "\ufeff";

            case 9752:
                return "\u200c";

            case 9753:
                return "\u200d";

            case 11284:
                return "\u2014";

            case 11285:
                return "\u2013";

            case 10769:
                return "\u2002";

            case 10768:
                return "\u2003";

            case 10770:
                return "\u2005";

            case 10782:
                return "\u3000";

            case 11799:
                return "-";

            default:
                throw new IllegalStateException("Invalid symbol type.");
        }
    }

    @Override
    final int getSymbolWidth() throws Exception
    {
        int width;

        switch (symbolCode) {
            case 9747:
                width = getSpaceWidth();
                break;

            case 10783:
            case 9753:
            case 10784:
            case 9752:
                width = 0;
                break;

            // The en and em space codes take their width from the en dash and em dash glyphs of
            // the current font, not from the space characters themselves.
            case 10769:
                width = getFontInfo().getMetrics().measureText("\u2013");
                break;

            case 10768:
                width = getFontInfo().getMetrics().measureText("\u2014");
                break;

            // A quarter of the em dash width, using integer division that drops the remainder. For
            // example, an em dash measuring 1003 gives 250.
            case 10770:
                width = getFontInfo().getMetrics().measureText("\u2014") / 4;
                break;

            case 10785:
                width = getParagraphWidth();
                break;

            default:
                width = getFontInfo().getMetrics()
                        .measureText(getSymbolText());
                break;
        }
        return width;
    }

    private int computeWidth() throws Exception
    {
        // The first call passes 0, which the override below returns as 0 at once without reaching
        // the base class. The actual result comes from the second call with the symbol width.
        measureSpan(0, 1);
        return measureSpan(getSymbolWidth(), 1);
    }

    @Override
    final int measureSpan(int divisionEnd, int mode)
            throws Exception
    {
        // A zero width short-circuits to 0 and skips the base measureSpan entirely.
        if (divisionEnd == 0)
        {
            return 0;
        }

        return super.measureSpan(divisionEnd, mode);
    }

    private int getSpaceWidth()
    {
        int result;

        // With balancing on there are three outcomes. If the font's glyph map has character 160,
        // the width is the measured non-breaking space. Otherwise it is the full width for a
        // single-byte stream and half the full width for any other stream. With balancing off, the
        // width is the measured plain space.
        boolean balance = getOptions().isSpaceWidthBalanced();
        if (balance)
        {
            boolean hasSingleByteSpace = getFontInfo().getMetrics()
                    .getFont()
                    .getGlyphMap()
                    .containsChar(160, false);

            boolean isSingleByteStream = getFontInfo().getMetrics().isSingleByte();
            result = hasSingleByteSpace
                    ? getFontInfo().getMetrics().measureText(ControlChar.NON_BREAKING_SPACE)
                    : isSingleByteStream
                    ? getFontInfo().getFullWidth()
                    : getFontInfo().getFullWidth() / 2;
        }
        else
        {
            result = getFontInfo().getMetrics().measureText(ControlChar.SPACE_TEXT);
        }
        return result;
    }

    /**
     * Fonts whose family counts as no-mark get width 0; any other font uses the width of glyph 0.
     */
    private int getParagraphWidth()
    {
        return CharacterUtil.isNoMarkFamily(
                getFontInfo().getMetrics().getFontFamily())
                ? 0
                : getFontInfo().getMetrics().getGlyphWidth(0);
    }
}
