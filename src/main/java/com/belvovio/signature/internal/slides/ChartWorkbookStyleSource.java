/*
 * Style source backed by a chart data workbook: it reports a count of zero and returns, as its
 * fill style, the culture in the spreadsheet options of the presentation that owns the workbook's
 * chart.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

class ChartWorkbookStyleSource implements IStyleSource {
    private IChartDataWorkbook workbook;

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final com.belvovio.signature.internal.slides.internal.calendars.CultureInfo getFillStyle() {
        // The casts require the workbook to be a ChartDataWorkbook whose chart belongs to a
        // Presentation.
        return ((SpreadsheetOptions)((Presentation)((ChartDataWorkbook)workbook).getChart().getPresentation()).getOptions().getSpreadsheetOptions()).getCulture();
    }

    public ChartWorkbookStyleSource(IChartDataWorkbook workbook) {
        if (workbook == null) throw new ArgumentNullException("workbook");
        this.workbook = workbook;
    }
}
