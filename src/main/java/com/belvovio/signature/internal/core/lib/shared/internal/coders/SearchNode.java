/*
 * Per-node state for TrellisCoder's tree search: the cost from the cost function, the symbol
 * index, the depth in blocks, a done flag and the measured value.
 */
package com.belvovio.signature.internal.core.lib.shared.internal.coders;

// Wrapper catching the pros & cons of a specific node
class SearchNode {
    private int cost;

    public int getCost() {
        return this.cost;
    }

    public void setCost(int value) {
        this.cost = value;
    }

    private int index;

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    private int depth;

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int value) {
        this.depth = value;
    }

    /**
     * Set the first time the search passes into this node, so the threshold is raised only once
     * per node.
     */
    private boolean done;

    public boolean isDone() {
        return this.done;
    }

    public void setDone(boolean value) {
        this.done = value;
    }

    private int value;

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
