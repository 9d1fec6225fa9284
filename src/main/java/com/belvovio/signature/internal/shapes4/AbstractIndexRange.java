/*
 * Resolves key ranges into index ranges over storage whose search methods are left to subclasses.
 * The three range methods, computeBounds, rangeBetween and countSpan, share one scheme. A negative
 * key leaves that side open. A negative search result is decoded as an insertion point with -i-1.
 * A start key after a bounded end key gives an empty result. They differ only in output:
 * computeBounds fills an int[2] and can reuse its earlier contents as search hints, rangeBetween
 * builds a cursor through selectRange, and countSpan counts through countBetween.
 */
package com.belvovio.signature.internal.shapes4;

abstract class AbstractIndexRange implements IndexRangeOps {
    // Search primitives — implemented by the concrete storage
    public abstract int size();
    @Override
    public abstract int findIndex(int key);
    /**
     * Callers treat a negative result as a miss and decode it as -r-1; for example, -4 means the
     * key would sit at index 3.
     */
    public abstract int firstIndexAt(int fromIndex);
    @Override
    abstract public int searchRange(int key, int limit);
    @Override
    public abstract int searchRange3(int key, int key1, int limit);
    @Override
    abstract public int rangeEnd(int key, int key1);
    public abstract int lowerBound(int key);
    public abstract int upperBound(int key);
    @Override
    abstract public int findPosition(int position, boolean inclusive);
    public abstract IntCursor currentRange();
    public abstract IntCursor getRange(int start, int end, boolean positive);
    public abstract void setBounds(int from, int to);
    abstract public int countBetween(int start, int end);
    abstract public int countInRange(int start, int end);
    public abstract void setValueAt(int index, int value);
    public abstract void removeAt(int index);
    public void applyOptions(IndexedStore options) { // hook for subclasses; does nothing by default
    }
    // Resolve [start..end] into bounds[0..1]; returns false when the range is empty
    public boolean computeBounds(int start, int end, int[] bounds) {
        int startIdx;
        if (start < 0) {
            // Open-ended lower bound: take from the very beginning.
            startIdx = findPosition(-1, false);
            if (startIdx < 0) return false;
        } else {
            // With a negative end the upper side is open, so any start key passes this check.
            if (start > end && end > -1) return false;
            // Use the previous lower index as a search hint when one is given
            if (bounds[0] > -1) startIdx = searchRange(start, bounds[0]);
            else startIdx = firstIndexAt(start);
        }
        int endIdx;
        if (end < 0) {
            // Open-ended upper bound: run to the last element.
            endIdx = findPosition(-1, true);
            if (endIdx < 0) return false;
            // A missed start key becomes its insertion point; for example, -4 from firstIndexAt
            // gives startIdx 3.
            if (startIdx < 0) startIdx = -startIdx - 1;
            // The last position lies before the decoded start only when no element is at or after
            // the start key.
            if (endIdx < startIdx) return false;
        } else if (start == end) {
            // Single-key range: resolve to a specific point.
            if (startIdx < 0) return false;
            endIdx = startIdx;
        } else if (startIdx < 0) {
            // Start key not found; search the end from its insertion point.
            startIdx = -startIdx - 1;
            // The old upper bound is a usable hint only when it lies past the decoded start;
            // otherwise the end is searched forward from startIdx.
            if (bounds[1] > startIdx) endIdx = searchRange(end, bounds[1]);
            else endIdx = searchRange3(end, startIdx, -1);
            if (endIdx < 0) {
                // End missing too; fall back to forward position from found point
                endIdx = findPosition(-endIdx - 1, true);
                if (endIdx < startIdx) return false;
            }
        } else if (start < 0) {
            // Unbounded start, exact or nearby end
            if (bounds[1] > startIdx) endIdx = searchRange(end, bounds[1]);
            else endIdx = firstIndexAt(end);
            // Here startIdx came from findPosition and cannot be negative, so only the end needs
            // decoding and checking.
            if (endIdx < 0) {
                endIdx = findPosition(-endIdx - 1, true);
                if (endIdx < startIdx) return false;
            }
        } else {
            // Both endpoints resolvable: pick the tighter search strategy.
            if (bounds[1] > startIdx) {
                endIdx = searchRange(end, bounds[1]);
                // A missed end key becomes a position by passing its insertion point to
                // findPosition with inclusive set.
                if (endIdx < 0) endIdx = findPosition(-endIdx - 1, true);
            } else {
                // The end search starts at the position findPosition reports for startIdx; when
                // that is negative, the range shrinks to startIdx alone.
                int endMark = findPosition(startIdx, false);
                if (endMark < 0) {
                    endIdx = startIdx;
                } else {
                    endIdx = searchRange3(end, endMark, -1);
                    if (endIdx < 0) endIdx = findPosition(-endIdx - 1, true);
                }
            }
        }
        // The bounds are written only on success, so every false return leaves the caller's array
        // with its earlier contents.
        bounds[0] = startIdx;
        bounds[1] = endIdx;
        return true;
    }
    public IntCursor rangeBetween(int start, int end, boolean positive) {
        int startIdx;
        if (start < 0) {
            // Nil-based low
            if (end < 0) return getRange(-1, -1, positive);
            startIdx = findPosition(-1, false);
            if (startIdx < 0) return null;
        } else {
            if (start > end && end > -1) return null;
            // Unlike computeBounds, this method takes no hints, so every search starts fresh.
            startIdx = firstIndexAt(start);
        }
        int endIdx;
        if (end < 0) {
            // Nil-based high
            endIdx = findPosition(-1, true);
            if (startIdx < 0) {
                if (endIdx < 0) return null;
                startIdx = -startIdx - 1;
            }
            if (endIdx < startIdx) return null;
        } else if (start == end) {
            if (startIdx < 0) return null;
            endIdx = startIdx;
        } else if (startIdx < 0) {
            startIdx = -startIdx - 1;
            endIdx = searchRange3(end, startIdx, -1);
            if (endIdx < 0) {
                endIdx = findPosition(-endIdx - 1, true);
                if (endIdx < startIdx) return null;
            }
        } else if (start < 0) {
            endIdx = firstIndexAt(end);
            if (endIdx < 0) {
                endIdx = findPosition(-endIdx - 1, true);
                if (endIdx < startIdx) return null;
            }
        } else {
            {
                int endMark = findPosition(startIdx, false);
                if (endMark < 0) {
                    endIdx = startIdx;
                } else {
                    endIdx = searchRange3(end, endMark, -1);
                    if (endIdx < 0) endIdx = findPosition(-endIdx - 1, true);
                }
            }
        }
        // The original keys are passed along with the indices so that an override of selectRange
        // can use them.
        return selectRange(start, startIdx, end, endIdx, positive);
    }
    // Hook for subclasses that also need the original keys
    public IntCursor selectRange(int startKey, int startIdx, int endKey, int endIdx, boolean positive) {
        return getRange(startIdx, endIdx, positive);
    }
    public int countSpan(int start, int end) {
        int startIdx;
        if (start < 0) {
            if (end < 0) {
                // Both bounds open: the count is the whole store.
                return size();
            }
            startIdx = findPosition(-1, false);
            if (startIdx < 0) return 0;
        } else {
            if (start > end && end > -1) return 0;
            startIdx = firstIndexAt(start);
        }
        int endIdx;
        if (end < 0) {
            endIdx = findPosition(-1, true);
            if (startIdx < 0) {
                if (endIdx < 0) return 0;
                startIdx = -startIdx - 1;
            }
            if (endIdx < startIdx) return 0;
        } else if (start == end) {
            if (startIdx < 0) return 0;
            endIdx = startIdx;
        } else if (startIdx < 0) {
            startIdx = -startIdx - 1;
            endIdx = searchRange3(end, startIdx, -1);
            if (endIdx < 0) {
                endIdx = findPosition(-endIdx - 1, true);
                if (endIdx < startIdx) return 0;
            }
        } else if (start < 0) {
            endIdx = firstIndexAt(end);
            if (endIdx < 0) {
                endIdx = findPosition(-endIdx - 1, true);
                if (endIdx < startIdx) return 0;
            }
        } else {
            {
                int endMark = findPosition(startIdx, false);
                if (endMark < 0) {
                    endIdx = startIdx;
                } else {
                    endIdx = searchRange3(end, endMark, -1);
                    if (endIdx < 0) endIdx = findPosition(-endIdx - 1, true);
                }
            }
        }
        // Runs the same resolution as rangeBetween, but each empty case returns 0 instead of null.
        return countBetween(startIdx, endIdx);
    }
    public void setValueFrom(int key, int value) {
        int i = firstIndexAt(key);
        // A missing key writes at its insertion point; for example, -3 from firstIndexAt writes at
        // index 2.
        if (i < 0) i = -i - 1;
        setValueAt(i, value);
    }
}
