/*
 * Keeps searchers ordered by getKey with the smallest at position 1; position p is stored at
 * heap[p - 1]. heapIndex maps row * dimension + column to the searcher's current position. Callers
 * put a new searcher in the slot just past the end and call siftUp; removeTop moves the top past
 * the end and restores order. clearConflicts sets the row of affected searchers to -1. Such
 * searchers stay in the heap, but their positions are no longer recorded.
 */
package com.belvovio.signature.internal.c.a.i.internal.lossless;

import com.belvovio.signature.internal.runtime.Debug2;

/**
 * One-based binary min-heap of searchers, with an index from (row, column) to heap position.
 */
public class MinHeap {

    private Searcher[] heap;
    private int[] heapIndex;
    private int size = 0;
    private int dimension;

    MinHeap(int dimension) {
        this.dimension = dimension;
        // Both arrays hold dimension * dimension entries, one slot per row-column pair.
        this.heap = new Searcher[dimension * dimension];
        this.heapIndex = new int[dimension * dimension];
    }

    Searcher[] getHeap() {
        return heap;
    }

    void setHeap(Searcher[] heap) {
        this.heap = heap;
    }

    int[] getHeapIndex() {
        return heapIndex;
    }

    void setHeapIndex(int[] heapIndex) {
        this.heapIndex = heapIndex;
    }

    int getSize() {
        return size;
    }

    void setSize(int size) {
        this.size = size;
    }

    int getDimension() {
        return dimension;
    }

    void setDimension(int dimension) {
        this.dimension = dimension;
    }

    void removeTop() {
        // The offset of -1 turns one-based positions into array indexes.
        int offset = 0 - 1;

        int current = 1;
        Searcher[] heap = this.getHeap();
        int[] heapIndex = this.getHeapIndex();

        // The top's index entry is set to -1 before the top is swapped into the last slot.
        if (heap[offset + current].getRow() >= 0) {
            heapIndex[heap[offset + current].getRow() * this.getDimension() + heap[offset + current].getColumn()] = -1;
        }

        Searcher[] p = new Searcher[]{heap[offset + current]};
        Searcher[] p2 = new Searcher[]{heap[offset + this.getSize()]};
        swap(p, p2);
        heap[offset + current] = p[0];
        heap[offset + this.getSize()] = p2[0];
        // Children are compared only below size, which still counts the old top now sitting in the
        // last slot. This keeps the old top out of the sift; size drops at the end.
        while (current << 1 < this.getSize()) {
            // Picks the smaller of current and its children. On a tie the current searcher stays
            // in place, because the comparison is strict.
            int t = heap[offset + (current << 1)].getKey() < heap[offset + current].getKey() ? (current << 1) : current;
            if (((current << 1) + 1) < this.getSize() && heap[offset + ((current << 1) + 1)].getKey() < heap[offset + t].getKey()) {
                t = (current << 1) + 1;
            }

            if (t == current) {
                break;
            }

            p[0] = heap[offset + current];
            p2[0] = heap[offset + t];
            swap(p, p2);
            heap[offset + current] = p[0];
            heap[offset + t] = p2[0];

            if (heap[offset + current].getRow() >= 0) {
                heapIndex[heap[offset + current].getRow() * this.getDimension() + heap[offset + current].getColumn()] = current;
            }

            current = t;
        }

        // Records where the moved searcher settled. With size 1, the only slot holds the removed
        // top, so nothing is written.
        if (this.getSize() > 1 && heap[offset + current].getRow() >= 0) {
            heapIndex[heap[offset + current].getRow() * this.getDimension() + heap[offset + current].getColumn()] = current;
        }

        this.size--;
    }

    /**
     * The new searcher must already be at heap[size], which is position size + 1, before this
     * call.
     */
    void siftUp() {
        int offset = 0 - 1;
        this.size++;
        int current = this.size;
        Searcher[] heap = this.getHeap();
        while (current > 1 && heap[offset + current].getKey() < heap[offset + (current >> 1)].getKey()) {
            Searcher p = heap[offset + current];
            heap[offset + current] = heap[offset + (current >> 1)];
            heap[offset + (current >> 1)] = p;

            if (heap[offset + current].getRow() >= 0) {
                int pos = heap[offset + current].getRow() * this.getDimension() + heap[offset + current].getColumn();
                Debug2.assertTrue(pos >= 0 && pos < this.getDimension() * this.getDimension(), "Does not meet the condition pos >= 0 && pos < this.MaxIndex*this.MaxIndex");
                this.getHeapIndex()[pos] = current;
            }

            current >>= 1;
        }

        // This write skips the row check used above, so the inserted searcher needs a row of 0 or
        // more.
        this.getHeapIndex()[heap[offset + current].getRow() * this.getDimension() + heap[offset + current].getColumn()] = current;
    }

    /**
     * Pairs are indexed with the smaller number first. Example with dimension 4, row 1, column 3:
     * the pairs (0,1), (1,2), (1,3), (0,3) and (2,3) are marked. Their heapIndex entries are left
     * unchanged.
     */
    void clearConflicts(int row, int column) {
        int offset = 0 - 1;
        int[] heapIndex = this.getHeapIndex();
        Searcher[] heap = this.getHeap();
        for (int k = 0; k < row; ++k) {
            int key = heapIndex[k * this.getDimension() + row];
            if (key >= 0) {
                heap[offset + key].setRow(-1);
            }
        }

        for (int k = row + 1; k < this.getDimension(); ++k) {
            int key = heapIndex[row * this.getDimension() + k];
            if (key >= 0) {
                heap[offset + key].setRow(-1);
            }
        }

        for (int k = 0; k < column; ++k) {
            int key = heapIndex[k * this.getDimension() + column];
            if (key >= 0) {
                heap[offset + key].setRow(-1);
            }
        }

        for (int k = column + 1; k < this.getDimension(); ++k) {
            int key = heapIndex[column * this.getDimension() + k];
            if (key >= 0) {
                heap[offset + key].setRow(-1);
            }
        }
    }

    private void swap(Searcher[] p, Searcher[] p2) {
        Searcher x = p[0];
        p[0] = p2[0];
        p2[0] = x;
    }

}
