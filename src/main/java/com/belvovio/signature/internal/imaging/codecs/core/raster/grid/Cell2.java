/*
 * Node of a CurveGrid tree: next is the covering cell one level up (null at the root), index is
 * what fillRow lowers, depth is how far render has written, and visited means its single 1 bit is
 * out.
 */
package com.belvovio.signature.internal.imaging.codecs.core.raster.grid;

class Cell2 {
    private Cell2 next;
    private int index;
    private int depth;
    private boolean visited;

    public Cell2 getNext() {
        return next;
    }

    public void setNext(Cell2 next) {
        this.next = next;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }
}
