/*
 * Measures and paints barcodes written as a character pattern, one character per module, with rows
 * split by ';' or '\n'. measureWidth and measureBounds give each character the same width that
 * draw does and return the widest row, plus one pixel unless bars are filled; measureBounds also
 * sums the row heights in lengths. draw moves a pen across the renderer and merges consecutive '1'
 * and '2' modules into one bar, which it paints when a gap or row break arrives. For PDF417,
 * Aztec, QR and Data Matrix with a bar width reduction, it also repaints the columns through
 * drawBarLines. lengths holds one height per row, and the row index moves on at each separator.
 */
package com.belvovio.signature.internal.barcode.internal.factory;

import com.belvovio.signature.internal.vendor.imaging.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.internal.layout.LayoutState;
import com.belvovio.signature.internal.c.a.b.internal.barcode.layout.BarcodeCellLayout;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.SymbologyChecks;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.generator.BarcodeLayout;
import com.belvovio.signature.internal.drawing3.Renderer;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;

public class BarcodeDrawer
{
    /**
     * The layout's variant is used as the narrow width and its pixel width as the wide width;
     * lengths gives the row heights.
     */
    public static Size2 measure(String pattern, BarcodeLayout spec, int[] lengths)
    {
        return measureBounds(pattern, spec.getVariant(), spec.getPixelWidth(), lengths, spec.isFilledBars());
    }
    
    /**
     * Returns the width only; trailing gaps of a row are not counted, as in measureWidth.
     */
    public static int measureLength(String pattern, BarcodeLayout spec)
    {
        return measureWidth(pattern, spec.getVariant(), spec.getPixelWidth(), spec.isFilledBars());
    }

    /**
     * Gap characters ('0', '*', '3') are held in barCodeWidth and are added only when a drawn
     * character follows, so trailing gaps add nothing. Example with smallCode 2 and fillBars
     * false: "1100" gives 2 + 2 = 4, the two zeros are dropped, and the result is 5.
     */
    public static int measureWidth(String pattern, int smallCode, int largeCode, boolean fillBars)
    {
        int largest = 0;
        int totalWidth = 0;
        int barCodeWidth = 0;
        int n;
        char[] patterns = StringHelper.toCharArray(pattern);

        for (n = 0; n < patterns.length; n++)
        {
            char ch = patterns[n];
            switch (ch)
            {
                case '0':
                    barCodeWidth += smallCode;
                    break;

                case '1':
                    totalWidth += smallCode + barCodeWidth;
                    barCodeWidth = 0;
                    break;

                // '2' is a wide bar, and a non-positive wide width is rejected before it is added.
                case '2':
                    if (largeCode <= 0)
                        throw new BarCodeException("WideNarrowRatio could not be less or equal to zero.");

                    totalWidth += largeCode + barCodeWidth;
                    barCodeWidth = 0;
                    break;

                case 'F':
                    totalWidth += smallCode + barCodeWidth;
                    barCodeWidth = 0;
                    break;

                case ',':
                case '.':
                case 'A':
                case 'D':
                case 'T':
                case '@':
                case '^':
                case 'v':
                    totalWidth += smallCode + barCodeWidth;
                    barCodeWidth = 0;
                    break;

                // ':' adds half a narrow width using integer division, so a smallCode of 3 adds 1.
                case ':':
                    totalWidth += smallCode / 2 + barCodeWidth;
                    barCodeWidth = 0;
                    break;

                // '*' is a wide gap and stays pending like '0'.
                case '*':
                    if (largeCode <= 0)
                        throw new BarCodeException("WideNarrowRatio could not be less or equal to zero.");

                    barCodeWidth += largeCode;
                    break;

                // '3' is a pending gap of two narrow widths.
                case '3':
                    barCodeWidth += 2 * smallCode;
                    break;

                // A row break keeps the widest row so far and starts the next row. A break that is
                // the very last character leaves the counters alone, which changes nothing because
                // largest already holds that row's width.
                case ';':
                case '\n':
                    largest = MathUtil.max(largest, totalWidth);
                    if (n != patterns.length - 1)
                    {
                        totalWidth = 0;
                        barCodeWidth = 0;
                    }
                    break;
            }
        }

        return MathUtil.max(largest, totalWidth) + (fillBars ? 0 : 1);
    }

    /**
     * Unlike measureWidth, every character adds its width at once, so trailing gaps count. The
     * height is the sum of all entries in lengths, whatever the number of rows. Example with
     * smallCode 2, largeCode 5, "12;0", lengths {10, 10} and filled bars: row one is 7 and row two
     * is 2, giving (7, 20).
     */
    public static Size2 measureBounds(String pattern, int smallCode, int largeCode, int[] lengths, boolean fillBars)
    {
        int largest = 0;
        int totalWidth = 0;
        int n;
        char[] patterns = StringHelper.toCharArray(pattern);

        for (n = 0; n < patterns.length; n++)
        {
            char ch = patterns[n];
            switch (ch)
            {
                case '0':
                case '1':
                case 'F':
                case ',':
                case '.':
                case 'A':
                case 'D':
                case 'T':
                case '@':
                case '^':
                case 'v':
                    totalWidth += smallCode;
                    break;

                case ':':
                    totalWidth += smallCode / 2;
                    break;

                case '2':
                case '*':
                    if (largeCode <= 0)
                        throw new BarCodeException("WideNarrowRatio could not be less or equal to zero.");

                    totalWidth += largeCode;
                    break;

                case '3':
                    totalWidth += 2 * smallCode;
                    break;

                case ';':
                case '\n':
                    largest = MathUtil.max(largest, totalWidth);
                    if (n != patterns.length - 1)
                        totalWidth = 0;
                    break;
            }
        }

        totalWidth = MathUtil.max(largest, totalWidth);
        {
            int maxHeight = 0;
            for (n = 0; n < lengths.length; n++)
                maxHeight += lengths[n];
            return new Size2(totalWidth + (fillBars ? 0 : 1), maxHeight);
        }
    }

    /**
     * Divisor for the short bars drawn for 'T'.
     */
    private static final float SCALE_DIVISOR = 3.9F;

    private static int identity(int y)
    {
        return y;
    }

    /**
     * y / 2 is integer division done before the float addition; for y = 20 this is 10 + 2.56
     * before rounding.
     */
    private static int scaleWide(int y)
    {
        return TypeHelper.castToInt(MathUtil.round(identity(y) / 2 + identity(y) / 7.8F), 14);
    }

    /**
     * Same formula as scaleWide. draw uses it for the height of 'D' bars and for the top offset of
     * both 'D' and 'T'.
     */
    private static int scaleCenter(int y)
    {
        return TypeHelper.castToInt(MathUtil.round(identity(y) / 2 + identity(y) / 7.8F), 14);
    }

    /**
     * About a quarter of y: 20 / 3.9 is about 5.13 before rounding.
     */
    private static int scaleNarrow(int y)
    {
        return TypeHelper.castToInt(MathUtil.round(identity(y) / SCALE_DIVISOR), 14);
    }
    
    /**
     * Paints the pattern with its top left at point and returns the size covered, measured from
     * start. advance is where the next module begins, x is where the pending bar run began, and
     * count is the width of that run. 'v', ',', ':', '@' and '^' move only x, so they do not shift
     * advance.
     */
    public static Size2 draw(Renderer g, IntPoint point, String pattern, BarcodeLayout spec, int[] lengths)
    {
        int shift = spec.getBarWidthReduction();
        int n = 0;
        int start = point.getX();
        int advance = start,
            x = start,
            y = point.getY();
        int xMax = 0;
        int count = 0;

        char[] patterns = StringHelper.toCharArray(pattern);

        for (int index = 0; index < patterns.length; index++)
        {
            char ch = patterns[index];
            // Each row takes its height from lengths[n], so lengths needs an entry for every row
            // the pattern reaches.
            int lineHeight = lengths[n];
            // The last row is drawn one pixel shorter when bars are outlined rather than filled.
            if (!spec.isFilledBars() && n == lengths.length - 1)
                lineHeight -= 1;

            switch (ch)
            {
                // '0' closes and draws the pending run, then moves both pens past the narrow gap.
                case '0':
                    if (count > 0)
                    {
                        drawBlockAdjusted(g, spec.isFilledBars(), spec.getBarColor().copy(),
                            x, y, count, lineHeight, shift);
                        count = 0;
                    }
                    advance += spec.getVariant();
                    x = advance;
                    break;

                // '1' and '2' only extend the pending run, so adjacent bars become one rectangle.
                // Example with variant 2: "110" draws a single bar 4 wide when the '0' is reached.
                case '1':
                    advance += spec.getVariant();
                    count += spec.getVariant();
                    break;

                case '2':
                    if (spec.getPixelWidth() <= 0)
                        throw new BarCodeException("WideNarrowRatio could not be less or equal to zero.");

                    advance += spec.getPixelWidth();
                    count += spec.getPixelWidth();
                    break;

                // 'v' fills a block at once, whatever isFilledBars says, and moves x but not
                // advance.
                case 'v':
                    drawFilledBlock(g, spec.getBarColor().copy(),
                        x, y, spec.getVariant(), lineHeight, shift);
                    x += spec.getVariant();
                    break;

                case 'F':
                    if (count > 0)
                    {
                        drawBlockAdjusted(g, spec.isFilledBars(), spec.getBarColor().copy(),
                            x, y, count, lineHeight, shift);
                        count = 0;
                    }
                    advance += spec.getVariant();
                    x = advance;
                    break;

                case ',':
                    x += spec.getVariant();
                    break;

                // '.' draws a bar of the postal short bar height that rests on the row's bottom
                // edge.
                case '.':
                    drawBlockAdjusted(g, spec.isFilledBars(), spec.getBarColor().copy(),
                        x, y + lineHeight - spec.getPostalShortBarHeight(),
                        spec.getVariant(), spec.getPostalShortBarHeight(), shift);
                    advance += spec.getVariant();
                    x = advance;
                    break;

                case ':':
                    x += spec.getVariant() / 2;
                    break;

                // '*' is a wide gap: it flushes like '0' but moves by the pixel width.
                case '*':
                    if (count > 0)
                    {
                        drawBlockAdjusted(g, spec.isFilledBars(), spec.getBarColor().copy(),
                            x, y, count, lineHeight, shift);
                        count = 0;
                    }

                    if (spec.getPixelWidth() <= 0)
                        throw new BarCodeException("WideNarrowRatio could not be less or equal to zero.");

                    advance += spec.getPixelWidth();
                    x = advance;
                    break;

                // 'A' draws from the row top with the scaleWide height.
                case 'A':
                    drawBlockAdjusted(g, spec.isFilledBars(), spec.getBarColor().copy(),
                        x, y, spec.getVariant(), scaleWide(lineHeight), shift);
                    advance += spec.getVariant();
                    x = advance;
                    break;

                // The top of a 'D' bar sits scaleCenter(lengths[n]) above the row bottom, using
                // the height before any one-pixel reduction, and the bar runs down to about that
                // bottom.
                case 'D':
                    drawBlockAdjusted(g, spec.isFilledBars(), spec.getBarColor().copy(),
                        x, y + lineHeight - scaleCenter(lengths[n]), spec.getVariant(),
                        scaleCenter(lineHeight), shift);
                    advance += spec.getVariant();
                    x = advance;
                    break;

                // 'T' starts at the same top as 'D' but uses the shorter scaleNarrow height, so it
                // stops above the row bottom.
                case 'T':
                    drawBlockAdjusted(g, spec.isFilledBars(), spec.getBarColor().copy(),
                        x, y + lineHeight - scaleCenter(lengths[n]), spec.getVariant(),
                        scaleNarrow(lineHeight), shift);
                    advance += spec.getVariant();
                    x = advance;
                    break;

                // '@' and '^' hand the cell to BarcodeCellLayout and move only x.
                case '@':
                    BarcodeCellLayout.drawHexCells(g,
                        spec.getBarColor().copy(), spec.getBackColor().copy(),
                        spec.getVariant(), lineHeight, x, y, shift);
                    x += spec.getVariant();
                    break;

                case '^':
                    BarcodeCellLayout.drawCells(g,
                        spec.getBarColor().copy(), x, y, spec.getVariant(), lineHeight, shift);
                    x += spec.getVariant();
                    break;

                // At the last character only advance is synced to x. Otherwise the pending run is
                // drawn, the row width is recorded, the pen returns to start and y drops by this
                // row's height.
                case ';':
                    if (index == patterns.length - 1)
                        advance = x;
                    else
                    {
                        if (count > 0)
                        {
                            drawBlockAdjusted(g, spec.isFilledBars(), spec.getBarColor().copy(),
                                x, y, count, lineHeight, shift);
                            count = 0;
                        }
                        xMax = MathUtil.max(xMax, MathUtil.max(x, advance));
                        advance = x = start;
                        y += lineHeight;
                        n += 1;
                    }
                    break;

                // '\n' always flushes the pending run, even as the last character, and then starts
                // a new row unless it is the last character.
                case '\n':
                    if (count > 0)
                    {
                        drawBlockAdjusted(g, spec.isFilledBars(), spec.getBarColor().copy(),
                            x, y, count, lineHeight, shift);
                        count = 0;
                    }
                    if (index != patterns.length - 1)
                    {
                        xMax = MathUtil.max(xMax, MathUtil.max(x, advance));
                        advance = x = start;
                        y += lineHeight;
                        n += 1;
                    }
                    break;

                // '3' flushes the pending run and skips two narrow widths.
                case '3':
                    if (count > 0)
                    {
                        drawBlockAdjusted(g, spec.isFilledBars(), spec.getBarColor().copy(), 
                            x, y, count, lineHeight, shift);
                        count = 0;
                    }
                    advance += 2 * spec.getVariant();
                    x = advance;
                    break;
            }
        }
        {
            Size2 size;
            // The width is the furthest pen position over all rows, whichever of x and advance
            // reached further.
            int width = MathUtil.max(x, advance);
            width = MathUtil.max(xMax, width);
            // A run still pending at the end is drawn at the current y with the last row's height,
            // one pixel less when outlined.
            if (count > 0)
            {
                int last3 = lengths[lengths.length - 1];
                if (!spec.isFilledBars())
                    last3 -= 1;
                drawBlockAdjusted(g, spec.isFilledBars(), spec.getBarColor(),
                    x, y, count, last3, shift);
            }

            // With a bar width reduction these symbologies also draw their columns as vertical runs.
            if (shift > 0 && (SymbologyChecks.isPdf417(spec.getBarcodeType())
                || SymbologyChecks.isAztec(spec.getBarcodeType())
                || SymbologyChecks.isQr(spec.getBarcodeType())
                || SymbologyChecks.isDataMatrix(spec.getBarcodeType())))
            {
                drawBarLines(g, point, pattern, spec, lengths);
            }

            int maxHeight = 0;
            for (int length : lengths)
                maxHeight += length;

            // The width is taken relative to start, and one pixel is added for outlined bars, as
            // in the measure methods.
            size = new Size2(width + (spec.isFilledBars() ? 0 : 1) - start,
                maxHeight);

            // When the layout has an encoder, it renders over the same rectangle after the bars
            // have been drawn.
            if (null != spec.getEncoder())
                spec.getEncoder().render(g, new LayoutState(
                    new Rect2(point.getX(), point.getY(), size.getWidth(), size.getHeight()),
                    spec.getBarColor(), spec.getBackColor(), spec.getVariant()));

            return size;
        }
    }

    /**
     * Walks the pattern column by column (r counts columns) and stacks vertically adjacent '1'
     * cells into one bar, variant wide. The scan stops before the last element of rows, and every
     * scanned row must be at least as long as the first, or charAt fails. Example with lengths of
     * 4: a column reading '1', '1', '0' draws one bar 8 tall at the top, and y then ends at 12.
     */
    private static void drawBarLines(Renderer g, IntPoint point, String pattern,
                                             BarcodeLayout spec, int[] lengths)
    {
        int shift = spec.getBarWidthReduction();
        String[] rows = StringHelper.splitByChar(pattern, '\n');
        final int cols = rows[0].length();
        int x = point.getX();
        for (int r = 0; r < cols; r++)
        {
            int y = point.getY();
            int c = 0;
            int i;
            for (i = 0; i < rows.length - 1; i++)
            {
                char ch = rows[i].charAt(r);
                switch (ch)
                {
                    case '0':
                        if (c > 0)
                        {
                            drawBlockAdjusted(g, spec.isFilledBars(), spec.getBarColor(), x, y,
                                spec.getVariant(), c, shift);
                            y += c;
                            c = 0;
                        }
                        y += lengths[i];
                        break;

                    case '1':
                        c += lengths[i];
                        break;
                }
            }
            if (c > 0)
            {
                drawBlockAdjusted(g, spec.isFilledBars(), spec.getBarColor(), x, y,
                    spec.getVariant(), c, shift);
            }
            x += spec.getVariant();
        }
    }

    /**
     * Always fills, and shrinks by the whole shift while insetting by shift / 2. With width 10 and
     * shift 3, the block starts 1 pixel in and is 7 wide, leaving 2 pixels on the right.
     */
    private static void drawFilledBlock(Renderer g, DrawingColor foreColor,
                                                int x, int y, int width, int height, int shift)
    {
        int cx2 = width - shift;
        int cy2 = height - shift;

        int x1 = shift / 2;
        int y1 = shift / 2;

        g.fillRectangle(g.createBrush(foreColor),
            new RectangleF2(x + x1, y + y1, cx2, cy2));
    }

    // Draws a bar shrunk by the shift, outlined or filled.
    private static void drawBlockAdjusted(Renderer g, boolean filledBar, DrawingColor pen,
                                                  int x, int y, int width, int height, int shift)
    {
        // With shift 4, a 10 by 20 bar becomes 6 by 16 at offset (2, 2); an odd shift puts the
        // extra pixel on the right and bottom.
        int cx2 = width - shift;
        int cy2 = height - shift;

        int x1 = shift / 2;
        int y1 = shift / 2;

        if (!filledBar)
        {
            g.drawRectangle(g.createPen(pen, 1.0F),
                new Rect2(x + x1, y + y1, cx2, cy2));
        }
        else
        {
            g.fillRectangle(g.createBrush(pen),
                new Rect2(x + x1, y + y1, cx2, cy2));
        }
    }
}
