/*
 * Represents an inclusive integer range, with one shared EMPTY instance as the only one flagged
 * empty. intersect and difference return EMPTY or new intervals, while subtract combines two
 * ranges into their covering spans. Copying and equality are built on start, end and the empty
 * flag.
 */
package com.belvovio.signature.internal.patchmatch;

import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class Interval extends CloneableBase {
    /**
     * Every constructor leaves the flag false, so new Interval() is the non-empty range [0, 0].
     */
    public static final Interval EMPTY;

    static {
        EMPTY = new Interval();
        EMPTY.empty = true;
    }
    public int start;
    public int end;
    private boolean empty;

    public Interval() {
    }

    public Interval(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public final boolean isEmpty() {
        return empty;
    }

    /**
     * Bounds are inclusive: [2,9] with [5,12] gives [5,9], and [2,5] with [5,8] gives [5,5].
     */
    public final Interval intersect(Interval b) {
        if (empty || b.empty) {
            return EMPTY;
        }

        if (start > b.end || end < b.start) {
            return EMPTY;
        }

        int max = Math.max(start, b.start);
        int min = Math.min(end, b.end);

        Interval result = new Interval();
        result.start = max;
        result.end = min;
        return result;
    }

    /**
     * Merges the two ranges: overlapping ones become one covering span, a nested one yields the
     * outer range, and disjoint ones come back as two ordered by start.
     */
    public final Interval[] subtract(Interval b) {
        if (empty) {
            return new Interval[]{b};
        } else if (b.empty) {
            return new Interval[]{this};
        } else if (start < b.start && b.start <= end && end <= b.end) {
            return new Interval[]{new Interval(start, b.end)};
        } else if (b.start <= start && start <= b.end && b.end < end) {
            return new Interval[]{new Interval(b.start, end)};
        } else if (start <= b.start && b.end <= end) {
            return new Interval[]{this};
        } else if (b.start <= start && end <= b.end) {
            return new Interval[]{b};
        } else if (b.start < start) {
            return new Interval[]{b, this};
        } else {
            return new Interval[]{this, b};
        }
    }

    /**
     * Removes b from this range: [2,9] minus [4,6] gives [2,3] and [7,9], and a disjoint b returns
     * this range unchanged.
     */
    public final Interval[] difference(Interval b) {
        if (empty) {
            return new Interval[]{EMPTY};
        } else if (b.empty) {
            return new Interval[]{this};
        } else if (start < b.start && b.start <= end && end <= b.end) {
            return new Interval[]{new Interval(start, b.start - 1)};
        } else if (b.start <= start && start <= b.end && b.end < end) {
            return new Interval[]{new Interval(b.end + 1, end)};
        } else if (b.start <= start && end <= b.end) {
            return new Interval[]{EMPTY};
        } else if (start < b.start && b.end < end) {
            return new Interval[]{new Interval(start, b.start - 1), new Interval(b.end + 1, end)};
        } else {
            return new Interval[]{this};
        }
    }

    public void copyTo(Interval destination) {
        destination.start = start;
        destination.end = end;
        destination.empty = empty;
    }

    /**
     * Creates a new object that is a copy of the current instance.
     *
     * @return A new object that is a copy of this instance.
     */
    public Interval copy() {
        Interval iv = new Interval();
        copyTo(iv);
        return iv;
    }

    private boolean sameAs(Interval iv) {
        return iv.start == this.start && iv.end == this.end && iv.empty == this.empty;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Interval)) {
            return false;
        }

        return sameAs((Interval) obj);
    }

    @Override
    public int hashCode() {
        return (31 * (31 * start + end)) + (empty ? 1 : 0);
    }

    public static boolean areEqual(Interval a, Interval b) {
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object o) {
        copyTo((Interval) o);
    }
}
