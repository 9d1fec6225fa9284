/*
 * Bundles the workbook, blob manager and interruption token given at construction with lookup
 * tables keyed by part, name or id. Every table is created empty in the constructor, and none of
 * them can be replaced later because the fields are final; callers share and fill them through the
 * getters. Warnings go to the workbook style table's callback when one exists and are dropped
 * otherwise.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.blob.BlobManager;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.WarningInfo;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipsOwnerPart;

/**
 * Context used during the part processing.
 */
class WorksheetContext extends RelationshipsOwnerPart {
    private final MasterFormulaRegistry relations;
    private final Dictionary<String, IChartDataWorksheet> chartWorksheetsByName;
    private final BlobManager sharedContext;
    private final Dictionary<RelationshipPart, ITheme> themesByPart;
    private final Dictionary<String, List<IHyperlink>> hyperlinksByName;
    private final Dictionary<RelationshipPart, IPPImage> imagesByPart;
    private final Dictionary<RelationshipPart, IAudio> audiosByPart;
    private final Dictionary<RelationshipPart, IVideo> videosByPart;
    /**
     * Nested sorted lists keyed by string, so iterating the outer and inner lists visits keys in
     * sorted order.
     */
    private final SortedList<String, SortedList<String, RelationshipPart>> layoutsByMaster;
    private final Dictionary<Long, ICommentAuthor> commentAuthorsById;
    private final List<IShape> shapes = new List<IShape>();
    private final InterruptionToken interruptionToken;
    private ChartDataWorkbook workbook;
    private int workbookIndex = 0;

    /**
     * The workbook is cast to ChartDataWorkbook, so passing another implementation of the
     * interface fails with a ClassCastException.
     */
    public WorksheetContext(IChartDataWorkbook workbook, BlobManager sharedContext, InterruptionToken interruptionToken) {
        this.sharedContext = sharedContext;
        this.interruptionToken = interruptionToken;
        this.workbook = (ChartDataWorkbook) workbook;
        this.imagesByPart = new Dictionary<RelationshipPart, IPPImage>();
        this.audiosByPart = new Dictionary<RelationshipPart, IAudio>();
        this.videosByPart = new Dictionary<RelationshipPart, IVideo>();
        this.themesByPart = new Dictionary<RelationshipPart, ITheme>();
        this.hyperlinksByName = new Dictionary<String, List<IHyperlink>>();
        this.commentAuthorsById = new Dictionary<Long, ICommentAuthor>();
        this.chartWorksheetsByName = new Dictionary<String, IChartDataWorksheet>();
        this.layoutsByMaster = new SortedList<String, SortedList<String, RelationshipPart>>();
        this.relations = new MasterFormulaRegistry();

    }

    /**
     * Returns the shared dictionary itself, so entries added by callers are seen by every other
     * user of this context.
     */
    final Dictionary<String, IChartDataWorksheet> getChartWorksheets() {
        return chartWorksheetsByName;
    }

    final ChartDataWorkbook getWorkbook() {
        return workbook;
    }

    final BlobManager getSharedContext() {
        return sharedContext;
    }

    final MasterFormulaRegistry getRelations() {
        return relations;
    }

    final InterruptionToken getInterruptionToken() {
        return interruptionToken;
    }

    /**
     * Returns without effect when the workbook has no style table or the style table has no
     * warning callback; otherwise it builds a warning from the description and priority and sends
     * it to that callback.
     */
    final void addWarning(String description, int priority) {
        if (getWorkbook().getStyleTable() == null || getWorkbook().getStyleTable().getWarningCallback() == null) {
            return;
        }
        new WarningInfo(description, priority).sendWarning(getWorkbook().getStyleTable().getWarningCallback());
    }
}
