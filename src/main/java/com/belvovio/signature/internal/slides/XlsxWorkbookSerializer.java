/*
 * Writes a ChartDataWorkbook as an Open XML spreadsheet package into a WorkbookOutput.
 * writeWorkbook creates the package and the shared WorksheetPartContext held in writer, which each
 * later helper passes to its part handler. It then refreshes the data range and prepares formulas,
 * writes the workbook part with its worksheets and charts, and adds the document properties,
 * styles and shared strings. It saves the package last. An instance serves one call only.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ChartSeriesContext;
import com.belvovio.signature.internal.c.a.s.internal.openxml.CorePropertiesType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.CustomPropertiesPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ExtendedPropertiesPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.MacroEnabledTemplatePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.MacroEnabledWorkbookPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OfficeDocumentPart2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.SharedStringsPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.SpreadsheetTemplatePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.StylesPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.WorkbookPart;
import com.belvovio.signature.internal.compression2.WorkbookOutput;

class XlsxWorkbookSerializer {
    /**
     * Created in writeWorkbook and read by every write helper, so none of them may run before it
     * is set.
     */
    private WorksheetPartContext writer;
    private boolean written = false;

    public void writeWorkbook(ChartDataWorkbook workbook, WorkbookOutput output, int outputType) {
        if (written)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("XlsxSerializator instance can call WriteWorkbookToZipFile() method only once.");

        // The flag is set before any work, so a call that fails partway still leaves the instance
        // unusable.
        written = true;
        ChartSeriesContext package_ = new ChartSeriesContext();
        writer = new WorksheetPartContext(package_, workbook);
        // The data range is refreshed only when chart data is present; formulas are prepared in
        // every case before any part is written.
        if (workbook.getChartData() != null) workbook.updateDataRange();

        workbook.formulaEngine.prepare();

        // createOutputWriter runs here, so an unsupported outputType throws before worksheets or
        // any other part is written.
        RelationshipPart workbookPart = package_.createPart("/xl/workbook.xml", null, createOutputWriter(outputType));

        writeWorksheets(workbook, workbookPart);

        ChartWorkbookSerializer charts = new ChartWorkbookSerializer(workbookPart, writer);
        charts.writeWorkbook(workbook);

        // The workbook part is registered at package level only after its worksheets and charts
        // are written. Styles and shared strings are attached to the main part's relationships
        // instead.
        package_.getRelationships().add(workbookPart);
        writeCoreProperties(package_, workbook);
        writeAppProperties(package_, workbook);
        writeCustomProperties(package_, workbook);

        writeStyles(package_, workbook);

        writeSharedStrings(package_, workbook);

        package_.save(output);
    }

    /**
     * Maps outputType 0 to a plain workbook, 1 to a macro-enabled workbook, 2 to a template and 3
     * to a macro-enabled template; any other value throws ArgumentOutOfRangeException.
     */
    private OfficeDocumentPart2 createOutputWriter(int outputType) {
        OfficeDocumentPart2 workbookWriter = null;
        switch (outputType) {
            case 0:
                workbookWriter = new WorkbookPart();
                break;
            case 1:
                workbookWriter = new MacroEnabledWorkbookPart();
                break;
            case 2:
                workbookWriter = new SpreadsheetTemplatePart();
                break;
            case 3:
                workbookWriter = new MacroEnabledTemplatePart();
                break;
            default:
                throw new ArgumentOutOfRangeException("outputType");
        }
        return workbookWriter;
    }

    private void writeSharedStrings(ChartSeriesContext package_, ChartDataWorkbook workbook) {
        RelationshipPart sharedStringPart = package_.createPart("/xl/sharedStrings.xml", null, new SharedStringsPart());

        // Write SharedString Table
        SharedStringTableHandler sharedStringtable = new SharedStringTableHandler(sharedStringPart, writer);
        sharedStringtable.writeSharedStrings(workbook);

        package_.getMainPart().getRelationships().add(sharedStringPart);
    }

    private void writeStyles(ChartSeriesContext package_, ChartDataWorkbook workbook) {
        // Create Styles Part
        RelationshipPart stylesPart = package_.createPart("/xl/styles.xml", null, new StylesPart());

        // Write Formats Part
        LabelWriter formatWriter = new LabelWriter(stylesPart, writer);
        formatWriter.writeStyles(workbook);

        package_.getMainPart().getRelationships().add(stylesPart);
    }

    /**
     * Data points are applied across all sheet pages in one call first; each page is then checked
     * so that its series exist.
     */
    private void writeWorksheets(ChartDataWorkbook workbook, RelationshipPart workbookPart) {
        DrawingContext drawingContext = workbook.getFontTable();

        ChartSeriesApplier.applyDataPoints(workbookPart, drawingContext.getProperties(), drawingContext.getItems());

        for (EmbeddedResource sheetPage : drawingContext.getProperties()) {
            ChartSeriesApplier.ensureSeriesExists(writer.getContext(), sheetPage);
        }
    }

    private void writeCoreProperties(ChartSeriesContext package_, ChartDataWorkbook workbook) {
        // An existing core properties part is kept; no second one is created or registered.
        if (package_.getPart("/docProps/core.xml") != null) return;

        RelationshipPart corePart = package_.createPart("/docProps/core.xml", null, new CorePropertiesType());
        CorePropertiesSerializer coreHandler = new CorePropertiesSerializer(corePart, writer);
        coreHandler.writeCoreProperties(workbook.getFontTable().getDocumentProperties());
        package_.getRelationships().add(corePart);
    }

    private void writeAppProperties(ChartSeriesContext package_, ChartDataWorkbook workbook) {
        RelationshipPart corePart = package_.createPart("/docProps/app.xml", null, new ExtendedPropertiesPart());

        PresentationPropertiesWriter appHandler = new PresentationPropertiesWriter(corePart, writer);
        appHandler.writeProperties(workbook.getFontTable().getDocumentProperties(), null);

        package_.getRelationships().add(corePart);
    }

    private void writeCustomProperties(ChartSeriesContext package_, ChartDataWorkbook workbook) {
        // The custom properties part is created only when at least one custom property exists.
        // Here the relationship is added before the content is written, unlike the other property
        // parts.
        if (workbook.getFontTable().getDocumentProperties().getCountOfCustomProperties() > 0) {
            RelationshipPart corePart = package_.createPart("/docProps/custom.xml", null, new CustomPropertiesPart());
            package_.getRelationships().add(corePart);
            CustomPropertiesHandler coreHandler = new CustomPropertiesHandler(corePart, writer);
            coreHandler.writeCustomProperties(workbook.getFontTable().getDocumentProperties());
        }
    }
}
