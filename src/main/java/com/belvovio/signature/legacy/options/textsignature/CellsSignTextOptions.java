package com.belvovio.signature.legacy.options.textsignature;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.legacy.domain.d_2;
import com.belvovio.signature.legacy.domain.extensions.Brush;
import com.belvovio.signature.legacy.domain.helpers.d;
import com.belvovio.signature.legacy.domain.helpers.i;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.domain.interfaces.ICellsPosition;
import com.belvovio.signature.legacy.domain.interfaces.IOpacity;
import com.belvovio.signature.domain.interfaces.ITextAlignment;
import com.belvovio.signature.legacy.options.appearances.ImageAppearance;
import com.belvovio.signature.utils.common.Public;

/**
 * This class provides text signing options for spreadsheets.
 *
 * A sub-class of {@link SignTextOptions}, implements {@link ICellsPosition}, {@link IOpacity}, {@link ITextAlignment}
 */
public class CellsSignTextOptions extends SignTextOptions implements ICellsPosition, IOpacity, ITextAlignment {

    /**
     * Gets or sets an int representing location measurement units. See {@link AxesMeasureTypes}
     */
    private int locationMeasureType;

    @Public
    @Override
    public int getLocationMeasureType() {
        return this.locationMeasureType;
    }

    @Public
    @Override
    public void setLocationMeasureType(int value) {
        this.locationMeasureType = value;
    }

    /**
     * Gets or sets an int representing the size measurement units. See {@link AxesMeasureTypes}
     */
    private int sizeMeasureType;

    @Public
    @Override
    public int getSizeMeasureType() {
        return this.sizeMeasureType;
    }

    @Public
    @Override
    public void setSizeMeasureType(int value) {
        this.sizeMeasureType = value;
    }

    /**
     * Gets or sets a {@link Padding} instance which defines the four margin values (bottom, left, right and top).
     */
    private Padding margin;

    @Public
    @Override
    public Padding getMargin() {
        return this.margin;
    }

    @Public
    @Override
    public void setMargin(Padding value) {
        this.margin = value;
    }

    /**
     * Gets or sets an int representing the margin measurement units. See {@link AxesMeasureTypes}
     */
    private int marginMeasureType;

    @Public
    @Override
    public int getMarginMeasureType() {
        return this.marginMeasureType;
    }

    @Public
    @Override
    public void setMarginMeasureType(int value) {
        this.marginMeasureType = value;
    }

    /**
     * Gets a document page to sign
     */
    private int documentPageNumber;

    @Public
    @Override
    public int getDocumentPageNumber() {
        return this.documentPageNumber;
    }

    @Public
    @Override
    public void setDocumentPageNumber(int value) {
        this.documentPageNumber = value;
    }

    /**
     * The sheet number is another name for the document page number. Both accessors use the same
     * field.
     */
    @Public
    public final int getSheetNumber() {
        return this.getDocumentPageNumber();
    }

    @Public
    public final void setSheetNumber(int value) {
        this.setDocumentPageNumber(value);
    }

    /**
     * Gets the top margin for object layout.
     */
    private int top;

    @Public
    @Override
    public int getTop() {
        return this.top;
    }

    /**
     * Top and rowNumber exclude each other. Setting either one resets the other to 0, so the last
     * setter called wins.
     */
    @Public
    @Override
    public void setTop(int value) {
        this.top = value;
        this.rowNumber = 0;
    }

    /**
     * Gets the left margin for object layout.
     */
    private int left;

    @Public
    @Override
    public int getLeft() {
        return this.left;
    }

    /**
     * Left and columnNumber exclude each other. Setting either one resets the other to 0, so the
     * last setter called wins.
     */
    @Public
    @Override
    public void setLeft(int value) {
        this.left = value;
        this.columnNumber = 0;
    }

    /**
     * Gets or sets excel stamp position row number
     */
    private int rowNumber;

    @Public
    @Override
    public final int getRowNumber() {
        return this.rowNumber;
    }

    /**
     * Resets top to 0, which drops any vertical offset set earlier.
     */
    @Public
    @Override
    public final void setRowNumber(int value) {
        this.rowNumber = value;
        this.top = 0;
    }

    /**
     * Gets or sets excel stamp position column number
     */
    private int columnNumber;

    @Public
    @Override
    public final int getColumnNumber() {
        return this.columnNumber;
    }

    /**
     * Resets left to 0, which drops any horizontal offset set earlier.
     */
    @Public
    @Override
    public final void setColumnNumber(int value) {
        this.columnNumber = value;
        this.left = 0;
    }

    /**
     * Gets the border visibility.
     */
    private boolean borderVisibility;

    /**
     * This flag decides whether getOrCreateSettings fills in any border settings. When it is false, the cached
     * border object stays as newly built.
     */
    @Public
    public final boolean getBorderVisiblity() {
        return this.borderVisibility;
    }

    @Public
    public final void setBorderVisiblity(boolean value) {
        this.borderVisibility = value;
    }

    /**
     * Gets the border dash line style. See {@link DashStyle}
     */
    private int borderDashStyle;

    @Public
    public final int getBorderDashStyle() {
        return this.borderDashStyle;
    }

    @Public
    public final void setBorderDashStyle(int value) {
        this.borderDashStyle = value;
    }

    /**
     * Gets the border transparency.
     */
    private double borderTransparency;

    @Public
    public final double getBorderTransparency() {
        return this.borderTransparency;
    }

    @Public
    public final void setBorderTransparency(double value) {
        this.borderTransparency = value;
    }

    /**
     * Gets the border weight.
     */
    private double borderWeight;

    @Public
    public final double getBorderWeight() {
        return this.borderWeight;
    }

    @Public
    public final void setBorderWeight(double value) {
        this.borderWeight = value;
    }

    /**
     * Gets the background transparency.
     */
    private double backgroundTransparency;

    @Public
    public final double getBackgroundTransparency() {
        return this.backgroundTransparency;
    }

    @Public
    public final void setBackgroundTransparency(double value) {
        this.backgroundTransparency = value;
    }

    /**
     * Gets how signature will be binded in document.
     */
    private int signatureImplementation;

    @Public
    public final int getSignatureImplementation() {
        return this.signatureImplementation;
    }

    @Public
    public final void setSignatureImplementation(int value) {
        this.signatureImplementation = value;
    }

    /**
     * Gets the stamp sign shape type. See {@link ShapeTypes}
     */
    private int shapeType;

    @Public
    public final int getShapeType() {
        return this.shapeType;
    }

    @Public
    public final void setShapeType(int value) {
        this.shapeType = value;
    }

    /**
     * Gets background brush style.
     */
    private Brush backgroundBrushStyle;

    @Public
    @Override
    public Brush getBackgroundBrushStyle() {
        return this.backgroundBrushStyle;
    }

    @Public
    @Override
    public void setBackgroundBrushStyle(Brush value) {
        this.backgroundBrushStyle = value;
    }

    /**
     * Gets the text horizontal alignment. See {@link HorizontalTextAlignment}
     */
    private int textHorizontalAlignment;

    @Public
    @Override
    public final int getTextHorizontalAlignment() {
        return this.textHorizontalAlignment;
    }

    @Public
    @Override
    public final void setTextHorizontalAlignment(int value) {
        this.textHorizontalAlignment = value;
    }

    /**
     * Gets the text vertical alignment. See {@link VerticalTextAlignment}
     */
    private int textVerticalAlignment;

    @Public
    @Override
    public final int getTextVerticalAlignment() {
        return this.textVerticalAlignment;
    }

    @Public
    @Override
    public final void setTextVerticalAlignment(int value) {
        this.textVerticalAlignment = value;
    }

    /**
     * Creates in instance of {@link CellsSignTextOptions}.
     */
    @Public
    public CellsSignTextOptions() {
        this.initialize();
    }

    /**
     * Creates in instance of {@link CellsSignTextOptions}.
     *
     * @param text The text intended for signature.
     */
    @Public
    public CellsSignTextOptions(String text) {
        // initialize runs after super(text), so its size, border and alignment defaults replace
        // anything the superclass set. It does not touch the text.
        super(text);
        this.initialize();
    }

    /**
     * Returns list of the pages that will have the signature applied.
     *
     * @return List of the pages that will have the signature applied.
     */
    @Override
    public List<Integer> getPages(int pageCount) {
        // The page list comes from the sign-all flag, the pages setup and the sheet number. The
        // argument pageCount is passed through unchanged.
        return n.a(getSignAllPages(), getPagesSetup(), this.getDocumentPageNumber(), pageCount);
    }

    /**
     * The sheet is set first, then column and row 0, which also zero left and top. The three
     * measure-type fields are not set here and keep the int default 0. The brush style stays null.
     */
    final void initialize() {
        this.setSheetNumber(1);
        this.setColumnNumber(0);
        this.setRowNumber(0);
        // The size is 100 by 100 in whatever units sizeMeasureType selects, which is 0 at this
        // point.
        this.setHeight(100);
        this.setWidth(100);
        // Both transparencies start at 0.0, so getOpacity() returns 1.0 after construction.
        this.setBorderTransparency(0.0);
        this.setBorderWeight(1);
        // Dash style 6 is the default here, while ImagesSignTextOptions starts at 0.
        this.setBorderDashStyle(6);
        this.o(Color.getBlack().Clone());  // The border color.
        this.g(Color.getTransparent().Clone());  // The background color.
        this.setBackgroundTransparency(0.0);
        this.setBorderVisiblity(true);
        this.setSignatureImplementation(0);
        this.setMargin(new Padding());  // There are no margins by default
        this.setShapeType(1);
        this.setTextHorizontalAlignment(1);
        this.setTextVerticalAlignment(1);
    }

    /**
     * Gets the {@link #getBackgroundTransparency()} inverted opacity.
     */
    @Override
    @Public
    public final double getOpacity() {
        // Opacity is the complement of background transparency. For example, a transparency of
        // 0.25 gives an opacity of 0.75. No clamping is applied.
        return 1 - this.getBackgroundTransparency();
    }

    @Override
    @Public
    public final void setOpacity(double value) {
        // The stored value is 1 - value with no range check, so setOpacity(1.5) stores a
        // transparency of -0.5.
        this.setBackgroundTransparency(1 - value);
    }

    /**
     * Gets a value indicating how signature border will be drawn.
     *
     * @return The {@link d_2} instance.
     */
    @Override
    public d_2 getOrCreateSettings() {
        // The border object is built only on the first call and then cached in getSettings(). Border
        // settings changed after that call are not reflected in what is returned.
        if (getSettings() == null) {
            // The object is cached before the visibility check, so an invisible border still
            // yields a non-null, unfilled instance.
            this.setSettings(new d_2());

            if (getBorderVisiblity()) {
                // An ImageAppearance supplies the border through i.a. Otherwise the border comes
                // from this object's color, dash style and weight.
                if (getAppearance() != null && Operators.is(getAppearance(), ImageAppearance.class)) {
                    i.a(Operators.as(getAppearance(), ImageAppearance.class), this.getSettings());
                } else {
                    this.getSettings().n(this.borderColorInternal().Clone());
                    // The dash style is mapped with d.boq here, while ImagesSignTextOptions maps
                    // it with d.n.
                    this.getSettings().a(d.boq(this.getBorderDashStyle()));
                    this.getSettings().setBorderWeight(Operators.castToInt32(this.getBorderWeight(), 14));
                }
            }
        }

        return this.getSettings();
    }
}
