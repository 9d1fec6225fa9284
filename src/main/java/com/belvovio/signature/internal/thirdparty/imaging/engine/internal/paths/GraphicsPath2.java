package com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths;

import java.util.Iterator;
import java.util.LinkedList;

/// <summary>
/// Represents a path as a series of PathItem commands in a LinkedList.
/// </summary>
public class GraphicsPath2 {

    private LinkedList<PathItem> items;

    public GraphicsPath2() {
        items = new LinkedList<PathItem>();
    }

    /// <summary>
    /// Shares the item list of the given path.
    /// </summary>
    public GraphicsPath2(GraphicsPath2 path) {
        // Changes made through either object show in both.
        items = path.items;
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    /**
     * Throws NoSuchElementException on an empty path, as do last, removeFirst and removeLast.
     */
    public PathItem first() {
        return items.getFirst();
    }

    public PathItem last() {
        return items.getLast();
    }

    public void addFirst(PathItem pathItem) {
        items.addFirst(pathItem);
    }

    /**
     * Walking the given path backwards with addFirst keeps its order, so [A, B] prepended to [C]
     * gives [A, B, C]. Items are shared, not copied. The given path must not share this path's
     * list, because that list is changed while it is iterated.
     */
    public void prependPath(GraphicsPath2 path) {
        Iterator<PathItem> pathItems = path.items.descendingIterator();
        while (pathItems.hasNext()) {
            PathItem item = pathItems.next();
            addFirst(item);
        }
    }

    public void addLast(PathItem pathItem) {
        items.addLast(pathItem);
    }

    /**
     * Items are added as the same objects, not copies. The given path must not share this path's
     * list.
     */
    public void appendPath(GraphicsPath2 path) {
        for (PathItem item: path.items) {
            addLast(item);
        }
    }

    public PathItem removeFirst() {
        return items.removeFirst();
    }

    public PathItem removeLast() {
        return items.removeLast();
    }

    public Iterator<PathItem> forwardItems() {
        return items.iterator();
    }

    public Iterator<PathItem> reverseItems() {
        return items.descendingIterator();
    }


    /// <summary>
    /// Builds a new path that runs this path backwards: it starts with a moveTo at the last
    /// end point and each segment ends at the end point of the item before it.
    /// Close items are not copied.
    /// </summary>
    /// <returns>Reversed GraphicsPath2</returns>
    public GraphicsPath2 toAbsolute() {
        GraphicsPath2 result = new GraphicsPath2();

        // x and y hold the end point of the previous item, and each segment is inserted at the
        // front, so the order reverses. For example, moveTo(0,0), lineTo(10,0), lineTo(10,5) gives
        // moveTo(10,5), lineTo(10,0), lineTo(0,0). An empty path gives only moveTo(0,0).
        float x = 0, y = 0;
        for (PathItem item: items) {
            float[] coord = item.getValues();
            switch (item.getType()) {
                case PathItem.MOVE_TO:
                    // The subpath before this one starts, once reversed, at its own last end point.
                    if (result.size() > 0) {
                        result.addFirst(PathItem.moveTo(x, y));
                    }
                    x = coord[0];
                    y = coord[1];
                    break;
                case PathItem.LINE_TO:
                    result.addFirst(PathItem.lineTo(x, y));
                    x = coord[0];
                    y = coord[1];
                    break;
                case PathItem.CURVE_TO:
                    // The two control points swap order, and the curve ends where the original one
                    // started.
                    result.addFirst(PathItem.curveTo(
                            coord[2], coord[3],
                            coord[0], coord[1],
                            x, y));
                    x = coord[4];
                    y = coord[5];
                    break;
                case PathItem.QUAD_TO:
                    result.addFirst(PathItem.quadTo(
                            coord[0], coord[1],
                            x, y));
                    x = coord[2];
                    y = coord[3];
                    break;
                case PathItem.CLOSE:
                default:
                    break;
            }
        }
        // The reversed path starts at the last end point.
        result.addFirst(PathItem.moveTo(x, y));

        return result;
    }
}
