/*
 * Lays out and renders one table-like box whose settings come from a ParagraphFormat. It sizes the
 * box from the format's cell width, the context's available width, and a required and preferred
 * width read from an EventNameSet cache. layoutContent builds the list of layout items: float and
 * border items, sections laid out by a LineLayout2 helper, and break elements that merge the
 * format's break-before and break-after values with the inner context's breakpoints. For
 * fixed-width formats it first spreads the width across the cache's columns in layoutCells.
 * renderContent reuses the LineLayout2 stored by layoutContent, so it must run afterwards; it
 * builds the TableCellElement2 area, draws queued column backgrounds, and applies borders,
 * padding, margins, breaks and alignment. Callers set edge flags and side border distances between
 * passes, and resetFlags clears them at the end of both layout and render.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout8;

import com.belvovio.signature.internal.c.a.pd.internal.cssfunctions.PropertyStore;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.ParagraphFormat;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.LayoutCell;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.Border2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.AbstractLayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BlockContent;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.CellBorderElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.DefaultLayoutHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutEvent;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutLogger;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Breakpoint;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakResult;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Measurement;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.PdfFieldWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BorderSide2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ImageContent;
import com.belvovio.signature.internal.c.a.pd.internal.font.MarkerType;
import com.belvovio.signature.internal.c.a.pd.internal.font.Border4;
import com.belvovio.signature.internal.c.a.pd.internal.font.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.font.ChunkMarker;
import com.belvovio.signature.internal.c.a.pd.internal.font.Background2;
import com.belvovio.signature.internal.c.a.pd.internal.font.Alignment;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.TableCellElement2;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.render.AreaNode;
import com.belvovio.signature.internal.c.a.pd.internal.context.AreaFilter;
import com.belvovio.signature.internal.c.a.pd.internal.context.OwnerProxy;
import com.belvovio.signature.internal.c.a.pd.internal.context.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.layout6.LineLayoutManager;
import com.belvovio.signature.internal.c.a.pd.internal.units.Distance;
import com.belvovio.signature.internal.c.a.pd.internal.breaks.BreakHelper;
import com.belvovio.signature.internal.c.a.pd.internal.util.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

/**
 * A layout container that lays out its own sections rather than child boxes, so computeChildExtent
 * returns 0 and positionChild does nothing. isBlock reports false.
 */
public class TableCell extends AbstractLayoutBox implements LayoutContainer
{
    /**
     * Supplies the required width, preferred width, column count and column cells. layoutCells
     * swaps it for a new instance built from the format, and getCache returns whichever instance
     * is current.
     */
    private EventNameSet cache = null;
    /**
     * Replaced on each layoutContent call, and also built inside layoutCells. renderContent
     * dereferences it, so a render needs a completed layout first.
     */
    private LineLayout2 layoutHelper;
    /**
     * Created lazily by getOrCreateElement. It is set back to null at the end of renderContent and
     * in resetState, so each render pass builds a new area.
     */
    DrawingElement element;
    /**
     * Stays 0.0 until the first non-fixed layout copies it from the cache. It is read for property
     * 11 and reset by resetState.
     */
    private double preferredWidth;
    /**
     * Starts true; initialize clears it when the format is not fixed width and the cell kind is
     * not 9. While it is false, layoutContent widens the box to the cache's required width.
     */
    private boolean autoWidth = true;
    /**
     * Set by markEdgeUnset (left and right) and markEdgeAutoFlag (top and bottom) when they get a
     * null distance. renderContent passes them to the collapsed-border writers, and resetFlags
     * clears them.
     */
    private boolean leftEdgeFixed;
    private boolean rightEdgeFixed;
    private boolean topEdgeFixed;
    private boolean bottomEdgeFixed;
    /**
     * Stored by setLeftOrRightBorder, passed to applyBorderWidths during render, and set back to
     * null by resetFlags.
     */
    private Distance leftBorder;
    private Distance rightBorder;
    /**
     * Non-zero only for collapsed formats, where each side gets half its border width through
     * integer division. For example, a border of 6 gives 3 and a border of 5 gives 2.
     */
    private int leftPadding;
    private int rightPadding;
    /**
     * Created on the first addPendingEntry call. renderContent draws each queued entry and then
     * empties the list.
     */
    private GenericList<CellEntry> pendingEntries;
    private Element2 defaultLayout;
    /**
     * The float height that the line layout manager reports when layoutContent starts.
     * renderContent adds it to the top offset, and getOrCreateElement uses it as the element's
     * padding.
     */
    private int contentOffset = 0;
    private int offsetX;
    private int offsetY;
    private int marginBottom;
    
    /**
     * The cache is built from the same format that owns this box.
     */
    public TableCell(final ParagraphFormat owner) {
        super(owner);
        this.cache = new EventNameSet(owner);
    }
    
    public ParagraphFormat getParagraphFormat() {
        return (ParagraphFormat)this.owner;
    }
    
    public EventNameSet getCache() {
        return this.cache;
    }
    
    @Override
    public void initialize() {
        // Caches the resolved top and bottom margins. renderContent may overwrite both after
        // re-centering.
        this.startMargin = this.getParagraphFormat().getMargins().top.getValue(this);
        this.endMargin = this.getParagraphFormat().getMargins().bottom.getValue(this);
        // Only collapsed formats reserve half of each side border as padding; separate formats
        // keep both paddings at 0.
        if (this.getParagraphFormat().isCollapsed()) {
            this.leftPadding = this.getParagraphFormat().getBorderInsets().getLeft().getWidth().getValue(this) / 2;
            this.rightPadding = this.getParagraphFormat().getBorderInsets().getRight().getWidth().getValue(this) / 2;
        }
        else {
            this.leftPadding = 0;
            this.rightPadding = 0;
        }
        // Keeps autoWidth true for fixed-width formats and for cells of kind 9.
        if (!this.getParagraphFormat().isFixedWidth() && this.getParagraphFormat().getCellProperties().getCell(this).getKind() != 9) {
            this.autoWidth = false;
        }
    }
    
    /**
     * Clears everything callers set between passes, so flags and border distances never carry over
     * from one pass to the next.
     */
    private void resetFlags() {
        this.leftEdgeFixed = false;
        this.rightEdgeFixed = false;
        this.topEdgeFixed = false;
        this.bottomEdgeFixed = false;
        this.leftBorder = null;
        this.rightBorder = null;
    }
    
    /**
     * Only LEFT and RIGHT map to an edge box; every other side returns null.
     */
    public Background2 getEdgeBox(final BorderSide2 side) {
        if (side == BorderSide2.LEFT) {
            return this.getLeftEdgeBox();
        }
        if (side == BorderSide2.RIGHT) {
            return this.getRightEdgeBox();
        }
        return null;
    }
    
    public int getLeftPadding() {
        return this.leftPadding;
    }
    
    public int getRightPadding() {
        return this.rightPadding;
    }
    
    public int getContentOffset() {
        return this.contentOffset;
    }
    
    int getOffsetX() {
        return this.offsetX;
    }
    
    void setOffsetX(final int offsetX) {
        this.offsetX = offsetX;
    }
    
    int getOffsetY() {
        return this.offsetY;
    }
    
    void setOffsetY(final int offsetY) {
        this.offsetY = offsetY;
    }
    
    int getMarginBottom() {
        return this.marginBottom;
    }
    
    void setMarginBottom(final int marginBottom) {
        this.marginBottom = marginBottom;
    }
    
    /**
     * Sizes the box, gathers its layout items in order, and adds their total height to the line
     * layout manager as spacing. The returned list may start with a break-before element and end
     * with a break-after element.
     */
    @Override
    public GenericList<LayoutItem> layoutContent(final LayoutContext2 context, final int topOffset) {
        final LineLayoutManager lineLayoutManager = this.getLayoutManager(this).getLineLayoutManager();
        // Read first, so that renderContent later offsets the content by the float height present
        // when layout began.
        this.contentOffset = lineLayoutManager.getFloatHeightFor(0, 3);
        final GenericList<LayoutItem> list = new GenericList<LayoutItem>();
        this.availableWidth = context.getAvailableWidth();
        // A cell kind other than 9 sets the box to the cell's resolved width. Kind 9 applies auto
        // width instead, and logs a message when the format is not fixed width.
        if (this.getParagraphFormat().getCellProperties().getCell(this).getKind() != 9) {
            this.fitWidth(this.getParagraphFormat().getCellProperties().getCell(this).getWidth().getValue(this));
        }
        else {
            if (!this.getParagraphFormat().isFixedWidth()) {
                LayoutLogger.getLogger(this.getParagraphFormat().getDocument().getLogSource()).tableFixedAutoWidthNotSupported(this, this.getParagraphFormat().getName());
            }
            this.applyAutoWidth();
        }
        final int requiredWidth = this.cache.getRequiredWidth((AreaFilter)this);
        // Widens to the cache's required width only when autoWidth is false. For example, a
        // content width of 200 and a required width of 240 gives fitWidth(240).
        if (!this.autoWidth && requiredWidth > this.getContentWidth()) {
            this.fitWidth(requiredWidth);
        }
        // Available width minus the box's total margin. For example, 500 - 40 = 460, so a content
        // width of 480 logs objectTooWide; the box is not narrowed here.
        final int usableWidth = this.availableWidth - this.getTotalMargin();
        if (this.getContentWidth() > usableWidth) {
            LayoutLogger.getLogger(this.getParagraphFormat().getDocument().getLogSource()).objectTooWide(this, this.getParagraphFormat().getMaxWidth(), this.getContentWidth(), context.getAvailableWidth(), this.getParagraphFormat().getName());
        }
        // Copied from the cache only while it is still 0.0, so later passes keep the first value
        // until resetState.
        if (!this.getParagraphFormat().isFixedWidth() && this.preferredWidth == 0.0) {
            this.preferredWidth = this.cache.getPreferredWidth(this);
        }
        // The float item is added only before layoutDone is set. Collapsed formats set layoutDone
        // right after adding their end items, so a second pass adds neither the float item nor the
        // opening end items.
        if (!this.layoutDone) {
            this.addFloatItem(list, topOffset);
        }
        if (this.getParagraphFormat().isCollapsed()) {
            this.addEndItems(list, !this.layoutDone);
            this.layoutDone = true;
            this.addRuleBreakItem(context);
        }
        // Column widths are distributed before the sections are laid out, and only for fixed-width
        // formats.
        if (this.getParagraphFormat().isFixedWidth()) {
            this.layoutCells(context, topOffset);
        }
        // A fresh helper lays out the sections against an inner context made from the caller's
        // context. Each section's item is registered as a break item and then added to the list.
        this.layoutHelper = new LineLayout2(this);
        final LayoutContext2 inner = new LayoutContext2(0, context);
        inner.setAvailableWidth(context.getAvailableWidth());
        inner.copyFrom(context);
        final GenericList sections = this.layoutHelper.layoutSections(inner, topOffset);
        final Enumerator enumerator = new ListEnumerator<>(sections);
        while (enumerator.moveNext()) {
            this.addBreakItem(((ElementNode)enumerator.getCurrent()).getItem());
        }
        this.addLineBreakItem(sections, list);
        // For kind 9, or when the content is still narrower than the required width, the box width
        // becomes the cache's required width.
        if (this.getParagraphFormat().getCellProperties().getCell(this).getKind() == 9 || this.getContentWidth() < this.getCache().getRequiredWidth((AreaFilter)this)) {
            this.setBoxWidth(this.getCache().getRequiredWidth((AreaFilter)this));
        }
        // Each constraint is set twice; the inner context's breakpoint is the value set last.
        context.setEndConstraint(this.getEndConstraint());
        context.setEndConstraint(inner.getEndBreakpoint());
        context.setTrailingConstraint(this.getTrailingConstraint());
        context.setTrailingConstraint(inner.getTrailingBreakpoint());
        if (this.getParagraphFormat().isCollapsed()) {
            this.addTrailingBorderItems(list, true);
        }
        this.addEndFloatItem(list, topOffset);
        // A break-before element is built only for non-final contexts and only when the combined
        // value is not 9. It is inserted at index 0 so that it comes before every other item.
        if (!context.isFinal()) {
            final int breakBefore = BreakHelper.combine(this.getParagraphFormat().getBreakBefore(), inner.getStartBreakpoint());
            if (breakBefore != 9) {
                list.insertItem(0, new CellBorderElement(this.getDefaultLayout(), 0, -BreakResult.offset, breakBefore, context));
            }
        }
        // The break-after element does not depend on whether the context is final; it is appended
        // last.
        final int breakAfter = BreakHelper.combine(this.getParagraphFormat().getBreakAfter(), inner.getFinalBreakpoint());
        if (breakAfter != 9) {
            list.addItem(new CellBorderElement(this.getDefaultLayout(), 0, -BreakResult.offset, breakAfter, context));
        }
        this.addBlockEnd(true);
        this.resetFlags();
        // The spacing added equals the summed heights of the items collected above, as computed by
        // sumCellHeights.
        lineLayoutManager.addSpacing(1, this.sumCellHeights(list));
        return list;
    }
    
    /**
     * Adds up the heights of items that cast to BlockContent, Measurement, ImageContent or
     * Breakpoint, tried in that order, so an item counts once. Any other item adds nothing. For
     * example, a block of 30, a breakpoint of 5 and an unrelated item give 35.
     */
    private int sumCellHeights(final GenericList<LayoutItem> list) {
        int total = 0;
        final Iterator<LayoutItem> iterator = list.iterator();
        try {
            while (iterator.hasNext()) {
                final LayoutItem layoutItem = iterator.next();
                final BlockContent blockContent = Operators.tryCast(layoutItem, BlockContent.class);
                if (blockContent != null) {
                    total += blockContent.getMeasurement().getValue();
                }
                else {
                    final Measurement measurement = Operators.tryCast(layoutItem, Measurement.class);
                    if (measurement != null) {
                        total += measurement.getMeasurement().getValue();
                    }
                    else {
                        final ImageContent imageContent = Operators.tryCast(layoutItem, ImageContent.class);
                        if (imageContent != null) {
                            total += imageContent.getMeasurement().getValue();
                        }
                        else {
                            final Breakpoint breakpoint = Operators.tryCast(layoutItem, Breakpoint.class);
                            if (breakpoint != null) {
                                total += breakpoint.getHeight();
                            }
                        }
                    }
                }
            }
        }
        finally {
            // The iterator is disposed in a finally block when it supports Disposable, so an
            // exception during the sum still releases it.
            if (iterator instanceof Disposable) {
                ((Disposable)iterator).dispose();
            }
        }
        return total;
    }
    
    /**
     * Works out a width for each cache column. The guard decides the branch. A cell that acquires
     * it scales the column ranges to the width and writes a fixed length to each column. A cell
     * that does not acquire it sums the columns' minimum and optimum widths and sets the box and
     * context widths from those totals.
     */
    private void layoutCells(final LayoutContext2 context, final int topOffset) {
        final LayoutGuard layoutGuard = this.newLayoutGuard();
        try {
            final int columnCount = this.getCache().getColumnCount();
            // With no columns the method returns at once; the finally block still disposes the
            // guard.
            if (columnCount == 0) {
                return;
            }
            // The starting width is the cell's resolved width when the kind is not 9, otherwise
            // the context's available width.
            final boolean hasFixedWidth = this.getParagraphFormat().getCellProperties().getCell(this).getKind() != 9;
            int width;
            if (hasFixedWidth) {
                width = this.getParagraphFormat().getCellProperties().getCell(this).getWidth().getValue(this);
            }
            else {
                width = context.getAvailableWidth();
            }
            // The sections are laid out at that width, but the returned list is not used here;
            // layoutContent later replaces this helper.
            this.layoutHelper = new LineLayout2(this);
            final LayoutContext2 inner = new LayoutContext2(0, context);
            inner.setAvailableWidth(width);
            inner.copyFrom(context);
            this.layoutHelper.layoutSections(inner, topOffset);
            final GenericList<LayoutCell> columns = new GenericList<LayoutCell>();
            int totalWidth = 0;
            if (layoutGuard.isAcquired()) {
                this.getCache().resetState(this);
                final int firstEdge = this.getCache().getFirstEdge(this);
                // When a fixed width differs from the cache's first edge and the cache is not
                // empty, the width is stored in the cache and the cache is replaced, and the
                // method returns before any column is sized.
                if (hasFixedWidth && !this.getCache().isEmpty(this) && width != firstEdge) {
                    this.getCache().setBoxWidth(this, width);
                    this.cache = new EventNameSet(this.getParagraphFormat());
                    return;
                }
                final int span = this.getCache().getSpan(this, width);
                final boolean locked = this.cache.isLocked(this);
                // The edge is moved to the width only when the cache is locked and the width
                // exceeds the first edge plus the span.
                if (width > firstEdge + span && locked) {
                    this.cache.setEdge(this, width);
                }
                // What remains for the columns. For example, 500 - 20 = 480.
                width -= this.getCache().getFirstEdge(this);
                // Columns are numbered from 1 through columnCount inclusive.
                for (int i = 1; i <= columnCount; ++i) {
                    final LayoutCell cell = this.getCache().getCell(i);
                    // Columns whose border is absolute and non-zero are left as they are. Every
                    // other column is resolved here and, if it ends up with a width, joins the
                    // list being scaled.
                    if (!cell.getBorder().isAbsolute() || cell.getBorder().getValue(this) == 0) {
                        final ChunkMarker percentage = Operators.tryCast(cell.getBorder(), ChunkMarker.class);
                        if (percentage != null) {
                            int maxWidth;
                            // A percentage border becomes a range: 25% of 480 gives an optimum and
                            // maximum of 120. An existing minimum above 120 makes the optimum the
                            // existing value, the maximum becomes the larger of the existing
                            // maximum and the optimum, and the existing minimum is kept.
                            int optimumWidth = maxWidth = Operators.castToInt32(percentage.getPercent() / 100.0 * width, 14);
                            final Distance current = cell.getWidth();
                            int minWidth = 0;
                            if (current != null) {
                                if (current.getMin() > optimumWidth) {
                                    optimumWidth = current.getValue();
                                }
                                maxWidth = current.getMax() > optimumWidth ? current.getMax() : optimumWidth;
                                minWidth = current.getMin();
                            }
                            cell.setWidth(Distance.of(minWidth, optimumWidth, maxWidth));
                        }
                        final Distance cellWidth = cell.getWidth();
                        if (cellWidth != null) {
                            // A non-auto width of -1 becomes an equal share of the inner width.
                            // For example, 4 columns and 600 give 150 each.
                            if (!cellWidth.isAuto() && cellWidth.getValue() == -1) {
                                cell.setWidth(Distance.of(Operators.castToInt32(Float.valueOf(1.0F / columnCount * inner.getAvailableWidth()), 13)));
                            }
                            columns.addItem(cell);
                            totalWidth += cell.getWidth().getValue();
                        }
                        else if (cell.border == 0) {
                            cell.setWidth(Length2.of(0.0));
                        }
                    }
                }
            }
            else {
                // Totals used when the guard is not acquired. Each column adds its margin to both
                // its minimum and its optimum, and a spanned column counts its optimum as its
                // minimum. For example, min 40, value 60 and margin 4 give 44 and 64, or 64 and 64
                // when spanned.
                int minTotal = 0;
                int optimumTotal = 0;
                for (int j = 1; j <= columnCount; ++j) {
                    final LayoutCell cell = this.getCache().getCell(j);
                    // A column without a width takes its border value as its width before being
                    // summed.
                    if (cell.getWidth() == null) {
                        cell.setWidth(Distance.of(cell.border));
                    }
                    int cellMin = cell.getWidth().getMin() + cell.margin;
                    final int cellOptimum = cell.getWidth().getValue() + cell.margin;
                    if (cell.isSpanned()) {
                        cellMin = cellOptimum;
                    }
                    minTotal += cellMin;
                    optimumTotal += cellOptimum;
                }
                // A cell with a non-9 kind that is not a percentage gets at least minTotal. For
                // example, a cell width of 300 and a minTotal of 350 give 350, and optimumTotal is
                // raised to at least that value.
                if (this.getParagraphFormat().getCellProperties().getCell(this).getKind() != 9 && !Operators.isInstanceOf(this.getParagraphFormat().getCellProperties().getCell(this), ChunkMarker.class)) {
                    final int fixedWidth = MathHelper.max(this.getParagraphFormat().getCellProperties().getCell(this).getWidth().getValue(this), minTotal);
                    if (optimumTotal < fixedWidth) {
                        optimumTotal = fixedWidth;
                    }
                    this.setBoxWidth(fixedWidth);
                    context.setWidth(Distance.of(fixedWidth, optimumTotal, optimumTotal));
                }
                else {
                    // Otherwise the width grows to the cache's required width when it is zero or
                    // smaller than that width, and then to at least minTotal. Collapsed formats
                    // also add start and end spacing.
                    if (width == 0 || this.getCache().getRequiredWidth((AreaFilter)this) > width) {
                        width = this.getCache().getRequiredWidth((AreaFilter)this);
                    }
                    if (minTotal > width) {
                        width = minTotal;
                    }
                    if (this.getParagraphFormat().isCollapsed()) {
                        width = width + this.getParagraphFormat().getBorderAndPadding().getStartSpacing(false) + this.getParagraphFormat().getBorderAndPadding().getEndSpacing(false);
                    }
                    this.setBoxWidth(width);
                    context.setWidth(Distance.of(minTotal, width, width));
                }
            }
            if (layoutGuard.isAcquired()) {
                final boolean positive = width > 0;
                double ratio = 0.0;
                if (positive) {
                    // The ratio of the remaining width to the sum of the column values. For
                    // example, 480 / 600 = 0.8; an empty sum gives 0.
                    ratio = ((totalWidth == 0) ? 0.0 : (Operators.castToDouble(Integer.valueOf(width), 9) / totalWidth));
                    if (ratio < 1.0) {
                        // Columns whose minimum equals their maximum cannot shrink; take them out first.
                        for (int k = 0; k < columns.size(); ++k) {
                            final LayoutCell fixedCell = columns.get_Item(k);
                            final Distance fixedRange = fixedCell.getWidth();
                            if (fixedRange.getMin() == fixedRange.getMax()) {
                                final int min = fixedRange.getMin();
                                fixedCell.setWidth(Length2.of(min, "mpt"));
                                width -= min;
                                totalWidth -= min;
                                // Decrementing k after removeAt keeps the loop on the element that
                                // shifted into slot k. For example, dropping a fixed 100 column
                                // turns 480 / 600 into 380 / 500 = 0.76.
                                columns.removeAt(k);
                                --k;
                            }
                        }
                        ratio = ((totalWidth == 0) ? 0.0 : (Operators.castToDouble(Integer.valueOf(width), 9) / totalWidth));
                    }
                }
                // Scales each remaining column. It scales up only when the ratio exceeds 1 and the
                // width is fixed, scales down when the width is short, and otherwise keeps the
                // value. A zero or negative width also keeps every value.
                for (final LayoutCell column : columns) {
                    boolean clamped = false;
                    final Distance range = column.getWidth();
                    int columnWidth;
                    if (positive) {
                        if (ratio > 1.0 && hasFixedWidth) {
                            columnWidth = Operators.castToInt32(range.getValue() * ratio, 14);
                        }
                        else if (width < totalWidth) {
                            columnWidth = Operators.castToInt32(range.getValue() * ratio, 14);
                            // A scaled width below the column minimum is raised to the minimum,
                            // and the ratio is recomputed from what is left. For example, with 300
                            // / 400 = 0.75, a column of 100 with minimum 90 gets 90, leaving 210 /
                            // 300 = 0.7 for the later columns.
                            if (columnWidth < range.getMin()) {
                                columnWidth = range.getMin();
                                clamped = true;
                            }
                        }
                        else {
                            columnWidth = range.getValue();
                        }
                    }
                    else {
                        columnWidth = range.getValue();
                    }
                    // The remaining width drops by the width actually assigned, but the remaining
                    // total drops by the column's own value. This keeps the next ratio based on
                    // what is left.
                    width -= columnWidth;
                    totalWidth -= range.getValue();
                    if (clamped) {
                        ratio = ((totalWidth == 0) ? 0.0 : (Operators.castToDouble(Integer.valueOf(width), 9) / totalWidth));
                    }
                    // With a negative total margin, a width larger than the available width is
                    // capped unless the cell width is fixed. Both branches store the result as an
                    // "mpt" length.
                    if (this.getTotalMargin() < 0) {
                        final int limit = context.getAvailableWidth();
                        if (columnWidth > limit && !hasFixedWidth) {
                            columnWidth = limit;
                        }
                        column.setWidth(Length2.of(columnWidth, "mpt"));
                    }
                    else {
                        column.setWidth(Length2.of(columnWidth, "mpt"));
                    }
                }
            }
            // After distribution the cache is replaced with a new instance built from the format.
            this.cache = new EventNameSet(this.getParagraphFormat());
        }
        finally {
            // Disposing in finally releases the guard on the early-return paths as well.
            if (layoutGuard != null) {
                layoutGuard.dispose();
            }
        }
    }
    
    @Override
    protected Element2 getDefaultLayout() {
        // Built once on first use and reused for every break element.
        if (this.defaultLayout == null) {
            this.defaultLayout = new DefaultLayoutHelper(this, 0);
        }
        return this.defaultLayout;
    }
    
    /**
     * Adds the border to the current element immediately, so the element must already exist. It
     * also queues the entry so that renderContent can draw the column background once the content
     * height is known.
     */
    void addPendingEntry(final LayoutCell layoutCell, final DrawingElement drawingElement, final int index) {
        this.addBorderElement(drawingElement);
        if (this.pendingEntries == null) {
            this.pendingEntries = new GenericList<CellEntry>();
        }
        this.pendingEntries.addItem(new CellEntry(layoutCell, drawingElement, index));
    }
    
    /**
     * Builds the area, renders the sections below the top offset, sizes and positions the element,
     * draws queued backgrounds, and applies borders, padding, margins, breaks and alignment. At
     * the end it clears all per-pass state.
     */
    @Override
    public <T> void renderContent(final ContentWriter<T> contentWriter, final LayoutContext2 context) {
        // Passing a null area makes getOrCreateElement also attach the element to the parent area
        // when there is one.
        this.getOrCreateElement((AnnotationBase)null);
        this.resetFlagsAndMeasure();
        if (context.getAccumulatedOffset() != 0) {
            this.setAccumulatedOffsetOf(0.0, Distance.of(context.getAccumulatedOffset()));
        }
        // When both top and bottom margins hold MarkerType values, both are replaced with one
        // equal margin. It is (height - content width) / 2, floored at 0. For example, height 100
        // and width 60 give 20, and width 120 gives 0. The cached start and end margins are then
        // reread.
        if (Operators.isInstanceOf(this.getParagraphFormat().getMargins().topValue, MarkerType.class) && Operators.isInstanceOf(this.getParagraphFormat().getMargins().bottomValue, MarkerType.class)) {
            final int contentWidth = (this.getParagraphFormat().getCellProperties().getCell(this).getKind() == 9) ? (this.getCache().getRequiredWidth((AreaFilter)this) + this.getParagraphFormat().getBorderAndPadding().getStartSpacing(false) + this.getParagraphFormat().getBorderAndPadding().getEndSpacing(false)) : this.getContentWidth();
            int centerOffset = (this.getHeight() - contentWidth) / 2;
            if (centerOffset < 0) {
                centerOffset = 0;
            }
            final Length2 margin = Length2.of((double)centerOffset);
            ((PropertyStore)this.getParagraphFormat().getMargins().top).replace(this.getParagraphFormat().getMargins().topValue, margin);
            ((PropertyStore)this.getParagraphFormat().getMargins().bottom).replace(this.getParagraphFormat().getMargins().bottomValue, margin);
            this.startMargin = this.getParagraphFormat().getMargins().top.getValue(this);
            this.endMargin = this.getParagraphFormat().getMargins().bottom.getValue(this);
        }
        // Computed before the vertical code and paddings are set, reading the element's ascent and
        // descent.
        final Point2 edgeOffsets = this.computeEdgeOffsets();
        int baseOffset = 0;
        int top;
        // Alignment kinds 1 and 215 start at 0; any other kind starts at the top margin.
        // Non-collapsed formats then subtract start spacing. For example, margin 10, spacing 4 and
        // contentOffset 3 give a top offset of 9.
        if (this.getParagraphFormat().getAlignment().kind == 1 || this.getParagraphFormat().getAlignment().kind == 215) {
            top = 0;
        }
        else {
            top = this.getParagraphFormat().getMargins().top.getValue(this);
        }
        if (!this.getParagraphFormat().isCollapsed()) {
            top -= this.getParagraphFormat().getBorderAndPadding().getStartSpacing(false);
        }
        final int topOffset = top + this.contentOffset;
        int contentHeight = 0;
        final LayoutContext2 inner = new LayoutContext2(0, context);
        inner.setAvailableWidth(this.getContentWidth());
        this.layoutHelper.setTopOffset(topOffset);
        this.layoutHelper.renderContent(contentWriter, inner);
        // The element height is taken from the sections just rendered, and the same height is
        // passed to the background drawing below.
        contentHeight += this.layoutHelper.getHeight();
        this.element.setHeight(contentHeight);
        this.element.setAlignment(this.getParagraphFormat().getCellProperties().getCell(this).getWidth());
        // The transform is built from the format's border box and a rectangle of the content width
        // by the rendered height, with the origin at (0, 0).
        final Rectangle2 rectangle2 = new Rectangle2(0.0f, 0.0f, this.getContentWidth(), this.layoutHelper.getHeight());
        final LayoutContext origin = new LayoutContext(0, 0);
        ((TableCellElement2)this.element).setMatrix(Matrix2.createForStyle(0, this.getParagraphFormat().getBorderBox(), rectangle2.getBounds(), origin));
        // Each queued background is drawn with the final content height and a negated border
        // offset. The queue is then cleared so a later render does not draw it again.
        if (this.pendingEntries != null) {
            final Enumerator enumerator = new ListEnumerator<>(this.pendingEntries);
            while (enumerator.moveNext()) {
                final CellEntry cellEntry = (CellEntry)enumerator.getCurrent();
                PdfFieldWriter.renderColumnBackground(cellEntry.border, cellEntry.cell.getStyle(), this, cellEntry.index, -cellEntry.border.getOffset(), cellEntry.cell.getBorder().getValue(this), contentHeight);
            }
            this.pendingEntries.clear();
        }
        // Collapsed formats draw their own edge borders, using the flags set by callers during
        // this pass.
        if (this.getParagraphFormat().isCollapsed()) {
            PdfFieldWriter.applyStartEndBorders(this.element, this.getParagraphFormat().getBorderAndPadding(), this.leftEdgeFixed, this.rightEdgeFixed, false, false, this);
            PdfFieldWriter.applyBeforeAfterBorders(this.element, this.getParagraphFormat().getBorderAndPadding(), this.topEdgeFixed, this.bottomEdgeFixed, false, false, this);
        }
        PdfFieldWriter.applyPadding(this.element, this.getParagraphFormat().getBorderAndPadding(), this);
        PdfFieldWriter.applyMargins(this.element, this.getParagraphFormat().getBorderAndPadding(), this.startMargin, this.endMargin, this);
        PdfFieldWriter.applyBreaks(this.element, this.getParagraphFormat().getBreakBefore(), this.getParagraphFormat().getBreakAfter());
        PdfFieldWriter.applyBorderWidths(this.element, context.getBorders(), this.leftBorder, this.rightBorder);
        final Alignment alignment = this.getParagraphFormat().getAlignment();
        // Alignment kinds 1, 206, 215, 51 and 110 each map to a vertical code; any other kind
        // leaves setVertical uncalled.
        if (alignment.kind == 1) {
            this.element.setVertical(2);
        }
        else if (alignment.kind == 206) {
            this.element.setVertical(4);
        }
        else if (alignment.kind == 215) {
            this.element.setVertical(5);
        }
        else if (alignment.kind == 51) {
            this.element.setVertical(3);
        }
        else if (alignment.kind == 110) {
            this.element.setVertical(1);
        }
        // Each call gets an offset plus flags that report whether the matching alignment sides are
        // of kind 9.
        this.element.setPaddingStart(edgeOffsets.getX(), alignment.left.getKind() == 9, alignment.right.getKind() == 9);
        this.element.setPaddingEnd(edgeOffsets.getY(), alignment.top.getKind() == 9, alignment.bottom.getKind() == 9);
        this.resetFlagsAndMeasure2();
        this.resetFlags();
        // Clearing the element makes the next render build a new area.
        this.element = null;
        this.completeRender();
    }
    
    /**
     * Returns the x and y offsets of the content from the alignment's left, right, top and bottom
     * values. A cell with an edge style that has a border box resolves them against that box's
     * width and height; otherwise it resolves them against this box.
     */
    private Point2 computeEdgeOffsets() {
        final CellStyle edgeStyle = this.getEdgeStyle(false);
        AreaFilter horizontalBase;
        AreaFilter verticalBase;
        if (edgeStyle != null && edgeStyle.getBorderBox() != null) {
            horizontalBase = new OwnerProxy(null, 5, edgeStyle.getBorderBox().width);
            verticalBase = new OwnerProxy(null, 6, edgeStyle.getBorderBox().height);
        }
        else {
            horizontalBase = this;
            verticalBase = this;
        }
        int x = 0;
        int y = 0;
        // Left takes precedence over right. A right value gives x = edge width - right - ascent,
        // but only for alignment kinds 1 or 215 when an edge style exists. Without an edge style
        // it uses the parent's content width. For example, 400 - 20 - 12 = 368.
        if (this.getParagraphFormat().getAlignment().left.getKind() != 9) {
            x = this.getParagraphFormat().getAlignment().left.getValue(horizontalBase);
        }
        else if (this.getParagraphFormat().getAlignment().right.getKind() != 9) {
            final int ascent = this.element.getAscent();
            if (edgeStyle != null) {
                if (this.getParagraphFormat().getAlignment().kind == 1 || this.getParagraphFormat().getAlignment().kind == 215) {
                    x = edgeStyle.getBorderBox().width - this.getParagraphFormat().getAlignment().right.getValue(horizontalBase) - ascent;
                }
            }
            else {
                x = this.getParentBox().getContentWidth() - this.getParagraphFormat().getAlignment().right.getValue(horizontalBase) - ascent;
            }
        }
        // Top takes precedence over bottom; when both are kind 9, y stays 0.
        if (this.getParagraphFormat().getAlignment().top.getKind() != 9) {
            y = this.getParagraphFormat().getAlignment().top.getValue(verticalBase);
        }
        else if (this.getParagraphFormat().getAlignment().bottom.getKind() != 9) {
            // The bottom offset is measured up from the edge box height (this cell's height when
            // there is no edge box) and reduced by the descent. For example, 100 - 10 - 5 gives 85.
            final int baseHeight = (edgeStyle != null && edgeStyle.getBorderBox() != null) ? edgeStyle.getBorderBox().height : this.getHeight();
            y = baseHeight - this.getParagraphFormat().getAlignment().bottom.getValue(verticalBase) - this.element.getDescent();
        }
        return new Point2(x, y);
    }
    
    @Override
    public AnnotationBase getOrCreateElement(final AnnotationBase area) {
        if (this.element == null) {
            this.element = new TableCellElement2();
            this.element.setPadding(this.contentOffset);
            this.renderer.addChild(this.element);
            PdfFieldWriter.applyStyle(this.element, this.getParagraphFormat().getStyle());
            this.element.setWidth(this.getContentWidth());
            this.setCurrentArea((AreaNode)this.element);
            this.getLayoutManager(this).getLineLayoutManager().notifyAreaCreated();
        }
        if (this.getParentArea() != null && area == null) {
            this.addToParent(this.element, this.getParentArea(), this.getChildIndex());
        }
        return this.element;
    }
    
    @Override
    public void attachElement(final AnnotationBase box) {
        if (this.element != null) {
            this.element.setBox((DrawingElement)box);
        }
    }
    
    void addBorderElement(final DrawingElement box) {
        this.element.addBorder(box);
    }
    
    @Override
    public int computeChildExtent(final int index, final BreakResult breakResult) {
        return 0;
    }
    
    @Override
    public void positionChild(final LayoutEvent layoutEvent) {
    }
    
    @Override
    public Border4 getStartSpacing() {
        return this.getParagraphFormat().getStartBorder();
    }
    
    @Override
    public Border4 getEndSpacing() {
        return this.getParagraphFormat().getEndBorder();
    }
    
    @Override
    public Border4 getTrailingSpacing() {
        return this.getParagraphFormat().getTrailingBorder();
    }
    
    public boolean isFixedLayout() {
        return this.getParagraphFormat().isFixedWidth();
    }
    
    @Override
    public boolean isBlock() {
        return false;
    }
    
    /**
     * Answers size queries from nested nodes. For a LayoutCell directly under this element type,
     * property 5 is the content width and property 11 a preferred width. For a Border2 two levels
     * down, property 6 is the resolved marker owner's width. Other nodes get the preferred width
     * for 11 and fall back to the superclass otherwise.
     */
    @Override
    public int getIntProperty(final int propertyId, final FoElement node) {
        if (node instanceof LayoutCell && node.getParent() == this.getElementType()) {
            switch (propertyId) {
                case 5: {
                    return this.getContentWidth();
                }
                case 11: {
                    // A fixed layout reads the helper's cached width for the node, and a missing
                    // entry gives 0. Otherwise the stored preferred width is converted to an int.
                    if (this.layoutHelper != null && this.isFixedLayout() && ((LayoutCell)node).hasValue()) {
                        final Object cachedWidth = this.layoutHelper.getCachedWidth(node);
                        return (cachedWidth == null) ? 0 : Operators.unboxing(cachedWidth, int.class).intValue();
                    }
                    return Operators.castToInt32(this.preferredWidth, 14);
                }
                default: {
                    return 0;
                }
            }
        }
        else {
            if (node instanceof Border2 && node.getParent().getParent() == this.getElementType()) {
                switch (propertyId) {
                    case 6: {
                        return this.getParagraphFormat().getCellMarkerOwner().resolve(this).getWidth().getValue(this);
                    }
                    default: {
                        return 0;
                    }
                }
            }
            switch (propertyId) {
                case 11: {
                    return Operators.castToInt32(this.preferredWidth, 14);
                }
                default: {
                    return super.getIntProperty(propertyId, node);
                }
            }
        }
    }
    
    /**
     * Any side other than LEFT stores the right border.
     */
    public void setLeftOrRightBorder(final BorderSide2 borderSide2, final Distance distance) {
        if (BorderSide2.LEFT == borderSide2) {
            this.leftBorder = distance;
        }
        else {
            this.rightBorder = distance;
        }
    }
    
    /**
     * Only a null distance changes anything. LEFT sets the left flag, and any other side sets the
     * right flag.
     */
    public void markEdgeUnset(final BorderSide2 borderSide2, final Distance distance) {
        if (distance == null) {
            if (BorderSide2.LEFT == borderSide2) {
                this.leftEdgeFixed = true;
            }
            else {
                this.rightEdgeFixed = true;
            }
        }
    }
    
    /**
     * Only a null distance changes anything. LEFT sets the top flag, and any other side sets the
     * bottom flag.
     */
    public void markEdgeAutoFlag(final BorderSide2 borderSide2, final Distance distance) {
        if (distance == null) {
            if (BorderSide2.LEFT == borderSide2) {
                this.topEdgeFixed = true;
            }
            else {
                this.bottomEdgeFixed = true;
            }
        }
    }
    
    @Override
    public void resetState() {
        super.resetState();
        this.element = null;
        this.preferredWidth = 0.0;
    }
    
    private LayoutGuard newLayoutGuard() {
        return new LayoutGuard(this);
    }
    
    // Marks the cell that currently runs column layout on this thread, so nested layouts of the same cell can be told apart.
    private static class LayoutGuard implements Disposable
    {
        /**
         * The cell this guard was created for; release compares it with the active cell.
         */
        private TableCell cell;
        private boolean acquired;
        /**
         * Static and marked with ThreadStaticAttribute; it names the cell that holds the guard.
         */
        @ThreadStaticAttribute
        private static TableCell activeCell;
        
        public LayoutGuard(final TableCell cell) {
            this.cell = cell;
            this.acquired = this.tryAcquire(cell);
        }
        
        /**
         * Succeeds when no cell is active, or when the active cell equals the given one; a
         * different active cell makes it fail.
         */
        public boolean tryAcquire(final TableCell tableCell) {
            if (LayoutGuard.activeCell == null) {
                LayoutGuard.activeCell = tableCell;
                return true;
            }
            if (!ObjectHelper.areEqual(LayoutGuard.activeCell, tableCell)) {
                return false;
            }
            LayoutGuard.activeCell = tableCell;
            return true;
        }
        
        /**
         * Clears the active cell only when it is this guard's own cell.
         */
        public void release() {
            if (ObjectHelper.areEqual(this.cell, LayoutGuard.activeCell)) {
                LayoutGuard.activeCell = null;
            }
        }
        
        public boolean isAcquired() {
            return this.acquired;
        }
        
        /**
         * Calls release only when some cell is active.
         */
        public void dispose() {
            if (LayoutGuard.activeCell != null) {
                this.release();
            }
        }
    }
    
    /**
     * One queued column background: the column cell that supplies style and border value, the
     * border element that supplies the offset, and the column index.
     */
    static class CellEntry
    {
        LayoutCell cell;
        DrawingElement border;
        int index;
        
        CellEntry(final LayoutCell cell, final DrawingElement border, final int index) {
            this.cell = cell;
            this.border = border;
            this.index = index;
        }
    }
}
