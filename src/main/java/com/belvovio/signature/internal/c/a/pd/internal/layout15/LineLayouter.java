/*
 * Sizes the columns of a table-like line block and builds the render item lists for its content,
 * left and right sections, then feeds the laid-out fragments into a row layouter. layoutLines runs
 * layoutSegments on the content, body and tail cursors, with modes 0, 1 and 2. After each list is
 * built, layoutAll sizes the columns it touches: single-column spans go through layoutSingleCell,
 * and multi-column spans are deferred to layoutMultiCell. When single-column sizing reports a
 * change and the line state allows relayout, the affected cursors are rebuilt and layoutLines
 * starts again. Gap counts recorded in mode 0 let distributeGaps widen group gaps. layoutElements
 * later collects fragments and sections from a position iterator and hands them to one
 * RowLayouter: header rows first, then body, then footer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout15;

import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.Navigator;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.html.rendering.RenderList;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.CellSpan;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.GroupCursor;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineGroup;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineState;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.RowGroup;
import com.belvovio.signature.internal.c.a.pd.internal.layoutlength.RelativeLength;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.PercentValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Breaks;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.SubRange;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LengthMode;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.PosBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.NonLeafPos;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakerHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layoutmetrics.WidthSource;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderBox;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.LineBreakUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Comparer2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

/**
 * Defines the line layouter.
 */
public class LineLayouter implements WidthSource {

    /**
     * The owning block layout; nearly all state is reached through it, mostly through its line
     * state returned by getContext().getContext().
     */
    private BlockLayout context;

    /// <summary>
    /// The sizes.
    /// </summary>
    private Dictionary<ContentHandlerBase, Integer> sizes = new Dictionary<ContentHandlerBase, Integer>();
    /**
     * Cursor over group index 0, created only when the line state has content; when it is null,
     * layoutLines produces an empty content list.
     */
    private GroupCursor headSpan;
    /**
     * Cursor over group index 1, created only when the line state has a header; its output is
     * cached in leftItems.
     */
    private GroupCursor bodySpan;
    /**
     * Cursor over group index 2, created only when the line state has a footer; its output is
     * cached in rightItems.
     */
    private GroupCursor tailSpan;
    /**
     * Null until the body cursor is laid out; while non-null, layoutLines reuses it instead of
     * laying the body out again, and a restart sets it back to null.
     */
    private GenericList<RenderItem> leftItems;
    private GenericList<RenderItem> rightItems;
    /**
     * Measured widths of leftItems and rightItems; distributeGaps subtracts both from the free
     * line width before widening gaps.
     */
    private int leftOffset = 0;
    private int rightOffset = 0;
    /**
     * Multi-column spans queued by layoutSingleCell during one layoutAll pass and cleared at the
     * start of the next pass.
     */
    private GenericList<CellSpan> deferred = new GenericList<CellSpan>();
    /**
     * Added to every result of getPosition, so every span width from computeWidth includes it; set
     * only through setExtraSpacing.
     */
    private int extraSpacing;
    /**
     * Reset to zero at the start of layoutElements, then set from the row layouter's total height
     * once all rows are added.
     */
    private int totalLength;
    /**
     * Shared table layout handed to every SegmentLayouter this class creates; it is built with
     * this layouter as its owner.
     */
    private TableLayout builder;

    /**
     * Initializes a new instance of the LineLayouter class.
     *
     * @param context The context.
     */
    public LineLayouter(BlockLayout context) {
        // The context is stored first because the line state below is read through getContext().
        this.context = context;

        // Which of the three cursors exist depends only on the line state at construction; a
        // missing one stays null and every later step checks for that.
        LineState state = this.getContext().getContext();
        if (state.hasContent()) {
            headSpan = new GroupCursor(state, 0);
        }

        if (state.getHeader() != null) {
            bodySpan = new GroupCursor(state, 1);
        }

        if (state.getFooter() != null) {
            tailSpan = new GroupCursor(state, 2);
        }

        // Built last, once the cursors and context are in place.
        builder = new TableLayout(this);
    }

    /**
     * Gets the context.
     */
    public BlockLayout getContext() {
        return this.context;
    }

    /**
     * Indicates whether the parent block is inline level element.
     */
    public boolean isInline() {
        // Used by layoutSegments to decide whether to set the computed width and jump marker from
        // element bounds, and whether to add left padding to the baseline.
        return this.getContext().getContext().isInlineLevel();
    }

    /**
     * Gets the layout state of the context.
     */
    public LayoutState getFrame() {
        return this.getContext().getLayoutState();
    }

    /**
     * Gets the left offset.
     */
    public int getLeftOffset() {
        return this.leftOffset;
    }

    /**
     * Gets the right offset.
     */
    public int getRightOffset() {
        return this.rightOffset;
    }

    /**
     * Gets the left items.
     */
    public GenericList<RenderItem> getLeftItems() {
        return this.leftItems;
    }

    /**
     * Gets the right items.
     */
    public GenericList<RenderItem> getRightItems() {
        return this.rightItems;
    }

    /**
     * Lookups the size.
     *
     * @param handler The handler.
     * @return The result of lookup.
     */
    public Object lookupSize(ContentHandlerBase handler) {
        // Returns the boxed width stored for the handler, or null when none is stored yet; the
        // cell layout methods take null to mean the column has no recorded size.
        return this.sizes.containsKey(handler) ? this.sizes.get_Item(handler) : null;
    }

    /**
     * Layouts the single cell.
     *
     * @param span The span.
     * @return The result of the layout.
     */
    private boolean layoutSingleCell(CellSpan span) {
        // Multi-column spans are deferred
        if (span.getCell().getColumnSpan() != 1) {
            // A span covering more than one column is queued once per pass, because the
            // containment check stops duplicates. It returns false so it never triggers a
            // relayout, and layoutMultiCell handles it after all single-column spans.
            if (!this.deferred.containsItem(span)) {
                this.deferred.addItem(span);
            }

            return false;
        }

        // Get item
        LineState state = this.context.getContext();
        // The span's first column index selects the LineItem that receives all the width data
        // below.
        int index = span.getColumnIndex();
        LineItem item = state.getItem(index);
        // Visiting any span in the column clears its pending flag.
        item.pending = false;

        // One span whose box has no auto width is enough to clear autoWidth for the column, and
        // this method never sets it back; layoutMultiCell later counts autoWidth columns as held.
        if (!span.getBox().hasAutoWidth()) {
            item.autoWidth = false;
        }

        // Get size
        int total = item.getWidthSpec().resolve(this.context);
        // Since the span covers exactly one column here, end is index + 1 and the loop adds
        // nothing; total is that column's resolved width spec, and a zero total means the spec
        // gives no width.
        int end = index + span.getCell().getColumnSpan();
        for (int k = index + 1; k < end; k++) {
            total += state.getItem(k).getWidthSpec().resolve(this.context);
        }

        // The stored size is read before anything is written, so the checks at the end compare
        // against the value from an earlier pass.
        Object existing = lookupSize(item);
        int maxWidth = span.getBox().getMaxWidth();
        span.getBox().computeMinWidth();

        // Only spans in the last column add trailing margin, keeping the largest value at index 1
        // of the box margins; for example margins 4 and 10 across two rows leave 10.
        if (index == state.getItems().size() - 1) {
            item.trailingMargin = MathHelper.max(item.trailingMargin, span.getBox().margins.getValues()[1]);
        }

        // Convert percent width (grid)
        if (TypeConverter.is(item.getWidthSpec(), RelativeLength.class) && span.getCell().getWidth().getType() != 9) {
            PercentValue percent = TypeConverter.as(span.getCell().getWidth(), PercentValue.class);
            if (percent != null) {
                state.customGrid = true;

                // Calculate the point length of the grid cell
                if (state.getGridWidth().compute(this.context).getValue().getType() != 9 && !TypeConverter.is(state.getGridWidth().compute(this.context).getValue(), PercentValue.class) && span.getCell().getColumnSpan() == 1) {
                    span.getBox().computedLength = span.getBox().getLength().withPreferred(TypeConverter.castType(state.getGridWidth().compute(this.context).getValue().resolve(this.context) * percent.getFactor(), 14));
                }

                // The column spec is replaced by the cell's percent width, so later resolve calls
                // on this column use the percent value, and the column is marked as sized.
                item.setWidthSpec(span.getCell().getWidth());
                item.markSized(true);
            }
        }

        // Apply size layout options
        if (span.getCell().getColumnSpan() == 1) {
            // Calculate item natural layout
            Length2 length = span.getBox().getLength();

            // Calculate item constant layout
            if (span.getCell().getWidth().isFixed()) {
                // A fixed cell width overrides the box's natural preferred length and marks the
                // column as sized.
                length = length.withPreferred(span.getCell().getWidth().resolve(this.context));
                item.markSized(true);
            }

            // Calculate item flexible layout
            if (span.getCell().getSizeConstraints().getMin(span.getBox()).getType() != 9) {
                // A minimum above the current preferred goes through withMin. Otherwise only the
                // min field is assigned. For example, with preferred 80, a bound of 120 calls
                // withMin(120), while a bound of 50 just sets min to 50.
                int bound = span.getCell().getSizeConstraints().getMin(span.getBox()).getValue().resolve(span.getBox());
                if (bound > length.getPreferred()) {
                    length = length.withMin(bound);
                } else {
                    length.min = bound;
                }
            }

            // A maximum below the preferred collapses both preferred and max onto it, so preferred
            // 200 with bound 150 becomes (min, 150, 150); otherwise only max is replaced.
            if (span.getCell().getSizeConstraints().getMax(span.getBox()).getType() != 9) {
                int bound = span.getCell().getSizeConstraints().getMax(span.getBox()).getValue().resolve(span.getBox());
                if (bound < length.getPreferred()) {
                    length = Length2.of(length.min, bound, bound);
                } else {
                    length = length.withMax(bound);
                }
            }

            // Apply the base length
            Length2 other = item.getLength();
            // The first span in a column sets the column length outright; later spans keep the
            // column's existing length but take this span's min and max through withMin and
            // withMax.
            if (other != null) {
                if (length != null) {
                    other = other.withMin(length.getMin()).withMax(length.getMax());
                }
            } else {
                other = length;
            }

            item.setLength(other);
        }

        // Check the total width
        if (total == 0) {
            // With a zero spec total, the first span to reach the column records the box's max
            // width in sizes, in the column width and under the span's node; later spans find the
            // existing entry and change nothing.
            if (existing == null) {
                this.sizes.set_Item(item, maxWidth);
                item.width = maxWidth;
                item.widthsByNode.set_Item(span.getNode(), maxWidth);
            }
        } else {
            // A non-zero spec smaller than the content's max width, with a size already stored, is
            // widened to the max width. The method reports a change only when the stored value
            // differed: stored 80 and max 120 returns true, stored 120 returns false.
            if (total < maxWidth && index == end - 1 && existing != null) {
                // This is a correction
                this.sizes.set_Item(item, maxWidth);
                item.width = maxWidth;
                item.widthsByNode.set_Item(span.getNode(), maxWidth);
                return TypeConverter.unbox(existing, int.class).intValue() != maxWidth;
            }

            // Simple rules
            if (existing == null) {
                // On the first pass with a non-zero spec, the width comes from the spec alone and
                // nothing is stored in sizes.
                item.width = total;
                item.widthsByNode.set_Item(span.getNode(), total);
            }
        }

        // Every other path reports no change, so it cannot cause a relayout.
        return false;
    }

    /**
     * Layouts the multi cell.
     *
     * @param span The span.
     * @return The result of the layout.
     */
    private boolean layoutMultiCell(CellSpan span) {
        // Get item
        LineState state = this.context.getContext();
        int index = span.getColumnIndex();
        LineItem item = state.getItem(index);

        // Get size
        int total = item.getWidthSpec().resolve(this.context);
        // Sums the resolved specs of all columns the span covers; for example specs 100, 50 and 0
        // across three columns give 150.
        int end = index + span.getCell().getColumnSpan();
        for (int k = index + 1; k < end; k++) {
            total += state.getItem(k).getWidthSpec().resolve(this.context);
        }

        Object existing = lookupSize(item);
        int maxWidth = span.getBox().getMaxWidth();

        // Trailing margin is collected only when the span starts on the last column index.
        if (index == state.getItems().size() - 1) {
            item.trailingMargin = MathHelper.max(item.trailingMargin, span.getBox().margins.getValues()[1]);
        }

        // Convert percent width (grid)
        if (TypeConverter.is(item.getWidthSpec(), RelativeLength.class) && span.getCell().getWidth().getType() != 9) {
            // Unlike the single-cell path, a percent width only replaces the column spec here;
            // customGrid and the sized mark are left untouched.
            PercentValue percent = (PercentValue) TypeConverter.as(span.getCell().getWidth(), PercentValue.class);
            if (percent != null) {
                item.setWidthSpec(span.getCell().getWidth());
            }
        }

        // Apply size layout options
        Length2 length = span.getBox().getLength();

        // A span whose box has an empty length has nothing to distribute, and the width
        // bookkeeping at the end is skipped too.
        if (length.equals(Length2.EMPTY)) {
            return false;
        }

        // Calculate item constant layout
        if (span.getCell().getWidth().isFixed()) {
            // A fixed width yields (0, bound, bound) and then takes the box's min back through
            // withMin.
            int bound = span.getCell().getWidth().resolve(this.context);
            length = Length2.of(0, bound, bound).withMin(length.getMin());
        } else if (state.getGridWidth().compute(this.context).getValue().getType() != 9 && !TypeConverter.is(state.getGridWidth().compute(this.context).getValue(), PercentValue.class)) {
            // Without a fixed width, a percent cell width against a non-percent grid width sets
            // the preferred length to grid width times factor.
            PercentValue percent = TypeConverter.as(span.getCell().getWidth(), PercentValue.class);
            if (percent != null) {
                length = length.withPreferred(TypeConverter.castType(state.getGridWidth().compute(this.context).getValue().resolve(this.context) * percent.getFactor(), 14));
            }
        }

        // Every three-slot array holds min, preferred and max in that order; sumsHeld covers
        // autoWidth columns and sumsFlex covers sized columns.
        double[] sums = new double[3];
        double[] sumsHeld = new double[3];
        double[] sumsFlex = new double[3];
        // Each slot starts in proportional mode and may switch to even or none below.
        int[] modes = {Alignment.Proportional, Alignment.Proportional, Alignment.Proportional};
        int countSized = 0;
        int countHeld = 0;
        int countFlex = 0;

        // Sum the specified lengths
        for (int k = index; k < end; k++) {
            // countSized counts only columns that already have a length. countHeld and countFlex
            // count autoWidth and sized columns even without a length, adding to their sums only
            // when one exists.
            Length2 other = state.getItem(k).getLength();
            if (other != null) {
                sums[0] += (double) other.getMin();
                sums[1] += (double) other.getPreferred();
                sums[2] += (double) other.getMax();
                countSized++;
            }

            if (state.getItem(k).autoWidth) {
                countHeld++;
                if (other != null) {
                    sumsHeld[0] += (double) other.getMin();
                    sumsHeld[1] += (double) other.getPreferred();
                    sumsHeld[2] += (double) other.getMax();
                }
            }

            if (state.getItem(k).isSized()) {
                countFlex++;
                if (other != null) {
                    sumsFlex[0] += (double) other.getMin();
                    sumsFlex[1] += (double) other.getPreferred();
                    sumsFlex[2] += (double) other.getMax();
                }
            }
        }

        // Total slack between preferred and min across the spanned columns; zero makes the
        // distribution even.
        double diff = sums[1] - sums[0];

        // A slot needs work only when the span's own value exceeds the column sum, and need then
        // holds the whole value, not the excess; a span min of 300 over column mins summing to 250
        // gives need[0] = 300.
        double[] need = {0, 0, 0};
        if (length.getMin() > sums[0]) {
            need[0] = length.getMin();
        }

        if (length.getPreferred() > sums[1]) {
            need[1] = length.getPreferred();
        }

        if (length.getMax() > sums[2]) {
            need[2] = length.getMax();
        }

        // When no slot exceeds its sum, the column lengths are left as they are and only the width
        // bookkeeping runs.
        if (need[1] != 0 || need[2] != 0 || need[0] != 0) {
            // free starts as the number of spanned columns and shrinks as sized or auto columns
            // are taken out of the distribution.
            double free = span.getCell().getColumnSpan();

            // flagC is set when sized columns exist but not every column is sized or auto. The
            // next test also sets it when every column is one or the other and there is at least
            // one of each.
            boolean flagC = free != countFlex + countHeld && countFlex != 0;
            if (free == countHeld + countFlex && countHeld != 0 && countFlex != 0) {
                flagC = true;
                // With a single sized column whose min is below its preferred, its min is raised
                // to need[0], capped at its preferred. With min 40 and preferred 100, a need of
                // 300 gives min 100, while a need of 70 gives min 70.
                if (sumsFlex[0] < sumsFlex[1] && countFlex == 1) {
                    if (need[0] > sumsFlex[1]) {
                        sumsFlex[0] = sumsFlex[1];
                    } else {
                        sumsFlex[0] = need[0];
                    }

                    for (int j = index; j < end; j++) {
                        if (state.getItem(j).isSized()) {
                            LineItem cell = state.getItem(j);
                            cell.setLength(cell.getLength().withMin(TypeConverter.castType(Double.valueOf(sumsFlex[0]), 14)));
                        }
                    }
                }
            }

            // When flagC holds, sized columns are adjusted here and skipped during the later
            // per-column update.
            if (flagC) {
                if (countFlex == 1) {
                    if (need[0] > sumsFlex[1]) {
                        sumsFlex[0] = sumsFlex[1];
                    } else {
                        sumsFlex[0] = need[0];
                    }

                    for (int j = index; j < end; j++) {
                        if (state.getItem(j).isSized()) {
                            LineItem cell = state.getItem(j);
                            cell.setLength(cell.getLength().withMin(TypeConverter.castType(Double.valueOf(sumsFlex[0]), 14)));
                        }
                    }
                }

                // With two sized columns, each min becomes sumsFlex[0] / sumsFlex[1] times its own
                // preferred. Preferreds 60 and 40 with need[0] = 50 give mins 30 and 20.
                if (countFlex == 2) {
                    if (need[0] > sumsFlex[1]) {
                        sumsFlex[0] = sumsFlex[1];
                    } else {
                        sumsFlex[0] = need[0];
                    }

                    for (int j = index; j < end; j++) {
                        if (state.getItem(j).isSized()) {
                            LineItem cell = state.getItem(j);
                            Length2 other = cell.getLength();
                            int bound = cell.getLength().getPreferred();
                            cell.setLength(other.withMin(TypeConverter.castType(Double.valueOf(sumsFlex[0] / sumsFlex[1] * bound), 14)));
                        }
                    }
                }

                // The sized columns' share comes out of both sums and need, with need clamped at
                // zero, so the rest is spread only over the remaining free columns.
                for (int j = 0; j < 3; j++) {
                    sums[j] -= sumsFlex[j];
                    need[j] -= sumsFlex[j];

                    if (need[j] < 0) {
                        need[j] = 0;
                    }
                }

                diff = sums[1] - sums[0];
                free -= (double) countFlex;
                // A min need larger than a positive preferred need is capped at the preferred
                // need.
                if (need[0] > need[1] && need[1] > 0) {
                    need[0] = need[1];
                }
            }

            // When auto columns exist and not every free column is auto, their lengths come out of
            // the sums and free, and later they keep their base values through mode None.
            boolean flagD = false;
            if (free == countHeld || countHeld == 0) {
                // Nothing to subtract
            } else {
                flagD = true;
                for (int m = 0; m < 3; m++) {
                    sums[m] -= sumsHeld[m];
                }

                diff = sums[1] - sums[0];
                free -= (double) countHeld;
            }

            // Calculate the distribution
            double[] ratio = new double[3];
            // The proportional ratio of each slot is need over the summed column value.
            for (int m = 0; m < 3; m++) {
                ratio[m] = need[m] / sums[m];
            }

            // When there is no slack or fewer than two columns have lengths, every slot switches
            // to even mode, where each column gets need divided by free, rounded; need 300 over
            // three free columns gives 100.
            if (diff == 0 || countSized < 2) {
                // Divide the needed size evenly
                for (int m = 0; m < 3; m++) {
                    ratio[m] = TypeConverter.castType(MathHelper.round(need[m] / free), 14);
                    modes[m] = Alignment.Even;
                }
            }

            // A proportional slot with a zero ratio keeps every column's base value.
            for (int m = 0; m < 3; m++) {
                if (modes[m] != Alignment.Even && ratio[m] == 0) {
                    modes[m] = Alignment.None;
                }
            }

            // Update cell width
            for (int m = index; m < end; m++) {
                // A column without a length is treated as Length2.EMPTY.
                LineItem cell = state.getItem(m);
                Length2 other = cell.getLength();
                if (other == null) {
                    other = Length2.EMPTY;
                }

                // scale is this column's share of the summed preferred lengths; preferred 60 of
                // 150 gives 0.4, so a need of 300 yields a proportional value of 120, never less
                // than the base.
                double scale = other.getPreferred() / sums[1];
                double[] values = new double[3];
                int[] bases = {other.getMin(), other.getPreferred(), other.getMax()};

                // Sized columns already got their mins in the flagC block and are left unchanged
                // here.
                if (state.getItem(m).isSized() && flagC) {
                    // Sized columns were already adjusted above
                } else {
                    for (int n = 0; n < 3; n++) {
                        // modes is shared by all columns, so once an auto column switches a slot
                        // to None, the following columns in this span also use None for that slot.
                        if (flagD && cell.autoWidth) {
                            modes[n] = Alignment.None;
                        }

                        switch (modes[n]) {
                            case Alignment.Even:
                                // When the even share is below this column's base, the share is
                                // recomputed from the need left after the column's excess and
                                // stored back in ratio for the next columns. With need 300, free 3
                                // and base 130, the share 100 becomes round(270 / 3) = 90.
                                if (ratio[n] < bases[n]) {
                                    ratio[n] = MathHelper.round((need[n] - (bases[n] - ratio[n])) / free);
                                }

                                // In even mode a column never drops below its base value.
                                values[n] = MathHelper.maxValue(ratio[n], bases[n]);
                                break;

                            case Alignment.Proportional:
                                // In proportional mode the column gets need times its preferred
                                // share, rounded, never below its base.
                                values[n] = MathHelper.maxValue(MathHelper.round(need[n] * scale), bases[n]);
                                break;

                            case Alignment.None:
                                values[n] = bases[n];
                                break;
                            default:
                                break;
                        }
                    }

                    // The new length is built from the three computed values; earlier min,
                    // preferred and max are replaced, not merged.
                    cell.setLength(Length2.EMPTY.withMin(TypeConverter.castType(Double.valueOf(values[0]), 14)).withPreferred(TypeConverter.castType(Double.valueOf(values[1]), 14)).withMax(TypeConverter.castType(Double.valueOf(values[2]), 14)));
                }
            }
        }

        // Check the total width
        if (total == 0) {
            // Same first-pass size bookkeeping as the single-cell path, keyed on the span's first
            // column.
            if (existing == null) {
                this.sizes.set_Item(item, maxWidth);
                item.width = maxWidth;
                item.widthsByNode.set_Item(span.getNode(), maxWidth);
            }
        } else {
            if (total < maxWidth && index == end - 1 && existing != null) {
                // This is a correction
                this.sizes.set_Item(item, maxWidth);
                item.width = maxWidth;
                item.widthsByNode.set_Item(span.getNode(), maxWidth);
                return TypeConverter.unbox(existing, int.class).intValue() == maxWidth;
            }

            // Simple rules
            if (existing == null) {
                item.width = total;
                item.widthsByNode.set_Item(span.getNode(), total);
            }
        }

        return false;
    }

    /**
     * Layouts the line items.
     *
     * @param fragment Line fragment
     * @return The result of the layout.
     */
    private boolean layoutLineItems(LineFragment fragment) {
        // The OR-assignment does not short-circuit, so every cell span in the group is sized even
        // after one reports a change.
        boolean changed = false;

        final LineGroup line = fragment.getGroup();
        // Only CellSpan elements of the fragment's group take part; other line elements are
        // ignored.
        for (Navigator items = new ListNavigator<>(line.getElements()); items.hasNext(); ) {
            final LineElement element = (LineElement) items.next();
            if (TypeConverter.is(element, CellSpan.class)) {
                changed |= layoutSingleCell((CellSpan) element);
            }
        }

        return changed;
    }

    /**
     * Layouts the items.
     *
     * @param items line items
     * @return The result of the layout.
     */
    private boolean layoutItems(Navigator<RenderItem> items) {
        // Each item must be a PosBase; only items owned by a LineFragment lead to cell sizing.
        boolean changed = false;

        while (items.hasNext()) {
            final PosBase pos = (PosBase) items.next();
            final Position2 position = pos.getOwner();
            if (TypeConverter.is(position, LineFragment.class)) {
                changed |= layoutLineItems((LineFragment) position);
            }
        }

        return changed;
    }

    /**
     * Layouts all.
     *
     * @param items The items.
     * @return The result of the layout.
     */
    private boolean layoutAll(GenericList<RenderItem> items) {
        // Clear previous layout
        this.deferred.clear();
        // The line state decides below whether a reported change may restart layout.
        LineState flowState = this.context.getContext();

        // Process the list of fragments on the line
        boolean changed = layoutItems(new ListNavigator(items)) && flowState.allowsRelayout();

        // Process the deferred multi-column spans
        this.deferred.sort(new Comparer2<CellSpan>() {
            @Override
            public int compare(CellSpan span1, CellSpan span2) {
                // Deferred spans are sorted by ascending box min length, so narrower spans
                // distribute first and wider ones see the columns already widened; mins 80 and 200
                // are handled in that order.
                return span1.getBox().getLength().getMin() - span2.getBox().getLength().getMin();
            }
        });

        // The iterator is disposed in the finally block when it implements Disposable, even if a
        // span throws; results from layoutMultiCell never affect the return value.
        Iterator iterator = this.deferred.iterator();
        try {
            while (iterator.hasNext()) {
                layoutMultiCell((CellSpan) iterator.next());
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return changed;
    }

    /**
     * Layouts the lines.
     *
     * @param layoutContext The context.
     * @param start The start.
     * @return The result of the layout.
     */
    public GenericList<RenderItem> layoutLines(LayoutContext layoutContext, int start) {
        // Process header fragments
        BreakMarker leftMarker = null;
        // Markers stay null when a section is missing or its list was cached by an earlier call,
        // so only freshly laid-out sections add markers to this call's items.
        BreakMarker rightMarker = null;
        // The body section is laid out once per layouter; later calls reuse leftItems until a
        // restart resets it.
        if (this.bodySpan != null && this.leftItems == null) {
            this.leftItems = layoutSegments(this.bodySpan, layoutContext, start, 1);
            // A column change restarts the whole method; the body cursor is recreated because
            // next() has already consumed the old one.
            if (layoutAll(this.leftItems)) {
                // Restart layout
                LineState state = this.getContext().getContext();
                this.bodySpan = new GroupCursor(state, 1);
                this.leftItems = null;
                return layoutLines(layoutContext, start);
            }

            // leftOffset is the measured width of the body items, and the marker carries a
            // header-flagged TableSection that layoutElements later finds.
            this.leftOffset = Breaks.measureWidth(this.leftItems);

            TableSection section = new TableSection(this.getContext(), true, this.leftItems);
            leftMarker = new BreakMarker(this.leftOffset, section, false);
        }

        // Process footer fragments
        if (this.tailSpan != null && this.rightItems == null) {
            // Tail items are built the same way in mode 2.
            this.rightItems = layoutSegments(this.tailSpan, layoutContext, start, 2);
            // A change here resets the body too, since its widths were computed against the old
            // column sizes.
            if (layoutAll(this.rightItems)) {
                // Restart layout
                LineState state = this.getContext().getContext();
                if (this.bodySpan != null) {
                    this.bodySpan = new GroupCursor(state, 1);
                    this.leftItems = null;
                }

                this.tailSpan = new GroupCursor(state, 2);
                this.rightItems = null;
                return layoutLines(layoutContext, start);
            }

            this.rightOffset = Breaks.measureWidth(this.rightItems);

            TableSection section = new TableSection(this.getContext(), false, this.rightItems);
            rightMarker = new BreakMarker(this.rightOffset, section, false);
        }

        // Process content
        GenericList<RenderItem> items;
        // Content is laid out on every call and is not cached.
        if (this.headSpan != null) {
            items = layoutSegments(this.headSpan, layoutContext, start, 0);
        } else {
            // Without a content cursor, the context gets the same reset and codes that
            // layoutSegments applies, and the content list stays empty.
            layoutContext.reset();
            layoutContext.setClearMode(9);
            layoutContext.setFloatSide(9);
            items = new GenericList<RenderItem>();
        }

        // A change found while sizing the content resets every existing cursor and cached list
        // before restarting.
        if (layoutAll(items)) {
            // Restart layout
            LineState state = this.getContext().getContext();

            if (this.bodySpan != null) {
                this.bodySpan = new GroupCursor(state, 1);
                this.leftItems = null;
            }

            if (this.tailSpan != null) {
                this.tailSpan = new GroupCursor(state, 2);
                this.rightItems = null;
            }

            if (this.headSpan != null) {
                this.headSpan = new GroupCursor(state, 0);
            }

            return layoutLines(layoutContext, start);
        }

        // Distribute the gaps
        if (this.getContext().getContext().getLineWidth().compute(this).getType() != 9 && items.size() != 0) {
            // Gaps are widened only when the line width's type code is not 9 and there are content
            // items.
            distributeGaps(items);
        }

        // Add left marker
        if (leftMarker != null) {
            // When the header comes first, the left marker goes at the front, after a leading line
            // break; otherwise it goes at the end, before a trailing break. For example, items
            // [break, a, b] become [break, marker, a, b].
            if (this.getContext().getContext().isHeaderFirst()) {
                int i = 0;
                if (items.size() > 0 && ((PosBase) items.get_Item(0)).isLineBreak()) {
                    i++;
                }

                items.insertItem(i, leftMarker);
            } else {
                int size = items.size();
                if (items.size() > 0 && ((PosBase) items.get_Item(items.size() - 1)).isLineBreak()) {
                    size--;
                }

                items.insertItem(size, leftMarker);
            }
        }

        // Add right marker
        if (rightMarker != null) {
            // The right marker always goes at the end before a trailing break, so when the left
            // marker is also at the end, the right one follows it.
            int size = items.size();
            if (items.size() > 0 && ((PosBase) items.get_Item(items.size() - 1)).isLineBreak()) {
                size--;
            }

            items.insertItem(size, rightMarker);
        }

        return items;
    }

    /**
     * Layouts the segments.
     *
     * @param source The source.
     * @param layoutContext The context.
     * @param start The start.
     * @param mode The mode.
     * @return The result of the layout.
     */
    private GenericList<RenderItem> layoutSegments(GroupCursor source, LayoutContext layoutContext, int start, int mode) {
        // One list gathers the items of every segment that the cursor yields.
        GenericList<RenderItem> result = new GenericList<RenderItem>();

        // Process first segments
        LineGroup[] groups = source.next();
        // The context is reset before the first segment; later segments are bracketed by beginLine
        // and endLine.
        layoutContext.reset();
        layoutContext.setClearMode(9);
        layoutContext.setFloatSide(9);

        // Float space and clear mode are captured after the first segment only and written back to
        // the context at the end, overriding what later segments leave.
        LengthMode flags = LengthMode.NONE;
        int maxFloatDepth = 9;

        if (groups != null) {
            // For block-level content with elements, the computed width is half the first
            // element's leading width, and the jump marker is half the last element's trailing
            // width; a leading width of 10 gives 5.
            if (!isInline()) {
                GenericList first = groups[0].getElements();
                if (first.size() != 0) {
                    this.context.setComputedWidth(((LineElement) first.get_Item(0)).leading.getBounds().getWidth() / 2);
                    this.context.newJumpMarker(((LineElement) first.get_Item(first.size() - 1)).trailing.getBounds().getWidth() / 2);
                }
            }

            // In mode 0 the computed width set above is replaced by the first group's width right
            // after this layout.
            GenericList<RenderItem> first = new SegmentLayouter(this.getContext(), groups, this.builder).layout(layoutContext, start, mode);

            // In mode 0 only, gap counts are cleared here and then filled from every segment, so
            // distributeGaps sees all content groups.
            if (mode == 0) {
                this.gapCounts.clear();
                this.recordGaps(groups, first);
                this.context.setComputedWidth(groups[0].getWidth());

                if (isInline()) {
                    this.context.setBaseline(groups[0].getBaseline() + this.context.getLeftPadding());
                } else {
                    this.context.setBaseline(groups[0].getBaseline());
                }
            }

            // Captured right after the first segment, before later segments change the context.
            flags = flags.combine(layoutContext.getFloatSpace());
            maxFloatDepth = layoutContext.getClearMode();

            // Break kind after the previous segment, combined with the next segment's clear mode
            // to decide clearing.
            int prevBreak = layoutContext.getBreakKind();
            result.addRange(first);
            {
                // Each further segment gets a new SegmentLayouter; the space saved before
                // beginLine is combined with the float space measured during its layout and then
                // with the context's spacing mode.
                while ((groups = source.next()) != null) {
                    // Process group
                    SegmentLayouter layoutRun = new SegmentLayouter(this.getContext(), groups, this.builder);

                    LengthMode mode1 = layoutContext.getSavedSpace();
                    layoutContext.beginLine();

                    GenericList<RenderItem> part = layoutRun.layout(layoutContext, start, mode);
                    if (mode == 0) {
                        this.recordGaps(groups, part);
                    }

                    LengthMode mode2 = mode1.combine(layoutContext.getFloatSpace());
                    layoutContext.endLine();

                    LengthMode mode3 = mode2.combine(this.getContext().getSpacingMode());

                    int leftSpace = mode3.getLeft();
                    int rightSpace = mode3.getRight();

                    // Apply the clear behavior
                    int breakClass = LineBreakUtil.resolveClear(prevBreak, layoutContext.getClearMode());
                    // A clear class other than 9 sets the left space to minus UNLIMITED and the
                    // right space to the class value.
                    if (breakClass != 9) {
                        leftSpace = -LayoutItem.UNLIMITED;
                        rightSpace = breakClass;
                    }

                    // Apply the spacing to the last marker
                    RenderList renderList = new ListNavigator<>(result, result.size());
                    // The spacing goes on the marker that ends the previous segment, which is the
                    // last item or, when the last item is a BoxStyle2, the one before it.
                    PosBase pos = (PosBase) renderList.previous();
                    ContentMarker marker;

                    if (TypeConverter.is(pos, BoxStyle2.class)) {
                        marker = (ContentMarker) renderList.previous();
                    } else {
                        marker = (ContentMarker) pos;
                    }

                    // This happens before the new part is appended, so the marker found is still
                    // the previous segment's last.
                    marker.setSpaceBefore(leftSpace);
                    marker.setSpaceAfter(rightSpace);

                    result.addRange(part);
                    prevBreak = layoutContext.getBreakKind();
                }
            }
        }

        // After all segments, the trailing item is inspected again; an empty result is left
        // untouched.
        RenderList renderList = new ListNavigator<>(result, result.size());

        PosBase pos = renderList.hasPrevious() ? ((PosBase) renderList.previous()) : null;
        if (pos != null) {
            if (TypeConverter.is(pos, BoxStyle2.class)) {
                ((ContentMarker) renderList.previous()).setSpaceBefore(LayoutItem.UNLIMITED);
            } else {
                // When the last item is not a BoxStyle2, it is removed; when it is, the marker
                // before it gets an unlimited space-before instead.
                renderList.remove();
            }
        }

        // Restores the float space and clear mode captured after the first segment.
        layoutContext.setFloatSpace(flags);
        layoutContext.setClearMode(maxFloatDepth);

        // Top and bottom spacing
        int topSpacing = this.getContext().getContext().getTopSpacing().getPoints();
        // Top and bottom spacing are added only to content lists (mode 0), never to the left or
        // right sections.
        if (topSpacing != 0 && mode == 0) {
            Breaks.addTopSpacing(result, topSpacing);
        }

        int bottomSpacing = this.getContext().getContext().getBottomSpacing().getPoints();
        if (bottomSpacing != 0 && mode == 0) {
            Breaks.addBottomSpacing(result, bottomSpacing);
        }

        return result;
    }

    /// <summary>
    /// The gap counts.
    /// </summary>
    private Dictionary<LineGroup, Integer> gapCounts = new Dictionary<LineGroup, Integer>();

    /**
     * Records the gaps.
     *
     * @param groups The groups.
     * @param items The item.
     */
    private void recordGaps(LineGroup[] groups, GenericList<RenderItem> items) {
        // For each group, counts the run of items from start until an item owned by a LineFragment
        // of another group. Owners [g1, g1, g2, g2, g2] give g1 = 2 and g2 = 3.
        int start = 0;
        for (LineGroup group : groups) {
            boolean found = false;
            for (int j = start; j < items.size(); j++) {
                // Items whose owner is not a LineFragment never end a run, so they count toward
                // the current group.
                LineFragment fragment = TypeConverter.as(items.get_Item(j).getPositionBox().getOwner(), LineFragment.class);
                if (fragment != null && fragment.getGroup() != group) {
                    this.gapCounts.addItem(group, Integer.valueOf(j - start));
                    start = j;
                    found = true;
                    break;
                }
            }

            // A group whose run reaches the end of the list takes all remaining items.
            if (!found) {
                this.gapCounts.addItem(group, Integer.valueOf(items.size() - start));
            }
        }
    }

    /**
     * Distribute the gaps.
     *
     * @param items The items.
     */
    private void distributeGaps(GenericList<RenderItem> items) {
        // Border widths are subtracted from the resolved line width to get the space available for
        // content.
        BorderBox border = this.getContext().getContext().getBorder();

        // Determine the width of the line block
        int total = this.getContext().getContext().getLineWidth().compute(this.getContext()).getValue().resolve(this.getContext());

        // Inline blocks subtract the horizontal border total; block-level ones add the left and
        // right border widths and subtract the sum.
        int free;
        if (this.getContext().getContext().isInlineLevel()) {
            free = total - border.getHorizontal(false, this.getContext());
        } else {
            free = total - (border.getLeft(false, this.getContext()) + border.getRight(false, this.getContext()));
        }

        // Subtract the side offsets
        int avail = free - (this.rightOffset + this.leftOffset);
        // sumWidths is the current total of every recorded group's gap size.
        int sumWidths = 0;
        int countFixed = 0;

        // countFixed counts groups whose gap width has type code 9; only those share the extra
        // space when any exist.
        Iterator iterator = this.gapCounts.getKeys().iterator();
        try {
            while (iterator.hasNext()) {
                LineGroup group = (LineGroup) iterator.next();
                sumWidths += group.getGap().getSize();

                if (group.getStyle().getGapWidth().getType() == 9) {
                    countFixed++;
                }
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Gaps are widened only when the available width exceeds the current gap total.
        if (avail > sumWidths) {
            // Calculate the gap widths
            avail -= sumWidths;

            // Integer division drops the remainder: 100 spare units over three groups give 33
            // each, leaving 1 unused.
            boolean flagA = countFixed != 0;
            int perGap;
            if (flagA) {
                perGap = avail / countFixed;
            } else {
                perGap = avail / this.gapCounts.size();
            }

            // half is the width of each of the two markers inserted around a widened gap.
            int half = perGap / 2;

            // Increase the gap widths
            int pos = 0;
            // pos advances by each group's item count in key iteration order, plus 2 for every
            // pair of inserted markers, so it points at a group's first item only if keys come
            // back in recording order.
            Iterator keyIterator = this.gapCounts.getKeys().iterator();
            try {
                while (keyIterator.hasNext()) {
                    LineGroup group = (LineGroup) keyIterator.next();
                    if (!flagA || group.getStyle().getGapWidth().getType() == 9) {
                        group.setGap(group.getGap().withSize(group.getGap().getSize() + perGap));

                        // Add markers around the gap
                        items.insertItem(Breaks.findStartIndex(items, pos), new BreakMarker(half, new NonLeafPos(this.getContext(), null), true));
                        int endIndex;
                        // When the group's run reaches or passes the end of the list, the end is
                        // looked up from the last item; the lookup runs after the opening marker
                        // is inserted, so indices already include it.
                        if (pos + this.gapCounts.get_Item(group).intValue() >= items.size()) {
                            endIndex = Breaks.findEndIndex(items, items.size() - 1);
                        } else {
                            endIndex = Breaks.findEndIndex(items, pos + this.gapCounts.get_Item(group).intValue());
                        }
                        // The closing marker goes right after the end found for the group.
                        items.insertItem(endIndex + 1, new BreakMarker(half, new NonLeafPos(this.getContext(), null), true));
                        pos += 2;
                    }

                    pos += this.gapCounts.get_Item(group).intValue();
                }
            } finally {
                if (TypeConverter.is(keyIterator, Disposable.class)) {
                    ((Disposable) keyIterator).dispose();
                }
            }
        }
    }

    /**
     * Computes the width.
     *
     * @param span The span.
     * @return The computed width.
     */
    public int computeWidth(CellSpan span) {
        // A span's width is the measured range of its columns starting at its first column, plus
        // extraSpacing.
        return this.getPosition(span.getColumnIndex(), span.getCell().getColumnSpan());
    }

    /**
     * Gets the position.
     *
     * @param index The index.
     * @param count The count.
     * @return The result of the positioning.
     */
    public int getPosition(int index, int count) {
        // The range is measured starting at index + 1 over count columns, with extraSpacing added;
        // a range of 200 with spacing 4 returns 204.
        return this.extraSpacing + this.getContext().getLayoutState().measureRange(index + 1, count, this.getContext());
    }

    /**
     * Layouts the elements.
     *
     * @param endCaps The positions to lay out.
     * @param layoutContext The context.
     */
    public <T> void layoutElements(BoxIterator<T> endCaps, LayoutContext layoutContext) {
        // totalLength restarts at zero and is set from the row layouter's height once header, body
        // and footer rows are all added.
        this.totalLength = 0;

        // One row layouter serves header, body and footer rows, so its total height covers all
        // three.
        RowLayouter rowLayouter = new RowLayouter(this, layoutContext);
        GenericList<LineFragment> fragments = new GenericList<LineFragment>();

        GenericList<RenderItem> headerCells = null;
        GenericList<RenderItem> footerCells = null;

        // Get first/last fragments
        Position2 first = null;
        Position2 last = null;
        Position2 lastBox = null;

        // Wrapped positions are unwrapped first; positions that are null after unwrapping are
        // skipped and never become first or last.
        while (endCaps.hasNext()) {
            Position2 position = endCaps.next();

            if (TypeConverter.is(position, BreakerHelper.Wrapper.class)) {
                position = ((BreakerHelper.Wrapper) position).unwrap();
            }

            if (position == null) {
                continue;
            }

            // Remember the first item
            if (first == null) {
                first = position;
            }

            // Remember the last item
            last = position;

            // Remember the last box position
            if (position.getBoxIndex() >= 0) {
                // Only positions with a non-negative box index count as lastBox, which decides the
                // end flag for the marker tracker.
                lastBox = position;
            }

            // TableSection markers placed by layoutLines supply the cached section lists; a later
            // section of the same kind replaces an earlier one.
            if (TypeConverter.is(position, TableSection.class)) {
                TableSection section = (TableSection) position;
                if (section.header) {
                    headerCells = section.cells;
                } else {
                    footerCells = section.cells;
                }
            } else if (TypeConverter.is(position, SectionBoundary.class)) {
                // Boundaries are handled after the loop
            } else if (TypeConverter.is(position, LineFragment.class)) {
                fragments.addItem(TypeConverter.as(position, LineFragment.class));
            }
        }

        // When the final position is a SectionBoundary, its non-null header and footer lists
        // replace those taken from sections.
        if (TypeConverter.is(last, SectionBoundary.class)) {
            SectionBoundary boundary = (SectionBoundary) last;
            if (boundary != null && boundary.headerItems != null) {
                headerCells = boundary.headerItems;
            }

            if (boundary != null && boundary.footerItems != null) {
                footerCells = boundary.footerItems;
            }
        }

        // Adjust marker offsets
        Dictionary markers = this.getContext().getContext().getMarkers();
        if (markers != null) {
            // Markers are updated once before the rows are laid out and again after, with the same
            // start and end flags.
            this.getContext().getMarkerTracker().update(markers, true, this.getContext().isAtStart(first), this.getContext().isAtEnd(lastBox));
        }

        // Layout header cells first
        if (headerCells != null) {
            // Header rows are laid out before body rows so they come first in the row layouter.
            layoutFragments(headerCells, this.context.getContext().getHeader(), rowLayouter, false);
        }

        // Process all rows fragments
        if (fragments.size() != 0) {
            // Body rows get the bottom margin only when there is no footer to take it.
            layoutFragmentGroup(new ListNavigator<LineFragment>(fragments), rowLayouter, footerCells == null);
        }

        // Process footer cells
        if (footerCells != null) {
            // Footer rows always get the bottom margin.
            layoutFragments(footerCells, this.context.getContext().getFooter(), rowLayouter, true);
        }

        // Update fragment height
        this.totalLength += rowLayouter.getTotalHeight();

        // Resolve marker offsets
        if (markers != null) {
            this.getContext().getMarkerTracker().update(markers, false, this.getContext().isAtStart(first), this.getContext().isAtEnd(lastBox));
        }
    }

    /**
     * Layouts the fragments.
     *
     * @param items The items.
     * @param first The row group.
     * @param rowLayouter The row layouter.
     * @param addBottomMargin The add bottom margin.
     */
    private void layoutFragments(GenericList<RenderItem> items, final RowGroup first, RowLayouter rowLayouter, boolean addBottomMargin) {
        // Keeps only the LineFragment items of a section list; markers and other items are
        // dropped.
        GenericList<LineFragment> fragments = new GenericList<LineFragment>(items.size());

        for (final Navigator range = new SubRange<RenderItem>(items); range.hasNext(); ) {
            final Position2 position = (Position2) range.next();
            if (TypeConverter.is(position, LineFragment.class)) {
                fragments.addItem((LineFragment) position);
            }
        }

        // A section fragment list is laid out as one complete group, with start, end and close
        // flags all true.
        if (fragments.size() != 0) {
            layoutFragmentList(fragments, rowLayouter, first, true, true, true, addBottomMargin);
        }
    }

    /**
     * Layouts the fragment group.
     *
     * @param items The items.
     * @param rowLayouter The row layouter.
     * @param addBottomMargin The add bottom margin.
     */
    private void layoutFragmentGroup(Navigator<LineFragment> items, RowLayouter rowLayouter, boolean addBottomMargin) {
        // Rows are marked dirty for the whole body and cleared only after the last group is
        // flushed.
        rowLayouter.setAllDirty();

        // Add the first fragment
        GenericList<LineFragment> group = new GenericList<LineFragment>();
        // Assumes at least one fragment; the caller checks this before calling.
        LineFragment fragment = items.next();
        // Only the first run can start mid-group; it counts as starting only when both the
        // fragment and its line group carry the FIRST flag.
        boolean atStart = fragment.hasFlag(LineFragment.FIRST) && fragment.getGroup().hasFlag(LineGroup.FIRST);
        RowGroup container = fragment.getRowGroup();
        group.addItem(fragment);

        while (items.hasNext()) {
            fragment = items.next();
            // A change of row group flushes the current run as ended but not closed and without a
            // bottom margin; every later run counts as starting.
            if (fragment.getRowGroup() != container) {
                layoutFragmentList(group, rowLayouter, container, atStart, true, false, false);
                atStart = true;
                group.clear();

                container = fragment.getRowGroup();
            }

            group.addItem(fragment);
        }

        // The last run ends its group only when both the fragment and its line group carry the
        // LAST flag; it is always closed, and it gets the bottom margin as requested.
        layoutFragmentList(group, rowLayouter, container, atStart,
            fragment.hasFlag(LineFragment.LAST) && fragment.getGroup().hasFlag(LineGroup.LAST), true, addBottomMargin);

        rowLayouter.clearAllDirty();
    }

    /**
     * Layouts the fragment list.
     *
     * @param items The items.
     * @param rowLayouter The row layouter.
     * @param container The row group.
     * @param atStart Whether the list starts the group.
     * @param atEnd Whether the list ends the group.
     * @param closeGroup Whether the pending rows close the group.
     * @param addBottomMargin The add bottom margin.
     */
    private void layoutFragmentList(GenericList<LineFragment> items, RowLayouter rowLayouter,
        RowGroup container, boolean atStart, boolean atEnd,
        boolean closeGroup, boolean addBottomMargin) {

        // The order matters: open markers, attach the group border, add every row, close markers,
        // then flush pending rows.
        this.getContext().getMarkerTracker().update(container.getMarkers(), true, atStart, atEnd);

        rowLayouter.attachBorder(container);

        for (Navigator<LineFragment> fragmentIterator = new ListNavigator<LineFragment>(items); fragmentIterator.hasNext(); ) {
            rowLayouter.addRow(fragmentIterator.next());
        }

        this.getContext().getMarkerTracker().update(container.getMarkers(), false, atStart, atEnd);

        // closeGroup and addBottomMargin decide how the rows added above are finalised.
        rowLayouter.flushPendingRows(closeGroup, addBottomMargin);
    }

    /**
     * Sets the extra spacing.
     *
     * @param value The extra spacing.
     */
    public void setExtraSpacing(int value) {
        // The value is added to every span width from getPosition.
        this.extraSpacing = value;
    }

    /**
     * Gets the total height of the laid out rows.
     */
    public int getTotalLength() {
        // Holds the value set by the last layoutElements call.
        return this.totalLength;
    }

    /**
     * Computes the width.
     *
     * @param index The index.
     * @param handler The handler.
     * @return The computed width.
     */
    @Override
    public int computeWidth(int index, ContentHandlerBase handler) {
        // Delegates to the owning block layout, which answers for the width source interface.
        return this.context.computeWidth(index, handler);
    }

    /**
     * Modes for distributing a multi-column span's need: None keeps base values, Even splits the
     * need over free columns, and Proportional scales it by each column's preferred share.
     */
    private static final class Alignment extends EnumBase {
        public static final int None = 0;
        public static final int Even = 1;
        public static final int Proportional = 2;

        static {
            // Registers the three constant names with EnumBase under their integer values.
            EnumBase.register(new EnumBase.Definition(LineLayouter.Alignment.class, Integer.class) {{
                        addConstant("None", 0L);
                        addConstant("Even", 1L);
                        addConstant("Proportional", 2L);
            }});
        }
    }
}
