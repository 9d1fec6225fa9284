/*
 * Adapts a ChartDataWorkbook to ChartElementAccessor. The constructor wraps the workbook in a
 * WorkbookStyleSource and in a ListenerRegistry bound to this adapter, and the getters hand those
 * two back. The name and the content flag are read from the workbook on each call. findEntry
 * returns the cell grid of the worksheet with the given name.
 */
package com.belvovio.signature.internal.slides;

class ChartWorkbookAdapter implements ChartElementAccessor {

    private ChartDataWorkbook workbook;
    private final IStyleSource cells;
    private final ChartDrawingSink seriesSource;

    @Override
    public final boolean hasContent() {
        return workbook.getCalculating();
    }

    public final String getName() {
        return workbook.getName20();
    }

    @Override
    public final IStyleSource getBody() {
        return cells;
    }

    @Override
    public final ChartDrawingSink getHeader() {
        return seriesSource;
    }

    public ChartWorkbookAdapter(ChartDataWorkbook workbook) {
        this.workbook = workbook;
        cells = new WorkbookStyleSource(workbook);
        this.seriesSource = new ListenerRegistry(this);
    }

    @Override
    public final CellGrid findEntry(String seriesName) {
        return ((ChartDataWorksheetCollection)workbook.getWorksheets()).getWorksheet(seriesName).getGrid();
    }

}
