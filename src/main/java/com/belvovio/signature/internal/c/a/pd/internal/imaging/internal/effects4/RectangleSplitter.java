/*
 * Splits rectangles into lists of smaller axis-aligned rectangles in two ways. splitRectangles
 * tiles a rectangle row by row with tiles the size of a divider. subtractRectangle returns the
 * parts of a rectangle that a second rectangle does not cover: it classifies the overlap by
 * counting corners from getCorners, then emits up to four strips through a RectangleCollector.
 * Overlap shapes the counting does not expect raise BufferSizeException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public final class RectangleSplitter {
    /**
     * Tiles are emitted left to right along a row, then the next row starts again at x 0.
     * Coordinates are tracked relative to entireRectangle and offset only when each tile is
     * created.
     */
    public static ObjectList<Rectangle2> splitRectangles(Rectangle2 entireRectangle, Rectangle2 divider) {
        ObjectList<Rectangle2> resultRectangles = new ObjectList();
        int i = 0;
        int j = 0;
        int x = 0;
        int y = 0;
        int rectangleCounter = 0;
        int width = entireRectangle.getWidth();
        int height = entireRectangle.getHeight();

        // Loops until the summed tile areas reach the whole area, so a zero-area rectangle yields
        // an empty list. Example: 5x3 with a 2x2 divider gives 2x2, 2x2 and 1x2, then 2x1, 2x1 and
        // 1x1, with the running area reaching 10 and then 15.
        for (int total = width * height; rectangleCounter < total; rectangleCounter += i * j) {
            i = MathUtils.min(entireRectangle.getWidth(), divider.getWidth());
            j = MathUtils.min(entireRectangle.getHeight(), divider.getHeight());
            // Tiles at the right and bottom edges are clipped to what remains of the rectangle.
            if (x + i > width) {
                i = width - x;
            }

            if (y + j > height) {
                j = height - y;
            }

            resultRectangles.addItem(new Rectangle2(x + entireRectangle.getX(), y + entireRectangle.getY(), i, j));
            boolean yRectangleMode = false;
            // Only the tile that reaches the right edge advances y, by this row's tile height. i
            // and j end as the clipped sizes, so the area the loop adds matches the tile just
            // stored.
            if (x + i >= width) {
                i = width - x;
                x = 0;
                yRectangleMode = true;
            } else {
                x += i;
            }

            if (yRectangleMode) {
                if (y + j >= height) {
                    j = height - y;
                }

                y += j;
            }
        }

        return resultRectangles;
    }

    /**
     * Returns the pieces of rectangle lying outside subtrahend as up to four strips; which
     * subtrahend corners fall inside rectangle decides which strips are built.
     */
    public static ObjectList<Rectangle2> subtractRectangle(Rectangle2 rectangle, Rectangle2 subtrahend) {
        RectangleSplitter.RectangleCollector collector = new RectangleSplitter.RectangleCollector();
        // An empty input, no intersection, or a subtrahend covering the whole rectangle all give
        // an empty list, not the rectangle itself.
        if (!rectangle.isEmpty() && !subtrahend.isEmpty() && rectangle.intersectsWith(subtrahend.Clone()) && !subtrahend.contains(rectangle.Clone())) {
            Point2[] points = getCorners(subtrahend.Clone());
            int counter = 0;

            Point2[] points1;
            // counter becomes the number of subtrahend corners inside rectangle. 4 means
            // subtrahend sits wholly inside, 1 or 2 mean it reaches in from outside, and 0 means
            // it crosses or covers a side.
            for (Point2 point : points) {
                if (rectangle.contains(point.Clone())) {
                    ++counter;
                }
            }

            switch(counter) {
                case 0:
                    points1 = getCorners(rectangle.Clone());
                    counter = 0;
                    // With no subtrahend corner inside, the rectangle's own corners are counted
                    // against a copy of subtrahend grown by one to the right and bottom. Corners
                    // one unit past its right or bottom edge therefore also count as covered.
                    Rectangle2 maskingRectangle = new Rectangle2(subtrahend.getLeft(), subtrahend.getTop(), subtrahend.getWidth() + 1, subtrahend.getHeight() + 1);

                    for (Point2 point1 : points1) {
                        if (maskingRectangle.contains(point1.Clone())) {
                            ++counter;
                        }
                    }

                    switch(counter) {
                        case 0:
                            // No covered rectangle corner means subtrahend crosses it as a band.
                            // If it starts right of the rectangle's left edge it is a vertical
                            // band, leaving left and right strips; otherwise it is a horizontal
                            // band, leaving top and bottom strips.
                            if (subtrahend.getLeft() > rectangle.getLeft()) {
                                collector.addRectangle(new Rectangle2(rectangle.getLeft(), rectangle.getTop(), subtrahend.getLeft() - rectangle.getLeft(), rectangle.getHeight()));
                                collector.addRectangle(new Rectangle2(subtrahend.getRight(), rectangle.getTop(), rectangle.getRight() - subtrahend.getRight(), rectangle.getHeight()));
                            } else {
                                collector.addRectangle(new Rectangle2(rectangle.getLeft(), rectangle.getTop(), rectangle.getWidth(), subtrahend.getTop() - rectangle.getTop()));
                                collector.addRectangle(new Rectangle2(rectangle.getLeft(), subtrahend.getBottom(), rectangle.getWidth(), rectangle.getBottom() - subtrahend.getBottom()));
                            }
                            break;
                        case 1:
                        case 3:
                        default:
                            throw new BufferSizeException("Unexpected number of vertex.");
                        case 2:
                            // Two covered corners mean one whole side is covered. Top-left and
                            // top-right covered keeps the bottom strip, top-left alone keeps the
                            // right strip, top-right alone keeps the left strip, and neither keeps
                            // the top strip.
                            if (maskingRectangle.contains(points1[0].Clone())) {
                                if (maskingRectangle.contains(points1[1].Clone())) {
                                    collector.addRectangle(new Rectangle2(rectangle.getLeft(), subtrahend.getBottom(), rectangle.getWidth(), rectangle.getBottom() - subtrahend.getBottom()));
                                } else {
                                    collector.addRectangle(new Rectangle2(subtrahend.getRight(), rectangle.getTop(), rectangle.getRight() - subtrahend.getRight(), rectangle.getHeight()));
                                }
                            } else if (maskingRectangle.contains(points1[1].Clone())) {
                                collector.addRectangle(new Rectangle2(rectangle.getLeft(), rectangle.getTop(), subtrahend.getLeft() - rectangle.getLeft(), rectangle.getHeight()));
                            } else {
                                collector.addRectangle(new Rectangle2(rectangle.getLeft(), rectangle.getTop(), rectangle.getWidth(), subtrahend.getTop() - rectangle.getTop()));
                            }
                    }
                    break;
                case 1:
                    // With one subtrahend corner inside, a full-width strip above or below
                    // subtrahend is kept plus a side strip beside it. For example, top-left inside
                    // keeps the top strip and the strip left of subtrahend down to the bottom.
                    if (rectangle.contains(points[0].Clone())) {
                        collector.addRectangle(new Rectangle2(rectangle.getLeft(), rectangle.getTop(), rectangle.getWidth(), subtrahend.getTop() - rectangle.getTop()));
                        collector.addRectangle(new Rectangle2(rectangle.getLeft(), subtrahend.getTop(), subtrahend.getLeft() - rectangle.getLeft(), rectangle.getBottom() - subtrahend.getTop()));
                    } else if (rectangle.contains(points[1].Clone())) {
                        collector.addRectangle(new Rectangle2(rectangle.getLeft(), rectangle.getTop(), rectangle.getWidth(), subtrahend.getTop() - rectangle.getTop()));
                        collector.addRectangle(new Rectangle2(subtrahend.getRight(), subtrahend.getTop(), rectangle.getRight() - subtrahend.getRight(), rectangle.getBottom() - subtrahend.getTop()));
                    } else if (rectangle.contains(points[2].Clone())) {
                        collector.addRectangle(new Rectangle2(subtrahend.getRight(), rectangle.getTop(), rectangle.getRight() - subtrahend.getRight(), subtrahend.getBottom() - rectangle.getTop()));
                        collector.addRectangle(new Rectangle2(rectangle.getLeft(), subtrahend.getBottom(), rectangle.getWidth(), rectangle.getBottom() - subtrahend.getBottom()));
                    } else {
                        collector.addRectangle(new Rectangle2(rectangle.getLeft(), rectangle.getTop(), subtrahend.getLeft() - rectangle.getLeft(), subtrahend.getBottom() - rectangle.getTop()));
                        collector.addRectangle(new Rectangle2(rectangle.getLeft(), subtrahend.getBottom(), rectangle.getWidth(), rectangle.getBottom() - subtrahend.getBottom()));
                    }
                    break;
                case 2:
                    // With two adjacent corners inside, subtrahend crosses one side and three
                    // strips surround it on the other sides; when its top edge is inside, those
                    // are top, left and right.
                    if (rectangle.contains(points[0].Clone())) {
                        if (rectangle.contains(points[1].Clone())) {
                            collector.addRectangle(new Rectangle2(rectangle.getLeft(), rectangle.getTop(), rectangle.getWidth(), subtrahend.getTop() - rectangle.getTop()));
                            collector.addRectangle(new Rectangle2(rectangle.getLeft(), subtrahend.getTop(), subtrahend.getLeft() - rectangle.getLeft(), rectangle.getBottom() - subtrahend.getTop()));
                            collector.addRectangle(new Rectangle2(subtrahend.getRight(), subtrahend.getTop(), rectangle.getRight() - subtrahend.getRight(), rectangle.getBottom() - subtrahend.getTop()));
                        } else {
                            collector.addRectangle(new Rectangle2(rectangle.getLeft(), rectangle.getTop(), rectangle.getWidth(), subtrahend.getTop() - rectangle.getTop()));
                            collector.addRectangle(new Rectangle2(rectangle.getLeft(), subtrahend.getTop(), subtrahend.getLeft() - rectangle.getLeft(), subtrahend.getHeight()));
                            collector.addRectangle(new Rectangle2(rectangle.getLeft(), subtrahend.getBottom(), rectangle.getWidth(), rectangle.getBottom() - subtrahend.getBottom()));
                        }
                    } else if (rectangle.contains(points[1].Clone())) {
                        collector.addRectangle(new Rectangle2(rectangle.getLeft(), rectangle.getTop(), rectangle.getWidth(), subtrahend.getTop() - rectangle.getTop()));
                        collector.addRectangle(new Rectangle2(subtrahend.getRight(), subtrahend.getTop(), rectangle.getRight() - subtrahend.getRight(), subtrahend.getHeight()));
                        collector.addRectangle(new Rectangle2(rectangle.getLeft(), subtrahend.getBottom(), rectangle.getWidth(), rectangle.getBottom() - subtrahend.getBottom()));
                    } else {
                        collector.addRectangle(new Rectangle2(rectangle.getLeft(), rectangle.getTop(), subtrahend.getLeft() - rectangle.getLeft(), subtrahend.getBottom() - rectangle.getTop()));
                        collector.addRectangle(new Rectangle2(subtrahend.getRight(), rectangle.getTop(), rectangle.getRight() - subtrahend.getRight(), subtrahend.getBottom() - rectangle.getTop()));
                        collector.addRectangle(new Rectangle2(rectangle.getLeft(), subtrahend.getBottom(), rectangle.getWidth(), rectangle.getBottom() - subtrahend.getBottom()));
                    }
                    break;
                case 3:
                default:
                    throw new BufferSizeException("Unexpected number of vertex.");
                case 4:
                    // A subtrahend wholly inside leaves a frame. Example: rectangle (0,0,10,10)
                    // minus (2,3,4,5) gives top (0,0,10,3), left (0,3,2,5), right (6,3,4,5) and
                    // bottom (0,8,10,2), total area 80.
                    collector.addRectangle(new Rectangle2(rectangle.getLeft(), rectangle.getTop(), rectangle.getWidth(), subtrahend.getTop() - rectangle.getTop()));
                    collector.addRectangle(new Rectangle2(rectangle.getLeft(), subtrahend.getTop(), subtrahend.getLeft() - rectangle.getLeft(), subtrahend.getHeight()));
                    collector.addRectangle(new Rectangle2(subtrahend.getRight(), subtrahend.getTop(), rectangle.getRight() - subtrahend.getRight(), subtrahend.getHeight()));
                    collector.addRectangle(new Rectangle2(rectangle.getLeft(), subtrahend.getBottom(), rectangle.getWidth(), rectangle.getBottom() - subtrahend.getBottom()));
            }

            return collector.getRectangles();
        } else {
            return collector.getRectangles();
        }
    }

    private static Point2[] getCorners(Rectangle2 rectangle) {
        // Corners come in the order top-left, top-right, bottom-right, bottom-left, which the
        // index checks in subtractRectangle rely on.
        return new Point2[]{new Point2(rectangle.getLeft(), rectangle.getTop()), new Point2(rectangle.getRight(), rectangle.getTop()), new Point2(rectangle.getRight(), rectangle.getBottom()), new Point2(rectangle.getLeft(), rectangle.getBottom())};
    }

    private RectangleSplitter() {
    }

    private static class RectangleCollector {
        private final ObjectList<Rectangle2> rectangles;

        public RectangleCollector() {
            this.rectangles = new ObjectList();
        }

        public final ObjectList<Rectangle2> getRectangles() {
            return this.rectangles;
        }

        public final void addRectangle(Rectangle2 rectangle) {
            // Strips with zero or negative width or height are skipped, as when subtrahend is
            // flush with a rectangle edge, so the list holds only pieces with area.
            if (rectangle.getWidth() > 0 && rectangle.getHeight() > 0) {
                this.rectangles.addItem(rectangle.Clone());
            }

        }
    }
}
