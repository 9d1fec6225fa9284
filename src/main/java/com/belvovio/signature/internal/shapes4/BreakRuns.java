/*
 * Maps integer indices to sizes: an index listed in breaks takes the matching entry of sizes, and
 * any other index takes defaultValue. RunSearch finds an index's position among the breaks, and a
 * negative result r is read as -r-1, the position of the first break above the index. From that,
 * sizeAt answers single lookups, sumRange adds sizes over an inclusive span, and locate turns an
 * index plus a signed distance into the cell reached and the offsets on either side of it.
 */
package com.belvovio.signature.internal.shapes4;

class BreakRuns implements RunIndex, Indexable
{
    private final int defaultValue;
    /**
     * Indices with their own size, read as ascending by the searches and range walks; sizes[i]
     * belongs to breaks[i].
     */
    private final int[] breaks;
    private final int[] sizes;
    /**
     * Position found by the last sizeAt call, passed back as the search hint so nearby lookups
     * start close; sumRange and locate search with hint -1 and leave it untouched.
     */
    private int cursor;
    
    BreakRuns(final int defaultValue, final int[] breaks, final int[] sizes) {
        this.cursor = 0;
        this.defaultValue = defaultValue;
        this.breaks = breaks;
        this.sizes = sizes;
    }
    
    @Override
    public int size() {
        return this.sizes.length;
    }
    
    @Override
    public int valueAt(final int index) {
        return this.breaks[index];
    }
    
    @Override
    public int sizeAt(final int index) {
        this.cursor = RunSearch.search(this, index, this.cursor);
        int sizeAt;
        if (this.cursor < 0) {
            // A miss still keeps the insertion point as the next hint.
            this.cursor = -this.cursor - 1;
            sizeAt = this.defaultValue;
        }
        else {
            sizeAt = this.sizes[this.cursor];
        }
        return sizeAt;
    }
    
    @Override
    public int sumRange(final int first, final int last) {
        // Example with defaultValue 10, breaks {2,5}, sizes {30,40}: sumRange(1,6) finds no break
        // at 1, so run becomes 0.
        int run = RunSearch.search(this, first, -1);
        if (run < 0) {
            if (first == last) {
                return this.defaultValue;
            }
            run = -run - 1;
            // No break falls inside first..last, so every cell is default-sized.
            if (run >= this.breaks.length || this.breaks[run] > last) {
                return (last - first + 1) * this.defaultValue;
            }
            // Exactly one break lies in the span, either at last itself or with no later break to
            // reach.
            if (this.breaks[run] == last || run == this.breaks.length - 1) {
                return (last - first) * this.defaultValue + this.sizes[run];
            }
        }
        else {
            if (first == last) {
                return this.sizes[run];
            }
            if (run == this.breaks.length - 1) {
                return (last - first) * this.defaultValue + this.sizes[run];
            }
        }
        // Searches only the runs after run for the first break past last; in the example end is 2.
        int end = RunSearch.searchRange(this, last, run + 1, this.sizes.length - 1);
        if (end < 0) {
            end = -end - 1;
        }
        else {
            ++end;
        }
        // Default cells are the span length minus the break cells from run to end: (6-1+1-2)*10 =
        // 40, then the loop adds 30 and 40 for 110.
        int total = (last - first + 1 - (end - run)) * this.defaultValue;
        while (run < end) {
            total += this.sizes[run];
            ++run;
        }
        return total;
    }
    
    // array holds {index, offset before, offset after}; a negative array[2] moves backwards
    @Override
    public void locate(final int[] array) {
        int index = array[0];
        int run = RunSearch.search(this, index, -1);
        if (run < 0) {
            run = -run - 1;
        }
        // Backward: remaining is how far the target lies before the start of cell index; zero or
        // less means it stays inside this cell, so the move is redone forward from the cell's
        // start.
        if (array[2] < 0) {
            int remaining = -array[2] - array[1];
            if (remaining <= 0) {
                array[2] = -remaining;
                array[1] = 0;
                this.locate(array);
                return;
            }
            if (--index < 0) {
                // Stepping back past cell 0 clamps to the whole of cell 0.
                array[1] = 0;
                array[2] = ((this.breaks[0] == 0) ? this.sizes[0] : this.defaultValue);
                return;
            }
            // run now points at the last break at or below index. Example with the sample layout:
            // {6,3,-15} gives remaining 12, index 5, run 1, and ends as {5,28,12}.
            --run;
            while (run > -1) {
                if (this.breaks[run] < index && this.defaultValue > 0) {
                    // steps counts whole default cells passed; rest, from 1 to defaultValue, is
                    // the distance into the landing cell measured from its end.
                    final int steps = (remaining - 1) / this.defaultValue;
                    if (index - steps > this.breaks[run]) {
                        final int rest = remaining - steps * this.defaultValue;
                        array[0] = index - steps;
                        array[1] = this.defaultValue - rest;
                        array[2] = rest;
                        return;
                    }
                    remaining -= (index - this.breaks[run]) * this.defaultValue;
                }
                if (remaining <= this.sizes[run]) {
                    array[0] = this.breaks[run];
                    array[1] = this.sizes[run] - remaining;
                    array[2] = remaining;
                    return;
                }
                remaining -= this.sizes[run];
                index = this.breaks[run] - 1;
                --run;
            }
            if (this.defaultValue == 0) {
                array[0] = index + 1;
                array[1] = 0;
                array[2] = this.defaultValue;
                return;
            }
            final int steps = (remaining - 1) / this.defaultValue;
            // Running out of cells before index 0 clamps to cell 0.
            if (index < steps) {
                array[0] = 0;
                array[1] = 0;
                array[2] = this.defaultValue;
                return;
            }
            final int rest = remaining - steps * this.defaultValue;
            array[0] = index - steps;
            array[1] = this.defaultValue - rest;
            array[2] = rest;
        }
        else {
            // Forward: the distance counts from the start of cell index. Example: {0,4,25} skips
            // default cells 0 and 1 (20), leaving 9 inside break cell 2, so the result is
            // {2,9,21}.
            int remaining = array[1] + array[2];
            while (run < this.breaks.length) {
                if (this.breaks[run] > index && this.defaultValue > 0) {
                    final int steps = (remaining - 1) / this.defaultValue;
                    if (index + steps < this.breaks[run]) {
                        final int rest = remaining - steps * this.defaultValue;
                        array[0] = index + steps;
                        array[1] = rest;
                        array[2] = this.defaultValue - rest;
                        return;
                    }
                    remaining -= (this.breaks[run] - index) * this.defaultValue;
                }
                if (remaining <= this.sizes[run]) {
                    array[0] = this.breaks[run];
                    array[1] = remaining;
                    array[2] = this.sizes[run] - remaining;
                    return;
                }
                remaining -= this.sizes[run];
                index = this.breaks[run] + 1;
                ++run;
            }
            // With zero-sized defaults the leftover cannot be placed; it stays in array[1],
            // negated in array[2], on the cell before index.
            if (this.defaultValue == 0) {
                array[0] = index - 1;
                array[1] = remaining;
                array[2] = -remaining;
                return;
            }
            final int steps = (remaining - 1) / this.defaultValue;
            final int rest = remaining - steps * this.defaultValue;
            array[0] = index + steps;
            array[1] = rest;
            array[2] = this.defaultValue - rest;
        }
    }
}
