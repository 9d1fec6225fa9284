/*
 * Keeps an ordered list of PathItems backed by a LinkedList, with appends and prepends at either
 * end. Its forward and reverse iterators come straight from the list, so their remove calls change
 * the list itself. reverse builds a new list that traces the same segments backwards.
 */
package com.belvovio.signature.internal.path;

import java.util.Iterator;
import java.util.LinkedList;

public class PathItemList {
    private LinkedList<PathItem> items;

    public PathItemList() {
        this.items = new LinkedList<>();
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    public void prepend(PathItem item) {
        items.addFirst(item);
    }

    public void append(PathItem item) {
        items.addLast(item);
    }

    public Iterator<PathItem> iterate() {
        return items.iterator();
    }

    public Iterator<PathItem> iterateReverse() {
        return items.descendingIterator();
    }

    /**
     * Walks forward while tracking the current point, turns each segment into one that ends at the
     * point before it, and prepends it so the order flips. Cubic control points are swapped, and
     * moves after the first plus all closes add no items. Example: move(0,0), line(5,0),
     * quad(7,2,9,0) becomes move(9,0), quad(7,2,5,0), line(0,0).
     */
    public PathItemList reverse() {
        PathItemList result = new PathItemList();

        // If the list does not start with a move, the first reversed segment ends at the origin.
        float cx = 0;
        float cy = 0;
        for (PathItem item : items) {
            float[] coords = item.getCoords();
            switch (item.getType()) {
                case 2:
                    cx = coords[0];
                    cy = coords[1];
                    break;
                case 4:
                    result.prepend(PathItem.lineTo(cx, cy));
                    cx = coords[0];
                    cy = coords[1];
                    break;
                case 6:
                    result.prepend(PathItem.quadTo(coords[0], coords[1], cx, cy));
                    cx = coords[2];
                    cy = coords[3];
                    break;
                case 8:
                    result.prepend(PathItem.cubicTo(coords[2], coords[3], coords[0], coords[1], cx, cy));
                    cx = coords[4];
                    cy = coords[5];
                    break;
            }
        }

        result.prepend(PathItem.moveTo(cx, cy));

        return result;
    }
}
