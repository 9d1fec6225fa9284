/*
 * Wraps a chart data cell and answers cell queries and edits through a CellDataAccessor built over
 * that cell's worksheet grid. Only getGrid reads the wrapped cell; the other members forward to
 * the accessor, either through getCellData or through the field directly, which is the same
 * object. The constructor must receive a non-null cell because it reads the grid from it before
 * the accessor exists.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;

class ChartDataCellAdapter implements ChartSettings
{

    @Override
    public final CellGrid getGrid()
    {
        // Goes through the wrapped cell rather than the accessor, because the constructor calls it
        // before cellData has been assigned.
        return cell.getWorksheet().getGrid();
    }

    @Override
    public final int getRow()
    {
        return getCellData().getRow();
    }

    @Override
    public final int getColumn()
    {
        return getCellData().getColumn();
    }

    @Override
    public final byte getValueType()
    {
        return getCellData().getValueType();
    }

    public final boolean hasBooleanValue()
    {
        return getCellData().hasBooleanValue();
    }

    @Override
    public final Boolean getBooleanValue()
    {
        return getCellData().getBooleanValue();
    }

    @Override
    public final Double getNumericValue()
    {
        return getCellData().getNumericValue();
    }

    @Override
    public final String getText()
    {
        return getCellData().getText();
    }

    public final boolean isErrorValue()
    {
        return getCellData().isErrorValue();
    }

    public final boolean isFormulaCell()
    {
        return getCellData().isFormulaCell();
    }

    @Override
    public final Object getValue()
    {
        return getCellData().getValue();
    }

    public final void setValue(Object value)
    {
        getCellData().setValue(value);
    }

    private ChartDataCell cell;

    public final void setWrapText(boolean value)
    {
        // The accessor's second argument is always passed as false here, so callers cannot set it
        // through this adapter.
        getCellData().setWrapText(value, false);
    }

    private CellDataAccessor cellData;

    public final CellDataAccessor getCellData()
    {
        return cellData;
    }

    public ChartDataCellAdapter(ChartDataCell chartDataCell)
    {
        // The assertion comes before any use, because getGrid on the next lines dereferences the
        // cell.
        Debug2.assertTrue(chartDataCell != null);
        this.cell = chartDataCell;
        // The cell must already be stored when this runs, since getGrid reads the grid through it.
        cellData = new CellDataAccessor(this.getGrid());
    }

    public final void setRowColumn(int row, int column)
    {
        // Both indices are stored one higher than given: setRowColumn(0, 2) stores row 1 and
        // column 3.
        getCellData().setRow(row + 1);
        getCellData().setColumn(column + 1);
    }

    public final void setFormula(String formula, int row)
    {
        getCellData().setFormula(formula, row);
    }

    @Override
    public final String getStringValue(int dateTimeX)
    {
        return getCellData().getStringValue(dateTimeX);
    }

    @Override
    public final String getFormattedValue(int row, boolean embedded)
    {
        return getCellData().getFormattedValue(row, embedded);
    }

    @Override
    public final CellAddress getCellAddress()
    {
        return getCellData().getCellAddress();
    }

    @Override
    public final void reset()
    {
        // reset and the child and address members use the field directly; it is the same accessor
        // that getCellData returns.
        cellData.reset();
    }

    @Override
    public final void addChild(ChartSettings value)
    {
        cellData.addChild(value);
    }

    @Override
    public final IGenericEnumerable<ChartSettings> getChildren()
    {
        return cellData.getChildren();
    }

    public final String getAddress()
    {
        return cellData.getAddress();
    }

    @Override
    public final void removeChild(ChartSettings value)
    {
        cellData.removeChild(value);
    }
}
