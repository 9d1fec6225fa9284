/*
 * Builds the rendered output for one chart section inside a given rectangle. build pushes a cell
 * onto the page builder and then runs three stages in order. layoutChildren creates one sub-layout
 * per axis pair and takes the largest margins across them. addPositionedBlock adds a styled
 * rectangle for the area those margins leave, and layoutAll renders each group into its sub-layout
 * and gathers the page builder's filled cells. The subLayouts map, the four max fields and
 * contentArea are written by the earlier stages and read by the later ones, so the order inside
 * build cannot change.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import java.util.HashMap;
import java.util.Map;

final class LayoutBuilder3 {
    private ChartModel section;
    private ChartElements context;
    private RenderContext4 pageBuilder;
    private RectF contentArea;
    private RectF bounds;
    private float maxLeft;
    private float maxRight;
    private float maxTop;
    private float maxBottom;
    private HashMap<Long, GraphicsContext> subLayouts = new HashMap<>();

    LayoutBuilder3(ChartElements context, RenderContext4 pageBuilder, RectF bounds) {
        this.context = context;
        this.section = context.getSeriesGroup();
        this.bounds = bounds;
        this.contentArea = ChartCalculator.computePlotArea(bounds, this.section.getLegend(), pageBuilder);
        this.pageBuilder = pageBuilder;
    }

    final EmptyRenderResult build() throws Exception {
        EmptyRenderResult cell = new EmptyRenderResult();
        this.pageBuilder.addCell(cell);
        this.layoutChildren();
        this.addPositionedBlock();
        this.layoutAll();
        cell.setTransform(new Transform3());
        // Uses contentArea after layoutFloating may have replaced it, which is the same shift that
        // computeClipBounds applies.
        cell.getTransform().translate(this.contentArea.getX(), this.contentArea.getY(), 0);
        this.pageBuilder.popCell();
        return cell;
    }

    private void addPositionedBlock() throws Exception {
        ShapeStyleApplier handling = this.chooseWrapping();
        RectF bounds = this.computeBounds();
        ShapeItem2 shape = ShapeItem2.fromRect(bounds);
        ChartCalculator.applyShapeStyle(shape, this.section.getOrCreateMetadata(), null, handling, 1);
        this.pageBuilder.getCurrentCell().add(shape);
    }

    private ShapeStyleApplier chooseWrapping() {
        if (this.section.getGroups().size() == 1 && this.section.getFirstGroup().isBarGroup()) {
            return this.pageBuilder.getMetrics().getSingleBarStyle();
        } else {
            return this.context.getTextFormat() != null ? this.pageBuilder.getMetrics().getTextFormatStyle() : this.pageBuilder.getMetrics().getDefaultStyle();
        }
    }

    private void layoutChildren() throws Exception {
        AxisLayoutEngine constraintLayoutEngine = new AxisLayoutEngine(this.bounds, this.pageBuilder);
        constraintLayoutEngine.layoutAll();
        // Runs before the loop below so that any replaced content area and any pre-built layouts
        // are in place when getOrCreateLayout looks them up.
        this.layoutFloating();

        for (ChartBase group : this.section.getNonEmptyGroups()) {
            GraphicsContext subLayout = this.getOrCreateLayout(group);
            this.accumulateBounds(subLayout);
        }

        // Runs only after all margins are accumulated, so every cached sub-layout gets the same
        // final maxima, including any that layoutFloating cached for a group outside the non-empty
        // list.
        this.finalizeLayouts();
    }

    private void finalizeLayouts() throws Exception {
        for (Map.Entry<Long, GraphicsContext> entry : this.subLayouts.entrySet()) {
            ((GraphicsContext) entry.getValue()).setViewBox(this.maxLeft, this.maxRight, this.maxTop, this.maxBottom);
        }

    }

    /**
     * Each maximum starts at 0 and only grows. For example, getRight3 values of 10 and 25 leave
     * maxLeft at 25, and a negative value never lowers it.
     */
    private void accumulateBounds(GraphicsContext layout) {
        this.maxLeft = Math.max(this.maxLeft, layout.getRight3());
        this.maxRight = Math.max(this.maxRight, layout.getBottom());
        this.maxTop = Math.max(this.maxTop, layout.getLineHeight());
        this.maxBottom = Math.max(this.maxBottom, layout.getBaseline());
    }

    private void layoutFloating() throws Exception {
        if (this.section.isLegendAtStart()) {
            for (ChartBase group : this.section.getGroups()) {
                // Only plain groups (not bar, doughnut, radar or bubble) are tried, and a group
                // with reversed-axis support must have at most one series.
                if (!group.supportsReversedAxis() || group.getSeriesCollection().getCount() <= 1) {
                    if (isPlain(group)) {
                        CartesianAxisLayout layout = new CartesianAxisLayout(this.context, group, this.pageBuilder, this.contentArea, this.section.isLegendAtStart());
                        layout.endPath();
                        RectF area = layout.computeBounds();
                        // A non-empty area replaces the content area. The cache is cleared because
                        // its layouts were built against the old area, and this layout is not
                        // cached, so getOrCreateLayout later builds a fresh one.
                        if (!area.isEmpty()) {
                            this.subLayouts.clear();
                            this.contentArea = area;
                        } else {
                            // A reversed-axis group with one series and an empty area ends the
                            // whole scan, so later groups get no floating layout.
                            if (group.supportsReversedAxis() && group.getSeriesCollection().getCount() == 1) {
                                return;
                            }

                            long areaKey = keyOf(group);
                            this.subLayouts.put(areaKey, layout);
                        }
                    }
                }
            }

        }
    }

    /**
     * Groups with the same key share one layout, so the first group to reach a key fixes the
     * layout type for every later group with that key. The checks run in order, so a bar group
     * always gets ChartPlane2.
     */
    private GraphicsContext getOrCreateLayout(ChartBase group) throws Exception {
        long areaKey = keyOf(group);
        GraphicsContext layout = ObjectUtil.getOrNull(this.subLayouts, areaKey);
        if (layout != null) {
            return layout;
        } else {
            GraphicsContext created;
            if (group.isBarGroup()) {
                created = new ChartPlane2(this.context, this.pageBuilder, this.contentArea, this.section.isLegendAtStart());
            } else if (group.isDoughnutType()) {
                created = new PolarPlane((AxisPair) group, this.pageBuilder, this.contentArea, this.section.isLegendAtStart());
            } else if (group.isRadarType() || group.isBubbleType()) {
                created = new VerticalTextLayout(this.context, group, this.pageBuilder, this.contentArea, this.section.isLegendAtStart());
            } else if (group.supportsReversedAxis()) {
                created = new PerspectiveAxisRenderer(this.context, group, this.pageBuilder, this.contentArea, this.section.isLegendAtStart());
            } else {
                created = new CartesianAxisLayout(this.context, group, this.pageBuilder, this.contentArea, this.section.isLegendAtStart());
            }

            layout = created;
            // endPath is called only here, before caching; a cached layout is returned without
            // calling it again.
            created.endPath();
            this.subLayouts.put(areaKey, layout);
            return layout;
        }
    }

    // Packs both axis ids into one key; groups without axes share key 0.
    private static long keyOf(ChartBase group) {
        if (!group.supportsAxes()) {
            return 0L;
        } else {
            AxisPair axisPair = (AxisPair) group;
            // The primary id goes in the high 32 bits and the secondary id is added below it: ids
            // 2 and 5 give (2 << 32) + 5 = 8589934597.
            return ((long) axisPair.getPrimaryAxis().getId() << 32) + axisPair.getSecondaryAxis().getId();
        }
    }

    private void layoutAll() throws Exception {
        // Groups are laid out only when at least one group is non-empty, and then every group is
        // laid out; emitRemaining runs in both cases.
        if (this.section.getNonEmptyGroups().size() > 0) {
            for (ChartBase group : this.section.getGroups()) {
                this.layoutItem(group);
            }
        }

        this.emitRemaining();
    }

    private void emitRemaining() {
        EmptyRenderResult currCell = new EmptyRenderResult();
        this.pageBuilder.addCell(currCell);

        // Copies each non-null, non-empty cell of the page builder into the newly pushed cell.
        // Indices accepted by isWrappable are first clipped to the clip region, but only once a
        // clip region has been set.
        for (int cellIx = 0; cellIx < this.pageBuilder.getCellArray().length; ++cellIx) {
            EmptyRenderResult cell = this.pageBuilder.getCellArray()[cellIx];
            if (cell != null && cell.getCount() > 0) {
                if (isWrappable(cellIx) && !this.pageBuilder.getClipRegion().isEmpty()) {
                    cell.setClip(ClipPathRef.fromRect(this.pageBuilder.getClipRegion()));
                }

                this.pageBuilder.getCurrentCell().add(cell);
            }
        }

        this.pageBuilder.popCell();
    }

    private void layoutItem(ChartBase group) throws Exception {
        GraphicsContext subLayout = this.getOrCreateLayout(group);
        subLayout.endLayout();
        subLayout.commit();
        // The first group laid out while the clip region is empty sets it to that group's plot
        // area, and later groups keep it.
        if (this.pageBuilder.getClipRegion().isEmpty()) {
            this.pageBuilder.setClipRegion(subLayout.getPlotArea());
        }

        // Empty groups still get endLayout, commit and beginLayout, but they are not rendered.
        if (!group.isEmpty()) {
            group.renderTo(subLayout, this.pageBuilder);
            group.finishLayout();
        }

        subLayout.beginLayout();
    }

    /**
     * True only for 1, 2, 4 to 8, 14, 17 to 19 and 24; every other index, including 0 and anything
     * above 24, gives false.
     */
    private static boolean isWrappable(int index) {
        switch (index) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 14:
            case 17:
            case 18:
            case 19:
            case 24:
                return true;
            case 3:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 20:
            case 21:
            case 22:
            case 23:
            default:
                return false;
        }
    }

    /**
     * With a text format, the rectangle covers the whole content area from the origin. Otherwise
     * it starts at (maxLeft, maxTop) and spans what the margins leave: a content width of 400 with
     * maxLeft 30 and maxRight 10 gives a width of 360.
     */
    private RectF computeBounds() {
        return this.context.getTextFormat() != null ? new RectF(0.0F, 0.0F, this.contentArea.getWidth(), this.contentArea.getHeight()) : new RectF(this.maxLeft, this.maxTop, this.availableWidth(), this.availableHeight());
    }

    /**
     * Gives the computeBounds rectangle in page coordinates, shifted by the content area's origin
     * as build shifts its cell.
     */
    final RectF computeClipBounds() {
        Transform3 matrix = new Transform3();
        matrix.translate(this.contentArea.getX(), this.contentArea.getY(), 0);
        return ObjectUtil.transform(this.computeBounds(), matrix);
    }

    private static boolean isPlain(ChartBase group) {
        return !group.isBarGroup() && !group.isDoughnutType() && !group.isRadarType() && !group.isBubbleType();
    }

    final RectF getContentArea() {
        return this.contentArea;
    }

    /**
     * Clamped at 0, so a content width of 30 with margins summing to 40 gives 0 rather than -10.
     */
    private float availableWidth() {
        return Math.max(this.contentArea.getWidth() - (this.maxLeft + this.maxRight), 0.0F);
    }

    private float availableHeight() {
        return Math.max(this.contentArea.getHeight() - (this.maxTop + this.maxBottom), 0.0F);
    }
}
