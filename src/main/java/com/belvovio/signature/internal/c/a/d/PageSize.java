/*
 * Holds a page's width and height together with the paper size format code they came from. A size
 * is set in one of two ways. By format code, applyPaperSize looks up a fixed millimetre pair and
 * converts it through UnitConverter.fromMillimeters. By explicit width and height, the values are
 * checked by isInvalidDimension and the format is marked as 0, the CUSTOM code. Every mutator
 * keeps the format and the two dimensions in step: choosing a format overwrites both dimensions,
 * and changing either dimension drops the format back to 0.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.render.core.model.util.units.UnitConverter;

/**
 * Specify size of page.
 */

public class PageSize
{
    /**
     * When a format is chosen, this holds the converted millimetre value; values set directly are
     * stored exactly as given.
     */
    private float width;
    private float height;
    /**
     * Code from PaperSizeFormat; 0 (CUSTOM) means the dimensions were given directly or came from
     * no known format.
     */
    private int paperSizeFormat;

    /**
     * Create page size with specified paper size format.
     *
     * @param paperSizeFormat Paper size format.
     *
     * @see PaperSizeFormat
     */

    public PageSize(int paperSizeFormat)
    {
        this.paperSizeFormat = paperSizeFormat;
        // The code must be stored before applyPaperSize runs, because that method switches on the
        // field rather than on a parameter. Any code without a case, including CUSTOM, leaves the
        // page at 0 by 0.
        applyPaperSize();
    }

    /**
     * Create page size with specified width and height.
     *
     * @param width  Page width.
     * @param height Page height.
     *
     * @throws java.lang.Exception if a dimension is invalid
     */

    public PageSize(float width, float height) throws Exception
    {
        // Both dimensions are checked before any field is written.
        if (this.isInvalidDimension(width) || this.isInvalidDimension(height))
            ErrorHandler.throwError(ResourceManager.getString("pagesizeerr"));
        this.width = width;
        this.height = height;
        // Setting format 0 here does not call applyPaperSize, which would reset both dimensions to
        // 0.
        this.paperSizeFormat = 0;
    }

    /**
     * Get page width.
     *
     * @return Page width.
     */

    public float getWidth()
    {
        return width;
    }

    /**
     * Set page width.
     *
     * @param width Page width.
     *
     * @throws java.lang.Exception if the width is invalid
     */

    public void setWidth(float width) throws Exception
    {
        if (this.isInvalidDimension(width))
            ErrorHandler.throwError(ResourceManager.getString("pagesizeerr"));
        // Height is left as it was: starting from A_4, setWidth(100f) keeps the height converted
        // from 297 mm.
        this.width = width;
        // The pair no longer matches the named size, so the format is reset to 0 (CUSTOM) and
        // getPaperSizeFormat stops reporting A_4.
        this.paperSizeFormat = 0;
    }

    /**
     * Get page height.
     *
     * @return Page height.
     */

    public float getHeight()
    {
        return height;
    }

    /**
     * Set page height.
     *
     * @param height Page height.
     *
     * @throws java.lang.Exception if the height is invalid
     */

    public void setHeight(float height) throws Exception
    {
        if (this.isInvalidDimension(height))
            ErrorHandler.throwError(ResourceManager.getString("pagesizeerr"));
        this.height = height;
        // As in setWidth, the width is kept and the format is reset to 0.
        this.paperSizeFormat = 0;
    }

    /**
     * Get paper size format.
     *
     * @return Paper size format.
     */

    public int getPaperSizeFormat()
    {
        return paperSizeFormat;
    }

    /**
     * Set paper size format.
     *
     * @param paperSizeFormat Paper size format.
     */

    public void setPaperSizeFormat(int paperSizeFormat)
    {
        this.paperSizeFormat = paperSizeFormat;
        // Unlike the width and height setters, this does no validation. An unknown code is kept as
        // given and, through the default branch, sets both dimensions to 0. Example:
        // setPaperSizeFormat(PaperSizeFormat.CUSTOM) turns a 100 by 200 page into 0 by 0.
        applyPaperSize();
    }

    /**
     * Maps the stored format code to portrait dimensions, with width the shorter side. Each side
     * is given in millimetres, converted by UnitConverter.fromMillimeters and narrowed to float.
     * Example: A_4 converts 210.0 and 297.0.
     */
    private void applyPaperSize()
    {
        switch (paperSizeFormat)
        {
            case PaperSizeFormat.A_0:
                // Within each of the A, B and C series, every next code takes the previous code's
                // width as its height, e.g. A_0 841 by 1189 and A_1 594 by 841.
                width = (float)UnitConverter.fromMillimeters(841.0);
                height = (float)UnitConverter.fromMillimeters(1189.0);
                break;
            case PaperSizeFormat.A_1:
                width = (float)UnitConverter.fromMillimeters(594.0);
                height = (float)UnitConverter.fromMillimeters(841.0);
                break;
            case PaperSizeFormat.A_2:
                width = (float)UnitConverter.fromMillimeters(420.0);
                height = (float)UnitConverter.fromMillimeters(594.0);
                break;
            case PaperSizeFormat.A_3:
                width = (float)UnitConverter.fromMillimeters(297.0);
                height = (float)UnitConverter.fromMillimeters(420.0);
                break;
            case PaperSizeFormat.A_4:
                width = (float)UnitConverter.fromMillimeters(210.0);
                height = (float)UnitConverter.fromMillimeters(297.0);
                break;
            case PaperSizeFormat.A_5:
                width = (float)UnitConverter.fromMillimeters(148.0);
                height = (float)UnitConverter.fromMillimeters(210.0);
                break;
            case PaperSizeFormat.A_6:
                width = (float)UnitConverter.fromMillimeters(105.0);
                height = (float)UnitConverter.fromMillimeters(148.0);
                break;
            case PaperSizeFormat.A_7:
                width = (float)UnitConverter.fromMillimeters(74.0);
                height = (float)UnitConverter.fromMillimeters(105.0);
                break;
            case PaperSizeFormat.B_0:
                width = (float)UnitConverter.fromMillimeters(1000.0);
                height = (float)UnitConverter.fromMillimeters(1414.0);
                break;
            case PaperSizeFormat.B_1:
                width = (float)UnitConverter.fromMillimeters(707.0);
                height = (float)UnitConverter.fromMillimeters(1000.0);
                break;
            case PaperSizeFormat.B_2:
                width = (float)UnitConverter.fromMillimeters(500.0);
                height = (float)UnitConverter.fromMillimeters(707.0);
                break;
            case PaperSizeFormat.B_3:
                width = (float)UnitConverter.fromMillimeters(353.0);
                height = (float)UnitConverter.fromMillimeters(500.0);
                break;
            case PaperSizeFormat.B_4:
                width = (float)UnitConverter.fromMillimeters(250.0);
                height = (float)UnitConverter.fromMillimeters(353.0);
                break;
            case PaperSizeFormat.B_5:
                width = (float)UnitConverter.fromMillimeters(176.0);
                height = (float)UnitConverter.fromMillimeters(250.0);
                break;
            case PaperSizeFormat.B_6:
                width = (float)UnitConverter.fromMillimeters(125.0);
                height = (float)UnitConverter.fromMillimeters(176.0);
                break;
            case PaperSizeFormat.B_7:
                width = (float)UnitConverter.fromMillimeters(88.0);
                height = (float)UnitConverter.fromMillimeters(125.0);
                break;
            case PaperSizeFormat.C_0:
                width = (float)UnitConverter.fromMillimeters(917.0);
                height = (float)UnitConverter.fromMillimeters(1297.0);
                break;
            case PaperSizeFormat.C_1:
                width = (float)UnitConverter.fromMillimeters(648.0);
                height = (float)UnitConverter.fromMillimeters(917.0);
                break;
            case PaperSizeFormat.C_2:
                width = (float)UnitConverter.fromMillimeters(458.0);
                height = (float)UnitConverter.fromMillimeters(648.0);
                break;
            case PaperSizeFormat.C_3:
                width = (float)UnitConverter.fromMillimeters(324.0);
                height = (float)UnitConverter.fromMillimeters(458.0);
                break;
            case PaperSizeFormat.C_4:
                width = (float)UnitConverter.fromMillimeters(229.0);
                height = (float)UnitConverter.fromMillimeters(324.0);
                break;
            case PaperSizeFormat.C_5:
                width = (float)UnitConverter.fromMillimeters(162.0);
                height = (float)UnitConverter.fromMillimeters(229.0);
                break;
            case PaperSizeFormat.C_6:
                width = (float)UnitConverter.fromMillimeters(114.0);
                height = (float)UnitConverter.fromMillimeters(162.0);
                break;
            case PaperSizeFormat.C_7:
                width = (float)UnitConverter.fromMillimeters(81.0);
                height = (float)UnitConverter.fromMillimeters(114.0);
                break;
            case PaperSizeFormat.LETTER:
                width = (float)UnitConverter.fromMillimeters(215.9);
                height = (float)UnitConverter.fromMillimeters(279.7);
                break;
            case PaperSizeFormat.LEGAL:
                width = (float)UnitConverter.fromMillimeters(215.9);
                height = (float)UnitConverter.fromMillimeters(355.6);
                break;
            case PaperSizeFormat.LEGAL_13:
                width = (float)UnitConverter.fromMillimeters(215.9);
                height = (float)UnitConverter.fromMillimeters(330.2);
                break;
            case PaperSizeFormat.TABLOID:
                width = (float)UnitConverter.fromMillimeters(279.4);
                height = (float)UnitConverter.fromMillimeters(431.8);
                break;
            case PaperSizeFormat.EXECUTIVE:
                width = (float)UnitConverter.fromMillimeters(184.15);
                height = (float)UnitConverter.fromMillimeters(266.7);
                break;
            case PaperSizeFormat.DL:
                width = (float)UnitConverter.fromMillimeters(110.0);
                height = (float)UnitConverter.fromMillimeters(220.0);
                break;
            case PaperSizeFormat.COM_9:
                width = (float)UnitConverter.fromMillimeters(98.4);
                height = (float)UnitConverter.fromMillimeters(225.4);
                break;
            case PaperSizeFormat.COM_10:
                width = (float)UnitConverter.fromMillimeters(104.78);
                height = (float)UnitConverter.fromMillimeters(241.3);
                break;
            case PaperSizeFormat.MONARCH:
                width = (float)UnitConverter.fromMillimeters(98.4);
                height = (float)UnitConverter.fromMillimeters(190.5);
                break;
            // Reached for CUSTOM (0), which has no case, and for any code not defined in
            // PaperSizeFormat. The setters reject 0 in isInvalidDimension, so this branch is the
            // only path that yields a 0 by 0 size.
            default:
                width = 0;
                height = 0;
                break;
        }
    }

    /**
     * Rejects zero, negatives and NaN, plus the float extremes. These are Float.MIN_VALUE, the
     * smallest positive float, which would pass the <= 0 test, along with Float.MAX_VALUE, its
     * negative, and both infinities.
     */
    private boolean isInvalidDimension(float value)
    {
        // NaN compares false with everything, so value <= 0f does not catch it and the explicit
        // isNaN test is needed.
        return value <= 0f
            || value == Float.MIN_VALUE
            || value == Float.MAX_VALUE
            || value == -3.4028235E38F
            || Float.isInfinite(value)
            || Float.isNaN(value);
    }
}
