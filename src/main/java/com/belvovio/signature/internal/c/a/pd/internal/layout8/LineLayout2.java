/*
 * Lays out a table's rows as lines of layout items and records how many lines each column cell
 * needs. The constructor creates a cursor for the main body and, when the table has them, for its
 * start and end sections. layoutLines lays out each of these segments through layoutSegment and
 * passes the resulting lines to layoutEntries, which records per-column line counts and spacing
 * from the grid cells. When layoutEntries reports a changed result on a split table, layoutLines
 * discards the affected lines, recreates the cursors and starts over. layoutSections consumes a
 * stream of elements and feeds header, body and footer runs to a LineComposer in that order, with
 * tracker calls around the whole pass.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout8;

import com.belvovio.signature.internal.c.a.pd.internal.context.AreaFilter;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ItemIterator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Alignment;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BoxListUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakResult;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.CellBorderElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutEvent;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ListIteratorAdapter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.SpacerItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.SpacingVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.mapping.ValueMapper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Comparer2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.font.ChunkMarker;
import com.belvovio.signature.internal.c.a.pd.internal.properties.FontStyle;
import com.belvovio.signature.internal.c.a.pd.internal.space.Distance;
import com.belvovio.signature.internal.c.a.pd.internal.table.BoxStyle;
import com.belvovio.signature.internal.c.a.pd.internal.table.GridCell;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.LayoutCell;
import com.belvovio.signature.internal.c.a.pd.internal.table.LayoutCursor;
import com.belvovio.signature.internal.c.a.pd.internal.table.LayoutSection;
import com.belvovio.signature.internal.c.a.pd.internal.table.LayoutTable;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.LineSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Passes itself to the table rule's evaluate call in layoutSegment and answers getElementValue and
 * resolveValue through the owner and its recorded line counts.
 */
public class LineLayout2 implements AreaFilter {
    ///#region Fields
    private TableLayoutManager owner;
    /**
     * Line count recorded per layout cell. Nothing in this class clears it, so counts survive the
     * restarts in layoutLines and later passes compare against them.
     */
    private Dictionary<FoElement, Integer> elementLineCounts = new Dictionary<FoElement, Integer>();
    /**
     * Cursor for segment 0, the body. It always exists and is recreated whenever the main layout
     * restarts.
     */
    private LayoutCursor mainCursor;
    /**
     * Cursors for segments 1 and 2 stay null when the table has no start or end section, and
     * layoutLines uses null to skip that segment.
     */
    private LayoutCursor startCursor;
    private LayoutCursor endCursor;
    /**
     * Cached lines of the start and end segments. null means "not yet laid out", so layoutLines
     * lays them out once unless a restart clears them.
     */
    private GenericList<LayoutItem> startLines;
    private GenericList<LayoutItem> endLines;
    private int startLineCount = 0;
    private int endLineCount = 0;
    /**
     * Grid cells spanning more than one column, held back until all single-column cells of the
     * same lines are recorded. Cleared at the start of each layoutEntries call.
     */
    private GenericList<GridCell> pendingElements = new GenericList<GridCell>();
    private int lineNumberOffset;
    private int laidOutCount;
    /**
     * Shared by every BoxBuilder that layoutSegment creates, so all segments lay out paragraphs
     * through the same instance.
     */
    private TableLayout paragraphBuilder;
    private int pendingCount = 0;
    /**
     * Number of layout items produced for each box group, keyed by the group's first BoxStyle.
     * Cleared at the start of every layoutSegment, and read by applyRuleSpacing to find where each
     * group's lines begin and end.
     */
    private Dictionary<BoxStyle, Integer> lineCountByRun = new Dictionary<BoxStyle, Integer>();

    /**
     * Creates the main cursor unconditionally. Start and end cursors are created only when the
     * matching section is present.
     */
    LineLayout2(TableLayoutManager view) {
        this.owner = view;
        LayoutTable tf = getOwner().getBoxWidth();
        mainCursor = new LayoutCursor(tf, 0);
        if (tf.getStartSection() != null) {
            startCursor = new LayoutCursor(tf, 1);
        }
        if (tf.getEndSection() != null) {
            endCursor = new LayoutCursor(tf, 2);
        }
        paragraphBuilder = new TableLayout(this);
    }
    ///#endregion

    ///#region Properties
    TableLayoutManager getOwner() {
        return owner;
    }

    boolean hasVerticalFlow() {
        return getOwner().getBoxWidth().isVertical();
    }

    ColumnOffsets getDefaultStyle() {
        return getOwner().createEmptyItem();
    }

    int getStartLineCount() {
        return startLineCount;
    }

    int getEndLineCount() {
        return endLineCount;
    }

    GenericList<LayoutItem> getStartLines() {
        return startLines;
    }

    GenericList<LayoutItem> getEndLines() {
        return endLines;
    }

    ///#endregion

    ///#region Public Methods
    public Object getElementValue(FoElement elem) {
        // Returns null when the element has no recorded count. layoutSingleRun and justifyRun use
        // that null to tell a first recording from an update.
        return elementLineCounts.containsKey(elem) ? TypeConverter.box(elementLineCounts.get_Item(elem)) : null;
    }

    ///#endregion

    ///#region Private Methods
    private boolean layoutSingleRun(GridCell ri) {
        boolean rv = false;

        // Cells with a span other than one are handled later by justifyRun, after layoutEntries
        // sorts them.
        if (ri.getSpan().getCount() != 1) {
            // need to defer
            pendingElements.addItem(ri);
            return rv;
        }

        LayoutTable tf = owner.getBoxWidth();
        int index = ri.getColIndex();
        LayoutCell getBoxWidth = tf.cellAt(index);
        // Taking part in a grid cell turns off automatic width for the column. Automatic height is
        // also turned off unless the cell's layout is fixed.
        getBoxWidth.autoWidth = false;
        if (!ri.getLayout().isFixed()) {
            getBoxWidth.autoHeight = false;
        }

        // Adds up widthFor over every spanned column. With the span fixed at one here, this is the
        // first column's value alone.
        int lineCount = getBoxWidth.getContent().widthFor(owner);
        int last = index + ri.getSpan().getCount();
        for (int i = index + 1; i < last; i++) {
            lineCount += tf.cellAt(i).getContent().widthFor(owner);
        }

        Object existing = getElementValue(getBoxWidth);
        int delta = ri.getLayout().getHeight();
        ri.getLayout().prepare();
        // The last column keeps the largest second bounds value seen across its rows.
        if (index == tf.getCells().size() - 1) {
            getBoxWidth.maxExtent = MathHelper.max(getBoxWidth.maxExtent, ri.getLayout().bounds.getValues()[1]);
        }

        // The column's source is replaced only when its content is a FontStyle, the length unit is
        // not 9, and the length is a ChunkMarker.
        if (TypeConverter.isInstance(getBoxWidth.getContent(), FontStyle.class)
                && ri.getSpan().getLength().getUnit() != 9
                && (ChunkMarker) TypeConverter.tryCast(ri.getSpan().getLength(), ChunkMarker.class) != null) {
            getBoxWidth.setSource(ri.getSpan().getLength());
        }

        // short circuit case where this is the only element in the grid entry
        if (ri.getSpan().getCount() == 1) {
            // A relative span length replaces the middle spacing with its resolved value.
            Distance spacing = ri.getLayout().getSpacingDistance();
            if (ri.getSpan().getLength().isRelative()) {
                spacing = spacing.withMiddle(ri.getSpan().getLength().resolve(owner));
            }

            // An existing column spacing keeps its own middle and takes start and end from the
            // cell. With no existing spacing, the cell's spacing is adopted whole.
            Distance prevSpacing = getBoxWidth.getSpacing();
            if (prevSpacing != null) {
                if (spacing != null) {
                    prevSpacing = prevSpacing.withStart(spacing.getStart()).withEnd(spacing.getEnd());
                }
            } else {
                prevSpacing = spacing;
            }
            getBoxWidth.setSpacing(prevSpacing);
        }

        // Example: lineCount 0 with no recorded value stores the height in both places. lineCount
        // 10, height 15, recorded 15 overwrites the count with 15 and returns true. With recorded
        // 12 it still overwrites but returns false. A nonzero lineCount with nothing recorded
        // updates only the cell, not elementLineCounts.
        if (lineCount == 0) {
            if (existing == null) {
                elementLineCounts.set_Item(getBoxWidth, delta);
                getBoxWidth.lineCount = delta;
                getBoxWidth.lineMap.set_Item(ri.getRowIndex(), delta);
            }
        } else if ((lineCount < delta) && (index == last - 1) && (existing != null)) {
            elementLineCounts.set_Item(getBoxWidth, delta);
            getBoxWidth.lineCount = delta;
            getBoxWidth.lineMap.set_Item(ri.getRowIndex(), delta);
            rv = TypeConverter.unboxTo(existing, int.class).intValue() == delta;
        } else if (existing == null) {
            getBoxWidth.lineCount = lineCount;
            getBoxWidth.lineMap.set_Item(ri.getRowIndex(), lineCount);
        }

        return rv;
    }

    /**
     * Handles a deferred multi-column grid cell. It keeps the same bookkeeping as layoutSingleRun.
     * When the spanned columns' combined spacing falls short of what the cell requires, it also
     * spreads the shortfall across those columns. layoutEntries calls it only for these side
     * effects.
     */
    private boolean justifyRun(GridCell ri) {
        LayoutTable tf = owner.getBoxWidth();
        int index = ri.getColIndex();
        LayoutCell info = tf.cellAt(index);
        int lineCount = info.getContent().widthFor(owner);
        int last = index + ri.getSpan().getCount();
        for (int i = index + 1; i < last; i++) {
            lineCount += tf.cellAt(i).getContent().widthFor(owner);
        }

        Object existing = getElementValue(info);
        int delta = ri.getLayout().getHeight();

        if (index == tf.getCells().size() - 1) {
            info.maxExtent = MathHelper.max(info.maxExtent, ri.getLayout().bounds.getValues()[1]);
        }

        if (TypeConverter.isInstance(info.getContent(), FontStyle.class)
                && ri.getSpan().getLength().getUnit() != 9
                && (ChunkMarker) TypeConverter.tryCast(ri.getSpan().getLength(), ChunkMarker.class) != null) {
            info.setSource(ri.getSpan().getLength());
        }

        // A zero spacing leaves nothing to distribute. The method returns before the line-count
        // bookkeeping at the end.
        Distance spacing = ri.getLayout().getSpacingDistance();
        if (spacing.equals(Distance.ZERO)) {
            return false;
        }

        // For a relative length, the required spacing keeps its start and uses the resolved block
        // value for both middle and end.
        if (ri.getSpan().getLength().isRelative()) {
            int block = ri.getSpan().getLength().resolve(owner);
            spacing = Distance.of(0, block, block).withStart(spacing.getStart());
        }

        // total sums start, middle and end spacing over spanned columns that have spacing, and en
        // sums the same for columns with automatic height. numCells counts columns with spacing,
        // numDifferent those whose start differs from their middle, and enCells the
        // automatic-height columns.
        double[] total = new double[3];
        double[] en = new double[3];
        int startIndex = 0;
        int middleIndex = 1;
        int endIndex = 2;
        int[] option = new int[]{Justification.PROPORTIONAL, Justification.PROPORTIONAL, Justification.PROPORTIONAL};
        boolean isSpacingEven = false;
        int numCells = 0;
        int numDifferent = 0;
        int enCells = 0;
        for (int i = index; i < last; i++) {
            Distance currentSpacing = tf.cellAt(i).getSpacing();
            if (currentSpacing != null) {
                total[TypeConverter.convertPrimitive((byte) 0, 6)] += (double) currentSpacing.getStart();
                total[TypeConverter.convertPrimitive((byte) 1, 6)] += (double) currentSpacing.getMiddle();
                total[TypeConverter.convertPrimitive((byte) 2, 6)] += (double) currentSpacing.getEnd();
                if (currentSpacing.getStart() != currentSpacing.getMiddle()) {
                    numDifferent++;
                }
                numCells++;
            }

            if (tf.cellAt(i).autoHeight) {
                enCells++;
                if (currentSpacing != null) {
                    en[TypeConverter.convertPrimitive((byte) 0, 6)] += (double) currentSpacing.getStart();
                    en[TypeConverter.convertPrimitive((byte) 1, 6)] += (double) currentSpacing.getMiddle();
                    en[TypeConverter.convertPrimitive((byte) 2, 6)] += (double) currentSpacing.getEnd();
                }
            }
        }

        // The width used for proportional shares is the summed middle minus the summed start.
        double textWidth = total[TypeConverter.convertPrimitive((byte) 1, 6)]
                - total[TypeConverter.convertPrimitive((byte) 0, 6)];

        // A component gets the full required value, not the difference, and only when the
        // requirement exceeds the current total. Example: required start 30 against a total of 20
        // gives an extra start of 30. Required 15 against 20 gives 0.
        double[] extra = new double[]{0, 0, 0};
        if (spacing.getStart() > total[TypeConverter.convertPrimitive((byte) 0, 6)]) {
            extra[TypeConverter.convertPrimitive((byte) 0, 6)] = spacing.getStart();
        }
        if (spacing.getMiddle() > total[TypeConverter.convertPrimitive((byte) 1, 6)]) {
            extra[TypeConverter.convertPrimitive((byte) 1, 6)] = spacing.getMiddle();
        }
        if (spacing.getEnd() > total[TypeConverter.convertPrimitive((byte) 2, 6)]) {
            extra[TypeConverter.convertPrimitive((byte) 2, 6)] = spacing.getEnd();
        }

        // Redistribution happens only when at least one component is short.
        if (extra[TypeConverter.convertBoxed(Byte.valueOf((byte) 1), 6)] != 0.0
                || extra[TypeConverter.convertBoxed(Byte.valueOf((byte) 2), 6)] != 0.0
                || extra[TypeConverter.convertBoxed(Byte.valueOf((byte) 0), 6)] != 0.0) {
            double span = ri.getSpan().getCount();
            // Applies only when some, but not all, spanned columns have automatic height. Their
            // sums leave the totals, and isSpacingEven later makes those columns keep their
            // current spacing.
            if ((span != enCells) && (enCells != 0)) {
                // Leave out the cells flagged for automatic height and measure the rest.
                isSpacingEven = true;
                for (int i = 0; i < 3; i++) {
                    total[i] -= en[i];
                }
                textWidth = total[TypeConverter.convertPrimitive((byte) 1, 6)]
                        - total[TypeConverter.convertPrimitive((byte) 0, 6)];
            }

            double[] percents = new double[3];
            for (int i = 0; i < 3; i++) {
                percents[i] = extra[i] / total[i];
            }

            // When fewer columns than the span have start differing from middle, every component
            // switches to sharing by each column's part of the total middle.
            if (numDifferent < span) {
                for (int i = 0; i < 3; i++) {
                    option[i] = Justification.PROPORTIONAL_BY_OPT;
                }
            }

            // Example of an even spread: an extra middle of 25 over a span of 2 gives each column
            // ceil(12.5) = 13.
            if ((textWidth == 0.0) || (numCells < 2)) {
                // no measurable width to distribute by, so spread evenly
                for (int i = 0; i < 3; i++) {
                    percents[i] = TypeConverter.convertDouble(MathHelper.ceil(extra[i] / span), 14);
                    option[i] = Justification.EVEN;
                }
            }

            // Determine type of distribution required for each cell in row.
            for (int j = 0; j < 3; j++) {
                // Non-even components with a zero share keep each column's current value.
                if (option[j] != Justification.EVEN && percents[j] == 0.0) {
                    option[j] = Justification.NONE;
                }
            }
            for (int i = index; i < last; i++) {
                LayoutCell cell = tf.cellAt(i);
                Distance origSpacing = cell.getSpacing();
                if (origSpacing == null) {
                    origSpacing = Distance.ZERO;
                }

                // A column's proportional share is its middle-minus-start over textWidth. The
                // start component uses this share, while middle and end use otherSpacingFraction.
                double origStartSpacingFraction = (origSpacing.getMiddle() - origSpacing.getStart()) / textWidth;
                double otherSpacingFraction = origStartSpacingFraction;
                double origMiddleSpacingFraction = origSpacing.getMiddle() / total[TypeConverter.convertPrimitive((byte) 1, 6)];

                if (span == 2.0) {
                    // with two spans the second one takes what is left over
                    otherSpacingFraction = 1.0 - origStartSpacingFraction;
                }

                double[] spacingFraction = new double[3];
                int[] currentSpacing = new int[]{origSpacing.getStart(), origSpacing.getMiddle(), origSpacing.getEnd()};

                boolean removedWidth = false;

                // Each of the three components is sized on its own. A column never ends up below
                // its current value, because every branch takes the larger of the computed and
                // current values.
                for (int j = 0; j < 3; j++) {
                    if (isSpacingEven && cell.autoHeight) {
                        option[j] = Justification.NONE;
                    }

                    switch (option[j]) {
                        case Justification.EVEN:
                            // When the even share is below the column's current value, the share
                            // is recomputed from the extra minus that excess. Example: extra 20,
                            // span 2, share 10, current 14 gives ceil((20 - 4) / 2) = 8, and the
                            // column keeps 14.
                            if (percents[j] < currentSpacing[j]) {
                                percents[j] = TypeConverter.convertDouble(MathHelper.ceil((extra[j]
                                        - (currentSpacing[j] - percents[j])) / span), 14);
                            }

                            spacingFraction[j] = MathHelper.max(TypeConverter.convertBoxed(Double.valueOf(percents[j]), 14),
                                    currentSpacing[j]);
                            break;
                        case Justification.PROPORTIONAL: {
                            double percentPortion = origStartSpacingFraction;
                            if (j != TypeConverter.convertBoxed(Byte.valueOf((byte) 0), 6)) {
                                percentPortion = otherSpacingFraction;
                            }

                            // When a column's share falls below its current value, it keeps that
                            // value. Its width comes out of textWidth once per column, and its
                            // value comes out of extra, so later columns divide what is left.
                            double midLine = extra[j] * percentPortion;
                            if (midLine < currentSpacing[j]) {
                                if (!removedWidth) {
                                    textWidth -= (double) (origSpacing.getMiddle() - origSpacing.getStart());
                                    removedWidth = true;
                                }

                                extra[j] -= (double) currentSpacing[j];
                                spacingFraction[j] = currentSpacing[j];
                                break;
                            }
                            spacingFraction[j] = MathHelper.max(TypeConverter.convertBoxed(Double.valueOf(midLine), 14),
                                    currentSpacing[j]);
                            break;
                        }
                        case Justification.PROPORTIONAL_BY_OPT:
                            // The share is the extra times this column's part of the total middle,
                            // at least the current value.
                            spacingFraction[j] = MathHelper.max(TypeConverter.convertBoxed(Double.valueOf(extra[j]
                                    * origMiddleSpacingFraction), 14), currentSpacing[j]);
                            break;
                        case Justification.NONE:
                            spacingFraction[j] = currentSpacing[j];
                            break;
                        default:
                            break;
                    }
                }

                // The three computed components are converted back through TypeConverter and
                // become the column's new spacing.
                Distance newSpacing = Distance.ZERO
                        .withStart(TypeConverter.convertBoxed(Double.valueOf(spacingFraction[TypeConverter.convertBoxed(Byte.valueOf((byte) 0), 6)]), 14))
                        .withMiddle(TypeConverter.convertBoxed(Double.valueOf(spacingFraction[TypeConverter.convertBoxed(Byte.valueOf((byte) 1), 6)]), 14))
                        .withEnd(TypeConverter.convertBoxed(Double.valueOf(spacingFraction[TypeConverter.convertBoxed(Byte.valueOf((byte) 2), 6)]), 14));
                cell.setSpacing(newSpacing);
            }
        }

        // Same three-way bookkeeping as layoutSingleRun. Only the update branch can return true.
        if (lineCount == 0) {
            if (existing == null) {
                elementLineCounts.set_Item(info, delta);
                info.lineCount = delta;
                info.lineMap.set_Item(ri.getRowIndex(), delta);
            }
        } else if ((lineCount < delta) && (index == last - 1) && (existing != null)) {
            elementLineCounts.set_Item(info, delta);
            info.lineCount = delta;
            info.lineMap.set_Item(ri.getRowIndex(), delta);
            return TypeConverter.unboxTo(existing, int.class).intValue() == delta;
        } else if (existing == null) {
            info.lineCount = lineCount;
            info.lineMap.set_Item(ri.getRowIndex(), lineCount);
        }

        return false;
    }

    /**
     * Runs layoutSingleRun on every GridCell child of the run's style. The call comes before "||
     * rv" so that a true result does not stop later cells from being processed.
     */
    private boolean layoutLineSetItems(TextRun item) {
        boolean rv = false;

        BoxStyle me = item.getStyle();
        Enumerator e = new ListEnumerator(me.getChildren());
        while (e.hasNext()) {
            LineSegment2 val = (LineSegment2) e.next();
            if (val instanceof GridCell) {
                rv = layoutSingleRun((GridCell) val) || rv;
            }
        }

        return rv;
    }

    /**
     * Visits every node's element and passes only TextRun elements on. The result is ORed the same
     * way as in layoutLineSetItems.
     */
    private boolean layoutItems(Enumerator<LayoutItem> e) {
        boolean rv = false;

        while (e.hasNext()) {
            Element2 b = ((ElementNode) e.next()).getElement();
            if (b instanceof TextRun) {
                rv = layoutLineSetItems((TextRun) b) || rv;
            }
        }

        return rv;
    }

    /**
     * Returns true only when a single-column cell reported true and the table is split. Deferred
     * cells are then processed in ascending order of their spacing start, and their results do not
     * affect the return value.
     */
    private boolean layoutEntries(GenericList<LayoutItem> lines) {
        pendingElements.clear();
        LayoutTable tf = owner.getBoxWidth();

        boolean invalid = layoutItems(new ListEnumerator<LayoutItem>(lines));

        if (invalid && tf.isSplit()) {
            invalid = true;
        } else {
            invalid = false;
        }

        // The comparator subtracts start spacings, giving ascending order.
        pendingElements.sort(new Comparer2<GridCell>() {
            @Override
            public int compare(GridCell left, GridCell right) {
                return left.getLayout().getSpacingDistance().getStart() - right.getLayout().getSpacingDistance().getStart();
            }
        });

        Iterator iterator = pendingElements.iterator();
        while (iterator.hasNext()) {
            justifyRun((GridCell) iterator.next());
        }

        return invalid;
    }

    /**
     * Start and end segments are laid out once and cached, while the body is laid out on every
     * call. Whenever layoutEntries reports true, the segment in question and those laid out before
     * it in this call are reset. The method then recurses, and only a pass where every
     * layoutEntries call returns false produces a result.
     */
    public GenericList<LayoutItem> layoutLines(LayoutContext2 context, int startFlags) {
        LayoutTable tf;

        SpacerItem spacer = null;
        SpacerItem spacer2 = null;
        SpacerItem spacer3 = null;

        if ((startCursor != null) && startLines == null) {
            startLines = layoutSegment(startCursor, context, startFlags, 1);

            if (layoutEntries(startLines)) {
                tf = owner.getBoxWidth();
                startCursor = new LayoutCursor(tf, 1);
                startLines = null;

                return layoutLines(context, startFlags);
            }

            // The start spacer's size is the summed height of its lines, and it carries them
            // inside a TableHeaderFooter item.
            startLineCount = BoxListUtils.sumHeight(startLines);
            TableHeaderFooter stubItem = new TableHeaderFooter(getOwner(), true, startLines);
            SpacerItem startSpacer = new SpacerItem(startLineCount, stubItem, false);

            // On the first part of the table the start spacer goes before the body. Otherwise it
            // goes after it.
            if (getOwner().getBoxWidth().isFirstPart()) {
                spacer = startSpacer;
            } else {
                spacer2 = startSpacer;
            }
        }

        if ((endCursor != null) && endLines == null) {
            endLines = layoutSegment(endCursor, context, startFlags, 2);

            // A change found in the end segment also resets the start segment, so both are laid
            // out again against the updated counts.
            if (layoutEntries(endLines)) {
                tf = owner.getBoxWidth();
                if (startCursor != null) {
                    startCursor = new LayoutCursor(tf, 1);
                    startLines = null;
                }

                endCursor = new LayoutCursor(tf, 2);
                endLines = null;

                return layoutLines(context, startFlags);
            }

            endLineCount = BoxListUtils.sumHeight(endLines);
            TableHeaderFooter stubItem2 = new TableHeaderFooter(getOwner(), false, endLines);
            spacer3 = new SpacerItem(endLineCount, stubItem2, false);
        }

        GenericList<LayoutItem> ll = layoutSegment(mainCursor, context, startFlags, 0);

        if (layoutEntries(ll)) {
            tf = owner.getBoxWidth();
            if (startCursor != null) {
                startCursor = new LayoutCursor(tf, 1);
                startLines = null;
            }

            if (endCursor != null) {
                endCursor = new LayoutCursor(tf, 2);
                endLines = null;
            }

            mainCursor = new LayoutCursor(tf, 0);

            return layoutLines(context, startFlags);
        }

        // Example: with 5 items where the first is break-before, the spacer goes at index 1, after
        // that break.
        if (spacer != null) {
            int index = 0;

            if (ll.size() > 0 && ((ElementNode) ll.get_Item(0)).isBreakBefore()) {
                index++;
            }

            ll.insertItem(index, spacer);
        } else if (spacer2 != null) {
            int index = ll.size();

            if (ll.size() > 0 && ((ElementNode) ll.get_Item(ll.size() - 1)).isBreakBefore()) {
                index--;
            }

            ll.insertItem(index, spacer2);
        }

        // Runs after any spacer2 insertion, so the size and last item seen here already include
        // it.
        if (spacer3 != null) {
            int index = ll.size();

            if (ll.size() > 0 && ((ElementNode) ll.get_Item(ll.size() - 1)).isBreakBefore()) {
                index--;
            }

            ll.insertItem(index, spacer3);
        }

        return ll;
    }

    /**
     * Pulls box groups from the cursor until it returns null and lays out each through a new
     * BoxBuilder. Before appending each later group, it offsets the last box of the lines so far.
     * It then trims the trailing item, may apply rule spacing and restores the context alignment.
     */
    private GenericList<LayoutItem> layoutSegment(LayoutCursor cursor, LayoutContext2 context, int flags, int segment) {
        GenericList<LayoutItem> ll = new GenericList<LayoutItem>();
        lineCountByRun.clear();
        BoxStyle[] list = cursor.getBoxes();

        // The alignment saved here is put back only by applyAlignment and setAlignment near the
        // end of this method, so nothing between may return early.
        context.saveAlignment();
        context.setAlignment(9);
        context.setBaseline(9);
        Alignment listOffset = Alignment.DEFAULT;

        int finalAlign = 9;

        if (list != null) {
            // In horizontal flow, the owner takes half the first entry's start extent as its box
            // width and half the last entry's as a spacer item.
            if (!hasVerticalFlow()) {
                GenericList entries = list[0].getChildren();
                if (entries.size() != 0) {
                    owner.setBoxWidth(((LineSegment2) entries.get_Item(0)).box.getStartSegment().getExtent() / 2);
                    owner.createSpacerItem(((LineSegment2) entries.get_Item(entries.size() - 1)).lastBox
                            .getStartSegment().getExtent() / 2);
                }
            }

            BoxBuilder pf = new BoxBuilder(getOwner(), list, paragraphBuilder);
            GenericList res = pf.layout(context, flags, segment);

            // The first group is handled outside the loop because there is no previous run to
            // offset, and its layout is not wrapped in pushState/popState.
            lineCountByRun.addItem(list[0], Integer.valueOf(res.size()));
            listOffset = listOffset.combine(context.getLeftOffset());

            finalAlign = context.getAlignment();
            int runIndex = context.getRunIndex();

            ll.addRange(res);

            while ((list = cursor.getBoxes()) != null) {
                pf = new BoxBuilder(getOwner(), list, paragraphBuilder);

                // The state is saved before pushState and popState, and the offset is combined
                // with the left offset the layout reached before the state is popped.
                Alignment leftOffset = context.saveState();

                context.pushState();

                res = pf.layout(context, flags, segment);
                lineCountByRun.addItem(list[0], Integer.valueOf(res.size()));
                leftOffset = leftOffset.combine(context.getLeftOffset());
                context.popState();

                leftOffset = leftOffset.combine(getOwner().getStartConstraint());

                int firstBoxOffsetX = leftOffset.getX();
                int firstBoxOffsetY = leftOffset.getY();

                int lineAlignment = context.getAlignment();

                int originalRunIndex = runIndex;
                // Any mapped value other than 9 replaces the computed offset with -UNBOUNDED on x
                // and the mapped value on y.
                int newAlignment = ValueMapper.map(originalRunIndex, lineAlignment);
                if (newAlignment != 9) {
                    firstBoxOffsetX = -BreakResult.UNBOUNDED;
                    firstBoxOffsetY = newAlignment;
                }

                // Offset the last element of the previous run (skipping a trailing event)
                ItemIterator enumerator = new ListEnumerator<LayoutItem>(ll, ll.size());
                ElementNode abstractBox = (ElementNode) enumerator.previous();
                CellBorderElement box;

                if (abstractBox instanceof LayoutEvent) {
                    box = (CellBorderElement) enumerator.previous();
                } else {
                    box = (CellBorderElement) abstractBox;
                }
                box.setOffsetX(firstBoxOffsetX);
                box.setOffsetY(firstBoxOffsetY);

                ll.addRange(res);
                runIndex = context.getRunIndex();
            }
        }

        // The dictionary is cleared at the start of each segment, so this count covers the runs of
        // this segment only.
        getOwner().setMarginBottom(lineCountByRun.size());

        // For a non-empty list, a trailing LayoutEvent stays, and the item before it gets an x
        // offset of UNBOUNDED. Any other trailing item is removed. An empty list is left as is.
        ItemIterator enable = new ListEnumerator<LayoutItem>(ll, ll.size());
        ElementNode last = enable.hasPrevious() ? (ElementNode) enable.previous() : null;
        if (last != null) {
            if (last instanceof LayoutEvent) {
                ((CellBorderElement) enable.previous()).setOffsetX(BreakResult.UNBOUNDED);
            } else {
                enable.remove();
            }
        }

        // Rule spacing runs only when evaluating the table rule with this filter yields a value
        // other than 9.
        if (getOwner().getBoxWidth().getRule().evaluate(this).getValue() != 9) {
            applyRuleSpacing(ll);
        }

        context.applyAlignment(listOffset);

        context.setAlignment(finalAlign);

        int leadingSpace = getOwner().getBoxWidth().getLeadingSpace().intValue();

        // Leading and trailing space apply to segment 0 only, never to start or end sections.
        if ((leadingSpace != 0) && segment == 0) {
            BoxListUtils.addLeadingSpace(ll, leadingSpace);
        }

        int trailingSpace = getOwner().getBoxWidth().getTrailingSpace().intValue();
        if ((trailingSpace != 0) && segment == 0) {
            BoxListUtils.addTrailingSpace(ll, trailingSpace);
        }

        return ll;
    }

    /**
     * Widens the runs of the current segment when the rule's resolved width exceeds their summed
     * widths. The available width is the rule width minus the spacing model's span in vertical
     * flow, or minus its before and after otherwise.
     */
    private void applyRuleSpacing(GenericList<LayoutItem> lines) {
        BlockLayout bf = getOwner().getBoxWidth().getSpacingModel();
        int requestedWidth = getOwner().getBoxWidth().getRule().resolveFor(getOwner()).getBox().resolve(getOwner());
        int current;

        if (getOwner().getBoxWidth().isVertical()) {
            current = requestedWidth - bf.getSpan(false, getOwner());
        } else {
            current = requestedWidth - (bf.getBefore(false, getOwner()) + bf.getAfter(false, getOwner()));
        }

        int totalAutoWidth = 0;
        int starCount = 0;

        // Determine width occupied
        for (BoxStyle rule : lineCountByRun.getKeys()) {
            totalAutoWidth += rule.getRule().getWidth();
            // Runs whose definition height value is 9 count as stars. When any exist, only they
            // receive the surplus.
            if (rule.getDefinition().getHeight().getValue() == 9) {
                starCount++;
            }
        }

        if (current > totalAutoWidth) {
            // Integer division drops remainders. Example: available 301, total 200, two stars
            // gives perRule 50 and half 25.
            int diff = current - totalAutoWidth;
            boolean halfstars = starCount != 0;
            int perRule;

            if (halfstars) {
                perRule = diff / starCount;
            } else {
                perRule = diff / lineCountByRun.size();
            }

            int half = perRule / 2;
            int end = 0;

            // i is the line index where the current run begins. It advances by the run's recorded
            // count plus 2 for each pair of spacers inserted.
            int i = 0;
            for (BoxStyle rule : lineCountByRun.getKeys()) {
                // Only compute for stars if we are in star mode
                if (!halfstars || rule.getDefinition().getHeight().getValue() == 9) {
                    rule.setRule(rule.getRule().withWidth(rule.getRule().getWidth() + perRule));

                    // Half of perRule is inserted as a spacer before the run's lines and half
                    // after them.
                    lines.insertItem(BoxListUtils.indexAtOffset(lines, i),
                            new SpacerItem(half, new SpacingVisitor(getOwner(), null), true));

                    // When the run reaches or passes the end of the list, the last line index is
                    // taken from the final item instead.
                    if (i + lineCountByRun.get_Item(rule).intValue() >= lines.size()) {
                        end = BoxListUtils.lastLineIndex(lines, lines.size() - 1);
                    } else {
                        end = BoxListUtils.lastLineIndex(lines, i + lineCountByRun.get_Item(rule).intValue());
                    }

                    lines.insertItem(end + 1, new SpacerItem(half, new SpacingVisitor(getOwner(), null), true));

                    i += 2;
                }
                i += lineCountByRun.get_Item(rule).intValue();
            }
        }
    }

    ///#endregion

    int getRunIndex(GridCell ri) {
        return getLineOffset(ri.getColIndex());
    }

    protected int getLineOffset(int index) {
        // Adds the stored offset to the owner's empty item extent at index + 1.
        return lineNumberOffset + getOwner().createEmptyItem().extentAt(index + 1, getOwner());
    }

    <T> void layoutSections(ContentWriter<T> contextTree, LayoutContext2 context) {
        this.laidOutCount = 0;

        LineComposer composer = new LineComposer(this, context);
        GenericList<TextRun> list = new GenericList<TextRun>();
        GenericList<LayoutItem> headerLines = null;
        GenericList<LayoutItem> footerLines = null;

        Element2 firstEntry = null;
        Element2 lastEntry = null;
        Element2 endEntry = null;

        while (contextTree.hasNext()) {
            Element2 entry = contextTree.nextItem();
            if (TypeConverter.isInstance(entry, ContentMarker.Wrapper.class)) {
                entry = ((ContentMarker.Wrapper) entry).getElement();
            }

            if (entry == null) {
                continue;
            }

            if (firstEntry == null) {
                firstEntry = entry;
            }

            lastEntry = entry;

            if (entry.getPriority() >= 0) {
                endEntry = entry;
            }

            if (entry instanceof TableHeaderFooter) {
                TableHeaderFooter stub = (TableHeaderFooter) entry;
                if (stub.header) {
                    headerLines = stub.cells;
                } else {
                    footerLines = stub.cells;
                }
            } else if (entry instanceof TableSection) {
                // Sections are handled after the loop.
            } else if (entry instanceof TextRun) {
                list.addItem((TextRun) TypeConverter.tryCast(entry, TextRun.class));
            }
        }

        if (lastEntry instanceof TableSection) {
            TableSection ts = (TableSection) lastEntry;
            if (ts.headerItems != null) {
                headerLines = ts.headerItems;
            }

            if (ts.footerItems != null) {
                footerLines = ts.footerItems;
            }
        }

        Dictionary tracker = getOwner().getBoxWidth().getTrackKey();
        if (tracker != null) {
            // The tracker is opened and later closed with the same start and end offsets around
            // all composition.
            getOwner().getTracker().track(tracker, true, getOwner().startOffset(firstEntry), getOwner().endOffset(endEntry));
        }

        if (headerLines != null) {
            layoutLineSet(headerLines, owner.getBoxWidth().getStartSection(), composer, false);
        }

        if (list.size() != 0) {
            // The body applies trailing spacing only when there is no footer to do it.
            layoutLineSequence(new ListEnumerator<TextRun>(list), composer, footerLines == null);
        }

        if (footerLines != null) {
            layoutLineSet(footerLines, owner.getBoxWidth().getEndSection(), composer, true);
        }

        // laidOutCount was reset at the start, so it ends up as the composer's height.
        this.laidOutCount += composer.getHeight();

        if (tracker != null) {
            getOwner().getTracker().track(tracker, false, getOwner().startOffset(firstEntry), getOwner().endOffset(endEntry));
        }
    }

    /**
     * Keeps only TextRun items and composes them as one run with a block start and end.
     */
    private void layoutLineSet(GenericList<LayoutItem> items, LayoutSection section, LineComposer composer, boolean doTrailingSpace) {
        boolean hasBlockBoundaries = true;

        GenericList<TextRun> list = new GenericList<TextRun>(items.size());

        for (Enumerator e = new ListIteratorAdapter<LayoutItem>(items); e.hasNext(); ) {
            Element2 run = (Element2) e.next();

            if (run instanceof TextRun) {
                list.addItem((TextRun) run);
            }
        }

        layoutLineRun(list, composer, section, hasBlockBoundaries, true, true, doTrailingSpace);
    }

    /**
     * Expects at least one run, since the first next call is unchecked. layoutSections calls it
     * only for a non-empty list. Consecutive runs of the same section are grouped, and a group is
     * flushed whenever the section changes.
     */
    private void layoutLineSequence(Enumerator<TextRun> e, LineComposer composer, boolean doTrailingSpacing) {
        composer.markAllVisited();

        GenericList<TextRun> list = new GenericList<TextRun>();

        TextRun br = e.next();
        // Only the first group's block start depends on the first run's START flag and INLINE
        // style. Every later group has a block start.
        boolean hasBlockBoundaries = br.hasFlag(TextRun.START) && br.getStyle().hasFlag(BoxStyle.INLINE);
        LayoutSection section = br.getSection();

        list.addItem(br);

        while (e.hasNext()) {
            br = e.next();
            if (br.getSection() != section) {
                // Intermediate groups close with a block end but are flushed without start or end
                // alignment.
                layoutLineRun(list, composer, section, hasBlockBoundaries, true, false, false);
                hasBlockBoundaries = true;

                list.clear();
                section = br.getSection();
            }

            list.addItem(br);
        }

        // The last group's block end depends on the final run's END flag and BLOCK style.
        layoutLineRun(list, composer, section, hasBlockBoundaries,
                br.hasFlag(TextRun.END) && br.getStyle().hasFlag(BoxStyle.BLOCK), true, doTrailingSpacing);

        composer.clearVisited();
    }

    private void layoutLineRun(GenericList<TextRun> list,
                               LineComposer lc,
                               LayoutSection section,
                               boolean hasBlockStart,
                               boolean hasBlockEnd,
                               boolean startAligned,
                               boolean endAligned) {
        // Opens the section's tracking, adds the frame and its runs, and closes the tracking
        // before flush is called.
        getOwner().getTracker().track(section.getTrackKey(), true, hasBlockStart, hasBlockEnd);
        lc.addFrame(section);
        for (Enumerator items = new ListEnumerator<TextRun>(list); items.hasNext(); ) {
            lc.addRun((TextRun) items.next());
        }

        getOwner().getTracker().track(section.getTrackKey(), false, hasBlockStart, hasBlockEnd);
        lc.flush(startAligned, endAligned);
    }

    void setLineNumberOffset(int val) {
        this.lineNumberOffset = val;
    }

    int getLaidOutCount() {
        return laidOutCount;
    }

    public int resolveValue(int value, FoElement owner) {
        // The parameter named owner shadows the field, hence the explicit this.
        return this.owner.resolveValue(value, owner);
    }

    ///#region Constants
    private static final class Justification extends EnumBase {

        public static final int NONE = 0;
        public static final int EVEN = 1;
        public static final int PROPORTIONAL = 2;
        public static final int PROPORTIONAL_BY_OPT = 3;

        static {
            register(new EnumBase.EnumDefinition(LineLayout2.Justification.class, Integer.class) {
                {
                    addValue("None", 0L);
                    addValue("Even", 1L);
                    addValue("Proportional", 2L);
                    addValue("ProportionalByOpt", 3L);
                }
            });
        }
    }
    ///#endregion
}
