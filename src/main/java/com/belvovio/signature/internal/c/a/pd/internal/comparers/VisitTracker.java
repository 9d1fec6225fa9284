/*
 * Records a visited flag for each slot of a PlacementLine, sized once from the count that
 * owner.updateAverage() returns when the tracker is built.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

public class VisitTracker {
    private int size;
    private boolean[] visited;
    private PlacementLine owner;

    public VisitTracker(final PlacementLine owner) {
        this.owner = owner;
        // The array length is fixed here; slots the owner gains later are not covered.
        this.size = owner.updateAverage();
        this.visited = new boolean[this.size];
        for (int i = 0; i < this.size; ++i) {
            this.visited[i] = false;
        }
    }

    public PlacementLine getOwner() {
        return this.owner;
    }

    /**
     * An index outside 0..size-1 throws ArrayIndexOutOfBoundsException from the array access
     * itself.
     */
    public boolean isVisited(final int index) {
        this.checkIndex(index);
        return this.visited[index];
    }

    public void markVisited(final int index) {
        this.checkIndex(index);
        this.visited[index] = true;
    }

    // performs no check
    private void checkIndex(final int index) {
    }
}
