/*
 * Holds where and how large a QR code signature sits on a spreadsheet, with the document page
 * number serving as the sheet number. Each axis is placed either by an offset (top, left) or by a
 * cell index (row, column), and each of these four setters zeroes its partner, so the last one
 * written decides. Constructors run the base-class setup first and then initialize. getPageNumbers
 * hands the inherited sign-all flag and pages setup, plus the sheet number, to PageSelector.
 */
package com.belvovio.signature.options.qrcodesignature;

import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.domain.interfaces.ICellsPosition;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.utils.common.Public;

/**
 * QR code signing options for Cells documents.
 */
public class CellsQRCodeSignOptions extends QRCodeSignOptions implements ICellsPosition {

    private int locationMeasureType;
    private int sizeMeasureType;
    /**
     * Set to a new Padding by initialize; the inherited toString calls getMargin().isNotEmpty(),
     * so it expects a non-null margin here.
     */
    private Padding margin;
    private int marginMeasureType;
    private int documentPageNumber;
    private int top;
    private int left;
    private int rowNumber;
    private int columnNumber;

    /**
     * Measure type for the signature location.
     *
     * @return the measure type of the signature location.
     */
    @Override
    @Public
    public int getLocationMeasureType() {
        return locationMeasureType;
    }

    @Override
    @Public
    public void setLocationMeasureType(int locationMeasureType) {
        this.locationMeasureType = locationMeasureType;
    }

    /**
     * Measure type for the signature size.
     *
     * @return the measure type of the signature size.
     */
    @Override
    @Public
    public int getSizeMeasureType() {
        return sizeMeasureType;
    }

    @Override
    @Public
    public void setSizeMeasureType(int sizeMeasureType) {
        this.sizeMeasureType = sizeMeasureType;
    }

    /**
     * Margin around the image.
     *
     * @return the margin around the image.
     */
    @Override
    @Public
    public Padding getMargin() {
        return margin;
    }

    @Override
    @Public
    public void setMargin(Padding margin) {
        this.margin = margin;
    }

    /**
     * Unit of margin values.
     *
     * @return the unit type of the margin values.
     */
    @Override
    @Public
    public int getMarginMeasureType() {
        return marginMeasureType;
    }

    @Override
    @Public
    public void setMarginMeasureType(int marginMeasureType) {
        this.marginMeasureType = marginMeasureType;
    }

    /**
     * Page number of a spreadsheet document on which the QR code should be placed.
     *
     * @return the sheet number.
     */
    @Override
    @Public
    public int getDocumentPageNumber() {
        return documentPageNumber;
    }

    @Override
    @Public
    public void setDocumentPageNumber(int documentPageNumber) {
        this.documentPageNumber = documentPageNumber;
    }

    /**
     * The sheet number has no field of its own; it reads and writes through the overridable
     * document page number accessors.
     */
    @Public
    public final int getSheetNumber() {
        return getDocumentPageNumber();
    }

    @Public
    public final void setSheetNumber(int sheetNumber) {
        setDocumentPageNumber(sheetNumber);
    }

    @Override
    @Public
    public int getTop() {
        return top;
    }

    @Override
    @Public
    public void setTop(int top) {
        // Writing top switches the vertical position to offset mode; e.g. setRowNumber(5) then
        // setTop(20) leaves top 20 and rowNumber 0.
        this.top = top;
        rowNumber = 0;
    }

    @Override
    @Public
    public int getLeft() {
        return left;
    }

    @Override
    @Public
    public void setLeft(int left) {
        // Same rule horizontally: a left offset clears any column number.
        this.left = left;
        columnNumber = 0;
    }

    @Override
    @Public
    public final int getRowNumber() {
        return rowNumber;
    }

    @Override
    @Public
    public final void setRowNumber(int rowNumber) {
        // The reverse pairing: a row number clears the top offset, so setTop(20) then
        // setRowNumber(3) leaves top 0 and rowNumber 3.
        this.rowNumber = rowNumber;
        top = 0;
    }

    @Override
    @Public
    public final int getColumnNumber() {
        return columnNumber;
    }

    @Override
    @Public
    public final void setColumnNumber(int columnNumber) {
        this.columnNumber = columnNumber;
        left = 0;
    }

    @Public
    public CellsQRCodeSignOptions() {
        initialize();
    }

    @Public
    public CellsQRCodeSignOptions(String text) {
        super(text);
        initialize();
    }

    /**
     * The page list depends only on the sign-all flag, the pages setup, the sheet number and the
     * pageCount passed in.
     */
    @Override
    public List<Integer> getPageNumbers(int pageCount) {
        return PageSelector.collectPages(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
    }

    /**
     * Runs after the base-class constructor. Because setColumnNumber and setRowNumber also zero
     * left and top, all four placement fields start at 0, whatever the base setup left in them.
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
