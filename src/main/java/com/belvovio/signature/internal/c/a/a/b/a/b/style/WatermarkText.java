/*
 * Holds the lines, font name and x/y offsets of watermark text, either built by createDefault or
 * overwritten all at once through setAll.
 */
package com.belvovio.signature.internal.c.a.a.b.a.b.style;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class WatermarkText
{
    private String[] lines;
    public final String[] getLines()
    {
        return lines;
    }

    private String fontName;
    public final String getFontName()
    {
        return fontName;
    }

    /**
     * Builds three fixed lines in Arial with zero offsets; the third line is formatted with the
     * current year through NumberFormatter's "G" format.
     */
    public static WatermarkText createDefault()
    {
        WatermarkText text = new WatermarkText();
        text.lines = new String[] { "Evaluation only.", "Created with Aspose.CAD.", StringUtils.format("Copyright 2016-{0} Sample Software Company.", new Object[] { NumberFormatter.format(DateTime2.getNow().getYear(), "G") }) };
        text.fontName = "Arial";

        text.offsetX = 0;
        text.offsetY = 0;
        return text;
    }

    private float offsetX;

    private float offsetY;

    /**
     * Replaces all four fields in one call; the array is stored as passed, so later changes to it
     * show through getLines.
     */
    public final void setAll(String[] lines, String fontName, float x, float y) {
        this.lines = lines;
        this.fontName = fontName;

        this.offsetX = x;
        this.offsetY = y;
    }
}
