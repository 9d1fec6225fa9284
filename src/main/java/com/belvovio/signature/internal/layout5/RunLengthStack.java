/*
 * Stack of int kinds stored run-length encoded. levels holds the kind of each run of equal
 * consecutive pushes and counts holds how many pushes it absorbed, both at the same index. Pushing
 * 5, 5, 7 gives levels [5, 7] and counts [2, 1].
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;

final class RunLengthStack {
    RunLengthStack() {
        levels = new ColumnInfo2();
        counts = new ColumnInfo2();
    }

    final void push(int elementKind) {
        if (isEmpty() || elementKind != peek()) {
            pushNewLevel(elementKind);
        } else {
            int lastIndex;
            counts.set(lastIndex = counts.getCount() - 1, counts.get(lastIndex) + 1);
        }
    }

    /**
     * Each pop undoes one push, and a run disappears only when its count reaches zero, so peek
     * still returns 5 after pushing 5 twice and popping once. Popping an empty stack throws
     * IllegalStateException.
     */
    final void pop() {
        if (isEmpty()) {
            throw new IllegalStateException();
        }
        final int lastIndex;
        counts.set(lastIndex = counts.getCount() - 1, counts.get(lastIndex) - 1);
        if (counts.get(lastIndex) <= 0) {
            levels.removeAt(lastIndex);
            counts.removeAt(lastIndex);
        }
    }

    final int peek() {
        if (isEmpty()) {
            throw new IllegalStateException();
        }
        return levels.get(levels.getCount() - 1);
    }

    final boolean isEmpty() {
        return levels.getCount() == 0;
    }

    private void pushNewLevel(int sumX) {
        levels.add(sumX);
        counts.add(1);
    }

    private ColumnInfo2 levels;
    private ColumnInfo2 counts;
}
