/*
 * Holds stamp-signature settings for spreadsheet documents. The stamp is placed either by absolute
 * top/left offsets or by row/column cell indices. The two placements exclude each other: the
 * setter for one axis zeroes its counterpart on that axis, so the value set last wins. Sheet
 * number is another name for the document page number. Page selection passes the stored page,
 * together with the inherited sign-all-pages flag and pages setup, to PageSelector.
 */
package com.belvovio.signature.options.stampsignature;

import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.domain.interfaces.ICellsPosition;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.utils.common.Public;

public class CellsStampSignOptions extends StampSignOptions implements ICellsPosition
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
        // Reads the same field as getDocumentPageNumber; there is no separate sheet field, so
        // setting either property changes both.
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
        // Clearing the row keeps only one vertical placement active; for example, after
        // setRowNumber(3), calling setTop(40) leaves top at 40 and row at 0.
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
        // Left and column exclude each other in the same way, so a later setColumnNumber call
        // would zero this offset again.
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
        // Mirror of setTop: setRowNumber(2) after setTop(40) leaves row at 2 and top at 0.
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
        left = 0;
    }
    private int columnNumber;

    @Public
    public CellsStampSignOptions()
    {
        // Runs after the StampSignOptions constructor has already applied the shared stamp
        // defaults, so only the spreadsheet-specific values are set here.
        applyDefaults();
    }

    @Override
    public List<Integer> getPageNumbers(int pageCount)
    {
        return PageSelector.collectPages(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
    }

    private void applyDefaults()
    {
        setSheetNumber(1);
        // Setting column and row to 0 also zeroes left and top through the setters, so a new
        // instance starts at cell 0,0 with no absolute offset.
        setColumnNumber(0);
        setRowNumber(0);
        // Gives a non-null margin, which StampSignOptions.toString dereferences when it checks
        // isNotEmpty.
        setMargin(new Padding());
    }
}
