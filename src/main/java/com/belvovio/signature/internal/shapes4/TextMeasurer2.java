/*
 * Turns strings into pixel widths for a font and uses those widths to break text for cell layout.
 * computeWidth resolves the font, strips zero-width characters, asks the font registry for a
 * measurement and converts it to pixels at the stored dpi, caching each result in measureCache.
 * splitToFit and splitCentered build on it and keep their fragment arrays in splitCache. dispose
 * drops both caches, after which measuring calls reach a null map.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.FontEntry;
import com.belvovio.signature.internal.thirdparty.office.cells.common.css.FontRegistry;
import com.belvovio.signature.internal.thirdparty.office.cells.port.runtime.DisposableState;
import com.belvovio.signature.internal.thirdparty.office.cells.port.runtime.StringUtil;
import java.util.HashMap;

/**
 * Measures text widths for layout operations such as word wrapping inside a cell.
 */
class TextMeasurer2 implements DisposableState {

    private Font defaultFont=null;
    private int dpi;
    private HashMap measureCache;
    private HashMap splitCache;
    private String cacheTag;

    TextMeasurer2(Workbook book)
    {
        measureCache=new HashMap();
        splitCache=new HashMap();
        dpi=96;
        defaultFont=book.getWorksheets().W();
        // The dpi from UnitConverter replaces the initial 96 and drives every point-to-pixel
        // conversion in this class.
        dpi=UnitConverter.getDpi();
    }

    TextMeasurer2(Workbook book, String cacheTag)
    {
        this(book);
        this.cacheTag=cacheTag;
    }

    int measureStyleText(Style style, String text) throws Exception
    {
        // Routes to measureSpacedText, so the style's font is measured with inter-character
        // spacing. measureStyleSpacedText routes the other way, to measureText.
        return measureSpacedText(style.o(), text);
    }

    int measureStyleSpacedText(Style style, String text) throws Exception
    {
        return measureText(style.o(), text);
    }

    int measureText(Font font, String text) throws Exception
    {
        return computeWidth(font, text, false);
    }

    /**
     * Measures text including spaces between characters.
     */
    int measureSpacedText(Font font, String text) throws Exception
    {
        return computeWidth(font, text, true);
    }

    private int computeWidth(Font font, String text, boolean includeSpaces) throws Exception
    {
        // Null or empty text returns 0 before the cache is consulted or filled.
        if (text == null || text.length() == 0) return 0;

        // The key uses the caller's font, possibly null, and the text before stripping. The
        // spacing flag sits in the third slot and 0 in the fourth. splitCache uses the same key
        // type but is a separate map.
        FontKey fontKey = new FontKey(font, text, includeSpaces ? 1 : 0, 0);
        Object cachedResult = measureCache.get(fontKey);
        if (cachedResult != null) {
            return (int)cachedResult;
        }

        // Zero-width characters are removed since they would affect the result.
        text = StringUtil.replace(text, "\u200B", "");
        text=StringUtil.replace(text,"\u200C","");

        if (font == null)
            font = defaultFont;
        FontRegistry fontSettings = FontConfigHolder.getFontSettings();
        FontEntry fontEntry;
        String entryName = font.getName();

        if (!fontSettings.supportsText(font.getName(), font.o(), text)) {
            // Try to find a font that supports all the characters in the text
            entryName = LabelBuilder.findSuitableFont(text, entryName, font.o());
        }
        fontEntry = fontSettings.getFontEntry(entryName, font.o(), false);

        float measured_value;
        if (includeSpaces)
        {
            measured_value = fontEntry.measureSpacedText(text, (float)font.getDoubleSize());
        }
        else
        {
            measured_value = fontEntry.measureText(text, (float)font.getDoubleSize());
        }

        int result = LineMetrics2.toPixels(dpi, measured_value);
        measureCache.put(fontKey, result);
        return result;
    }

    private int remainingSpace(Font font, String text, int width, int splitPoint) throws Exception
    {
        String head = text.substring(0, 0 + splitPoint);
        // Leaves a 4-pixel reserve: with width 100 and a head measuring 90, the remaining space is
        // 6.
        return width - measureSpacedText(font, head) - 4;
    }

    String[] splitToFit(Font font, String text, int cellWidthPix, int horizontalAlignment) throws Exception
    {
        // Results are cached so that each fragment is measured exactly as before,
        // which avoids rounding precision problems.
        FontKey key = new FontKey(font, text, cellWidthPix, horizontalAlignment);
        Object val = splitCache.get(key);
        if (val != null) return (String[])val;

        // Text narrower than the cell gives -1 and text exactly as wide gives 0. Both lead to the
        // unsplit result {text, null}.
        int space = measureSpacedText(font, text);
        int splitPoint;

        if (space < cellWidthPix)
        {
            splitPoint = -1;
        }
        else if (space == cellWidthPix)
        {
            splitPoint = 0;
        }
        else
        {
            // Searches the split point letter by letter.
            int textLength = text.length();
            float avgCharWidth = space / (float)textLength;
            if (space > 1600)
            {
                // for large sizes avgCharWidth is limited by the width of 'A'
                avgCharWidth = measureSpacedText(font, "A");
            }
            // The first guess divides the cell width by the average character width. 200 px over
            // 20 characters gives 10 px, so a 100 px cell starts the search at 10 characters.
            splitPoint = (int)(cellWidthPix / avgCharWidth);
            if (splitPoint > textLength)
                splitPoint = textLength;

            int diff = remainingSpace(font, text, cellWidthPix, splitPoint);
            // Refinement runs only when the guess is off by more than one average character. It
            // then grows the head while space remains and steps back one, or shrinks the head
            // until the remaining space is no longer negative.
            if (Math.abs( (float)diff ) > avgCharWidth)
            {
                if (diff > 0)
                {
                    while (diff > 0)
                    {
                        splitPoint++;
                        diff = remainingSpace(font, text, cellWidthPix, splitPoint);
                    }
                    if (diff <= 0)
                        splitPoint--;
                }
                else
                {
                    while (diff < 0)
                    {
                        splitPoint--;
                        diff = remainingSpace(font, text, cellWidthPix, splitPoint);
                    }
                }
            }
        }

        String[] result = null;

        if (splitPoint > 0 && splitPoint < text.length())
        {
            // For alignment 259, the piece that fits is taken from the end of the text and
            // returned first: "abcdefghij" with a split point of 4 gives {"ghij", "abcdef"}.
            if (horizontalAlignment == 259)
            {
                splitPoint = text.length() - splitPoint;

                result = new String[] { text.substring(0 + splitPoint), text.substring(0, 0 + splitPoint) };
            }
            else
            {

                result = new String[] { text.substring(0, 0 + splitPoint), text.substring(splitPoint) };
            }
        }
        else
        {
            result = new String[] { text, null };
        }

        // Cached arrays are returned as the same instance on later hits, so callers share them.
        splitCache.put(key, result);

        return result;
    }

    /**
     * Splits text into fragments with centering it within cell and returns text caption
     * and two other fragments: left and right wrapped fragments.
     */
    String[] splitCentered(Font f, String text, int cellWidthPix, int indentWidthPix, int defaultRightMargin) throws Exception
    {
        int top_bottom_margins = 1802;


        // The third key slot packs indent, width and margin into one int, and the fourth holds
        // 1802; together they form this method's key in the shared split cache.
        FontKey key = new FontKey(f, text, 100 * indentWidthPix + 10 * cellWidthPix + defaultRightMargin, top_bottom_margins);
        Object val = splitCache.get(key);
        if (val != null) return (String[])val;

        String[] resultFragment = null;

        int space = measureSpacedText(f, text);

        int minimumMargin = Math.min(indentWidthPix, defaultRightMargin);

        // check enough width, else put everything on the caption
        if (space < cellWidthPix + 2 * minimumMargin)
        {
            // For example, space 230 with a 200 px cell and margins 20 and 30 is below 240, giving
            // {null, text, null}.
            String[] result = new String[] { null, text, null };
            splitCache.put(key, result);
            return result;
        }

        double textCenter = space / 2.0;

        // Start at the centre of the text and measure the first half
        int halfSize = measureSpacedText(f, text.substring(0, 0 + text.length() / 2));
        int captionSize = halfSize;
        double error = Math.abs(textCenter - halfSize);
        int caption_len = text.length() / 2;

        // Search forward for a split point closer to the centre
        int rightSize = halfSize;
        // Adds single-character widths to halfSize and stops at the first step that does not bring
        // the sum closer to half the full width. Zero-width characters are passed over.
        for (int searchRight = caption_len + 1; searchRight < text.length(); searchRight++)
        {
            if (!isZeroWidth(text.charAt(searchRight)))
            {
                rightSize += measureSpacedText(f, Character.toString(text.charAt(searchRight)));
                double error2 = Math.abs(rightSize - textCenter);
                if (error2 >= error)
                {
                    break;
                }
                caption_len = searchRight;
                error = error2;
                captionSize = rightSize;
            }
        }

        // Search backward for a split point closer to the centre
        int leftSize = halfSize;
        for (int searchLeft = caption_len - 1; searchLeft >= 0; searchLeft--)
        {
            if (!isZeroWidth(text.charAt(searchLeft)))
            {
                leftSize -= measureSpacedText(f, Character.toString(text.charAt(searchLeft)));
                double error2 = Math.abs(leftSize - textCenter);
                if (error2 >= error)
                {
                    break;
                }
                caption_len = searchLeft;
                error = error2;
                captionSize = leftSize;
            }
        }

        String caption = text.substring(0, 0 + caption_len);
        String rest = text.substring(caption_len);

        // Margins are borrowed from both sides.
        int additionalBorrowPixels = space - captionSize * 2;

        // additionalBorrowPixels is taken from the left borrow and added to the right one. For
        // example, space 300 and captionSize 140 give 20; with indent 30 and margin 5, that makes
        // a left borrow of 10 and a right borrow of 25.
        int leftBorrow = indentWidthPix - additionalBorrowPixels;
        int rightBorrow = defaultRightMargin;
        if (rightBorrow != -1)
        {
            rightBorrow += additionalBorrowPixels;
        }
        leftBorrow = Math.max(leftBorrow, 0);

        // The caption is split with alignment 259, so its fitting piece comes from its end next to
        // the centre, and its leftover start becomes remainderLeft. The rest uses 257, keeping its
        // start in the centre and its tail as remainderRight.
        String[] leftPart = StringUtil.isNullOrEmpty(caption) ? null : splitToFit(f, caption, leftBorrow + cellWidthPix / 2, 259);
        String[] rightPart = rightBorrow != -1 && !StringUtil.isNullOrEmpty(rest)
                ? splitToFit(f, rest, rightBorrow + cellWidthPix / 2, 257) : null;

        String remainderLeft = null;
        String centre = null;
        String remainderRight = null;
        if (leftPart != null)
        {
            centre = leftPart[0];
            remainderLeft = leftPart[1];
        }
        if (rightPart != null)
        {
            centre = (centre == null ? "" : centre) + rightPart[0];
            remainderRight = rightPart[1];
        }
        // A right margin of -1 skips splitting the right part, so the whole rest is appended to
        // the centre.
        if (rightBorrow == -1)
        {
            centre = (centre == null ? "" : centre) + rest;
        }

        resultFragment = new String[] { remainderLeft, centre, remainderRight };

        splitCache.put(key, resultFragment);

        return resultFragment;
    }

    private boolean isZeroWidth(char c)
    {
        return c == '\u200B' || c == '\u200C'; // zero-width
    }

    int indentWidth(Style s) throws Exception
    {
        // Level 3 with a 9-pixel spaced "O" gives 27. Level 0 returns 0 without measuring
        // anything.
        if (s.getIndentLevel() == 0) { return 0; }
        return measureStyleText(s, "O") * s.getIndentLevel();
    }


    /**
     * Calculates width of the digit character in the given font size.
     *
     * @param font The given font.
     * @return The width of the digit character.
     */
    float digitWidth(Font font)  throws Exception
    {
        FontRegistry fontSettings = FontConfigHolder.getFontSettings();
        FontEntry fontEntry = fontSettings.getFontEntry(font.getName(), font.o(), false);

        // Measures the ten digits directly from the font entry, bypassing measureCache and the
        // null-font fallback.
        float sum = 0;
        int c = '0';
        while (c < '9' + 1)
        {
            sum += fontEntry.measureChar(c, (float)font.getDoubleSize());
            c++;
        }

        // The total becomes half the average digit width plus one: digits summing to 70 give 2 *
        // (70 / 10 / 4) + 1 = 4.5. The value is not converted with dpi.
        sum = 2 * (sum / 10 / 4) + 1;

        return sum;
    }


    int toPixels(double points)
    {
        // Truncates toward zero: at 96 dpi, 12 points give 16 pixels, and toPoints(16) gives back
        // 12.0.
        return (int)((points * dpi) / 72.0);
    }


    double toPoints(int pixels)
    {
        return (pixels * 72.0) / dpi;
    }

    @Override
    public void dispose()
    {
        splitCache = null;
        measureCache = null;
    }

}
