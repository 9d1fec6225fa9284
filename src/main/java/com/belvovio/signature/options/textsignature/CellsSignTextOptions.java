/*
 * Holds text-signature settings for spreadsheet documents, combining cell-or-offset positioning,
 * border and background styling, opacity and text alignment. Setting top or left zeroes the row or
 * column, and setting the row or column zeroes top or left, so one placement per axis stays
 * active. Opacity is not stored; it is derived from background transparency.
 * getOrCreateBorderStyle turns the border fields into a BorderStyle once and caches it, so border
 * fields changed after the first call do not reach the cached style.
 */
package com.belvovio.signature.options.textsignature;

import com.belvovio.signature.domain.BorderStyle;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.extensions.Brush;
import com.belvovio.signature.domain.helpers.DashStyleHelper;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.domain.helpers.SignatureHelper;
import com.belvovio.signature.domain.interfaces.ICellsPosition;
import com.belvovio.signature.domain.interfaces.IOpacity;
import com.belvovio.signature.domain.interfaces.ITextAlignment;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.appearances.ImageAppearance;
import com.belvovio.signature.utils.common.Public;

public class CellsSignTextOptions extends SignTextOptions implements ICellsPosition, IOpacity, ITextAlignment
{
    @Override
    @Public
    public int getLocationMeasureType()
    {
        return locationMeasureType;
    }
    @Override
    @Public
    public void setLocationMeasureType(int value)
    {
        locationMeasureType = value;
    }
    private int locationMeasureType;
    @Override
    @Public
    public int getSizeMeasureType()
    {
        return sizeMeasureType;
    }
    @Override
    @Public
    public void setSizeMeasureType(int value)
    {
        sizeMeasureType = value;
    }
    private int sizeMeasureType;
    @Override
    @Public
    public Padding getMargin()
    {
        return margin;
    }
    @Override
    @Public
    public void setMargin(Padding value)
    {
        margin = value;
    }
    private Padding margin;
    @Override
    @Public
    public int getMarginMeasureType()
    {
        return marginMeasureType;
    }
    @Override
    @Public
    public void setMarginMeasureType(int value)
    {
        marginMeasureType = value;
    }
    private int marginMeasureType;
    @Override
    @Public
    public int getDocumentPageNumber()
    {
        return documentPageNumber;
    }
    @Override
    @Public
    public void setDocumentPageNumber(int value)
    {
        documentPageNumber = value;
    }
    private int documentPageNumber;
    @Public
    public final int getSheetNumber()
    {
        // Alias for the document page number field; both properties read and write the same value.
        return getDocumentPageNumber();
    }
    @Public
    public final void setSheetNumber(int value)
    {
        setDocumentPageNumber(value);
    }
    @Override
    @Public
    public int getTop()
    {
        return top;
    }
    @Override
    @Public
    public void setTop(int value)
    {
        top = value;
        // Only one vertical placement is kept: setTop(40) after setRowNumber(3) leaves top at 40
        // and row at 0.
        rowNumber = 0;
    }
    private int top;
    @Override
    @Public
    public int getLeft()
    {
        return left;
    }
    @Override
    @Public
    public void setLeft(int value)
    {
        left = value;
        // Left and column exclude each other the same way: setting left drops any column
        // placement.
        columnNumber = 0;
    }
    private int left;
    @Override
    @Public
    public final int getRowNumber()
    {
        return rowNumber;
    }
    @Override
    @Public
    public final void setRowNumber(int value)
    {
        rowNumber = value;
        // setRowNumber(2) after setTop(40) gives row 2 and top 0.
        top = 0;
    }
    private int rowNumber;
    @Override
    @Public
    public final int getColumnNumber()
    {
        return columnNumber;
    }
    @Override
    @Public
    public final void setColumnNumber(int value)
    {
        columnNumber = value;
        // Setting the column discards any absolute left offset.
        left = 0;
    }
    private int columnNumber;
    @Public
    public final boolean getBorderVisiblity()
    {
        return borderVisiblity;
    }
    @Public
    public final void setBorderVisiblity(boolean value)
    {
        borderVisiblity = value;
    }
    /**
     * Checked by getOrCreateBorderStyle; when false, the created BorderStyle keeps its constructed
     * state, and no color, dash style or weight is copied in.
     */
    private boolean borderVisiblity;
    @Public
    public final int getBorderDashStyle()
    {
        return borderDashStyle;
    }
    @Public
    public final void setBorderDashStyle(int value)
    {
        borderDashStyle = value;
    }
    private int borderDashStyle;
    @Public
    public final double getBorderTransparency()
    {
        return borderTransparency;
    }
    @Public
    public final void setBorderTransparency(double value)
    {
        borderTransparency = value;
    }
    private double borderTransparency;
    @Public
    public final double getBorderWeight()
    {
        return borderWeight;
    }
    @Public
    public final void setBorderWeight(double value)
    {
        borderWeight = value;
    }
    /**
     * Stored as a double but converted to int when the border style is built, so only the int
     * result reaches the BorderStyle.
     */
    private double borderWeight;
    @Public
    public final double getBackgroundTransparency()
    {
        return backgroundTransparency;
    }
    @Public
    public final void setBackgroundTransparency(double value)
    {
        backgroundTransparency = value;
    }
    /**
     * Backs both this property and opacity, since opacity is computed as 1 minus this value.
     */
    private double backgroundTransparency;
    @Public
    public final int getSignatureImplementation()
    {
        return signatureImplementation;
    }
    @Public
    public final void setSignatureImplementation(int value)
    {
        signatureImplementation = value;
    }
    /**
     * Set to 0 by initialize; nothing shown here reads it.
     */
    private int signatureImplementation;
    @Public
    public final int getShapeType()
    {
        return shapeType;
    }
    @Public
    public final void setShapeType(int value)
    {
        shapeType = value;
    }
    private int shapeType;
    @Override
    @Public
    public Brush getBackgroundBrushStyle()
    {
        return backgroundBrushStyle;
    }
    @Override
    @Public
    public void setBackgroundBrushStyle(Brush value)
    {
        backgroundBrushStyle = value;
    }
    private Brush backgroundBrushStyle;
    @Override
    @Public
    public final int getTextHorizontalAlignment()
    {
        return textHorizontalAlignment;
    }
    @Override
    @Public
    public final void setTextHorizontalAlignment(int value)
    {
        textHorizontalAlignment = value;
    }
    private int textHorizontalAlignment;
    @Override
    @Public
    public final int getTextVerticalAlignment()
    {
        return textVerticalAlignment;
    }
    @Override
    @Public
    public final void setTextVerticalAlignment(int value)
    {
        textVerticalAlignment = value;
    }
    private int textVerticalAlignment;

    /**
     * Initializes a new instance of the {@link CellsSignTextOptions} class.
     */
    @Public
    public CellsSignTextOptions()
    {
        initialize();
    }

    /**
     * Initializes a new instance of the {@link CellsSignTextOptions} class.
     *
     * @param text the text
     */
    @Public
    public CellsSignTextOptions(String text)
    {
        // The base constructor receives the text first; initialize then sets positioning, size and
        // styling to this class's defaults.
        super(text);
        initialize();
    }

    @Override
    public List<Integer> getPageNumbers(int pageCount)
    {
        return PageSelector.collectPages(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
    }

    final void initialize()
    {
        // The row and column setters run after the sheet number and zero top and left as a side
        // effect, so the instance starts at cell 0,0.
        setSheetNumber(1);
        setColumnNumber(0);
        setRowNumber(0);
        // Default size is 100 by 100.
        setHeight(100);
        setWidth(100);
        setBorderTransparency(0.0);
        setBorderWeight(1);
        setBorderDashStyle(6);
        // Colors are stored through storeForeColor and storeBackgroundColor using cloned values:
        // black text on a transparent background.
        storeForeColor(Color.getBlack().Clone());
        storeBackgroundColor(Color.getTransparent().Clone());
        // A background transparency of 0 makes the default opacity 1.
        setBackgroundTransparency(0.0);
        setBorderVisiblity(true);
        setSignatureImplementation(0);
        setMargin(new Padding());
        // Shape type and both text alignments default to 1; these are passed on as plain integers.
        setShapeType(1);
        setTextHorizontalAlignment(1);
        setTextVerticalAlignment(1);
    }

    @Override
    @Public
    public final double getOpacity()
    {
        // Derived, not stored: setOpacity(0.25) stores a transparency of 0.75, and this returns
        // 1.00 - 0.75 = 0.25, subject to double rounding.
        return 1.00 - getBackgroundTransparency();
    }

    @Override
    @Public
    public final void setOpacity(double value)
    {
        // No range check: an opacity of 1.5 stores a transparency of -0.5.
        setBackgroundTransparency(1.00 - value);
    }

    @Override
    public BorderStyle getOrCreateBorderStyle()
    {
        {
            // The style is built only on the first call. Later calls return the cached instance
            // even if the border fields or the appearance change, unless the border style is reset
            // to null.
            if (getBorderStyle() == null)
            {
                setBorderStyle(new BorderStyle());
                // When the border is hidden, the new BorderStyle stays as constructed and is still
                // cached and returned.
                if (getBorderVisiblity())
                {
                    // An image appearance takes precedence: its settings are applied to the style,
                    // and the color, dash style and weight fields are ignored.
                    if (getAppearance() != null && Operators.is(getAppearance(), ImageAppearance.class))
                        SignatureHelper.applyImageAppearance(Operators.as(getAppearance(), ImageAppearance.class), getBorderStyle());
                    else
                    {
                        getBorderStyle().setBorderColor(cloneBorderColor().Clone());
                        // The integer dash style is converted with DashStyleHelper.toDashStyle;
                        // the image text options use convertBorderDashStyle instead. The next line
                        // narrows the weight, so the default of 1.0 becomes 1.
                        getBorderStyle().setDashStyle(DashStyleHelper.toDashStyle(getBorderDashStyle()));
                        // 14 is the source type code (double) for the conversion
                        getBorderStyle().setBorderWeight(Operators.castToInt32(getBorderWeight(), 14));
                    }
                }
            }
            // Returns the cached style, which may be a freshly created empty style when the border
            // is hidden.
            return getBorderStyle();
        }
    }
}
