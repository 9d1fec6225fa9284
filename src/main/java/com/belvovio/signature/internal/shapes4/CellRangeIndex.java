/*
 * Indexes cell ranges by their first row. keys holds distinct rows in ascending order, and each
 * key's bucket holds the ranges that start there as CellEntry objects, each with a last row and
 * first and last columns. add and remove locate a row through KeySearch.indexOf, which reads this
 * object through size and valueAt, and they keep keys, counts and buckets aligned slot for slot.
 * applyToRow and applyToArea walk the keys from the smallest, stop at the first key past the
 * target, and call apply on every entry whose range reaches it.
 */
package com.belvovio.signature.internal.shapes4;

class CellRangeIndex implements ByteArrayDataBlock {

    // Sorted row keys; each key owns a bucket of entries with its own fill count.
    private int size = 0;
    private int[] keys = new int[16];
    private int[] counts = new int[16];
    /**
     * Each bucket is created with length 2 and doubles when full; slots past its count are null.
     */
    private CellEntry[][] buckets = new CellEntry[16][];

    /**
     * The copy keeps each array's capacity, and each live entry is passed to new CellEntry(...)
     * rather than shared by reference.
     */
    CellRangeIndex copy() {
        CellRangeIndex index = new CellRangeIndex();
        index.size = this.size;
        index.keys = new int[keys.length];
        System.arraycopy(keys, 0, index.keys, 0, this.size);
        index.counts = new int[counts.length];
        System.arraycopy(counts, 0, index.counts, 0, this.size);
        index.buckets = new CellEntry[buckets.length][];
        for (int i = this.size - 1; i > -1; i--) {
            CellEntry[] bucket = buckets[i];
            CellEntry[] newBucket = new CellEntry[bucket.length];
            for (int j = counts[i] - 1; j > -1; j--) {
                newBucket[j] = new CellEntry(bucket[j]);
            }
            index.buckets[i] = newBucket;
        }
        return index;
    }

    /**
     * size and valueAt expose the sorted keys as the ByteArrayDataBlock view that
     * KeySearch.indexOf searches.
     */
    @Override
    public int size() {
        return this.size;
    }

    @Override
    public int valueAt(int index) {
        return this.keys[index];
    }

    /**
     * Returns the entry for a range starting at row. If an entry with the same endRow, startColumn
     * and endColumn already sits under that row, it is returned as is, so adding one range
     * repeatedly yields one entry.
     */
    public CellEntry add(int row, short startColumn, int endRow, short endColumn) {
        int position;
        switch (size) {
            // The empty and one-key cases are settled without a search.
            case 0: {
                size = 1;
                this.keys[0] = row;
                this.counts[0] = 1;
                CellEntry cell = new CellEntry(endRow, startColumn, endColumn);
                this.buckets[0] = new CellEntry[]{cell, null};
                return cell;
            }
            case 1: {
                if (keys[0] < row) {
                    size = 2;
                    keys[1] = row;
                    this.counts[1] = 1;
                    CellEntry cell = new CellEntry(endRow, startColumn, endColumn);
                    buckets[1] = new CellEntry[]{cell, null};
                    return cell;
                } else if (this.keys[0] > row) {
                    this.size = 2;
                    this.keys[1] = this.keys[0];
                    this.counts[1] = this.counts[0];
                    this.buckets[1] = this.buckets[0];
                    this.keys[0] = row;
                    this.counts[0] = 1;
                    CellEntry cell = new CellEntry(endRow, startColumn, endColumn);
                    this.buckets[0] = new CellEntry[]{cell, null};
                    return cell;
                }
                // Equal key: fall through to the duplicate check with position 0.
                position = 0;
                break;
            }
            default: {
                position = KeySearch.indexOf(this, row, 0, size - 1);
            }
        }

        if (position > -1) {
            CellEntry[] bucket = buckets[position];
            int count = counts[position];
            if (count == 1) {
                CellEntry cell = bucket[0];
                if (cell.lastRow == endRow
                        && cell.firstColumn == startColumn
                        && cell.lastColumn == endColumn) {
                    return cell;
                }
            } else {
                for (int i = count - 1; i > -1; i--) {
                    CellEntry cell = bucket[i];
                    if (cell.lastRow == endRow
                            && cell.firstColumn == startColumn
                            && cell.lastColumn == endColumn) {
                        return cell;
                    }
                }
            }
            // A full bucket doubles before the new entry is stored; for example, a length-2 bucket
            // holding 2 entries becomes length 4.
            if (count == bucket.length) {
                CellEntry[] newBucket = new CellEntry[count << 1];
                System.arraycopy(bucket, 0, newBucket, 0, count);
                buckets[position] = newBucket;
                bucket = newBucket;
            }
            CellEntry cell = new CellEntry(endRow, startColumn, endColumn);
            bucket[count] = cell;
            counts[position]++;
            return cell;
        } else {
            // not found: the search returned -(insertion point) - 1
            position = -position - 1;
            // When all key slots are used, the three arrays double and the gap at position is
            // opened during the copy. With size 16 and position 5, slots 0–4 stay put and slots
            // 5–15 move to 6–16.
            if (size == keys.length) {
                int[] newKeys = new int[size << 1];
                int[] newCounts = new int[newKeys.length];
                CellEntry[][] newBuckets = new CellEntry[newKeys.length][];
                if (position > 0) {
                    System.arraycopy(keys, 0, newKeys, 0, position);
                    System.arraycopy(counts, 0, newCounts, 0, position);
                    System.arraycopy(buckets, 0, newBuckets, 0, position);
                }
                if (position < size) {
                    System.arraycopy(keys, position, newKeys, position + 1, size - position);
                    System.arraycopy(counts, position, newCounts, position + 1, size - position);
                    System.arraycopy(buckets, position, newBuckets, position + 1, size - position);
                }
                keys = newKeys;
                counts = newCounts;
                buckets = newBuckets;
            } else if (position < size) {
                System.arraycopy(keys, position, keys, position + 1, size - position);
                System.arraycopy(counts, position, counts, position + 1, size - position);
                System.arraycopy(buckets, position, buckets, position + 1, size - position);
            }
            size++;
            keys[position] = row;
            counts[position] = 1;
            buckets[position] = new CellEntry[]{new CellEntry(endRow, startColumn, endColumn), null};
            return buckets[position][0];
        }
    }

    /**
     * Removes the entry matched by identity, not by range values; an unknown row or entry leaves
     * the index unchanged.
     */
    public void remove(int row, CellEntry entry) {
        int position;
        switch (size) {
            case 0: {
                return;
            }
            case 1: {
                if (this.keys[0] != row) {
                    return;
                }
                position = 0;
                break;
            }
            default: {
                position = KeySearch.indexOf(this, row, 0, this.size - 1);
            }
        }
        if (position < 0) {
            return;
        }
        CellEntry[] bucket = this.buckets[position];
        int count = this.counts[position];
        // Removing a key's only entry removes the key itself: later slots shift left and the freed
        // bucket slot is cleared, so no key is kept with a count of zero.
        if (count == 1) {
            if (bucket[0] == entry) {
                this.size--;
                System.arraycopy(keys, position + 1, keys, position, size - position);
                System.arraycopy(counts, position + 1, counts, position, size - position);
                System.arraycopy(buckets, position + 1, buckets, position, size - position);
                buckets[size] = null;
            }
            return;
        }

        for (int i = count - 1; i > -1; i--) {
            if (bucket[i] == entry) {
                count--;
                counts[position]--;
                // Later entries slide left to keep the bucket dense, and the vacated last slot is
                // nulled.
                System.arraycopy(bucket, i + 1, bucket, i, count - i);
                bucket[count] = null;
                return;
            }
        }
    }

    /**
     * Calls apply on each entry whose range covers the cell at row and column, visiting keys in
     * ascending order.
     */
    public void applyToRow(int row, short column, SortedLongList map, ApplyContext context) {
        if (this.size < 1) {
            return;
        }

        for (int i = 0; i < this.size; i++) {
            // Keys are sorted, so once one exceeds row, no later range can start at or before it.
            if (this.keys[i] > row) {
                return;
            }
            int count = this.counts[i];
            if (count < 1) {
                continue;
            }
            CellEntry[] bucket = this.buckets[i];
            for (int j = 0; j < count; j++) {
                CellEntry cell = bucket[j];
                // An entry covers the cell when key ≤ row ≤ lastRow and firstColumn ≤ column ≤
                // lastColumn; for example, key 2 with lastRow 5 and columns 1–3 matches (4, 2) but
                // not (6, 2).
                if (cell.lastRow < row
                        || cell.firstColumn > column
                        || cell.lastColumn < column) {
                    continue;
                }
                cell.apply(map, context);
            }
        }
    }

    /**
     * Same walk as applyToRow, but an entry is applied when its rows and columns overlap the
     * area's StartRow..EndRow and StartColumn..EndColumn.
     */
    public void applyToArea(CellArea area, SortedLongList map, ApplyContext context) {
        if (this.size < 1) {
            return;
        }

        for (int i = 0; i < size; i++) {
            if (keys[i] > area.EndRow) {
                return;
            }
            int count = this.counts[i];
            if (count < 1) {
                continue;
            }
            CellEntry[] bucket = this.buckets[i];
            for (int j = 0; j < count; j++) {
                CellEntry cell = bucket[j];
                if (cell.lastRow < area.StartRow
                        || cell.firstColumn > area.EndColumn
                        || cell.lastColumn < area.StartColumn) {
                    continue;
                }
                cell.apply(map, context);
            }
        }
    }
}
