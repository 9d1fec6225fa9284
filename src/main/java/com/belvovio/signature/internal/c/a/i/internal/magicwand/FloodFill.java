/*
 * Selects the connected region of set pixels in a bit mask that contains a reference point, using
 * a breadth-first search. The constructor fixes the search rectangle and seeds the queue. run then
 * takes points off the queue, copies set mask pixels into the result and queues their unvisited
 * neighbours inside the rectangle.
 */
package com.belvovio.signature.internal.c.a.i.internal.magicwand;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.collections.FifoQueue;
import com.belvovio.signature.internal.c.a.i.magicwand.imagemasks.ImageBitMask;

public class FloodFill {
    private final ImageBitMask mask;
    private final int connectivity;
    private final FifoQueue<Point> queue;
    /**
     * Pixels are marked when they are queued, not when they are processed, so no neighbour is
     * queued twice.
     */
    private final ImageBitMask visited;
    private final Rectangle area = new Rectangle();

    /**
     * Passes an empty rectangle, which resolveArea turns into the whole mask.
     */
    protected FloodFill(ImageBitMask mask, Point referencePoint, int connectivity) {
        this(mask, referencePoint, connectivity, Rectangle.getEmpty());
    }

    private FloodFill(ImageBitMask mask, Point referencePoint, int connectivity, Rectangle areaOfInterest) {
        this.mask = mask;
        resolveArea(mask, areaOfInterest).CloneTo(area);
        this.connectivity = connectivity;
        // The area must be resolved first, because this bounds check reads it. A reference point
        // outside the area throws.
        if (!isInside(referencePoint.getX(), referencePoint.getY())) {
            throw new ArgumentOutOfRangeException("referencePoint");
        }
        visited = new ImageBitMask(mask.getWidth(), mask.getHeight());
        queue = new FifoQueue<Point>();
        queue.enqueue(referencePoint.Clone());
    }

    public static ImageBitMask fill(ImageBitMask mask, Point referencePoint, int connectivity,
                                    Rectangle areaOfInterest) {
        return new FloodFill(mask, referencePoint, connectivity, areaOfInterest).run();
    }

    private ImageBitMask run() {
        ImageBitMask result = ImageBitMask.createEmpty(mask);

        while (queue.size() > 0) {
            Point point = queue.dequeue();

            // An unset pixel is neither added nor expanded, which is what stops the fill at the
            // region's edge. An unset reference point gives an empty result.
            if (!mask.get_Item(point.getX(), point.getY())) {
                continue;
            }

            result.setMaskPixel(point.getX(), point.getY(), true);

            enqueueNeighbours(point);
        }

        return result;
    }

    private void enqueueNeighbours(Point point) {
        enqueue(point.getX() - 1, point.getY());
        enqueue(point.getX(), point.getY() - 1);
        enqueue(point.getX(), point.getY() + 1);
        enqueue(point.getX() + 1, point.getY());

        // Connectivity 1 adds the four diagonals, giving eight neighbours; any other value keeps
        // only the four edge neighbours.
        if (connectivity == 1) {
            enqueue(point.getX() - 1, point.getY() - 1);
            enqueue(point.getX() + 1, point.getY() - 1);
            enqueue(point.getX() + 1, point.getY() + 1);
            enqueue(point.getX() - 1, point.getY() + 1);
        }
    }

    private void enqueue(int x, int y) {
        if (isInside(x, y) && !visited.get_Item(x, y)) {
            queue.enqueue(new Point(x, y));
            visited.setMaskPixel(x, y, true);
        }
    }

    /**
     * Bounds are half-open: the right and bottom edges are excluded.
     */
    private boolean isInside(int x, int y) {
        return x >= area.getLeft() && x < area.getRight() &&
                y >= area.getTop() && y < area.getBottom();
    }

    private static Rectangle resolveArea(ImageBitMask mask, Rectangle areaOfInterest) {
        if (areaOfInterest.isEmpty()) {
            return new Rectangle(0, 0, mask.getWidth(), mask.getHeight());
        }
        // A non-empty area must lie wholly within the mask. For a 100x50 mask, an area ending at
        // right 101 throws.
        if (areaOfInterest.getLeft() < 0 ||
                areaOfInterest.getTop() < 0 ||
                areaOfInterest.getRight() > mask.getWidth() ||
                areaOfInterest.getBottom() > mask.getHeight()) {
            throw new ArgumentOutOfRangeException(
                    "The specification of selection area cannot exceed the size of an image.",
                    new ArgumentOutOfRangeException("areaOfInterest"));
        }
        return areaOfInterest;
    }
}
