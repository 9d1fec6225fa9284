/*
 * Tracks how far one table cell's content has been laid out while a row is split at break
 * positions. The constructor first pads the item list through reconcileBoxes. It then primes three
 * cursors: startCursor ends the piece already committed, currentCursor holds the furthest accepted
 * step, and nextCursor is filled one step ahead by advanceCursor from a shared iterator. Callers
 * probe with tryBreak and seekTo, commit with advanceToNext, and read the piece through
 * buildSegment. isOnCurrentCell compares the mark set by tryBreak with currentCursor.bound and
 * decides whether the current step or the committed step is reported; shiftPadding and applyBreak
 * change contentRight or contentBottom, which feed the step lengths.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout8;

import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ItemIterator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Alignment;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BoxListUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakFinder;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakResult;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Breakpoint;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.MarkerItem;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.spacing.Distance;
import com.belvovio.signature.internal.c.a.pd.internal.table.TableBody;
import com.belvovio.signature.internal.c.a.pd.internal.table.TableCell;

/**
 * Per-cell layout state used during table layout: iterates the items of a
 * TableCell, accounting for padding and border distances, and finds the
 * points where the cell content may be broken.
 */
public class CellLayout {
    /**
     * The cell whose items are laid out; it is read again after construction for border extents
     * and its top border style.
     */
    private TableCell table;
    private GenericList<LayoutItem> items;
    /**
     * Shared by every advanceCursor call, so steps are read in list order and the iterator only
     * moves forward.
     */
    private ItemIterator<LayoutItem> itemIterator;
    /**
     * Index of the last column the cell covers, columnIndex plus span count minus one, e.g. column
     * 2 spanning 3 gives 4; compared by matchesCell.
     */
    private int cellIndex;
    /**
     * Content length still left after the accepted break, less the next step's leading glue; used
     * by getAdvance.
     */
    private int gap;
    /**
     * Absolute offset where the content ends: the start offset plus the summed item lengths.
     */
    private int limit;
    /**
     * Bound recorded by the last successful tryBreak; -1 until the first one.
     */
    private int mark;
    private int topPadding;
    private int bottomPadding;
    private int leftPadding;
    private int rightPadding;
    /**
     * Padding plus border extent on each side; contentTop and contentRight enter every step
     * length, and shiftPadding and applyBreak replace contentRight or contentBottom with other
     * extents.
     */
    private int contentTop;
    private int contentBottom;
    private int contentLeft;
    private int contentRight;
    /**
     * Set once applyBreak targets this cell, and passed to every TextPart built afterwards.
     */
    private boolean splitPending;
    private Alignment breakType;
    /**
     * Number of shiftPadding calls; it picks the row extent there and, plus one, the column extent
     * in applyBreak.
     */
    private int repeatCount = 0;
    private Cursor startCursor;
    private Cursor currentCursor;
    private Cursor nextCursor;

    /**
     * A step through the cell's items: its start and end index, the
     * accumulated width, the resulting length, the width and penalty of the
     * break at its end, pending marks and the kind of break found.
     */
    private static class Cursor
    {
        /**
         * Index of the first item of the piece; advanceToNext sets it, advanceCursor does not.
         */
        int start;
        /**
         * Index of the item that ended the step, -1 before any step; the code treats size - 1 as
         * the end of content.
         */
        int end;

        /**
         * Running offset that starts at the cell's start offset and grows by each box and
         * non-breaking glue width; it is never reset between steps.
         */
        int bound;

        /**
         * Full extent of the step: contentTop + bound + break width + contentRight.
         */
        int length;
        int spanX;
        int depth;
        /**
         * Marks from marker boxes; copyFrom appends instead of replacing, so a cursor gathers the
         * marks of every step it is moved across until collectPending clears them.
         */
        GenericList<BreakFinder> pending;
        /**
         * Char code of the break that ended the step, or 9 when that break has none or no break
         * item ended it.
         */
        int breakKind;
        /**
         * Width of glue met before the first box of the step.
         */
        int trailing;

        Cursor(int bound)
        {
            this.bound = bound;
            this.end = -1;
        }

        Cursor(Cursor cursor)
        {
            this.copyFrom(cursor);
        }

        void copyFrom(Cursor cursor)
        {
            this.start = cursor.start;
            this.end = cursor.end;
            this.bound = cursor.bound;
            this.length = cursor.length;
            this.spanX = cursor.spanX;
            this.depth = cursor.depth;
            // A null source list leaves this cursor's own list as it was.
            if (cursor.pending != null)
            {
                if (this.pending == null)
                {
                    this.pending = new GenericList<BreakFinder>();
                }

                this.pending.addRange(cursor.pending);
            }

            this.trailing = cursor.trailing;
            this.breakKind = cursor.breakKind;
        }

        @Override
        public String toString()
        {
            return StringHelper.concat(new String[]{"Step: start=", IntParser.toString(this.start), " end=", IntParser.toString(this.end), " length=", IntParser.toString(this.length)});
        }
    }


    /**
     * A break item whose width is replaced, keeping the original width.
     */
    private static class TrimmedRun extends BreakItem
    {
        /**
         * Natural width of the replaced item, which widthOf reports instead of the padded width.
         */
        int length;

        TrimmedRun(BreakItem breakItem, int width)
        {
            super(width, breakItem.getPenalty(), breakItem.isFlagged(), breakItem.getCharCode(), breakItem.isHyphen(), breakItem.getFlags());
            this.length = breakItem.getWidth();
        }

        /**
         * Padding run with no natural width, inserted ahead of glue by reconcileBoxes.
         */
        TrimmedRun(int width)
        {
            super(width, 0, false, null, true);
            this.length = 0;
        }
    }

    /**
     * Fills the remaining space up to the required trailing distance.
     */
    private static class Spacer extends Breakpoint
    {
        Spacer(int width)
        {
            super(width, null, true);
        }
    }

    /**
     * Natural width of an item: the original width for a TrimmedRun and 0 for a Spacer, so padding
     * added by reconcileBoxes is left out.
     */
    static int widthOf(BreakResult item)
    {
        if (item instanceof TrimmedRun)
        {
            return ((TrimmedRun)item).length;
        }
        else if (item instanceof Spacer)
        {
            return 0;
        }
        else
        {
            return item.getWidth();
        }
    }

    /**
     * Order matters: reconcileBoxes must change the item list before the iterator and limit are
     * built from it. The cursors are then primed so nextCursor is one step ahead of currentCursor,
     * unless the first step already ends at the last item.
     */
    CellLayout(TableCell cell, TableBody body, int columnIndex, int startOffset, CellBorderContext prevCell)
    {
        this.table = cell;

        BlockLayout blockLayoutContext = cell.getLayoutContext().getBlockLayout();
        TextLineLayout textLayoutContext = cell.getLayout();

        this.topPadding = blockLayoutContext.getVerticalPadding(false, textLayoutContext);
        this.bottomPadding = blockLayoutContext.getVerticalPadding(true, textLayoutContext);
        this.leftPadding = blockLayoutContext.getHorizontalPadding(false, textLayoutContext);
        this.rightPadding = blockLayoutContext.getHorizontalPadding(true, textLayoutContext);

        this.contentTop = this.topPadding + cell.getColumnExtent(0, 0);
        this.contentBottom = this.bottomPadding + cell.getColumnExtent(0, 2);
        this.contentLeft = this.leftPadding + cell.getTrailingExtent(0);
        this.contentRight = this.rightPadding + cell.getRowExtent(0, 2);

        this.items = cell.getEntries();

        Distance mcb = cell.getLayoutContext().getBorderModel().getDistance(prevCell);
        Distance mlb = body.getDistance();
        this.reconcileBoxes(mcb, mlb);

        this.itemIterator = new ListEnumerator<LayoutItem>(this.items);
        this.mark = -1;
        this.limit = startOffset + BoxListUtils.sumLengths(this.items);
        this.cellIndex = (columnIndex + cell.getLayoutContext().getSpanCount()) - 1;
        this.breakType = Alignment.DEFAULT;
        // gap starts as the whole content length, e.g. start 10 and items summing 40 give limit 50
        // and gap 40.
        this.gap = this.limit - startOffset;

        // startCursor is copied before the first step, so its bound stays at startOffset and its
        // end at -1.
        this.nextCursor = new Cursor(startOffset);
        this.startCursor = new Cursor(this.nextCursor);
        this.advanceCursor();
        this.currentCursor = new Cursor(this.nextCursor);

        if (this.nextCursor.end < this.items.size() - 1)
        {
            this.advanceCursor();
        }
    }

    // Makes sure the content keeps at least the larger of both leading and
    // trailing distances.
    private void reconcileBoxes(Distance borderModelDistance, Distance logicalBlockDistance)
    {
        // E.g. leading distances 4 and 6 give 6; a spacer of width 2 followed by glue inserts a
        // TrimmedRun of 4 ahead of the glue, bringing the lead up to 6.
        int before = MathHelper.max(borderModelDistance.getBefore(), logicalBlockDistance.getBefore());
        if (before > 0)
        {
            ItemIterator<LayoutItem> iterator = new ListEnumerator<LayoutItem>(this.items);
            int consumed = 0;
            boolean afterBox = false;
            // Walking stops once the consumed width reaches the leading distance or the list ends.
            while (iterator.hasNext() && consumed < before)
            {
                BreakResult breakResult = (BreakResult)iterator.next();
                if (breakResult.isSpacer())
                {
                    afterBox = true;
                    consumed += breakResult.getWidth();
                }
                else if (breakResult.isGlue())
                {
                    if (afterBox)
                    {
                        this.items.insertItem(iterator.getPosition() - 1, new TrimmedRun(before - consumed));
                    }

                    afterBox = false;
                    consumed += breakResult.getWidth();
                }
                else
                {
                    afterBox = false;
                    // A box narrower than the distance still needed is replaced by a TrimmedRun
                    // widened to that distance; its width is not added to consumed.
                    if (consumed + breakResult.getWidth() < before)
                    {
                        iterator.set(new TrimmedRun((BreakItem)breakResult, before - consumed));
                    }
                }
            }
        }

        // The trailing distance is never below the leading one; e.g. afters 3 and 5 with before 6
        // give 6, and if computeIndex returns 2 a Spacer of 4 is appended.
        int after = MathHelper.max(before, MathHelper.max(borderModelDistance.getAfter(), logicalBlockDistance.getAfter()));
        if (this.table.computeIndex() < after)
        {
            this.items.addItem(new Spacer(after - this.table.computeIndex()));
        }
    }

    TableCell getTable()
    {
        return this.table;
    }

    boolean matchesCell(int index)
    {
        return index == this.cellIndex;
    }

    /**
     * Zero once the accepted step reaches the last item; otherwise the bottom extent, the
     * remaining gap and the left extent summed.
     */
    int getAdvance()
    {
        if (this.isOnCurrentCell() && this.currentCursor.end == this.items.size() - 1)
        {
            return 0;
        }
        else
        {
            return this.contentBottom + this.gap + this.contentLeft;
        }
    }

    /**
     * Fills nextCursor by reading items until a usable break: a break item below infinite penalty,
     * or glue right after a box. A break item's width becomes spanX and its penalty becomes depth,
     * while glue that ends a step adds nothing to bound. Every field but bound, start and end is
     * reset first, because bound accumulates across steps.
     */
    private void advanceCursor()
    {
        this.nextCursor.spanX = 0;

        this.nextCursor.depth = 0;
        this.nextCursor.trailing = 0;
        this.nextCursor.breakKind = 9;
        if (this.nextCursor.pending != null)
        {
            this.nextCursor.pending.clear();
        }

        BreakResult breakResult;
        boolean found = false;
        boolean afterBox = false;
        boolean seenBox = false;
        while (!found && this.itemIterator.hasNext())
        {
            breakResult = (BreakResult)this.itemIterator.next();
            if (breakResult.isBreak())
            {
                afterBox = false;
                // Infinite penalties are skipped unless they carry char code 104
                if (breakResult.getPenalty() < BreakResult.PENALTY_INFINITE || ((BreakItem)breakResult).getCharCode() == 104)
                {
                    found = true;
                    this.nextCursor.spanX = ((BreakItem)breakResult).getWidth();
                    this.nextCursor.depth = ((BreakItem)breakResult).getPenalty();
                    if (((BreakItem)breakResult).hasCharCode())
                    {
                        this.nextCursor.breakKind = ((BreakItem)breakResult).getCharCode();
                    }
                }
            }
            else if (breakResult.isGlue())
            {
                // Glue directly after a box is a break opportunity; any other glue only widens the
                // step.
                if (afterBox)
                {
                    found = true;
                }
                else
                {
                    this.nextCursor.bound += breakResult.getWidth();
                    if (!seenBox)
                    {
                        this.nextCursor.trailing += breakResult.getWidth();
                    }
                }
                afterBox = false;
            }
            else
            {
                if (breakResult instanceof MarkerItem && ((MarkerItem)breakResult).hasMarks())
                {
                    if (this.nextCursor.pending == null)
                    {
                        this.nextCursor.pending = new GenericList<BreakFinder>();
                    }

                    this.nextCursor.pending.addRange(((MarkerItem)breakResult).getMarks());
                }

                afterBox = true;
                seenBox = true;
                this.nextCursor.bound += breakResult.getWidth();
            }
        }

        // If the items run out without a break, end lands on the last index read.
        this.nextCursor.end = this.itemIterator.getPosition() - 1;
        // E.g. contentTop 3, bound 40, break width 2 and contentRight 5 give length 50.
        this.nextCursor.length = this.contentTop + this.nextCursor.bound + this.nextCursor.spanX + this.contentRight;
    }

    int getPosition()
    {
        return this.currentCursor.length;
    }

    /**
     * Offset of the cell's bottom: content top, the full content limit, left padding and the
     * second trailing extent.
     */
    int getEndOffset()
    {
        return this.contentTop + this.limit + this.leftPadding + this.table.getTrailingExtent(1);
    }

    /**
     * Moves currentCursor forward while the next step still fits in target, stopping at a step
     * whose break kind is not 9 or at the end of content. The current trailing is kept, so the
     * piece's leading glue stays that of its first step.
     */
    private void seekTo(int target)
    {
        if (this.currentCursor.end < this.items.size() - 1)
        {
            while (this.nextCursor.length <= target && this.currentCursor.breakKind == 9)
            {
                int savedTrailing = this.currentCursor.trailing;
                this.currentCursor.copyFrom(this.nextCursor);
                this.currentCursor.trailing = savedTrailing;

                if (this.nextCursor.end >= this.items.size() - 1)
                {
                    break;
                }

                this.advanceCursor();
            }
        }
    }

    /**
     * Both movers delegate to seekTo and behave identically.
     */
    void moveTo(int position)
    {
        this.seekTo(position);
    }

    void moveToPosition(int position)
    {
        this.seekTo(position);
    }

    /**
     * Commits the step accepted by tryBreak: the old current becomes startCursor and next becomes
     * current, starting just after the committed end. Returns -1 and sets start to size when the
     * committed step already reached the last item. Otherwise it returns the current length, also
     * returned unchanged when nothing was accepted.
     */
    int advanceToNext()
    {
        if (this.isOnCurrentCell())
        {
            this.startCursor.copyFrom(this.currentCursor);

            if (this.currentCursor.end >= this.items.size() - 1)
            {
                this.currentCursor.start = this.items.size();
                return -1;
            }

            this.currentCursor.copyFrom(this.nextCursor);
            this.currentCursor.start = this.startCursor.end + 1;
            this.nextCursor.start = this.currentCursor.start;
            if (this.nextCursor.end < this.items.size() - 1)
            {
                this.advanceCursor();
            }
        }

        return this.currentCursor.length;
    }

    /**
     * True only when tryBreak recorded a mark equal to the current step's bound.
     */
    private boolean isOnCurrentCell()
    {
        return this.mark == this.currentCursor.bound;
    }

    /**
     * Accepts the current step if it fits in position, recording its bound as mark and setting gap
     * to the length beyond it less the next step's leading glue. Returns the step's break kind, or
     * 9 when it does not fit.
     */
    int tryBreak(int position)
    {
        if (this.currentCursor.length <= position)
        {
            this.mark = this.currentCursor.bound;
            this.gap = this.limit - this.mark - this.nextCursor.trailing;
            return this.currentCursor.breakKind;
        }

        return 9;
    }

    /**
     * Replaces contentRight with the row extent for the next repetition, subtracting the old value
     * from both cursor lengths and adding the new one so the lengths stay consistent.
     */
    void shiftPadding()
    {
        this.repeatCount++;

        this.currentCursor.length -= this.contentRight;
        this.nextCursor.length -= this.contentRight;
        this.contentRight = this.rightPadding + this.table.getRowExtent(this.repeatCount, 2);
        this.currentCursor.length += this.contentRight;
        this.nextCursor.length += this.contentRight;
    }

    /**
     * For the cell whose last column is index, the current length switches to left padding plus
     * the second trailing extent, and later parts are flagged as split. Other cells switch
     * contentBottom to the column extent of the next repetition.
     */
    void applyBreak(int index)
    {
        if (this.matchesCell(index))
        {
            this.currentCursor.length -= this.contentRight;

            this.contentRight = this.leftPadding + this.table.getTrailingExtent(1);
            this.currentCursor.length += this.contentRight;
            this.splitPending = true;
        }
        else
        {
            this.contentBottom = this.bottomPadding + this.table.getColumnExtent(this.repeatCount + 1, 2);
        }
    }

    /**
     * True when the current step fits before position and consumes the last item.
     */
    boolean isFinalBefore(int position)
    {
        return this.currentCursor.length <= position && this.currentCursor.end == this.items.size() - 1;
    }

    /**
     * Builds the piece between startCursor and currentCursor; when the current step ends at the
     * last item, the cell's top border style becomes the break type.
     */
    TextPart buildSegment()
    {
        if (this.currentCursor.end + 1 == this.items.size())
        {
            this.breakType = this.table.getTopBorderStyle();
        }

        // The first piece starts at the top extent plus padding; later pieces start at
        // contentBottom.
        int top = this.currentCursor.start == 0 ? this.table.getColumnExtent(0, 1) + this.topPadding : this.contentBottom;
        // Excludes the leading glue and what earlier pieces took, e.g. bounds 60 and 20 with
        // trailing 5 give 35.
        int contentWidth = (this.currentCursor.bound - this.currentCursor.trailing) - this.startCursor.bound;
        // Without an accepted mark, or after advanceToNext passed the end, the part is empty: zero
        // widths and startCursor's break width.
        if (!this.isOnCurrentCell() || this.currentCursor.start == this.items.size())
        {
            return new TextPart(this.table, this.currentCursor.start, this.startCursor.end, this.splitPending, 0, 0, this.startCursor.spanX, this.contentTop, top, this.contentLeft, this.contentRight);
        }
        else
        {
            return new TextPart(this.table, this.currentCursor.start, this.currentCursor.end, this.splitPending, this.currentCursor.trailing, contentWidth, this.currentCursor.spanX, this.contentTop, top, this.contentLeft, this.contentRight);
        }
    }

    /**
     * Hands over the current step's marks only when it is accepted, then clears them so each mark
     * is delivered once.
     */
    void collectPending(GenericList<BreakFinder> list)
    {
        if (this.isOnCurrentCell() && this.currentCursor.pending != null)
        {
            list.addRange(this.currentCursor.pending);
            this.currentCursor.pending.clear();
        }

    }

    Alignment getBreakType()
    {
        return this.breakType;
    }

    /**
     * Penalty of the accepted step, or of the committed step when none is accepted.
     */
    int getDepth()
    {
        if (this.isOnCurrentCell())
        {
            return this.currentCursor.depth;
        }
        else
        {
            return this.startCursor.depth;
        }
    }

    /**
     * Row and column are printed 1-based.
     */
    @Override
    public String toString()
    {
        return StringHelper.concat(new String[]{"Cell ", IntParser.toString(this.table.getRowIndex() + 1), ".", IntParser.toString(this.table.getColIndex() + 1)});
    }

}
