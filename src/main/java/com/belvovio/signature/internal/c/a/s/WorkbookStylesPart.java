/*
 * Reads and writes a workbook's stylesheet part. read scans for styleSheet elements, rebuilds the
 * workbook's number format table and cell format collection from each one, stores the remaining
 * sections in the format table, and then marks the part changed. write reverses this, draining
 * those collections into a new Stylesheet and writing it between beginParse and endParse. Both
 * directions must use the same slots: fonts primary, fills secondary, borders tertiary, cell style
 * formats quaternary, cell styles quinary, dxfs senary, table styles septenary, colors octonary
 * and extension list nonary.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CellFormats;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Stylesheet;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

class WorkbookStylesPart extends ChartDataReader
{
    final void read(final ChartDataWorkbook chartDataWorkbook) {
        this.parse(new String[0]);
        while (this.getReader().moveNext()) {
            // Only type-1 nodes named styleSheet are handled. Each match assigns new workbookPart
            // and sharedPart collections, so with several matches the last one wins.
            if (this.getReader().getNodeType() == 1 && "styleSheet".equals(this.getReader().getLocalName())) {
                final Stylesheet stylesheet = new Stylesheet(this.getReader());
                NumberFormatSerializer.populate(chartDataWorkbook.workbookPart = new NumberFormatTable(chartDataWorkbook), stylesheet.getNumberFormats());
                DocumentSource.populate(chartDataWorkbook.sharedPart = new ChartSeriesCollection(chartDataWorkbook), stylesheet.getCellFormats());
                final PresentationFormatSet formatTable = chartDataWorkbook.getFormatTable();
                formatTable.setTertiary(stylesheet.getBorders());
                formatTable.setQuaternary(stylesheet.getCellStyleFormats());
                formatTable.setQuinary(stylesheet.getCellStyles());
                formatTable.setOctonary(stylesheet.getColors());
                formatTable.setSenary(stylesheet.getDxfs());
                formatTable.setSecondary(stylesheet.getFills());
                formatTable.setPrimary(stylesheet.getFonts());
                formatTable.setSeptenary(stylesheet.getTableStyles());
                formatTable.setNonary(stylesheet.getExtensionList());
                // A workbook needs at least one cell format and one cell style format
                if (chartDataWorkbook.sharedPart.getCount() == 0) {
                    // After this the count is 1, so a later write drains a cell formats section.
                    chartDataWorkbook.sharedPart.addSeries(new FontTableHeader());
                    // A stylesheet without cell style formats gets a CellFormats holding one entry
                    // with its count set to 1.
                    if (formatTable.getQuaternary() == null) {
                        final CellFormats quaternary = new CellFormats();
                        quaternary.addCellFormat();
                        quaternary.setCount(1L);
                        formatTable.setQuaternary(quaternary);
                    }
                }
            }
        }
        // Marks the part changed even when no styleSheet element was found.
        this.markChanged();
    }
    
    final void write(final ChartDataWorkbook chartDataWorkbook) {
        this.beginParse();
        final Stylesheet stylesheet = new Stylesheet();
        // An empty number format table adds no number formats section.
        if (chartDataWorkbook.workbookPart.getCount() > 0) {
            NumberFormatSerializer.drain(chartDataWorkbook.workbookPart, stylesheet.addNumberFormats());
        }
        if (chartDataWorkbook.sharedPart.getCount() > 0) {
            // When there are cell formats but no cell style formats, an empty CellFormats fills
            // the quaternary slot before draining, so the stylesheet gets a non-null cell style
            // formats section.
            if (chartDataWorkbook.getFormatTable().getQuaternary() == null) {
                chartDataWorkbook.getFormatTable().setQuaternary(new CellFormats());
            }
            DocumentSource.drain(chartDataWorkbook.sharedPart, stylesheet.addCellFormats());
        }
        final PresentationFormatSet formatTable = chartDataWorkbook.getFormatTable();
        stylesheet.setBorders(formatTable.getTertiary());
        stylesheet.setCellStyleFormats(formatTable.getQuaternary());
        stylesheet.setCellStyles(formatTable.getQuinary());
        stylesheet.setColors(formatTable.getOctonary());
        stylesheet.setDxfs(formatTable.getSenary());
        stylesheet.setFills(formatTable.getSecondary());
        stylesheet.setFonts(formatTable.getPrimary());
        stylesheet.setTableStyles(formatTable.getSeptenary());
        stylesheet.setExtensionList(formatTable.getNonary());
        // All sections set above are written under a styleSheet element; write must run between
        // beginParse and endParse.
        stylesheet.writeContent(null, this.getXmlWriter(), "styleSheet");
        this.endParse();
    }
    
    public WorkbookStylesPart(final RelationshipPart relationshipPart, final WorksheetContext worksheetContext) {
        super(relationshipPart, worksheetContext);
    }
    
    public WorkbookStylesPart(final RelationshipPart relationshipPart, final WorksheetPartContext worksheetPartContext) {
        super(relationshipPart, worksheetPartContext);
    }
}
