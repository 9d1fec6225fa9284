package com.belvovio.signature.options.barcodesignature;

import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.domain.interfaces.ICellsPosition;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.utils.common.Public;

/**
 * Contains parameters for adding barcode signature to cells document.
*/
public class CellsBarcodeSignOptions extends BarcodeSignOptions implements ICellsPosition {


    ///<summary>
    /// returns or sets measure type for location properties
    ///</summary>
    @Override
    @Public
    public int getLocationMeasureType() {
        return locationMeasureType;
    }

    @Override
    @Public
    public void setLocationMeasureType(int value) {
        locationMeasureType = value;
    }

    ///<summary>
    /// returns or sets measure type for this signature height and width.
    ///</summary>
    @Override
    @Public
    public int getSizeMeasureType() {
        return sizeMeasureType;
    }

    @Override
    @Public
    public void setSizeMeasureType(int value) {
        sizeMeasureType = value;
    }

    ///<summary>
    /// Returns or sets margin of this signature
    ///</summary>
    @Override
    @Public
    public Padding getMargin() {
        return margin;
    }

    @Override
    @Public
    public void setMargin(Padding value) {
        margin = value;
    }

    ///<summary>
    /// Returns or sets measure type for this signature margin properties
    ///</summary>
    @Override
    @Public
    public int getMarginMeasureType() {
        return marginMeasureType;
    }

    @Override
    @Public
    public void setMarginMeasureType(int value) {
        marginMeasureType = value;
    }

    /**
     * Backs getDocumentPageNumber and getSheetNumber alike; defaults to 1.
     */
    private int sheetNumber;


    ///<summary>
    /// Page (sheet) number of document
    ///</summary>
    @Override
    @Public
    public int getDocumentPageNumber() {
        return this.sheetNumber;
    }

    @Override
    @Public
    public void setDocumentPageNumber(int value) {
        this.sheetNumber = value;
    }



    ///<summary>
    /// Sheet number of document
    ///</summary>
    @Public
    public final int getSheetNumber() {
        return getDocumentPageNumber();
    }

    @Public
    public final void setSheetNumber(int value) {
        setDocumentPageNumber(value);
    }


    /**
     * Top and row number exclude each other: setting one zeroes the other. For example,
     * setTop(100) then setRowNumber(5) leaves top at 0.
     */
    private int top;

    ///<summary>
    /// Top position; setting it resets the row number
    ///</summary>
    @Override
    @Public
    public int getTop() {
        return this.top;
    }

    @Override
    @Public
    public void setTop(int value) {
        this.top = value;

        // A pixel position replaces any cell-based row.
        this.rowNumber = 0;
    }

    /**
     * Left and column number exclude each other in the same way as top and row.
     */
    private int left;

    ///<summary>
    /// Left position; setting it resets the column number
    ///</summary>
    @Override
    @Public
    public int getLeft() {
        return this.left;
    }

    @Override
    @Public
    public void setLeft(int value) {
        this.left = value;

        // A pixel position replaces any cell-based column.
        this.columnNumber = 0;
    }

    ///<summary>
    /// Row number; setting it resets the top position
    ///</summary>
    @Override
    @Public
    public final int getRowNumber() {
        return rowNumber;
    }

    @Override
    @Public
    public final void setRowNumber(int value) {
        rowNumber = value;

        this.top = 0;
    }


    ///<summary>
    /// Column number; setting it resets the left position
    ///</summary>
    @Override
    @Public
    public final int getColumnNumber() {
        return columnNumber;
    }

    @Override
    @Public
    public final void setColumnNumber(int value) {
        columnNumber = value;

        this.left = 0;
    }


    ///<summary>
    /// Constructor. Initializes signature type
    ///</summary>
    @Public
    public CellsBarcodeSignOptions() {
        initialize();
    }

    ///<summary>
    /// Constructor. Initializes signature type
    ///</summary>
    ///<param name="text">text to encode</param>
    @Public
    public CellsBarcodeSignOptions(String text) {
        super(text);
        initialize();
    }

    private int locationMeasureType;

    private int sizeMeasureType;

    /**
     * Defaults to a new Padding, so toString can call isSet on it.
     */
    private Padding margin;

    private int marginMeasureType;

    private int rowNumber;
    private int columnNumber;

    /**
     * Resolves page numbers where signature will be placed
     */
    @Override
    public List<Integer> getPageNumbers(int pagesCount) {
        // The sheet number serves as the page number when resolving target pages.
        return PageSelector.collectPages(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), pagesCount);
    }

    /**
     * Initialize default values of options
     */
    final void initialize() {
        setSheetNumber(1);
        // Setting column and row to 0 also resets left and top to 0, so all four position values
        // start at zero.
        setColumnNumber(0);
        setRowNumber(0);
        setHeight(0);
        setWidth(0);
        // Replaces null with an unset Padding.
        setMargin(new Padding());
    }
}
