/*
 * Lays out the inline children of a block one line at a time, and writes the line's boundary data
 * to a drawing element. layoutLines walks the children through nextNode and lays each one out in a
 * fresh child state. It merges the child's spacing into the parent state and grows minimumWidth
 * for tables, floats, fixed boxes and wide children, pushing the new width to the parent. It
 * returns breakpoint items as soon as a child reports a line or block break. layout collects
 * elements from a ContentWriter, lays them out again with one shared child context, and records
 * the boundaries on a renderer that is created on first use and dropped at the end. The boundary
 * flags are only written when the renderer is created, so they must be marked before getRenderer
 * first builds it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout8;

import com.belvovio.signature.internal.c.a.pd.internal.layout5.FloatBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.AbstractLayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BoxListUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Breakpoint;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.PdfFieldWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BorderSide2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementGroup2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.FixedBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.TableBreak;
import com.belvovio.signature.internal.c.a.pd.internal.font.Border4;
import com.belvovio.signature.internal.c.a.pd.internal.font.ChunkMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ItemIterator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.Block;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.LayoutCell;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.Distance;
import com.belvovio.signature.internal.c.a.pd.internal.collections.CollectionUtils;
import com.belvovio.signature.internal.c.a.pd.internal.measure.MeasureDefaults;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Line box that lays out the inline-level boxes of a block.
 */
public class LineBox extends AbstractLayoutBox implements LayoutContainer {

    /**
     * Created on first use by getRenderer and set back to null at the end of layout; while it
     * exists, getTop and getLeft report its height and width instead of the box's own values.
     */
    private DrawingElement renderer;

    protected Enumerator<LayoutNode> nodeEnumerator;

    /**
     * Set only by markBoundaryUnset and markBoundaryLocked when they receive a null boundary, read
     * by getRenderer when it creates the renderer, and cleared by resetState.
     */
    private boolean startUnset;
    private boolean endUnset;
    private boolean startLocked;
    private boolean endLocked;

    /**
     * Per-side boundaries stored by setBoundary and written out by writeComputedPair near the end
     * of layout; resetState sets both back to null.
     */
    private Distance startBoundary;
    private Distance endBoundary;

    /*
     * True if this line is the first line of the text block.
     */
    private boolean firstLine = true;

    /**
     * Creates line box using specified layout context.
     *
     * @param context originating layout context as assigned by parent box
     */
    public LineBox(LayoutContext context) {
        super(context);
    }

    @Override
    public void bindServices() {
        super.bindServices();

        LayoutContext context = getLayoutContext();
        // The resolved padding is used again in layoutLines, where a float's width is widened by
        // the start and end padding.
        this.startMarker = context.getBoxStyle().paddingStart.resolve(this);
        this.endMarker = context.getBoxStyle().paddingEnd.resolve(this);

        this.startBorder = context.getBoxStyle().borderStart.getWidth().resolveFor(this).getLength().resolve(this);
        this.endBorder = context.getBoxStyle().borderEnd.getWidth().resolveFor(this).getLength().resolve(this);
    }

    /**
     * Called at the end of layout so the next pass starts with clear flags and boundaries; the
     * renderer itself is dropped separately in layout.
     */
    private void resetState() {
        this.startUnset = false;
        this.endUnset = false;
        this.startLocked = false;
        this.endLocked = false;
        this.startBoundary = null;
        this.endBoundary = null;
    }

    @Override
    public Border4 getStartSpacing() {
        return getLayoutContext().getStartSpacing();
    }

    @Override
    public Border4 getEndSpacing() {
        return getLayoutContext().getEndSpacing();
    }

    @Override
    public GenericList<LayoutItem> layoutLines(LayoutContext2 parentContext, int baseLine) {
        // The first line starts from zero so the first sized child sets the width, while later
        // lines start from the parent state's height.
        this.minimumWidth = this.firstLine ? 0 : parentContext.getHeight();
        updateWidth();

        // result holds the items of the line being built, and headers is the list actually
        // returned to the caller.
        final GenericList result = new GenericList<>();
        final GenericList headers = new GenericList<>();

        // Call to tryBeginLayout() can break execution if no more space remains.
        if (!tryBeginLayout(parentContext, headers)) {
            // Returns whatever tryBeginLayout has already put into headers, skipping all child
            // layout.
            return headers;
        }

        completeLayout(headers, parentContext, baseLine);

        LayoutNode child;
        LayoutContext2 childContext;
        TableBreak unbreakableTable = null;

        while ((child = nextNode()) != null) {
            int boxWidth;
            // Each child gets its own state, so the child's height, spacing and offset can be read
            // after its layout without mixing children together.
            childContext = createNextState(parentContext);

            final GenericList headerList = layoutChild(child, parentContext, childContext, baseLine, null, null, null);
            final int columnWidth = childContext.getHeight();

            // The parent's spacing takes the child's minimum and value; if the child's maximum is
            // -1 and the merged maximum is 0, the child's spacing is used whole instead.
            Distance spacing = parentContext.getSpacing()
                    .withMinimum(childContext.getSpacing().getMinimum())
                    .withValue(childContext.getSpacing().getValue());
            if (childContext.getSpacing().getMaximum() == -1 && spacing.getMaximum() == 0) {
                spacing = childContext.getSpacing();
            }
            parentContext.setSpacing(spacing);

            final TableCell table = TypeConverter.tryCast(child, TableCell.class);
            if (table != null) {
                int tableWidth;
                // A grid-sized table is the sum of its column widths, with columns indexed from 1
                // to count, plus either each cell's border widths or half the cell gap. Example:
                // columns of 100 and 50 with gap 10 and no borders give 100+5+50+5 = 160.
                if (table.isGridSized()) {
                    // Sum up the widths of all columns.
                    boolean isBordered = table.getTableStyle().hasBorders();
                    int columnCount = table.getColumns().getCount();

                    int offset = 0;
                    Distance tableWidthDist = Distance.ZERO;
                    for (int index = 1; index <= columnCount; index++) {
                        LayoutCell cell = table.getColumns().get(index);
                        final Distance columnWidthDist = cell.getWidth();
                        if (columnWidthDist != null) {
                            tableWidthDist = tableWidthDist.add(columnWidthDist);
                        }

                        if (isBordered) {
                            tableWidthDist = tableWidthDist.addPixels(
                                    0 +
                                            cell.getBorders().getStartWidth(false) +
                                            cell.getBorders().getStartWidth(false, MeasureDefaults.getDefault()) +
                                            cell.getBorders().getEndWidth(false) +
                                            cell.getBorders().getEndWidth(false, MeasureDefaults.getDefault())
                            );
                        } else {
                            tableWidthDist = tableWidthDist.addPixels(cell.gap / 2);
                        }
                    }

                    tableWidth = tableWidthDist.getValue();
                    // When the width spec resolves to a ChunkMarker, the enclosing InlineGroup is
                    // checked, stepping up one more level if its top is 0. If that box's top lies
                    // strictly between the table's minimum and maximum widths, the minimum plus
                    // the bottom margin is used.
                    if (TypeConverter.tryCast(table.getTableStyle().getWidthSpec().resolveFor(this), ChunkMarker.class) != null) {
                        LayoutNode sibling = TypeConverter.tryCast(getParent(), InlineGroup.class);
                        if (sibling != null && sibling.getTop() == 0) {
                            sibling = sibling.getParent();
                        }
                        // Use the minimum width when the enclosing box lies between the minimum and maximum.
                        if (sibling != null && sibling.getTop() != 0 && sibling.getTop() < tableWidthDist.getMaximum()
                                && sibling.getTop() > tableWidthDist.getMinimum()) {
                            tableWidth = tableWidthDist.getMinimum() + table.getMarginBottom();
                        }
                    }
                    if (table.getTableStyle().hasBorders()) {
                        tableWidth = tableWidth +
                                table.getTableStyle().getBorders().getStartWidth(false) +
                                table.getTableStyle().getBorders().getEndWidth(false);
                    }
                } else {
                    // A table that is not grid-sized takes its own top minus the gap of its last
                    // column.
                    final LayoutCell column = table.getColumns().get(table.getColumns().getCount());

                    tableWidth = table.getTop() - column.gap;
                }

                // On the first line the table width replaces the minimum even when it is smaller;
                // on later lines the minimum only grows. Example: a minimum of 300 and a table of
                // 200 stay at 300 unless this is the first line.
                if (this.firstLine || this.minimumWidth < tableWidth) {
                    this.minimumWidth = tableWidth;
                    updateWidth();
                    parentContext.setMinimumWidth(this.minimumWidth);
                }

            } else if (child instanceof FloatBox) {
                // A float widens the line only when this box's top is below the child's height and
                // canPlaceFloat allows it; the width then includes both paddings.
                if (getTop() < columnWidth && canPlaceFloat()) {
                    this.minimumWidth = this.startMarker + columnWidth + this.endMarker;
                    updateWidth();
                    parentContext.setMinimumWidth(this.minimumWidth);
                }

            } else if (child instanceof FixedBox) {
                // The cast cannot fail here because the instanceof check has already passed.
                boxWidth = TypeConverter.tryCast(child, FixedBox.class).getFixedWidth();
                // If the current width is smaller than the child, push child's request up.
                if (this.firstLine || this.minimumWidth < boxWidth) {
                    this.minimumWidth = boxWidth;
                    updateWidth();
                    parentContext.setMinimumWidth(this.minimumWidth);
                }

            } else if (this.minimumWidth < columnWidth && canPlaceFloat()) {
                // If the current width is smaller than the child, push child's request up.
                this.minimumWidth = columnWidth;
                updateWidth();
                parentContext.setMinimumWidth(this.minimumWidth);
            }

            // While no item has been collected, the child's current spacing overrides the merged
            // spacing set above.
            if (result.size() == 0) {
                parentContext.setSpacing(childContext.getCurrentSpacing());
            }

            // A null or empty list means the child produced no break, so nothing is committed and
            // the parent state is not advanced for this child.
            if (headerList != null && headerList.size() != 0) {
                if (result.size() != 0 && !BoxListUtils.isBlockBreak(headerList)) {
                    // A single leading breakpoint on an empty group does not commit the line.
                    boolean commit = true;
                    // Example: a list holding only a breakpoint at index 0 whose content is an
                    // empty ElementGroup2 leaves the current line uncommitted.
                    if (headerList.size() == 1) {
                        final Breakpoint breakpoint = TypeConverter.tryCast(headerList.get_Item(0), Breakpoint.class);
                        if (breakpoint != null && breakpoint.getIndex() == 0) {
                            final ElementGroup2 group = TypeConverter.tryCast(breakpoint.getContent(), ElementGroup2.class);
                            if (group != null && group.isEmpty()) {
                                commit = false;
                            }
                        }
                    }

                    if (commit) {
                        commitLine(result, parentContext, childContext);
                    }
                }

                // Break on column is a break of whole block.
                if (headerList.size() == 1 && BoxListUtils.isBlockBreak(headerList)) {
                    // Keep the break aside and inject it again after the line is finished.
                    if (child.isKeepTogether() && !isSplittable()) {
                        unbreakableTable = (TableBreak) headerList.get_Item(0);
                        parentContext.forceBreak();
                        break;
                    }

                    // Even an empty line gets an empty breakpoint ahead of the block break.
                    if (result.size() == 0) {
                        headers.addItem(createEmptyItem());
                    }

                    CollectionUtils.addAll(result, headerList);
                    appendNestedItems(result, headers);
                    // This early return skips finishLayoutPass, finalizeLayout, the final advance
                    // and setLaidOut.
                    return headers;
                }

                // Otherwise put those items to current list.
                CollectionUtils.addAll(result, headerList);

                // Break on box was requested, finalize line.
                if (BoxListUtils.isLineBreak(headerList)) {
                    // Keep the break aside and inject it again after the line is finished.
                    if (child.isKeepTogether() && !isSplittable()) {
                        // The child's items are already in result, so the kept break is taken as
                        // the last item of the line.
                        unbreakableTable = (TableBreak) CollectionUtils.last(result);
                        parentContext.forceBreak();
                        break;
                    }

                    appendNestedItems(result, headers);
                    // Like the block-break path, this return skips the end-of-line steps below.
                    return headers;
                }

                // Only children that returned items without a break move the parent state forward
                // by their offset.
                parentContext.advance(childContext.getOffset());
            }
        }

        // The line is empty. Return at least one breakpoint unless a break is kept aside.
        if (result.size() == 0) {
            // When a break is kept aside, no empty breakpoint is added, because the re-injected
            // break stands for the line.
            if (unbreakableTable == null) {
                headers.addItem(createEmptyItem());
            }
        } else {
            appendNestedItems(result, headers);
        }

        finishLayoutPass(headers, parentContext, baseLine);

        if (unbreakableTable == null) {
            // Without a kept break the line is finalized; otherwise the stored break is reset and
            // appended after the line's items.
            finalizeLayout(headers, parentContext);
        } else // The kept break is injected again.
        {
            unbreakableTable.reset();
            headers.addItem(unbreakableTable);
        }

        // Reached only when the loop ends, either because the children are exhausted or because a
        // kept break forced an exit.
        parentContext.advance(getLineOffset());
        setLaidOut(true);

        return headers;
    }

    private Breakpoint createEmptyItem() {
        // Builds a breakpoint at index 0 that wraps a new element owned by this box.
        return new Breakpoint(0, wrapElement(new Element2(this)), true);
    }

    @Override
    public Border4 getTrailingSpacing() {
        return getLayoutContext().getTrailingSpacing();
    }

    @Override
    public <T> void layout(ContentWriter<T> source, LayoutContext2 context) {
        // Makes sure the renderer exists before any child runs; the argument is ignored by
        // getRenderer.
        getRenderer((AnnotationBase) null);

        // Text indent is applied only when it is positive.
        if (context.getTextIndent() > 0) {
            applyIndent(0.0, Distance.of(context.getTextIndent()));
        }

        LayoutNode aboveElement = null;
        // One child context is reused for every collected element, so per-element settings such as
        // flag 128 must be set again on each pass.
        final LayoutContext2 childContext = new LayoutContext2(0, context);
        childContext.setStyle(context.getStyle());

        if (context.getInlineOffset() > 0) {
            childContext.setInlineOffset(context.getInlineOffset());
        }

        final GenericList items = new GenericList<>();
        Element2 first = null;
        Element2 last = null;
        while (source.hasNext()) {
            Element2 node = source.next();
            // first and last track only elements with a non-negative id; if there are none, both
            // stay null when passed to the distance computations.
            if (node.getId() >= 0) {
                if (first == null) {
                    first = node;
                }
                last = node;
            }

            Element2 child = node;

            // Visitor elements are unwrapped so their child is the one checked and collected.
            if (node instanceof ElementVisitor) {
                child = node.getChild();
            }

            // Collects elements owned by other boxes, plus IndexRange elements even when this box
            // owns them; aboveElement ends up as the owner of the last element collected.
            if (child != null && (child.getOwner() != this || child instanceof IndexRange)) {
                items.addItem(child);
                aboveElement = child.getOwner();
            }
        }

        prepareLayout();
        // The boundaries are set before the child pass with true and again after it with false.
        setBoundaries(true, computeStartDistance(first), computeEndDistance(last));

        // Perform layout pass on the collected elements.
        final ContentWriter sourceNew = new ContentWriter<>(new ItemIterator<>(items));
        LayoutNode box;
        while ((box = sourceNew.nextNode()) != null) {
            // Flag 128 is set only for the owner of the last collected element, and only when the
            // context is breakable; every other box gets it cleared.
            childContext.setFlag(128, context.isBreakable() && box == aboveElement);
            childContext.setClipRegion(context.getClipRegion());
            box.layout(sourceNew, childContext);
        }

        setBoundaries(false, computeStartDistance(first), computeEndDistance(last));

        // The boundaries stored through setBoundary during the child pass are written after it
        // finishes.
        PdfFieldWriter.writeComputedPair(this.renderer, context.getStyle(), this.startBoundary, this.endBoundary);

        // flushContext must run while the renderer is still set, because it does nothing once the
        // renderer is null; clearing it afterwards makes the next getRenderer build a new one.
        flushContext();
        this.renderer = null;

        resetState();
        setLastElement(last);
    }

    @Override
    public AnnotationBase getRenderer(AnnotationBase context) {
        // The flags and padding markers are written only at creation, so changes made after the
        // renderer exists do not reach it in this pass.
        if (this.renderer == null) {
            this.renderer = new DrawingElement();
            // super.getTop is needed because this.getTop would already return the new renderer's
            // height.
            this.renderer.setTop(super.getTop());
            this.shapeContext.register(this.renderer);

            PdfFieldWriter.writeOptionalEntries(this.renderer, getLayoutContext().getStyle(), this.startUnset, this.endUnset, false, false, this);
            PdfFieldWriter.writeFlags(this.renderer, getLayoutContext().getStyle(), this.startLocked, this.endLocked, false, false, this);
            PdfFieldWriter.writeAppearance(this.renderer, getLayoutContext().getStyle(), this.startMarker, this.endMarker, this);

            setRenderer(this.renderer);
        }

        return this.renderer;
    }

    @Override
    public void updateRenderer(AnnotationBase child) {
        // Does nothing before the renderer exists. A Block is added as a child; anything else is
        // cast to DrawingElement and made the parent, and the cast throws for other types.
        if (this.renderer != null) {
            final Block block = TypeConverter.tryCast(child, Block.class);
            if (block != null) {
                this.renderer.addChild(block);
            } else {
                this.renderer.setParent((DrawingElement) child);
            }
        }
    }

    @Override
    protected void flushContext() {
        // Flushing happens only while a renderer exists, so calls after layout has cleared it do
        // nothing.
        if (this.renderer != null) {
            PdfFieldWriter.writeNonDefaultEntries(this.renderer, getLayoutContext().getStyle(), this);
            super.flushContext();
        }
    }

    public LayoutContext getLayoutContext() {
        return (LayoutContext) this.context;
    }

    @Override
    public int getTop() {
        return this.renderer != null ? this.renderer.getHeight() : super.getTop();
    }

    /**
     * Gets the line limit of the layout context this line is assigned to.
     */
    public int getLineLimit() {
        return getLayoutContext().getLineLimit();
    }

    /**
     * Sets whether this line is the first line in its block of text.
     */
    public void setFirstLine(boolean value) {
        this.firstLine = value;
    }

    @Override
    public int getLeft() {
        // Returns -1 when no renderer exists, since the box keeps no width of its own.
        return this.renderer != null ? this.renderer.getWidth() : -1;
    }

    @Override
    public boolean isInline() {
        return true;
    }

    public void setBoundary(BorderSide2 side, Distance boundary) {
        // Any side other than START is treated as the end side.
        if (BorderSide2.START == side) {
            this.startBoundary = boundary;
        } else {
            this.endBoundary = boundary;
        }
    }

    /**
     * Marks the given side as unset if the boundary is null.
     *
     * @param side side to mark
     * @param obj  boundary, null when not set
     */
    public void markBoundaryUnset(BorderSide2 side, Distance obj) {
        // A non-null boundary leaves the flags unchanged, and flags set here are never cleared
        // except by resetState.
        if (obj == null) {
            if (BorderSide2.START == side) {
                this.startUnset = true;
            } else {
                this.endUnset = true;
            }
        }
    }

    /**
     * Marks the given side as locked if the boundary is null.
     *
     * @param side side to mark
     * @param obj  boundary, null when not set
     */
    public void markBoundaryLocked(BorderSide2 side, Distance obj) {
        if (obj == null) {
            if (BorderSide2.START == side) {
                this.startLocked = true;
            } else {
                this.endLocked = true;
            }
        }
    }

    @Override
    public boolean isLineBox() {
        return true;
    }
}
