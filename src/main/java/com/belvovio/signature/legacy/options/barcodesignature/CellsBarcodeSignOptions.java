/*
 * Barcode signing options that place the barcode either by top and left coordinates or by row and
 * column numbers. Each axis keeps only one form: setting one member of a pair zeroes the other.
 * The class also keeps its own page number, also read and written as the sheet number, a margin
 * and three measure types. getPages gives the sign-all-pages flag, the pages setup, this page
 * number and the page count to n.a.
 */
package com.belvovio.signature.legacy.options.barcodesignature;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.domain.interfaces.ICellsPosition;
import com.belvovio.signature.utils.common.Public;

public class CellsBarcodeSignOptions extends BarcodeSignOptions implements ICellsPosition {
    private int locationMeasureType;
    private int sizeMeasureType;
    private Padding margin;
    private int marginMeasureType;
    private int documentPageNumber;
    private int top;
    private int left;
    private int rowNumber;
    private int columnNumber;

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

    @Override
    @Public
    public int getDocumentPageNumber() {
        return documentPageNumber;
    }

    @Override
    @Public
    public void setDocumentPageNumber(int value) {
        documentPageNumber = value;
    }

    /**
     * Reads and writes the same field as the document page number, so both names always agree.
     */
    @Public
    public final int getSheetNumber() {
        return getDocumentPageNumber();
    }

    @Public
    public final void setSheetNumber(int value) {
        setDocumentPageNumber(value);
    }

    @Override
    @Public
    public int getTop() {
        return top;
    }

    @Override
    @Public
    public void setTop(int value) {
        // Setting a top offset clears the row number; for example setRowNumber(5) followed by
        // setTop(40) leaves top 40 and row 0.
        top = value;
        rowNumber = 0;
    }

    @Override
    @Public
    public int getLeft() {
        return left;
    }

    @Override
    @Public
    public void setLeft(int value) {
        // Same pairing for the horizontal axis: a left offset clears the column number.
        left = value;
        columnNumber = 0;
    }

    @Override
    @Public
    public final int getRowNumber() {
        return rowNumber;
    }

    @Override
    @Public
    public final void setRowNumber(int value) {
        rowNumber = value;
        // Choosing a row clears the top offset, so setTop(40) then setRowNumber(5) leaves row 5
        // and top 0.
        top = 0;
    }

    @Override
    @Public
    public final int getColumnNumber() {
        return columnNumber;
    }

    @Override
    @Public
    public final void setColumnNumber(int value) {
        columnNumber = value;
        left = 0;
    }

    @Public
    public CellsBarcodeSignOptions() {
        initialize();
    }

    @Public
    public CellsBarcodeSignOptions(String text) {
        super(text);
        // initialize runs after the base constructors, so its position, size and margin replace
        // whatever they left.
        initialize();
    }

    @Override
    public List<Integer> getPages(int pageCount) {
        return n.a(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
    }

    /**
     * setColumnNumber(0) and setRowNumber(0) also zero left and top, so a new instance starts at
     * sheet 1, row 0, column 0, with zero width and height. The margin gets a Padding object,
     * which BarcodeSignOptions.toString calls isNotEmpty on.
     */
    final void initialize() {
        setSheetNumber(1);
        setColumnNumber(0);
        setRowNumber(0);
        setHeight(0);
        setWidth(0);
        setMargin(new Padding());
    }
}
