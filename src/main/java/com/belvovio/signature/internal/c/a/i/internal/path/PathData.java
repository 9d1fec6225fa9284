/*
 * Keeps path items in a LinkedList, so items can be added cheaply at either end and removed
 * through its iterators, as PathBuilder does. Every add method stores the item objects themselves
 * rather than copies.
 */
package com.belvovio.signature.internal.c.a.i.internal.path;

import java.util.Iterator;
import java.util.LinkedList;

public class PathData {

    private LinkedList<PathItem> items;

    public PathData() {
        this.items = new LinkedList<PathItem>();
    }

    /**
     * Shares the list of origin, so changes made through either object show in both.
     */
    public PathData(PathData origin) {
        this.items = origin.items;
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

    /**
     * Walks data backwards so that its order is kept: prepending [a, b] to [c] gives [a, b, c].
     */
    public void prependAll(PathData data) {
        Iterator<PathItem> iter = data.items.descendingIterator();
        while (iter.hasNext()) {
            prepend(iter.next());
        }
    }

    public void append(PathItem item) {
        items.addLast(item);
    }

    public void appendAll(PathData data) {
        for (PathItem item : data.items) {
            append(item);
        }
    }

    public Iterator<PathItem> iterator() {
        return items.iterator();
    }

    public Iterator<PathItem> descendingIterator() {
        return items.descendingIterator();
    }

    // builds the same path traversed in reverse order
    public PathData toAbsolute() {
        PathData result = new PathData();
        float lastX = 0, lastY = 0;
        // Each segment is re-emitted from its end back to the previous point, with cubic control
        // points swapped: moveTo(0,0), lineTo(5,0), quadTo(7,2,5,4) gives moveTo(5,4),
        // quadTo(7,2,5,0), lineTo(0,0). Close items are dropped and later moves only reset the
        // previous point, so subpaths are chained together. An empty path gives moveTo(0,0).
        for (PathItem item : items) {
            float[] c = item.getCoords();
            switch (item.getType()) {
                case PathItem.MOVE_TO:
                    lastX = c[0];
                    lastY = c[1];
                    break;

                case PathItem.LINE_TO:
                    result.prepend(PathItem.lineTo(lastX, lastY));
                    lastX = c[0];
                    lastY = c[1];
                    break;

                case PathItem.QUAD_TO:
                    result.prepend(PathItem.quadTo(c[0], c[1], lastX, lastY));
                    lastX = c[2];
                    lastY = c[3];
                    break;

                case PathItem.CUBIC_TO:
                    result.prepend(PathItem.cubicTo(c[2], c[3], c[0], c[1], lastX, lastY));
                    lastX = c[4];
                    lastY = c[5];
                    break;

                case PathItem.CLOSE:
                    break;

                default:
                    break;
            }
        }
        result.prepend(PathItem.moveTo(lastX, lastY));
        return result;
    }
}
