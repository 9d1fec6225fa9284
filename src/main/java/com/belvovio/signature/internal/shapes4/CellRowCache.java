/*
 * Caches the cells of one row in a singly linked list ordered by recent use, so a repeated lookup
 * of the same column is answered at the head. getOrAddCell and findOrAddCell walk at most maxDepth
 * nodes. At that limit they cut off the tail and reuse the node they reached for the new cell,
 * which keeps the list from growing past maxDepth. findCell scans the whole list but never adds.
 * Every hit is unlinked and relinked at head, and clear drops the whole chain.
 */
package com.belvovio.signature.internal.shapes4;

class CellRowCache extends LinearGradientBrush2 {
    /**
     * Depth at which the adding lookups stop walking; the node reached there is recycled instead
     * of a new one being allocated.
     */
    private final int maxDepth;
    /**
     * Most recently returned cell's node; null before first use and after clear.
     */
    private Node2 head;
    private int index;

    CellRowCache(int maxDepth, Row row) {
        super(row);
        this.maxDepth = maxDepth;
        // Stays -1 until setIndex is called.
        this.index = -1;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void clear() {
        this.head = null;
    }

    // the most recently used cell is moved to the head of the list
    @Override
    public Cell getOrAddCell(int cellIndex) {
        // An empty cache gets a one-node list holding a new cell for cellIndex.
        if (this.head == null) {
            (this.head = new Node2()).cell = new Cell(this.row, cellIndex);
            return this.head.cell;
        } else {
            // The value derived from cellIndex is matched against each cached cell's getColumn().
            // A hit reuses that Cell and refreshes its a and c fields from cellIndex rather than
            // creating a new one.
            int column = this.row.d.a(cellIndex);
            if (this.head.cell.getColumn() == column) {
                this.head.cell.a = cellIndex;
                this.head.cell.c = this.row.d.a(cellIndex, this.head.cell.c, 7);
                return this.head.cell;
            } else {
                Node2 previous = this.head;

                Node2 current;
                int depth;
                // The walk starts at the second node, so depth counts positions from 1 at head.
                // The match test runs before the limit test, so a cell sitting exactly at maxDepth
                // is still found.
                for (current = this.head.next, depth = 2; current != null; ++depth) {
                    if (current.cell.getColumn() == column) {
                        previous.next = current.next;
                        current.next = this.head;
                        this.head = current;
                        this.head.cell.a = cellIndex;
                        this.head.cell.c = this.row.d.a(cellIndex, this.head.cell.c, 7);
                        return this.head.cell;
                    }

                    // With maxDepth 3 and an unmatched list head, n2, n3, the walk reaches n3 at
                    // depth 3. n3 is detached along with anything after it, given the new cell and
                    // put in front, leaving new, head, n2.
                    if (depth >= this.maxDepth) {
                        previous.next = null;
                        current.cell = new Cell(this.row, cellIndex);
                        current.next = this.head;
                        this.head = current;
                        return this.head.cell;
                    }

                    previous = current;
                    current = current.next;
                }

                // The list ended before the limit, so it grows by one fresh node at the head.
                Node2 node;
                (node = new Node2()).cell = new Cell(this.row, cellIndex);
                node.next = this.head;
                this.head = node;
                return this.head.cell;
            }
        }
    }

    /**
     * Pure lookup: it never creates a cell and is not bounded by maxDepth. A miss returns null and
     * leaves the order unchanged.
     */
    @Override
    public Cell findCell(int column) {
        if (this.head == null) {
            return null;
        } else if (this.head.cell.getColumn() == column) {
            return this.head.cell;
        } else {
            Node2 previous = this.head;
            for (Node2 current = this.head.next; current != null; current = current.next) {
                if (current.cell.getColumn() == column) {
                    previous.next = current.next;
                    current.next = this.head;
                    this.head = current;
                    return this.head.cell;
                }
                previous = current;
            }

            return null;
        }
    }

    /**
     * Same bounded walk as getOrAddCell, but creation goes through createCell, which may return
     * null, and a matching cell must pass keepCell. A cell that fails keepCell is unlinked and
     * dropped, and null is returned.
     */
    @Override
    public Cell findOrAddCell(int column, boolean force, boolean check) {
        if (this.head == null) {
            Cell created;
            if ((created = this.createCell(column, -1, force, check)) == null) {
                return null;
            } else {
                (this.head = new Node2()).cell = created;
                return this.head.cell;
            }
        } else if (this.head.cell.getColumn() == column) {
            if (this.keepCell(this.head.cell, column, force, check)) {
                return this.head.cell;
            } else {
                // Dropping a rejected head makes its successor the new head, or empties the cache.
                this.head = this.head.next;
                return null;
            }
        } else {
            Node2 previous = this.head;
            Node2 current = this.head.next;
            int depth = 2;
            do {
                if (current == null) {
                    Cell created;
                    if ((created = this.createCell(column, -1, force, check)) == null) {
                        return null;
                    } else {
                        Node2 node;
                        (node = new Node2()).next = this.head;
                        node.cell = created;
                        this.head = node;
                        return created;
                    }
                }

                if (current.cell.getColumn() == column) {
                    if (this.keepCell(current.cell, column, force, check)) {
                        previous.next = current.next;
                        current.next = this.head;
                        this.head = current;
                        return this.head.cell;
                    } else {
                        previous.next = current.next;
                        return null;
                    }
                }

                // If createCell yields null at the limit, the list is left untruncated.
                if (depth >= this.maxDepth) {
                    Cell created;
                    if ((created = this.createCell(column, -1, force, check)) == null) {
                        return null;
                    } else {
                        previous.next = null;
                        current.cell = created;
                        current.next = this.head;
                        this.head = current;
                        return created;
                    }
                }

                previous = current;
                current = current.next;
                ++depth;
            } while (true);
        }
    }

    private class Node2 {
        Node2 next;
        Cell cell;
    }
}
