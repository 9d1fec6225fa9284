/*
 * Matches every index it is asked about and records it in a SortedIntSet. getIndexes returns the
 * recorded indexes, or null if there are none. isDone returns the constructor's flag.
 */
package com.belvovio.signature.internal.shapes4;

class SortedIndexProbe implements BoolProbe {
    private final SortedIntSet indexes;
    private final boolean done;

    SortedIndexProbe(boolean done) {
        this.indexes = new SortedIntSet();
        this.done = done;
    }

    @Override
    public boolean matchesIndex(int i) {
        this.indexes.insert(i);
        return true;
    }

    @Override
    public boolean isDone() {
        return this.done;
    }

    public int[] getIndexes() {
        if (this.indexes.size() > 0)
            return this.indexes.toArray(false);
        return null;
    }
}
