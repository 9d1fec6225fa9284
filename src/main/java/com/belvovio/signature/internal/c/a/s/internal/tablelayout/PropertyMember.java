/*
 * Lays out a table-like block in two passes and records per-pass border state between them.
 * prepareMetrics resolves the start and end widths and half-paddings. createLayoutSegments then
 * settles the block width, fixed or grown to the grid's required width, and may share that width
 * among grid cells. It runs a LayoutEngine over the content and returns segments framed by
 * optional break marks. layoutCells must follow it, because it reuses that engine to place content
 * inside a lazily created cellBorder node, places queued cells and applies borders. Listener
 * callbacks set border flags that resetFields clears at the end of each pass.
 */
package com.belvovio.signature.internal.c.a.s.internal.tablelayout;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.borders.ObjectWrapper;
import com.belvovio.signature.internal.c.a.s.internal.borders.Length;
import com.belvovio.signature.internal.borders.Measure;
import com.belvovio.signature.internal.c.a.s.internal.borders.PercentValue;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.fo.TableCell;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutListener;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutSegment;
import com.belvovio.signature.internal.c.a.s.internal.layout.RootRange;
import com.belvovio.signature.internal.c.a.s.internal.layout.TextElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.CellPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.RelSide;
import com.belvovio.signature.internal.c.a.s.internal.layout.RenderOptions;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.layout.PropertyWriter;
import com.belvovio.signature.internal.c.a.s.internal.layout.BlockLayout;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutNotifier;
import com.belvovio.signature.internal.c.a.s.internal.layout.BorderMark;
import com.belvovio.signature.internal.borders.AbstractValue;
import com.belvovio.signature.internal.c.a.s.internal.functions.AdjustValue;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.internal.resources2.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Container2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.c.a.s.internal.sizes.Border;
import com.belvovio.signature.internal.c.a.s.internal.breaks.BreakResolver;
import com.belvovio.signature.internal.c.a.s.internal.metrics.LengthRequest;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.util2.Cell2;

import java.util.Iterator;

/**
 * Both a block layout and a LayoutListener, so border open, close and update notifications arrive
 * here and are stored in the fields below until the next layoutCells consumes them.
 */
public class PropertyMember extends BlockLayout implements LayoutListener {
    /**
     * Replaced with a new TableGrid at the end of distributeColumnWidths, so measurements from one
     * distribution never carry into the next.
     */
    private TableGrid layout_state = null;
    /**
     * Created by ensureBorder and set to null at the end of layoutCells and in resetState; addCell
     * and setBorder dereference it, so ensureBorder must run before them.
     */
    public LayoutNode cellBorder;
    /**
     * Zero means not yet measured: createLayoutSegments fills it once, and only resetState zeroes
     * it again.
     */
    private double measured_width;
    /**
     * Set by createLayoutSegments and distributeColumnWidths; layoutCells calls setOffset and
     * place on it, so it must already exist.
     */
    private LayoutEngine linelayout;
    /**
     * Starts true and can only be cleared, by prepareMetrics; while false, createLayoutSegments
     * grows the width to the grid's required width.
     */
    private boolean auto_width = true;
    /**
     * These four flags are set only when onClose or onUpdate receives a null border, and
     * layoutCells passes them to the horizontal and vertical border writers.
     */
    private boolean left_border_set;
    private boolean right_border_set;
    private boolean top_border_set;
    private boolean bottom_border_set;
    /**
     * Borders captured by onOpen, keyed by side, and handed to applyBorderOverrides in
     * layoutCells.
     */
    private Border left_border;
    private Border right_border;
    private int left_padding;
    private int right_padding;
    /**
     * Lazily created queue of cells registered through addCell; layoutCells places every entry and
     * then empties it.
     */
    private List<CellEntry> cellsUnderMigrationList;
    private LayoutPosition span_cache;
    /**
     * Holds the start column of the last located position that did not span every column, and
     * keeps its previous value, initially 0, otherwise; ensureBorder uses it as the node order.
     */
    private int needLper;

    /**
     * The grid is created up front, so getLayoutState never returns null even before any layout
     * pass.
     */
    public PropertyMember(FoContext context) {
        super(context);
        layout_state = new TableGrid(context);
    }

    public final FoContext getFoContext() {
        return (FoContext) this.context;
    }

    public final TableGrid getLayoutState() {
        return this.layout_state;
    }

    /**
     * Resolves the start and end widths from the two writers. With wrapping enabled, each side
     * gets half the resolved padding, using integer division, so padding 7 gives 3. auto_width is
     * turned off when the context is not unitless and the alignment kind is not 9.
     */
    @Override
    public void prepareMetrics() {
        this.contentWidth = getFoContext().getRenderData().cssWriter.resolve(this);
        this.trailingWidth = getFoContext().getRenderData().pageWriter.resolve(this);
        if (getFoContext().isWrapEnabled()) {
            this.left_padding = getFoContext().getHeader().getCell().getPaddingWidth().resolve(this) / 2;
            this.right_padding = getFoContext().getHeader().getFooter().getPaddingWidth().resolve(this) / 2;
        } else {
            this.left_padding = 0;
            this.right_padding = 0;
        }
        if (!getFoContext().isUnitless() && getFoContext().getAlign().resolveFor(this).getKind() != 9) {
            this.auto_width = false;
        }
    }

    /**
     * Called at the end of both passes, so the flags layoutCells reads reflect only the callbacks
     * received since the previous pass finished.
     */
    private void resetFields() {
        this.left_border_set = false;
        this.right_border_set = false;
        this.top_border_set = false;
        this.bottom_border_set = false;
        this.left_border = null;
        this.right_border = null;
    }

    public final int newEndElement() {
        return this.needLper;
    }

    /**
     * Builds the segment list for this block: width, optional column sharing, inner layout,
     * merging, then break marks. Example of the column check: with 3 columns, a located position
     * 1..3 sets needLper to 1, while 0..3 leaves it unchanged.
     */
    @Override
    public List<RenderContext2> createLayoutSegments(RenderOptions options, int i) {
        int columnCount = getOwnerLayout().getStyle().getColumns().getCount();
        CellPosition position = new LayoutSegment(1, 1, options, i, this).locate(0, 1, columnCount);
        if (!(position.getEnd() == columnCount && position.getStart() == 0)) {
            this.needLper = position.getStart();
        }
        List list = new List();
        // Stored before reserveWidth, because the overflow check below subtracts the total width
        // from this value.
        this.availableWidth = options.getAvailableWidth();
        // For an alignment kind other than 9 the specified width is reserved. Kind 9 instead
        // prepares auto width, and it warns first only when the context is not unitless.
        if (getFoContext().getAlign().resolveFor(this).getKind() != 9) {
            reserveWidth(getFoContext().getAlign().resolveFor(this).getSpecified().resolve(this));
        } else {
            if (!getFoContext().isUnitless()) {
                LayoutNotifier.of(getFoContext().getDocument().getWarningHandler()).reportAutoWidth(this, getFoContext().getSource());
            }
            prepareAutoWidth();
        }
        int requiredWidth = this.layout_state.getRequiredWidth((LengthRequest) this);
        // Grows a fixed-width block whose content needs more than it reserved; auto-width blocks
        // are grown later, after the inner layout.
        if (!this.auto_width && requiredWidth > getWidth()) {
            reserveWidth(requiredWidth);
        }
        // Only a warning is issued; the width is not changed. For example, available 500 and total
        // 100 leave 400 free, so a width of 450 is reported.
        int freeWidth = this.availableWidth - getTotalWidth();
        if (getWidth() > freeWidth) {
            LayoutNotifier.of(getFoContext().getDocument().getWarningHandler()).reportOverflow(this, getFoContext().getWidthSpec(), getWidth(), options.getAvailableWidth(), getFoContext().getSource());
        }
        if (!getFoContext().isUnitless()) {
            // Measured once; later calls reuse the value until resetState clears it.
            if (this.measured_width == 0.0d) {
                this.measured_width = this.layout_state.getMeasuredWidth(this);
            }
        }
        // Leading content is collected only before the block has started.
        if (!this.started) {
            collectBefore(list, i);
        }
        if (getFoContext().isWrapEnabled()) {
            // The first-call flag is computed before started is set, so only the first wrapped
            // call adds opening border segments.
            addBorderSegments(list, !this.started);
            this.started = true;
            advance(options);
        }
        if (getFoContext().isUnitless()) {
            // Column sharing runs only for a unitless context, and it must precede the inner
            // layout because it sets the cell widths that layout will use.
            distributeColumnWidths(options, i);
        }
        this.linelayout = new LayoutEngine(this);
        RenderOptions innerOptions = new RenderOptions(0);
        innerOptions.setAvailableWidth(options.getAvailableWidth());
        innerOptions.copyFrom(options);
        // Each element's segments are added to the content before mergeSegments folds the elements
        // into the result list.
        List elements = this.linelayout.layout(innerOptions, i);
        Enumerator elementEnumerator = new ListEnumerator<>(elements);
        while (elementEnumerator.moveNext()) {
            addContent(((LayoutElement) elementEnumerator.getCurrent()).getSegments());
        }
        mergeSegments(elements, list);
        // After the inner layout the width is raised to the required width for alignment kind 9,
        // or whenever the current width falls short of it.
        if (getFoContext().getAlign().resolveFor(this).getKind() == 9 || getWidth() < getLayoutState().getRequiredWidth((LengthRequest) this)) {
            setWidth(getLayoutState().getRequiredWidth((LengthRequest) this));
        }
        // Passes the positions and keep values back to the caller, with the keeps taken from the
        // inner pass.
        options.setLeadingPosition(getLeadingPosition());
        options.setLeadingKeep(innerOptions.getLeadingKeep());
        options.setTrailingPosition(getTrailingPosition());
        options.setTrailingKeep(innerOptions.getTrailingKeep());
        if (getFoContext().isWrapEnabled()) {
            addClosingBorderSegments(list, true);
        }
        collectAfter(list, i);
        // A continued block gets no leading break. A resolved value other than 9 is inserted at
        // index 0, so it precedes every segment, while the trailing break is appended last.
        if (!options.isContinued()) {
            int breakBefore = BreakResolver.resolve(getFoContext().getBreakBefore(), innerOptions.getBreakBefore());
            if (breakBefore != 9) {
                list.insertItem(0, new BorderMark(getRootRange(), 0, -1000, breakBefore, options));
            }
        }
        int breakAfter = BreakResolver.resolve(getFoContext().getBreakAfter(), innerOptions.getBreakAfter());
        if (breakAfter != 9) {
            list.addItem(new BorderMark(getRootRange(), 0, -1000, breakAfter, options));
        }
        // Marks the block laid out, then clears the border flags so that layoutCells sees only
        // callbacks received after this point.
        markLaidOut(true);
        resetFields();
        return list;
    }

    /**
     * Shares a width among the grid's cells, which are indexed from 1 to getRowCount. Only the
     * guard owner assigns cell widths; any other instance instead computes its own width and size
     * range from the cells' lengths. The guard is disposed on every exit, including a thrown
     * exception.
     */
    private void distributeColumnWidths(RenderOptions options, int i) {
        SpanGuard guard = createSpanGuard();
        try {
            int rowCount = getLayoutState().getRowCount();
            // An empty grid returns at once, leaving the widths and layout_state untouched.
            if (rowCount == 0) {
                if (guard != null) {
                    guard.dispose();
                }
                return;
            }
            boolean fixedWidth = getFoContext().getAlign().resolveFor(this).getKind() != 9;
            // An auto-width block shares the available width, while a fixed one shares its
            // specified width.
            int targetWidth = !fixedWidth ? options.getAvailableWidth() : getFoContext().getAlign().resolveFor(this).getSpecified().resolve(this);
            this.linelayout = new LayoutEngine(this);
            RenderOptions innerOptions = new RenderOptions(0);
            innerOptions.setAvailableWidth(targetWidth);
            innerOptions.copyFrom(options);
            // The result is discarded; this layout runs only so that the grid holds measurements
            // for the target width.
            this.linelayout.layout(innerOptions, i);
            List cells = new List();
            int totalMax = 0;
            if (guard.isOwner()) {
                getLayoutState().prepare(this);
                int fixedTotal = getLayoutState().getFixedWidth(this);
                // A fixed width that differs from the grid's fixed total and is not yet resolved
                // is pushed into the grid. The grid is then replaced and the method returns, so no
                // cell widths are assigned on this pass.
                if (fixedWidth && !getLayoutState().isResolved(this) && targetWidth != fixedTotal) {
                    getLayoutState().applyWidth(this, targetWidth);
                    this.layout_state = new TableGrid(getFoContext());
                    if (guard != null) {
                        guard.dispose();
                        return;
                    }
                    return;
                }
                int extra = getLayoutState().getExtraWidth(this, targetWidth);
                boolean expandable = this.layout_state.canExpand(this);
                // Expansion happens only when the target exceeds the fixed total plus the extra
                // width and the grid reports it can expand.
                if (targetWidth > fixedTotal + extra) {
                    if (expandable) {
                        this.layout_state.expand(this, targetWidth);
                    }
                }
                // Fixed columns keep their width, so only the remainder is shared among the
                // flexible cells.
                targetWidth -= getLayoutState().getFixedWidth(this);
                for (int index = 1; index <= rowCount; index++) {
                    TableCell cell = getLayoutState().getCell(index);
                    // Only cells whose value is not simple, or resolves to zero, take part.
                    if (!cell.getValue().isSimple() || cell.getValue().resolve(this) == 0) {
                        PercentValue percent = TypeHelper.as(cell.getValue(), PercentValue.class);
                        if (percent != null) {
                            int preferred;
                            // A percentage of the remaining target becomes both max and preferred:
                            // 25 percent of 400 is 100. With an existing length of min 120, max
                            // 150 and preferred 130, the min exceeds 100, so max becomes 150,
                            // preferred becomes 150 and min stays 120.
                            int max = preferred = TypeHelper.convert(Double.valueOf(percent.getPercent() / 100.0d * targetWidth), 14);
                            Border current = cell.getLength();
                            int min = 0;
                            if (current != null) {
                                if (current.getMin() > max) {
                                    max = current.getMax();
                                }
                                preferred = current.getPreferred() > max ? current.getPreferred() : max;
                                min = current.getMin();
                            }
                            cell.setLength(Border.of(min, max, preferred));
                        }
                        Border length = cell.getLength();
                        if (length != null) {
                            // A non-auto length with max -1 becomes an equal share of the inner
                            // available width; 4 cells and 800 give 200 each.
                            if (!length.isAuto() && length.getMax() == -1) {
                                cell.setLength(Border.fixed(TypeHelper.convert(Float.valueOf(1.0f / rowCount * innerOptions.getAvailableWidth()), 13)));
                            }
                            // Each cell with a length joins the distribution, and its max adds to
                            // totalMax, the basis of the scaling ratio.
                            cells.addItem(cell);
                            totalMax += cell.getLength().getMax();
                        } else if (cell.declaredWidth == 0) {
                            cell.setWidth(Length.create(0.0d));
                        }
                    }
                }
            } else {
                // Non-owner path: missing lengths default to the declared width, and spacing
                // counts in both totals. For example, two cells of min 50, max 100 and spacing 2
                // give minTotal 104 and maxTotal 204.
                int minTotal = 0;
                int maxTotal = 0;
                for (int index = 1; index <= rowCount; index++) {
                    TableCell cell = getLayoutState().getCell(index);
                    if (cell.getLength() == null) {
                        cell.setLength(Border.fixed(cell.declaredWidth));
                    }
                    minTotal += cell.getLength().getMin() + cell.spacing;
                    maxTotal += cell.getLength().getMax() + cell.spacing;
                }
                if (getFoContext().getAlign().resolveFor(this).getKind() != 9 && !TypeHelper.is(
                        getFoContext().getAlign().resolveFor(this), PercentValue.class)) {
                    // A specified width that is not a percentage is never narrower than minTotal,
                    // and maxTotal is raised to at least that width.
                    int width = MathUtil.max(getFoContext().getAlign().resolveFor(this).getSpecified().resolve(this), minTotal);
                    if (maxTotal < width) {
                        maxTotal = width;
                    }
                    setWidth(width);
                    options.setSizeRange(Border.of(width, maxTotal, maxTotal));
                } else {
                    // Otherwise the target rises to the required width when it is zero or smaller,
                    // then to minTotal, and wrapping adds the start and end border widths.
                    if (targetWidth == 0 || getLayoutState().getRequiredWidth((LengthRequest) this) > targetWidth) {
                        targetWidth = getLayoutState().getRequiredWidth((LengthRequest) this);
                    }
                    if (minTotal > targetWidth) {
                        targetWidth = minTotal;
                    }
                    if (getFoContext().isWrapEnabled()) {
                        targetWidth = targetWidth + getFoContext().getBorders().getStartWidth(false) + getFoContext().getBorders().getEndWidth(false);
                    }
                    setWidth(targetWidth);
                    options.setSizeRange(Border.of(minTotal, targetWidth, targetWidth));
                }
            }
            if (guard.isOwner()) {
                // The ratio scales each cell's max toward the target: a target of 300 over
                // totalMax 400 gives 0.75.
                boolean positive = targetWidth > 0;
                double ratio = 0.0d;
                if (positive) {
                    ratio = totalMax == 0 ? 0.0d : (double) targetWidth / totalMax;
                    if (ratio < 1.0d) {
                        // Cells whose minimum equals their preferred width keep it and leave the distribution.
                        for (int index = 0; index < cells.size(); index++) {
                            TableCell cell = (TableCell) cells.get_Item(index);
                            Border length = cell.getLength();
                            if (length.getMin() == length.getPreferred()) {
                                int fixed = length.getMin();
                                cell.setWidth(Length.of(fixed, "mpt"));
                                targetWidth -= fixed;
                                totalMax -= length.getMax();
                                // Stepping index back after removeAt keeps the next cell from
                                // being skipped.
                                cells.removeAt(index);
                                index--;
                            }
                        }
                        // Recomputed after those removals: a removed cell of 100 leaves 200 over
                        // 300, so the ratio becomes about 0.667.
                        ratio = totalMax == 0 ? 0.0d : (double) targetWidth / totalMax;
                    }
                }
                Iterator it = cells.iterator();
                try {
                    while (it.hasNext()) {
                        TableCell cell = (TableCell) it.next();
                        boolean clamped = false;
                        Border length = cell.getLength();
                        int width;
                        if (positive) {
                            // When shrinking, or in auto width, the max is scaled by the ratio
                            // with the cell's min as a floor; if the target is not below totalMax,
                            // the cell just gets its max. A fixed width with a ratio above 1
                            // scales the cell up, and a non-positive target also gives each cell
                            // its max.
                            if (ratio <= 1.0d || !fixedWidth) {
                                if (targetWidth < totalMax) {
                                    width = TypeHelper.convert(Double.valueOf(length.getMax() * ratio), 14);
                                    if (width < length.getMin()) {
                                        width = length.getMin();
                                        clamped = true;
                                    }
                                } else {
                                    width = length.getMax();
                                }
                            } else {
                                width = TypeHelper.convert(Double.valueOf(length.getMax() * ratio), 14);
                            }
                        } else {
                            width = length.getMax();
                        }
                        // The running totals shrink with each cell. After a clamp the ratio is
                        // recomputed, for example target 200 over 400 is 0.5; a cell of max 100
                        // and min 80 is clamped to 80, leaving 120 over 300, which is 0.4.
                        targetWidth -= width;
                        totalMax -= length.getMax();
                        if (clamped) {
                            ratio = totalMax == 0 ? 0.0d : (double) targetWidth / totalMax;
                        }
                        // With a negative total width, an auto-width cell is capped at the
                        // available width.
                        if (getTotalWidth() < 0) {
                            int available = options.getAvailableWidth();
                            if (width > available && !fixedWidth) {
                                width = available;
                            }
                            cell.setWidth(Length.of(width, "mpt"));
                        } else {
                            cell.setWidth(Length.of(width, "mpt"));
                        }
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(it, IDisposable.class)) {
                        ((IDisposable) it).dispose();
                    }
                }
            }
            // A fresh grid keeps this distribution's measurements out of the next pass.
            this.layout_state = new TableGrid(getFoContext());
            if (guard != null) {
                guard.dispose();
            }
        } catch (Throwable th) {
            if (guard != null) {
                guard.dispose();
            }
            throw th;
        }
    }

    /**
     * Built on first request and reused; it is also the range given to the break marks.
     */
    @Override
    protected LayoutPosition getRootRange() {
        if (this.span_cache == null) {
            this.span_cache = new RootRange(this, 0);
        }
        return this.span_cache;
    }

    /**
     * Needs cellBorder to exist already, because setBorder dereferences it. The cell is only
     * queued here and is placed later by layoutCells.
     */
    public final void addCell(TableCell cell, LayoutNode node, int i) {
        setBorder(node);
        if (this.cellsUnderMigrationList == null) {
            this.cellsUnderMigrationList = new List();
        }
        this.cellsUnderMigrationList.addItem(new CellEntry(cell, node, i));
    }

    /**
     * Second pass: places content and queued cells inside cellBorder, then applies styles and
     * drops the node so the next pass starts fresh.
     */
    @Override
    public void layoutCells(Enumerator<LayoutPosition> positions, RenderOptions options) {
        ensureBorder((Node2) null);
        resetBorders();
        if (options.getSpaceBefore() != 0) {
            appendLength(0.0d, Border.fixed(options.getSpaceBefore()));
        }
        // When both values are wrapped objects, the content is centred: height 300 and content 200
        // give an offset of 50, with negatives floored at 0. Both writers are adjusted and the
        // widths re-resolved.
        if (TypeHelper.is(getFoContext().getRenderData().leadingValue, ObjectWrapper.class) && TypeHelper.is(
                getFoContext().getRenderData().trailingValue, ObjectWrapper.class)) {
            int contentSize;
            if (getFoContext().getAlign().resolveFor(this).getKind() == 9) {
                contentSize = getLayoutState().getRequiredWidth((LengthRequest) this) + getFoContext().getBorders().getStartWidth(false) + getFoContext().getBorders().getEndWidth(false);
            } else {
                contentSize = getWidth();
            }
            int offset = (getHeight() - contentSize) / 2;
            if (offset < 0) {
                offset = 0;
            }
            Length offsetLength = Length.create((double) offset);
            ((AdjustValue) getFoContext().getRenderData().cssWriter).adjust(getFoContext().getRenderData().leadingValue, offsetLength);
            ((AdjustValue) getFoContext().getRenderData().pageWriter).adjust(getFoContext().getRenderData().trailingValue, offsetLength);
            this.contentWidth = getFoContext().getRenderData().cssWriter.resolve(this);
            this.trailingWidth = getFoContext().getRenderData().pageWriter.resolve(this);
        }
        int start = getFoContext().getRenderData().cssWriter.resolve(this);
        int base = 0;
        RenderOptions innerOptions = new RenderOptions(0);
        innerOptions.setAvailableWidth(getWidth());
        this.linelayout.setOffset(start);
        this.linelayout.place(positions, innerOptions);
        // With base fixed at 0, the extent is the engine's own extent, and it is also passed to
        // every queued cell.
        int extent = base + this.linelayout.getExtent();
        this.cellBorder.setExtent(extent);
        if (this.cellsUnderMigrationList != null) {
            Enumerator entries = new ListEnumerator<>(this.cellsUnderMigrationList);
            while (entries.moveNext()) {
                CellEntry entry = (CellEntry) entries.getCurrent();
                // Each queued cell is placed with its node's negated position, and the queue is
                // cleared afterwards so no cell is placed twice.
                PropertyWriter.placeCell(entry.node, entry.cell.getBorders(), this, entry.index, -entry.node.getPosition(), entry.cell.getValue().resolve(this), extent);
            }
            this.cellsUnderMigrationList.clear();
        }
        if (getFoContext().isWrapEnabled()) {
            // The flags recorded by onClose and onUpdate decide the wrapped border edges here.
            PropertyWriter.applyHorizontalBorders(this.cellBorder, getFoContext().getBorders(), this.left_border_set, this.right_border_set, false, false, this);
            PropertyWriter.applyVerticalBorders(this.cellBorder, getFoContext().getBorders(), this.top_border_set, this.bottom_border_set, false, false, this);
        }
        PropertyWriter.applyBorders(this.cellBorder, getFoContext().getBorders(), this);
        PropertyWriter.applyPadding(this.cellBorder, getFoContext().getBorders(), this.contentWidth, this.trailingWidth, this);
        PropertyWriter.applyBreaks(this.cellBorder, getFoContext().getBreakBefore(), getFoContext().getBreakAfter());
        PropertyWriter.applyBorderOverrides(this.cellBorder, options.getBorderContext(), this.left_border, this.right_border);
        // Flushes, clears the flags and drops cellBorder, so the next ensureBorder builds a new
        // node.
        flushEditor();
        resetFields();
        this.cellBorder = null;
        finishBorders();
    }

    /**
     * Ignores its argument: it creates the node once per pass, ordered by needLper and sized to
     * the current width, and otherwise returns the existing one.
     */
    @Override
    public Node2 ensureBorder(Node2 node) {
        if (this.cellBorder == null) {
            this.cellBorder = new LayoutNode();
            this.cellBorder.setOrder(this.needLper);
            this.children.addChild(this.cellBorder);
            PropertyWriter.applyStyle(this.cellBorder, getFoContext().getNode());
            this.cellBorder.setContentWidth(getWidth());
            addChild((Container2) this.cellBorder);
        }
        return this.cellBorder;
    }

    /**
     * Silently skipped when no node exists; otherwise the command is cast to LayoutNode.
     */
    @Override
    public void applyCommand(Node2 node) {
        if (this.cellBorder != null) {
            this.cellBorder.applyCommand((LayoutNode) node);
        }
    }

    public final void setBorder(LayoutNode node) {
        this.cellBorder.setBorder(node);
    }

    /**
     * This block contributes no width for text elements.
     */
    @Override
    public int accumulateWidth(int i, TextElement element) {
        return 0;
    }

    @Override
    public void applyPending(AbstractFoNode element) {
    }

    @Override
    public Measure getInnerSpec() {
        return getFoContext().getInnerMeasure();
    }

    @Override
    public Measure getOuterSpec() {
        return getFoContext().getOuterMeasure();
    }

    @Override
    public Measure getTrailingSpec() {
        return getFoContext().getTrailingMeasure();
    }

    /**
     * Returns the unitless flag; getAttribute uses it to decide whether the line engine can answer
     * a query.
     */
    public final boolean findBorders() {
        return getFoContext().isUnitless();
    }

    /**
     * For a TableCell owned by this source element, attribute 5 is the width. Attribute 11 comes
     * from the line engine only when that engine exists, the context is unitless and the cell is
     * auto-sized, with a missing entry giving 0; otherwise it is the measured width. For other
     * values, 11 is the measured width and everything else defers to the base class.
     */
    @Override
    public int getAttribute(int i, AbstractValue value) {
        if (TypeHelper.is(value, TableCell.class) && value.getOwner() == getSourceElement()) {
            switch (i) {
                case 5:
                    return getWidth();
                case 11:
                    if (this.linelayout == null || !findBorders() || !((TableCell) value).isAutoSized()) {
                        return TypeHelper.convert(Double.valueOf(this.measured_width), 14);
                    }
                    Object o = this.linelayout.lookup(value);
                    if (o == null) {
                        return 0;
                    }
                    return TypeHelper.unboxTo(o, int.class).intValue();
                default:
                    return 0;
            }
        }
        switch (i) {
            case 11:
                return TypeHelper.convert(Double.valueOf(this.measured_width), 14);
            default:
                return super.getAttribute(i, value);
        }
    }

    /**
     * A BEFORE side stores the left border; any other side stores the right.
     */
    @Override
    public final void onOpen(RelSide side, Border border) {
        if (RelSide.BEFORE == side) {
            this.left_border = border;
        } else {
            this.right_border = border;
        }
    }

    /**
     * Only a null border sets a flag; a non-null one is ignored.
     */
    @Override
    public final void onClose(RelSide side, Border border) {
        if (border == null) {
            if (RelSide.BEFORE == side) {
                this.left_border_set = true;
            } else {
                this.right_border_set = true;
            }
        }
    }

    @Override
    public final void onUpdate(RelSide side, Border border) {
        if (border == null) {
            if (RelSide.BEFORE == side) {
                this.top_border_set = true;
            } else {
                this.bottom_border_set = true;
            }
        }
    }

    /**
     * Clearing the measured width forces the next createLayoutSegments to measure again.
     */
    @Override
    public void resetState() {
        super.resetState();
        this.cellBorder = null;
        this.measured_width = 0.0d;
    }

    /**
     * Claiming ownership happens inside the constructor, so isOwner is fixed at creation.
     */
    private SpanGuard createSpanGuard() {
        return new SpanGuard(this);
    }

    /**
     * Queued by addCell and consumed by layoutCells, which passes index through to placeCell.
     */
    public static class CellEntry {
        public TableCell cell;
        public LayoutNode node;
        public int index;

        public CellEntry(TableCell cell, LayoutNode node, int index) {
            this.cell = cell;
            this.node = node;
            this.index = index;
        }
    }

    // Marks the layout that currently owns the column width distribution.
    private static class SpanGuard implements IDisposable {
        /**
         * A single static slot shared by every instance, so while one layout holds it, a guard
         * created for any other instance is not the owner.
         */
        private static final Cell2<PropertyMember> current = new Cell2<>(null);
        private final PropertyMember owner;
        private boolean entered;

        public SpanGuard(PropertyMember owner) {
            this.owner = owner;
            this.entered = tryEnter(owner);
        }

        /**
         * An empty slot is taken, the same layout keeps it, and a different layout is refused.
         */
        public final boolean tryEnter(PropertyMember layout) {
            if (current.get() == null) {
                current.set(layout);
                return true;
            }
            if (!ObjectUtils.referenceEquals(current.get(), layout)) {
                return false;
            }
            current.set(layout);
            return true;
        }

        /**
         * Clears the slot only when this guard's owner holds it, so a refused guard never frees
         * another layout's claim.
         */
        public final void release() {
            if (ObjectUtils.referenceEquals(this.owner, current.get())) {
                current.set(null);
            }
        }

        public final boolean isOwner() {
            return this.entered;
        }

        @Override
        public final void dispose() {
            if (current.get() != null) {
                release();
            }
        }
    }
}
