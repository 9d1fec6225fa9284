/*
 * Ties a chart data workbook to the ChartSeriesContext that owns it, hands out one-based row and
 * column numbers from two independent counters, and sends parse warnings to the workbook style
 * table's sink. The constructor's context becomes the owner, and getContext and getOwner cast it
 * back, so the owner must stay a ChartSeriesContext.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.ParseWarning;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ChartSeriesContext;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OpcPackage;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OwnedPackageItem;

class ChartWorkbookContext extends OwnedPackageItem
{
    private final ChartDataWorkbook workbook;

    public ChartSeriesContext getContext() {
        return (ChartSeriesContext)super.getOwner();
    }

    private final MasterFormulaRegistry warnings;
    void reportWarning(String description, int cost)
    {
        // If either the style table or its sink is null, the warning is dropped without error.
        if (workbook.getStyleTable() != null && workbook.getStyleTable().getWarningSink() != null)
        {
            new ParseWarning(description, cost).sendWarning(workbook.getStyleTable().getWarningSink());
        }
    }

    public ChartWorkbookContext(ChartSeriesContext context, ChartDataWorkbook document)
    {
        super(context);
        workbook = document;
        warnings = new MasterFormulaRegistry();
    }

    private int rowCounter;
    private int columnCounter;

    public int nextRow()
    {
        // Pre-increment, so the first call returns 1, then 2, and so on.
        return ++rowCounter;
    }

    public int nextColumn()
    {
        return ++columnCounter;
    }

    @Override
    public OpcPackage getOwner() {
        return getContext();
    }

    final MasterFormulaRegistry getWarnings()
    {
        return warnings;
    }
}
