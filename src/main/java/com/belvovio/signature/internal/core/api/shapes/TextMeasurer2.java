/*
 * Measures and draws text in a box, either turned by an angle or laid out as vertical columns of
 * single characters. With textWrap 0, rotation 0 uses a box layout, ±90 lays out in a box with
 * width and height swapped, and other angles use one line whose rotated bounds are fitted into the
 * box. With a nonzero textWrap, measureRotatedTextInRect and drawWrappedText share the same
 * per-character cell rules: characters stack down a column until the box height is reached, then a
 * new column starts beside it. wrapTextToWidth trims a measured width by rendering the text's
 * right end into a small bitmap and scanning pixel columns. Every rotated draw saves the context
 * with getEntry before moving it and restores it with addEntry afterwards.
 */
package com.belvovio.signature.internal.core.api.shapes;

import java.util.ArrayList;
import com.belvovio.signature.internal.core.api.shapes.platform.system.StringUtil;
import com.belvovio.signature.internal.core.api.shapes.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.core.api.shapes.platform.system.text.regex.RegexPattern;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.core.api.shapes.platform.system.drawing.BrushDefaults;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.GraphicsRenderer;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.core.api.shapes.platform.system.drawing.state.GraphicsState;

/**
 * Holds no fields; every method is static and works only through its arguments and the
 * RenderingContext passed in.
 */
final class TextMeasurer2
{
    /**
     * Copies the plot area's position and size into a RectangleF2 and draws through
     * drawRotatedTextInRect, so both entry points share one drawing path.
     */
    public static void drawRotatedText(RenderingContext g, PlotArea plotarea, String text, int rotation, Font2 font, Color color, int hTextAlign, int vTextAlign, int textWrap, int textboxRotation)
    {
        drawRotatedTextInRect(g, new RectangleF2(plotarea.getX(), plotarea.getY(), plotarea.getWidth(), plotarea.getHeight()), text, rotation, font, color, hTextAlign, vTextAlign, textWrap, textboxRotation);
    }

    /**
     * Picks a path from textWrap and the absolute rotation: 0 draws straight into rect, 90 draws
     * into a swapped box around rect's centre, any other angle draws the measured text centred on
     * rect's centre, and a nonzero textWrap hands off to the column layout. The switch uses
     * Math.abs while setScale gets -rotation, so 90 and -90 share a case yet turn opposite ways.
     */
    public static void drawRotatedTextInRect(RenderingContext g, RectangleF2 rect, String textstr, int rotation, Font2 font, Color color, int hTextAlign, int vTextAlign, int textWrap, int textboxRotation)
    {
        // Both alignments go through mapAlignment, so a caller code such as 8 becomes the format
        // value 2 before any path uses it.
        StringFormat2 format = new StringFormat2();
        format.setAlignment(mapAlignment(hTextAlign));
        format.setLineAlignment(mapAlignment(vTextAlign));
        if (textWrap == 0)
        {
            switch (Math.abs(rotation))
            {
                case 0:
                {
                    Brush2 brush = new SolidBrush2(color);
                    g.drawString(textstr, font, brush, rect, format);
                    brush.dispose();
                    break;
                }
                case 90:
                {
                    // Saving before moveBy and setScale and restoring with addEntry afterwards
                    // keeps the transform from carrying over into later drawing on g.
                    GraphicsState s = g.getEntry();
                    g.moveBy(rect.getLeft() + rect.getWidth() / 2.0f, rect.getTop() + rect.getHeight() / 2.0f);
                    g.setScale(-rotation);
                    // After the move the origin sits at rect's centre, so the box is centred on it
                    // with sides swapped; a 200x50 rect gives a 50x200 box starting at (-25,-100).
                    RectangleF2 rotatedRect = new RectangleF2(-rect.getHeight() / 2.0f, -rect.getWidth() / 2.0f, rect.getHeight(), rect.getWidth());
                    Brush2 brush = new SolidBrush2(color);
                    g.drawString(textstr, font, brush, rotatedRect, format);
                    brush.dispose();
                    g.addEntry(s);
                    break;
                }
                default:
                {
                    GraphicsState s = g.getEntry();
                    // The diagonal is the longest line rect can hold, e.g. sides 3 and 4 give 5,
                    // and it is passed as the layout width when the text is measured.
                    double diagonal = java.lang.Math.sqrt(java.lang.Math.pow(rect.getWidth(), 2) + java.lang.Math.pow(rect.getHeight(), 2));
                    format.setFormatFlags(1 << 12);
                    // The measured size, not rect, defines the drawing box below, so the text is
                    // centred on rect's centre with its own measured extent whatever rect's
                    // proportions are.
                    SizeF3 singleLineSize = g.createLayerIndexed(textstr, font, (int)diagonal, format);
                    g.moveBy(rect.getLeft() + rect.getWidth() / 2.0f, rect.getTop() + rect.getHeight() / 2.0f);
                    g.setScale(-rotation);
                    RectangleF2 rotatedRect = new RectangleF2(-singleLineSize.getWidth() / 2.0f, -singleLineSize.getHeight() / 2.0f, singleLineSize.getWidth(), singleLineSize.getHeight());
                    Brush2 brush = new SolidBrush2(color);
                    g.drawString(textstr, font, brush, rotatedRect, format);
                    brush.dispose();
                    g.addEntry(s);
                    break;
                }
            }
        }
        else
        {
            // textboxRotation goes into the position drawWrappedText reads as hTextAlign, where
            // the value 2 makes columns run right to left from rect's right edge; hTextAlign
            // itself is not used on this path.
            drawWrappedText(g, textstr, font, color, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), textWrap, textboxRotation);
        }
    }

    public static SizeF2 measureRotatedText(RenderingContext page, String textstr, int rotation, Font2 font, SizeF2 pixelSize, int hTextAlign, int vTextAlign, int textWrap, boolean draft) throws Exception
    {
        return measureRotatedTextInRect(page, textstr, rotation, font, new SizeF3(pixelSize.getWidth(), pixelSize.getHeight()), hTextAlign, vTextAlign, textWrap, draft);
    }

    /**
     * Follows the same case split as drawRotatedTextInRect so a size computed here matches what is
     * drawn: box layout at 0, swapped box at 90, fitted rotated bounds for other angles, and the
     * column layout when textWrap is nonzero.
     */
    public static SizeF2 measureRotatedTextInRect(RenderingContext page, String textstr, int rotation, Font2 font, SizeF3 rect, int hTextAlign, int vTextAlign, int textWrap, boolean draft) throws Exception
    {
        // Gives a final line break a following character to measure; in the column layout that
        // space forms one more column after the break.
        if (textstr.endsWith("\n"))
        {
            textstr = textstr + " ";
        }
        if (textWrap == 0)
        {
            switch (Math.abs(rotation))
            {
                case 0:
                {
                    return measureTextWrapped(page, textstr, font, rect, hTextAlign, vTextAlign);
                }
                case 90:
                {
                    // The box is swapped before measuring and the result swapped back, so a 300x80
                    // box is laid out as 80x300 and a 60x200 result returns as 200x60.
                    SizeF2 wh = measureTextWrapped(page, textstr, font, new SizeF3((int)rect.getHeight(), (int)rect.getWidth()), hTextAlign, vTextAlign);
                    return new SizeF2(wh.getHeight(), wh.getWidth());
                }
                default:
                {
                    // Blank text short-circuits to an empty size; anything else is measured as one
                    // run and then fitted as a rotated rectangle into rect.
                    SizeF3 size = StringUtil.isBlank(textstr) ? SizeF3.empty() : MathUtils2.measureTextWithFormat(page, draft, textstr, font, new StringFormat2(StringFormat2.defaultFlags()));
                    return rotateBoundsToFit(size, rect, java.lang.Math.abs(rotation));
                }
            }
        }
        else
        {
            // Column state: textWidth sums finished column widths, textHeight keeps the tallest
            // column, charWidth is the height stacked in the open column, desiredWidth its widest
            // cell, dc its character count and lineCount the number of closed columns.
            float textWidth = 0;
            float textHeight = 0;
            float lineCount = 0;
            float desiredWidth = 0;
            float charWidth = 0;
            int dc = 0;
            for (int i = 0; i < textstr.length(); i++)
            {
                if (textstr.charAt(i) == '\n')
                {
                    // A line break closes the open column, and the width it adds is the
                    // single-line width of the text's first non-break character, not of anything
                    // in the open column.
                    String firstCharacter = firstVisibleChar(textstr);
                    SizeF3 lineSize = MathUtils2.toSizeF(measureSingleLine(page, firstCharacter, font));
                    // An empty column, as after two breaks in a row, still counts with the height
                    // of that reference character.
                    if (charWidth == 0)
                    {
                        charWidth = lineSize.getHeight();
                    }
                    if (charWidth > textHeight)
                    {
                        textHeight = charWidth;
                    }
                    textWidth += lineSize.getWidth();
                    charWidth = 0;
                    desiredWidth = 0;
                    lineCount += 1;
                }
                else
                {
                    SizeF3 unwrappedSize = measureUnwrappedText(page, Character.toString(textstr.charAt(i)), font);
                    SizeF3 size = MathUtils2.toSizeF(measureSingleLine(page, Character.toString(textstr.charAt(i)), font));
                    // Ordinary characters stand upright with 95% of their unbounded height;
                    // punctuation, and non-CJK characters when textWrap is 2, are turned, so their
                    // cell takes the single-line height as width and the unbounded width as
                    // height.
                    if (!CharClassifier.isPunctuation(textstr.charAt(i)) && (textWrap != 2 || CharClassifier.isCjkChar(textstr.charAt(i))))
                    {
                        size.setHeight(unwrappedSize.getHeight() * 0.95f);
                    }
                    else
                    {
                        size = new SizeF3(size.getHeight(), unwrappedSize.getWidth());
                    }
                    if (size.getWidth() > desiredWidth)
                    {
                        desiredWidth = size.getWidth();
                    }
                    // A character joins the open column while the stacked height stays within
                    // rect's height, and dc == 0 always admits the first one so a character taller
                    // than the box still gets a column. With height 30 and 10-high cells, the
                    // third brings charWidth to exactly 30 and fits, the fourth starts a new
                    // column.
                    if (charWidth + size.getHeight() <= rect.getHeight() || dc == 0)
                    {
                        charWidth = charWidth + size.getHeight();
                        if (lineCount == 0)
                        {
                            // Only the first column adds here; later columns reach textHeight
                            // through the maximum taken when they close.
                            textHeight = textHeight + size.getHeight();
                        }
                        // The last character closes the current column
                        if (i == textstr.length() - 1)
                        {
                            if (charWidth > textHeight)
                            {
                                textHeight = charWidth;
                            }
                            textWidth += desiredWidth;
                        }
                        dc++;
                    }
                    else
                    {
                        if (charWidth > textHeight)
                        {
                            textHeight = charWidth;
                        }
                        textWidth += desiredWidth;
                        charWidth = 0;
                        desiredWidth = 0;
                        lineCount++;
                        // Stepping i back reprocesses the rejected character as the first of the
                        // new column.
                        i--;
                        dc = 0;
                    }
                }
            }
            // The result is total column width by tallest column, each passed through
            // MathUtils2.toInt.
            return new SizeF2(MathUtils2.toInt(textWidth), MathUtils2.toInt(textHeight));
        }
    }

    private static String firstVisibleChar(String textstr)
    {
        //Finds the first character which is not a line-break
        for (int i = 0; i < textstr.length(); i++)
        {
            if (textstr.charAt(i) != '\n')
            {
                return Character.toString(textstr.charAt(i));
            }
        }
        // Text that is empty or made only of line breaks falls back to measuring "a".
        return "a";
    }

    /**
     * Lays the text out inside rect with mapped alignments and returns the used size as whole
     * numbers, or the empty size when the text is blank or measuring throws.
     */
    private static SizeF2 measureTextWrapped(RenderingContext page, String textstr, Font2 font, SizeF3 rect, int hTextAlign, int vTextAlign)
    {
        StringFormat2 traits = new StringFormat2();
        // Flag 1<<11 is added only when the text ends in a space and has fewer than 20 trailing
        // spaces; 19 get it, 20 do not.
        if (textstr.endsWith(" ") && countTrailingSpaces(textstr) < 20)
        {
            traits.setFormatFlags(traits.getFormatFlags() | (1 << 11));
        }
        traits.setAlignment(mapAlignment(hTextAlign));
        traits.setLineAlignment(mapAlignment(vTextAlign));
        SizeF3 size = SizeF3.empty();
        // An exception from the layout call is swallowed and size keeps its empty value, so
        // callers get no failure from this path.
        try
        {
            if (!StringUtil.isBlank(textstr))
            {
                size = page.createLayerFrom(textstr, font, rect, traits);

            }
        }
        catch (Exception e)
        {
        }
        int width = MathUtils2.toInt(size.getWidth());
        int height = MathUtils2.toInt(size.getHeight());
        return new SizeF2(width, height);

    }

    /**
     * Cuts one space off the end per pass until none remain; "ab  " gives 2 and a string without a
     * trailing space gives 0.
     */
    private static int countTrailingSpaces(String str)
    {
        int spaceCount = 0;
        while (str.endsWith(" "))
        {
            str = str.substring(0, 0 + (str.length() - 1));
            spaceCount++;
        }
        return spaceCount;
    }

    /**
     * Returns the axis-aligned bounds of bounds turned by rotation, scaled down uniformly to fit
     * maxBounds. Only rotation modulo 90 counts, so 30 and 120 give the same result and 90 keeps
     * the size. For 100x20 at 30 degrees the bounds are about 96.6 by 67.3; with a width limit of
     * 80 the height becomes 80*67.3/96.6, about 55.7.
     */
    private static SizeF2 rotateBoundsToFit(SizeF3 bounds, SizeF3 maxBounds, int rotation)
    {
        double angle = Math.abs(rotation % 90) / 180.0 * java.lang.Math.PI;
        double width = bounds.getWidth() * Math.cos(angle) + bounds.getHeight() * Math.sin(angle);
        double height = bounds.getWidth() * Math.sin(angle) + bounds.getHeight() * Math.cos(angle);
        // Width is clamped first and height after, each keeping the aspect ratio, so when both
        // exceed the limits the second step can shrink the width further.
        if (width > maxBounds.getWidth())
        {
            height = maxBounds.getWidth() * height / width;
            width = maxBounds.getWidth();
        }
        if (height > maxBounds.getHeight())
        {
            width = maxBounds.getHeight() * width / height;
            height = maxBounds.getHeight();
        }
        return new SizeF2(MathUtils2.toInt(width), MathUtils2.toInt(height));
    }

    /**
     * Measures the text without a box and converts both sides with MathUtils2.toInt.
     */
    static SizeF2 measureSingleLine(RenderingContext g, String textstr, Font2 font)
    {
        SizeF3 size = g.createLayer(textstr, font);
        int width = MathUtils2.toInt(size.getWidth());
        int height = MathUtils2.toInt(size.getHeight());
        return new SizeF2(width, height);
    }

    /**
     * Delegates with the SizeF2 box converted to SizeF3; unlike measureRotatedText there is no
     * wrap mode.
     */
    public static SizeF2 measureRotatedTextSimple(RenderingContext page, String textstr, int rotation, Font2 font, SizeF2 pixelSize, int hTextAlign, int vTextAlign, boolean approxBold) throws Exception
    {
        return measureRotatedTextInRectSimple(page, textstr, rotation, font, new SizeF3(pixelSize.getWidth(), pixelSize.getHeight()), hTextAlign, vTextAlign, approxBold);
    }

    /**
     * Same case split as measureRotatedTextInRect, but with no trailing line-break handling, no
     * blank check and no column layout; other angles measure through MathUtils2.measureText with
     * approxBold.
     */
    public static SizeF2 measureRotatedTextInRectSimple(RenderingContext page, String textstr, int rotation, Font2 font, SizeF3 rect, int hTextAlign, int vTextAlign, boolean approxBold) throws Exception
    {
        switch (java.lang.Math.abs(rotation))
        {
            case 0:
            {
                return measureFlaggedText(page, textstr, font, rect, hTextAlign, vTextAlign, approxBold);
            }
            case 90:
            {
                // Swapped in and swapped back exactly as in the 90 case of
                // measureRotatedTextInRect.
                SizeF2 wh = measureFlaggedText(page, textstr, font, new SizeF3((int)rect.getHeight(), (int)rect.getWidth()), hTextAlign, vTextAlign, approxBold);
                return new SizeF2(wh.getHeight(), wh.getWidth());
            }
            default:
            {
                int rotate = java.lang.Math.abs(rotation);
                SizeF3 size = MathUtils2.measureText(page, approxBold, textstr, font);
                return rotateBoundsToFit(size, rect, rotate);
            }
        }
    }

    /**
     * Unlike measureTextWrapped, this always sets flag 1<<11 on top of the default flags and lets
     * any exception from the layout call reach the caller.
     */
    private static SizeF2 measureFlaggedText(RenderingContext page, String textstr, Font2 font, SizeF3 rect, int hTextAlign, int vTextAlign, boolean approxBold)
    {
        StringFormat2 traits = new StringFormat2(StringFormat2.defaultFlags());
        traits.setFormatFlags(traits.getFormatFlags() | (1 << 11));
        traits.setAlignment(mapAlignment(hTextAlign));
        traits.setLineAlignment(mapAlignment(vTextAlign));
        SizeF3 size = page.createLayerFrom(textstr, font, rect, traits);
        int width = MathUtils2.toInt(size.getWidth());
        int height = MathUtils2.toInt(size.getHeight());
        return new SizeF2(width, height);
    }

    /**
     * Measures with a width limit of Integer.MAX_VALUE so no box narrows the text, and returns
     * both sides passed through MathUtils2.toInt.
     */
    public static SizeF3 measureUnwrappedText(RenderingContext page, String textstr, Font2 font)
    {
        StringFormat2 traits = new StringFormat2(StringFormat2.defaultFlags());
        traits.setFormatFlags(traits.getFormatFlags() | 1 << 11);
        SizeF3 size = page.createLayerIndexed(textstr, font, Integer.MAX_VALUE, traits);
        int width = MathUtils2.toInt(size.getWidth());
        int height = MathUtils2.toInt(size.getHeight());
        return new SizeF3(width, height);
    }

    /**
     * Converts the SizeF2 limit to SizeF3 for wrapTextToWidth.
     */
    private static SizeF3 measureTextInSize(RenderingContext g, String str, Font2 font, SizeF2 size)
    {
        SizeF3 sizef = new SizeF3(size.getWidth(), size.getHeight());
        return wrapTextToWidth(g, str, font, sizef);
    }

    /**
     * Measures str inside size and trims the width to where ink ends on the right by rendering the
     * right end into a small bitmap and scanning its pixel columns. Single-line text gets a "|"
     * appended and a wider box, whitespace-only text is measured between two runs of "a", and null
     * or empty text returns width 0 with the ascent as height.
     */
    private static SizeF3 wrapTextToWidth(RenderingContext g, String str, Font2 font, SizeF3 size)
    {
        // Works on a copy, so widening it below leaves the caller's size unchanged.
        SizeF3 sizef = new SizeF3(size.getWidth(), size.getHeight());
        float fontAscent = g.getPageSetup().getAscent(font);
        int intFontAscent = MathUtils2.toInt(fontAscent);
        if ((str == null) || (str.length() == 0))
        {
            return new SizeF3(0, intFontAscent);
        }

        RegexPattern nlRegex = new RegexPattern("\\n");
        RegexPattern tailRegex = new RegexPattern("^\\s{1,}$");
        // Text that ends in whitespace but has visible characters gets a "|" after it, so the
        // trailing whitespace lies before ink the scan can find.
        if (!tailRegex.matches(str) && tailRegex.matches(str.substring(str.length() - 1)))
        {
            str = str + "|";
        }
        // Text without line breaks that consists of whitespace only
        if (!nlRegex.matches(str) && tailRegex.matches(str))
        {
            // 2048 is the same flag value as the 1 << 11 used by the other formats here.
            SizeF3 singleSize = g.createLayerAt(str, font, new PointF2(0.0f, 0.0f), new StringFormat2(2048));
            // A height above 1.5 times the ascent returns this layout size unchanged; with ascent
            // 20 that is anything taller than 30.
            if (singleSize.getHeight() > intFontAscent * 1.5f)
            {
                return singleSize;
            }

            // Padding gives the whitespace visible neighbours, and its width is the padded width
            // minus twice one pad's width. The recursive calls do not re-enter this branch because
            // neither string is whitespace only.
            String pad = "aaaaaaaaaa";
            str = pad + str + pad;

            SizeF3 infSize = new SizeF3(Integer.MAX_VALUE, Integer.MAX_VALUE);
            SizeF3 padSize = wrapTextToWidth(g, pad, font, infSize);
            SizeF3 gapSize = wrapTextToWidth(g, str, font, infSize);

            // If that difference is not positive the width falls back to a fifth of the ascent,
            // e.g. 4 for an ascent of 20; the height is always the single layout height.
            float declaredWidth = gapSize.getWidth() - 2 * padSize.getWidth() > 0 ? gapSize.getWidth() - 2 * padSize.getWidth() : intFontAscent / 5.0f;
            return new SizeF3(declaredWidth, singleSize.getHeight());
        }
        StringFormat2 format = new StringFormat2(StringFormat2.defaultFlags());
        format.setFormatFlags(format.getFormatFlags() | (1 << 11));
        boolean added = false;
        SizeF3 measured = g.createLayerFrom(str, font, sizef, format);

        // A layout shorter than 1.5 ascents counts as one line; the widened box leaves room for
        // the added bar.
        if (measured.getHeight() < intFontAscent * 1.5f)
        {
            // Append a "|" char and measure again in a box widened by the font ascent.
            str += "|";
            sizef.setWidth(sizef.getWidth() + intFontAscent);
            measured = g.createLayerFrom(str, font, sizef, format);
            added = true;
        }

        int height = MathUtils2.toInt(measured.getHeight());
        // A layout under one pixel in either direction is returned without the bitmap scan.
        if (height < 1 || measured.getWidth() < 1f)
        {
            return measured;
        }

        // The bitmap covers only the right end of the text: a tenth of the measured width with at
        // least 10 pixels, so a 240-wide text gets 24 columns and a 50-wide text gets 10.
        int imageWidth = (int) (measured.getWidth() * 0.1);
        if (imageWidth < 10)
        {
            imageWidth = 10;
        }

        Bitmap2 img = new Bitmap2(imageWidth, height);
        GraphicsRenderer graphics = GraphicsRenderer.createFor(img);
        // Starts at the full measured width and loses one pixel per column scanned from the right.
        float lastCharacterWidth = MathUtils2.toInt(measured.getWidth());
        if (!added)
        {

            graphics.setColor(Color.getWhite());
            // The box starts imageWidth - W to the left, so the text's right end lands on the
            // bitmap's right edge and only its last imageWidth pixels fall inside it.
            RectangleF2 r = new RectangleF2(imageWidth - lastCharacterWidth, (float)0, lastCharacterWidth, height);
            graphics.drawString(str, font, BrushDefaults.defaultBrush(), r, format);

            //scan the columns from the right until one holds a non-white pixel
            for (int i = imageWidth - 1; i >= 0; i--)
            {
                // The first column holding a pixel whose red byte is not 255 gets its pixel back.
                // With width 240 and three blank columns at the right the result is 237; if all 24
                // columns are blank it is 216.
                lastCharacterWidth -= 1;

                int j = 0;
                while (j < height)
                {
                    if ((img.getPixel(i, j).getR() & 0xFF) != 255)
                    {
                        break;
                    }
                    j++;
                }
                if (j < height)
                {
                    lastCharacterWidth += 1;
                    break;
                }
            }
        }
        else
        {
            graphics.setColor(Color.getWhite());
            // Drawn at a point with the same left shift, so the appended bar ends at the bitmap's
            // right edge.
            graphics.drawString(str, font, BrushDefaults.defaultBrush(), imageWidth - lastCharacterWidth, 0, format);
            for (int i = imageWidth - 1; i >= 0; i--)
            {
                // Only the row at half the ascent is checked, and the column where ink is found is
                // not given back, so the result drops the blank columns plus one inked column:
                // width 240 with two blank columns gives 237.
                lastCharacterWidth -= 1;

                int j = intFontAscent / 2;

                //stop at the first column with a non-white pixel at half the ascent
                if ((img.getPixel(i, j).getR() & 0xFF) == 255)
                {

                }
                else
                {
                    break;
                }
            }
        }

        // Releases the bitmap and finalizes the renderer once the scan is done.
        if (img != null)
        {
            img.dispose();
        }

        if (graphics != null)
        {
            graphics.finalizeGraphics();
        }

        // A negative width falls back to the measured width; a 5-wide text scans 10 blank columns,
        // reaching -5, and returns 5.
        if (lastCharacterWidth < 0)
        {
            lastCharacterWidth = measured.getWidth();
        }
        return new SizeF3(lastCharacterWidth, height);
    }

    /**
     * Converts an alignment code: 7 and 9 give 0, 0 and 8 give 2, and 1 or any other value gives
     * 1; e.g. 8 maps to 2 and 5 maps to 1.
     */
    public static int mapAlignment(int a)
    {
        if (a == 1)
        {
            return 1;
        }
        else if (a == 7 || a == 9)
        {
            return 0;
        }
        else if (a == 0 || a == 8)
        {
            return 2;
        }
        else
        {
            return 1;
        }
    }

    /**
     * Splits the text on whitespace runs and returns the widest piece as measured by
     * MathUtils2.measureText with approxBold; when no piece is wider than 0 the result is 0.
     */
    public static float maxWordWidth(RenderingContext page, boolean approxBold, String textstr, Font2 font, boolean isMeasure) throws Exception
    {
        RegexPattern separator = new RegexPattern("\\s+");
        String[] lines = separator.split(textstr);
        SizeF3 size = SizeF3.empty();
        float mark = 0;
        StringFormat2 format = isMeasure ? new StringFormat2(StringFormat2.defaultFlags()) : new StringFormat2();
        for (int i = 0; i < lines.length; i++)
        {
            size = MathUtils2.measureText(page, approxBold, lines[i], font);
            if (size.getWidth() > mark)
            {
                mark = size.getWidth();
            }
        }
        return mark;
    }

    public static SizeF3 measureTextOverhang(RenderingContext g, String str, Font2 font)
    {
        //use 'int' extreme range
        SizeF2 rect1 = new SizeF2(Integer.MAX_VALUE, Integer.MAX_VALUE);
        // The single-line size of the whole string, compared below with the ink-trimmed size from
        // wrapTextToWidth.
        SizeF2 row = measureSingleLine(g, str, font);
        SizeF3 measuredSize2 = measureTextInSize(g, str, font, rect1);

        // Each part is the plain size minus the trimmed size; a single-line width of 120 against a
        // trimmed width of 115 gives an overhang width of 5.
        return new SizeF3(row.getWidth() - measuredSize2.getWidth(), row.getHeight() - measuredSize2.getHeight());
    }

    /**
     * Draws str as vertical columns inside the box using the same cells as the column layout in
     * measureRotatedTextInRect: characters queue down a column until the next would pass y +
     * height, then the column is drawn centred on its widest cell and _x moves by that width.
     * hTextAlign 2 starts at the right edge and steps left; any other value starts at x and steps
     * right. Returns the y just below the last drawn column.
     */
    public static float drawWrappedText(RenderingContext g, String str, Font2 font, Color color, float x, float y, float width, float height, int wrap, int hTextAlign)
    {
        // _x is the current column edge and _y the running top within it; oy keeps the start y
        // that each new column resets to.
        float _x = x, _y = y;
        if (hTextAlign == 2)
        {
            _x = x + width;
        }

        float oy = _y;

        // w2 is the widest cell in the open column; the column centre lies half of it from _x.
        float w2 = 0;

        // Parallel lists for the open column: the character, its cell size and whether it is
        // turned; index k means the same character in all three.
        ArrayList<String> charactersToDraw = new ArrayList<String>();
        ArrayList<SizeF3> sizesStack = new ArrayList<SizeF3>();
        ArrayList<Boolean> rotatedStack = new ArrayList<Boolean>();
        // One brush serves every character and is disposed in the finally block, even when a
        // return leaves the loop early.
        Brush2 bopt = new SolidBrush2(color);
        try
        {
            for (int i = 0; i < str.length(); i++)
            {
                if (str.charAt(i) == '\n')
                {
                    float totalCharHeights = 0;
                    for (int k = 0; k < charactersToDraw.size(); k++)
                    {
                        totalCharHeights += sizesStack.get(k).getHeight();
                    }

                    float ay = y;

                    //get shifting offset for vertical centering
                    if (height > totalCharHeights)
                    {
                        ay = y + (height - totalCharHeights) / 2;
                    }
                    // Column centre: half the widest cell to the left of _x when stepping left, to
                    // the right otherwise.
                    float sx;
                    if (hTextAlign == 2)
                    {
                        sx = _x - w2 / 2;
                    }
                    else
                    {
                        sx = _x + w2 / 2;
                    }
                    for (int k = 0; k < charactersToDraw.size(); k++)
                    {
                        SizeF3 size1 = sizesStack.get(k);

                        // A turned character is drawn around its cell's centre: state saved,
                        // origin moved there, setScale(90) applied, text drawn offset by half its
                        // cell, state restored.
                        if (rotatedStack.get(k) == true)
                        {
                            GraphicsState sa = g.getEntry();
                            g.moveBy(sx, ay + size1.getHeight() / 2);
                            g.setScale(90.0f);
                            g.drawStringAtXY(charactersToDraw.get(k), font, bopt, -size1.getHeight() / 2, -size1.getWidth() / 2);
                            g.addEntry(sa);

                            ay += size1.getHeight();
                        }
                        else
                        {
                            // Upright characters are centred on the column with their top at ay.
                            g.drawStringAtXY(charactersToDraw.get(k), font, bopt, sx - size1.getWidth() / 2, ay);

                            ay += size1.getHeight();
                        }
                    }

                    // As in measurement, a line break moves the column by the single-line width of
                    // the text's first non-break character; no box-edge check is made on this
                    // path.
                    String firstCharacter = firstVisibleChar(str);
                    SizeF3 lineSize = MathUtils2.toSizeF(measureSingleLine(g, firstCharacter, font));

                    if (hTextAlign == 2)
                    {
                        _x -= lineSize.getWidth();
                    }
                    else
                    {
                        _x += lineSize.getWidth();
                    }

                    _y = oy;
                    w2 = 0;

                    charactersToDraw.clear();
                    sizesStack.clear();
                    rotatedStack.clear();
                }
                else
                {
                    // Cell size follows the measurement rules: upright characters take 95% of
                    // their unbounded height, while punctuation and, when wrap is 2, non-CJK
                    // characters are turned, swapping to single-line height by unbounded width.
                    SizeF3 unwrappedSize = measureUnwrappedText(g, Character.toString(str.charAt(i)), font);
                    SizeF3 size = MathUtils2.toSizeF(measureSingleLine(g, Character.toString(str.charAt(i)), font));
                    size.setHeight(unwrappedSize.getHeight());
                    boolean rotated = false;
                    if (!CharClassifier.isPunctuation(str.charAt(i)) && (wrap != 2 || CharClassifier.isCjkChar(str.charAt(i))))
                    {
                        size.setHeight(unwrappedSize.getHeight() * 0.95f);
                    }
                    else
                    {
                        rotated = true;
                        size = new SizeF3(size.getHeight(), unwrappedSize.getWidth());
                    }

                    if (size.getWidth() > w2)
                    {
                        w2 = size.getWidth();
                    }

                    // The last character always goes to the else branch, so the final column is
                    // flushed and drawn there.
                    if ((_y + size.getHeight() <= y + height) && !(i == str.length() - 1))
                    {
                        _y += size.getHeight();

                        ListUtil.add(charactersToDraw, Character.toString(str.charAt(i)));
                        ListUtil.add(sizesStack, size);
                        ListUtil.add(rotatedStack, rotated);
                    }
                    else
                    {
                        // noOverflow records whether the current character would still fit; for
                        // the last character it decides whether it joins this column or is retried
                        // in the next.
                        boolean noOverflow = false;
                        if (_y + size.getHeight() <= y + height)
                        {
                            noOverflow = true;
                        }


                        if ((i == str.length() - 1) && noOverflow)
                        {
                            ListUtil.add(charactersToDraw, Character.toString(str.charAt(i)));
                            ListUtil.add(sizesStack, size);
                            ListUtil.add(rotatedStack, rotated);
                        }

                        // Drawing restarts at the column top.
                        _y = oy;

                        float newoffset = _x;

                        if (hTextAlign == 2)
                        {
                            newoffset = newoffset - w2 / 2;
                        }
                        else
                        {
                            newoffset = newoffset + w2 / 2;
                        }

                        float totalCharHeights = 0;
                        for (int k = 0; k < sizesStack.size(); k++)
                        {
                            totalCharHeights += sizesStack.get(k).getHeight();
                        }

                        float yotffset = 0;
                        // Only the final column is centred vertically, and only when its cells are
                        // shorter than the box; other columns closed here by overflow start at the
                        // top.
                        if ((i == str.length() - 1) && totalCharHeights < height)
                        {
                            yotffset = (height - totalCharHeights) / 2;
                        }

                        for (int k = 0; k < charactersToDraw.size(); k++)
                        {
                            SizeF3 size1 = sizesStack.get(k);

                            if (rotatedStack.get(k) == true)
                            {
                                GraphicsState sa = g.getEntry();

                                g.moveBy(newoffset, _y + size1.getHeight() / 2 + yotffset);
                                g.setScale(90.0f);
                                g.drawStringAtXY(charactersToDraw.get(k), font, bopt, -size1.getHeight() / 2, -size1.getWidth() / 2);
                                g.addEntry(sa);

                                _y += size1.getHeight();
                            }
                            else
                            {
                                g.drawStringAtXY(charactersToDraw.get(k), font, bopt, newoffset - size1.getWidth() / 2, _y + yotffset);

                                _y += size1.getHeight();
                            }
                        }

                        // Once the last character fits, the method returns the y below the final
                        // cell.
                        if ((i == str.length() - 1) && noOverflow)
                        {
                            return _y;
                        }

                        // Otherwise the current character is retried in a new column; a character
                        // taller than the box never fits, so each retry only advances _x by its
                        // width until _x leaves the box.
                        i--;

                        // The step is the column's widest cell; passing x when stepping left or x
                        // + width when stepping right ends drawing, so later text is not drawn.
                        if (hTextAlign == 2)
                        {
                            _x -= w2;
                            if (_x < x)
                            {
                                return _y;
                            }
                        }
                        else
                        {
                            _x += w2;
                            if (_x > x + width)
                            {
                                return _y;
                            }
                        }

                        _y = oy;
                        w2 = 0;

                        charactersToDraw.clear();
                        sizesStack.clear();
                        rotatedStack.clear();

                    }
                }
            }
        }
        finally
        {
            if (bopt != null)
            {
                bopt.dispose();
            }
        }

        // Reached when the text is empty or ends with a line break, where _y holds the starting y.
        return _y;
    }
}
