/*
 * Reads a chart workbook package from a stream into a ChartDataWorkbook and its worksheets.
 * writeChart opens the package context and wires a callback that lets the package reader abort
 * through the interruption token. It stores the workbook part and a shared WorksheetContext in
 * fields, then runs the apply steps in a fixed order: signature check, shared strings, labels,
 * workbook, trendlines, document properties and finally relationships. The private steps read the
 * context field, so they work only after writeChart has set it. applyDataPoints runs last and
 * looks up worksheets in that context by part name.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class ChartWorkbookWriter {
    /**
     * Workbook part of the package, assigned in writeChart; its package path is what the format
     * version lookup uses.
     */
    private com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart rootItem;
    /**
     * Shared by every helper reader created below and set once per writeChart call, so none of the
     * instance apply steps may run before it is assigned.
     */
    private WorksheetContext context;

    public final void writeChart(final ChartDataWorkbook workbookObject,
                                 final com.belvovio.signature.internal.io4.Stream2 stream,
                                 final com.belvovio.signature.internal.blob.BlobManager blobManager,
                                 final InterruptionToken interruptionToken) {

        // The callback gives the package reader a way to stop the read: invoke throws through the
        // token whenever an interruption has been requested.
        final com.belvovio.signature.internal.c.a.s.internal.openxml.ChartSeriesContext ooxmlInfo = new com.belvovio.signature.internal.c.a.s.internal.openxml.ChartSeriesContext(stream,
                new com.belvovio.signature.internal.c.a.s.internal.common.Callback() {
                    @Override
                    public String getDelegateId() {
                        // The id combines the token's identity hash with a fixed text, so the id
                        // is tied to this particular token object.
                        return System.identityHashCode(interruptionToken) + "Aspose.Slides.InterruptionToken.ThrowIfInterruptionRequested()";
                    }

                    @Override
                    public void invoke() {
                        interruptionToken.throwIfInterruptionRequested();
                    }
                });
        this.context = new WorksheetContext(workbookObject, blobManager, interruptionToken);
        rootItem = ooxmlInfo.getWorkbookPart();
        workbookObject.setFormatVersion(ExtensionMappings.lookupId(rootItem.getPackage().getPath(), 0));
        // The style table is passed in as the WarningNotifier that receives a warning when
        // signature parts are found.
        applyStyles(ooxmlInfo, workbookObject.getStyleTable());
        applyTitles(ooxmlInfo, workbookObject);
        applyLabels(ooxmlInfo, workbookObject);
        applyAxes(ooxmlInfo, workbookObject);
        applyTrendlines(ooxmlInfo, workbookObject);
        applySeriesExtras(ooxmlInfo, workbookObject);
        applyDataPoints(ooxmlInfo, workbookObject, this.context);
    }

    /**
     * Works in three passes: unused parts that are not relationship parts are registered as
     * embedded fonts, the workbook part's relationships go into the drawing context tags, and
     * every listed part's relationships go into its own worksheet's formatting nodes.
     */
    static void applyDataPoints(com.belvovio.signature.internal.c.a.s.internal.openxml.ChartSeriesContext ooxmlInfo, ChartDataWorkbook workbookObject, WorksheetContext worksheetContext) {
        DrawingContext drawingContext = workbookObject.getFontTable();
        for (com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart part : ooxmlInfo.getRelationshipParts()) {
            // Parts already marked used, or whose package is a RelationshipsPart, are skipped;
            // marking the part used afterwards keeps a second pass over the same context from
            // adding it again.
            if (!part.isUsed() && !com.belvovio.signature.internal.util2.TypeHelper.isOfType(part.getPackage(),
                    com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipsPart.class)) {
                drawingContext.getEmbeddedFonts().add(part.getPartName(), part.getSchema(),
                        part.getPackage().getPath(),
                        part.getPackage().getRelationType() != null ? part.getPackage().getRelationType().getName() : "",
                        part.getData());
                part.markUsed(true);
            }
        }
        for (com.belvovio.signature.internal.c.a.s.internal.openxml.MimePart e : ooxmlInfo.getWorkbookPart().getData().getRelationships()) {
            addDataPoint(drawingContext, drawingContext.getTags(), e);
        }
        // The parts are copied into a list and walked with an explicit iterator, which the finally
        // block disposes when it implements IDisposable, even if a lookup or cast throws.
        List<com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart> parts = new List<com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart>();
        for (com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart part : ooxmlInfo.getParts()) {
            parts.addItem(part);
        }
        Iterator<com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart> iterator = parts.iterator();
        try {
            while (iterator.hasNext()) {
                com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart part = iterator.next();
                // Each part name must map to a ChartDataWorksheet already registered in the
                // context; the cast fails for any other entry type.
                ChartDataWorksheet spreadsheet = (ChartDataWorksheet) worksheetContext.getWorksheets().get_Item(part.getPartName());
                MathLayoutProperties formatting = spreadsheet.getFormatting();
                for (com.belvovio.signature.internal.c.a.s.internal.openxml.MimePart e : part.getData().getRelationships()) {
                    addDataPoint(drawingContext, formatting.getChildNodes(), e);
                }
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Resolves the relationship id against the embedded fonts registered in the first pass of
     * applyDataPoints; a matching resource with an empty or null location takes the relationship's
     * target URI, while an existing location is kept. In every case one EmbeddedFontData record
     * with the relationship's type, target, id and mode is appended to tags.
     */
    private static void addDataPoint(DrawingContext drawingContext, List<EmbeddedFontData> tags,
                                     com.belvovio.signature.internal.c.a.s.internal.openxml.MimePart e) {
        EmbeddedResource resource = drawingContext.getEmbeddedFonts().get(e.getRelationshipId());
        if (resource != null) {
            if (StringHelper.isNullOrEmpty(resource.getLocation())) {
                resource.setLocation(e.getTargetUri());
            }

            tags.addItem(new EmbeddedFontData(e.getRelationType(), e.getTargetUri(), e.getRelationshipId(), e.getTargetMode()));
        } else {
            tags.addItem(new EmbeddedFontData(e.getRelationType(), e.getTargetUri(), e.getRelationshipId(), e.getTargetMode()));
        }
    }

    /**
     * Each of the three property sets is optional; those present are read, in the order core,
     * presentation, custom, into the same document properties object of the font table.
     */
    private void applySeriesExtras(com.belvovio.signature.internal.c.a.s.internal.openxml.ChartSeriesContext ooxmlInfo, ChartDataWorkbook workbookObject) {
        if (ooxmlInfo.getCoreProperties() != null) {
            new CorePropertiesSerializer(ooxmlInfo.getCoreProperties(), context).readCoreProperties(workbookObject.getFontTable().getDocumentProperties());
        }

        if (ooxmlInfo.getPresentationProperties() != null) {
            new PresentationPropertiesWriter(ooxmlInfo.getPresentationProperties(), context).readProperties(workbookObject.getFontTable().getDocumentProperties());
        }

        if (ooxmlInfo.getCustomProperties() != null) {
            new CustomPropertiesHandler(ooxmlInfo.getCustomProperties(), context).readCustomProperties(workbookObject.getFontTable().getDocumentProperties());
        }
    }

    private void applyTrendlines(com.belvovio.signature.internal.c.a.s.internal.openxml.ChartSeriesContext ooxmlInfo, ChartDataWorkbook workbookObject) {
        // When the package has no trendlines part, this step does nothing.
        if (ooxmlInfo.getTrendlines() != null) {
            new TrendlineWriter(ooxmlInfo.getTrendlines(), context).readSharedStrings(workbookObject);
        }
    }

    /**
     * Unlike the neighbouring steps there is no null check here: the workbook part is read on
     * every writeChart call.
     */
    private void applyAxes(com.belvovio.signature.internal.c.a.s.internal.openxml.ChartSeriesContext ooxmlInfo, ChartDataWorkbook workbookObject) {
        new ChartWorkbookSerializer(ooxmlInfo.getWorkbookPart(), context).readWorkbook(workbookObject);
    }

    private void applyLabels(com.belvovio.signature.internal.c.a.s.internal.openxml.ChartSeriesContext ooxmlInfo, ChartDataWorkbook workbookObject) {
        if (ooxmlInfo.getLabels() != null) {
            new LabelWriter(ooxmlInfo.getLabels(), context).readSharedStrings(workbookObject);
        }
    }

    private void applyTitles(com.belvovio.signature.internal.c.a.s.internal.openxml.ChartSeriesContext ooxmlInfo, ChartDataWorkbook workbookObject) {
        if (ooxmlInfo.getSharedStrings() != null) {
            new SharedStringTableHandler(ooxmlInfo.getSharedStrings(), context).readSharedStrings(workbookObject);
        }
    }

    /**
     * If the package root has any relationships of the digital signature origin type, one warning
     * is raised and every relationship of that type is removed, so later steps no longer see them.
     */
    private void applyStyles(com.belvovio.signature.internal.c.a.s.internal.openxml.ChartSeriesContext ooxmlInfo, WarningNotifier warningNotifier) {
        if (ooxmlInfo.getPackage()
                .getRelationships(com.belvovio.signature.internal.c.a.s.internal.openxml.DigitalSignatureOriginPart.relationType).length > 0) {
            // digital signature parts are reported and dropped
            warningNotifier.notifyWarning();
            ooxmlInfo.getPackage().removeRelationship(com.belvovio.signature.internal.c.a.s.internal.openxml.DigitalSignatureOriginPart.relationType);
        }
    }
}
