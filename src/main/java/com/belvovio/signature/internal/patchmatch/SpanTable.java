package com.belvovio.signature.internal.patchmatch;

import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.ObjectCreator;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.lib.imaging.system.collections.Generic.IGenericList;

import java.util.Arrays;

/**
 * Stores inclusive intervals in a compact form. For each span it keeps the end (in starts), the
 * span's start minus the total length of the earlier spans (in gaps), and the running total minus
 * one (in lengths). buildSpans turns this back into intervals moved by an offset.
 */
public class SpanTable extends CloneableBase {
    private int offset;
    private int last;
    private int count;
    private int[] starts;
    private int[] gaps;
    private int[] lengths;

    /**
     * Initializes a new instance of the {@link SpanTable} class.
     *
     * @param offset       The offset.
     * @param startIndexes The start indexes.
     */
    public SpanTable(int offset, IGenericList<Interval> startIndexes) {
        this();
        this.offset = offset;
        count = 0;
        gaps = new int[startIndexes.size()];
        starts = new int[startIndexes.size()];
        lengths = new int[startIndexes.size()];

        Interval start = new Interval();
        // Example: intervals [2,4] and [7,8] give gaps {2,4}, starts {4,8}, lengths {2,4}, count 5
        // and last 4. An empty list leaves all three arrays empty, count 0 and last -1.
        for (int i = 0; i < startIndexes.size(); i++) {
            // Each item is copied into one reused Interval instead of allocating a new one per
            // item.
            startIndexes.get_Item(i).copyTo(start);
            int gap = start.start - count;
            count += start.end - start.start + 1;
            getGaps()[i] = gap;
            getStarts()[i] = start.end;
            // end - (start - earlier count) equals the running count after this span minus one,
            // which is the last compact index this span covers.
            getLengths()[i] = start.end - gap;
        }

        last = count - 1;
    }

    public SpanTable() {
    }

    /**
     * Gets the offset.
     *
     * @return The offset.
     */
    public final int getOffset() {
        return offset;
    }

    /**
     * Sets the offset.
     *
     * @param value The offset.
     */
    public final void setOffset(int value) {
        offset = value;
    }

    /**
     * The last index of entries
     *
     * @return The last index.
     */
    public final int getLast() {
        return last;
    }

    /**
     * Sets the last.
     *
     * @param value The last index.
     */
    public final void setLast(int value) {
        last = value;
    }

    /**
     * Gets the count.
     *
     * @return The count.
     */
    public final int getCount() {
        return count;
    }

    /**
     * Sets the count.
     *
     * @param value The count.
     */
    public final void setCount(int value) {
        count = value;
    }

    /**
     * Gets the starts.
     *
     * @return The relative starts.
     */
    public final int[] getStarts() {
        return starts;
    }

    /**
     * Sets the starts.
     *
     * @param value The relative starts.
     */
    public final void setStarts(int[] value) {
        starts = value;
    }

    /**
     * Gets the gaps between spans.
     *
     * @return The gaps.
     */
    public final int[] getGaps() {
        return gaps;
    }

    /**
     * Sets the gaps between spans.
     *
     * @param value The gaps.
     */
    public final void setGaps(int[] value) {
        gaps = value;
    }

    /**
     * Gets the length of the spans.
     *
     * @return The length of the spans.
     */
    public final int[] getLengths() {
        return lengths;
    }

    /**
     * Sets the length of the spans.
     *
     * @param value The length of the spans.
     */
    public final void setLengths(int[] value) {
        lengths = value;
    }

    /**
     * Builds the spans.
     *
     * @param offset The offset.
     * @return The array of spans.
     */
    public final Interval[] buildSpans(int offset) {
        // The offset parameter hides the offset field, so the stored offset plays no part here.
        int[] starts = getStarts();
        Interval[] spans = new Interval[starts.length];
        int[] gaps = getGaps();
        int[] lengths = getLengths();
        Interval cursor = new Interval();
        for (int j = 0; j < starts.length; j++) {
            cursor.end = starts[j] + offset;
            // lengths[j - 1] + 1 is the total length of spans before j, which undoes the
            // subtraction made in gaps. With the example above and offset 10, span 1 becomes [4 +
            // 3 + 10, 8 + 10] = [17, 18].
            cursor.start = gaps[j] + offset + (j == 0 ? 0 : lengths[j - 1] + 1);

            // cursor is reused on every pass, so each slot receives cursor.copy() and not the
            // cursor itself.
            spans[j] = cursor.copy();
        }

        return spans;
    }

    /**
     * Copy current instance to SpanTable instance
     *
     * @param spanTable The destination object.
     */
    public void copyTo(SpanTable spanTable) {
        // The arrays are assigned by reference, so the source and the destination share them, and
        // a change to one is visible in the other.
        spanTable.offset = offset;
        spanTable.last = last;
        spanTable.count = count;
        spanTable.starts = starts;
        spanTable.gaps = gaps;
        spanTable.lengths = lengths;
    }

    /**
     * Copy current instance to new SpanTable instance
     *
     * @return A copy of the current instance.
     */
    public SpanTable copy() {
        SpanTable spanTable = new SpanTable();
        copyTo(spanTable);
        return spanTable;
    }

    private boolean sameAs(SpanTable src) {
        return this.offset == src.offset
                && this.last == src.last
                && this.count == src.count
                && Arrays.equals(this.gaps, src.gaps)
                && Arrays.equals(this.lengths, src.lengths)
                && Arrays.equals(this.starts, src.starts);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SpanTable)) return false;

        SpanTable instance = (SpanTable) o;
        return sameAs(instance);
    }

    /**
     * Only the scalar fields are hashed. This agrees with equals, because tables that are equal
     * have equal scalars. Tables that differ only in their arrays get the same hash.
     */
    @Override
    public int hashCode() {
        int result = offset;
        result = 31 * result + last;
        result = 31 * result + count;
        return result;
    }

    static {
        // Registers a factory for Interval with TypeHelper once, when this class is loaded.
        TypeHelper.register(Interval.class, new ObjectCreator() {
            @Override
            public Object createObject() {
                return create();
            }

            public Interval create() {
                return new Interval();
            }
        });
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object object) {
        copyTo((SpanTable) object);
    }
}
