/*
 * Splits rectangles into lists of smaller rectangles in two ways. tileRectangle covers a region
 * with tiles of at most a buffer size, row by row. subtractRectangle returns the parts of one
 * rectangle not covered by another. It sorts the case by how many corners of each rectangle lie
 * inside the other, then cuts full-width top and bottom strips and side strips. It collects the
 * pieces through RectangleCollector, which drops empty pieces.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.array.MathUtils;

/**
 Helper class to create raster data tiles using buffer size calculation.
 */
public final class RectangleTiler {
    /**
     Creates tiles for specified region from which it obtains size and location information.

     @param initialRectangle Initial rectangle.
     @param bufferSizeInPixels buffer size.
     @return Rectangle list
     */
    public static List<Rectangle> tileRectangle(Rectangle initialRectangle, Rectangle bufferSizeInPixels) {
        // Tiles are added left to right along a row, then row by row downward, and each tile is
        // offset by the initial rectangle's position.
        List<Rectangle> rectangles = new List<Rectangle>();

        int initialRectangleWidth = initialRectangle.getWidth();
        int initialRectangleHeight = initialRectangle.getHeight();
        // The loop stops once the tiles' areas add up to the whole area; an empty initial
        // rectangle gives an empty list.
        int initialRectanglePixelsLeft = initialRectangleWidth * initialRectangleHeight;

        // Current top left corner coordinates of rectangle
        int rectXPos = 0;
        int rectYPos = 0;
        while (initialRectanglePixelsLeft > 0) {
            // The buffer size is worked out again on each pass because the clipping below may have
            // shrunk the values from the previous tile.
            int bufferWidth = MathUtils.minStep(initialRectangle.getWidth(), bufferSizeInPixels.getWidth());
            int bufferHeight = MathUtils.minStep(initialRectangle.getHeight(), bufferSizeInPixels.getHeight());

            // Allign edges of new rectangle if it is out of bounds of initial rectangle
            if (rectXPos + bufferWidth > initialRectangleWidth) {
                bufferWidth = initialRectangleWidth - rectXPos;
            }
            if (rectYPos + bufferHeight > initialRectangleHeight) {
                bufferHeight = initialRectangleHeight - rectYPos;
            }

            // Create new allignment rectangle
            Rectangle tileRect = new Rectangle((rectXPos + initialRectangle.getX()), (rectYPos + initialRectangle.getY()), bufferWidth, bufferHeight);
            rectangles.addItem(tileRect);

            boolean endOfLine = false;
            // Calculate next position pointer for top-left corner of our rectangle.
            if (rectXPos + bufferWidth >= initialRectangleWidth) {
                bufferWidth = initialRectangleWidth - rectXPos;
                rectXPos = 0;

                endOfLine = true;
            } else {
                rectXPos += bufferWidth;
            }
            if (endOfLine) {
                // Allign edges of new rectangle if it is out of bounds of initial rectangle
                if (rectYPos + bufferHeight >= initialRectangleHeight) {
                    bufferHeight = initialRectangleHeight - rectYPos;
                }

                // Every tile in a row has the same height, so moving down by the last tile's
                // height starts the next row right under the current one.
                rectYPos += bufferHeight;
            }
            // Update count of pixels not yet covered by tiles
            initialRectanglePixelsLeft -= bufferWidth * bufferHeight;
        }

        return rectangles;
    }

    /**
     * Returns an empty list when either rectangle is empty, when they do not intersect, or when
     * the subtract rectangle contains the initial one.
     */
    public static List<Rectangle> subtractRectangle(Rectangle initialRectangle, Rectangle subtractRectangle) {
        RectangleCollector collector = new RectangleCollector();

        // If one of the rectangles is empty, nothing is returned

        if (initialRectangle.isEmpty() || subtractRectangle.isEmpty()) {
            return collector.getRectangles();
        }

        // We do nothing in case of no intersection
        if (!initialRectangle.intersectsWith(subtractRectangle)) {
            return collector.getRectangles();
        }
        // If subtract rectangle contains the initial one, nothing remains
        else if (subtractRectangle.contains(initialRectangle)) {
            return collector.getRectangles();
        }

        // Count the vertices of the subtract rectangle lying inside the initial rectangle
        Point[] initialRectPoints = RectangleTiler.getCorners(subtractRectangle);
        int initialRectPointsInsideEnclosingRectangle = 0;

        for (Point point : initialRectPoints) {
            if (initialRectangle.contains(point)) {
                initialRectPointsInsideEnclosingRectangle++;
            }
        }

        // Three corners inside cannot happen for two axis-aligned rectangles, because three
        // corners already fix both ranges and so place the fourth inside too; a count of 3
        // therefore goes to the default and throws.
        switch (initialRectPointsInsideEnclosingRectangle) {
            case 0: {
                // Count vertices of the initial rectangle inside the (bloated) subtract rectangle
                Point[] overlappingRectPoints = RectangleTiler.getCorners(initialRectangle);
                int overlappingRectPointsInsideInitialRectangle = 0;

                // This copy is one wider and one taller, so corners of the initial rectangle on
                // the subtract rectangle's right or bottom edge are also counted.
                Rectangle initialRectBloated = new Rectangle(subtractRectangle.getLeft(), subtractRectangle.getTop(), subtractRectangle.getWidth() + 1, subtractRectangle.getHeight() + 1);

                for (Point point : overlappingRectPoints) {
                    if (initialRectBloated.contains(point)) {
                        overlappingRectPointsInsideInitialRectangle++;
                    }
                }

                switch (overlappingRectPointsInsideInitialRectangle) {
                    // No corners on either side means the subtract rectangle crosses the initial
                    // one as a band. If it starts at or left of the initial left edge it is a
                    // horizontal band, and the top and bottom strips stay; otherwise it is a
                    // vertical band, and the left and right strips stay. For example, initial
                    // (0,0,10,10) minus (-5,3,20,4) leaves (0,0,10,3) and (0,7,10,3).
                    case 0: {
                        if (subtractRectangle.getLeft() <= initialRectangle.getLeft()) {
                            collector.addRectangle(new Rectangle(initialRectangle.getLeft(), initialRectangle.getTop(), initialRectangle.getWidth(), subtractRectangle.getTop() - initialRectangle.getTop()));
                            collector.addRectangle(new Rectangle(initialRectangle.getLeft(), subtractRectangle.getBottom(), initialRectangle.getWidth(), initialRectangle.getBottom() - subtractRectangle.getBottom()));
                        } else {
                            collector.addRectangle(new Rectangle(initialRectangle.getLeft(), initialRectangle.getTop(), subtractRectangle.getLeft() - initialRectangle.getLeft(), initialRectangle.getHeight()));
                            collector.addRectangle(new Rectangle(subtractRectangle.getRight(), initialRectangle.getTop(), initialRectangle.getRight() - subtractRectangle.getRight(), initialRectangle.getHeight()));
                        }
                        break;
                    }
                    // Two initial corners inside means the subtract rectangle covers one whole
                    // side, leaving a single strip. For example, initial (0,0,10,10) minus
                    // (-2,-2,20,5) covers corners 0 and 1 and leaves (0,3,10,7).
                    case 2: {
                        // two vertices of the initial rectangle are inside the subtract rectangle

                        // left top vertex check
                        if (initialRectBloated.contains(overlappingRectPoints[0].Clone())) {
                            if (initialRectBloated.contains(overlappingRectPoints[1].Clone())) {
                                // both top vertices inside so only the bottom part is not covered
                                collector.addRectangle(new Rectangle(initialRectangle.getLeft(), subtractRectangle.getBottom(), initialRectangle.getWidth(), initialRectangle.getBottom() - subtractRectangle.getBottom()));
                            } else {
                                // left vertices inside so only the right part is not covered
                                collector.addRectangle(new Rectangle(subtractRectangle.getRight(), initialRectangle.getTop(), initialRectangle.getRight() - subtractRectangle.getRight(), initialRectangle.getHeight()));
                            }
                        }
                        else
                        {
                            // Right vertices are inside subtract rectangle
                            if (initialRectBloated.contains(overlappingRectPoints[1].Clone()))
                            // only the left part is not covered
                            {
                                collector.addRectangle(new Rectangle(initialRectangle.getLeft(), initialRectangle.getTop(), subtractRectangle.getLeft() - initialRectangle.getLeft(), initialRectangle.getHeight()));
                            }
                            // Only bottom vertices are inside subtract rectangle, so the top part is not covered
                            else {
                                collector.addRectangle(new Rectangle(initialRectangle.getLeft(), initialRectangle.getTop(), initialRectangle.getWidth(), subtractRectangle.getTop() - initialRectangle.getTop()));
                            }
                        }
                        break;
                    }
                    // Other counts cannot arise once containment and no-intersection have been
                    // ruled out above, so they throw.
                    default: {
                        throw new com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException("Unexpected number of vertex.");
                    }
                }
                break;
            }
            // One corner inside leaves an L-shape, split into a full-width strip and one side
            // strip. For example, initial (0,0,10,10) minus (4,6,10,10) has its top-left corner
            // inside and leaves (0,0,10,6) and (0,6,4,4).
            case 1: {
                // search for the subtract rectangle vertex inside the initial rectangle
                if (initialRectangle.contains(initialRectPoints[0])) {
                    collector.addRectangle(new Rectangle(initialRectangle.getLeft(), initialRectangle.getTop(), initialRectangle.getWidth(), subtractRectangle.getTop() - initialRectangle.getTop()));
                    collector.addRectangle(new Rectangle(initialRectangle.getLeft(), subtractRectangle.getTop(), subtractRectangle.getLeft() - initialRectangle.getLeft(), initialRectangle.getBottom() - subtractRectangle.getTop()));
                } else if (initialRectangle.contains(initialRectPoints[1])) {
                    collector.addRectangle(new Rectangle(initialRectangle.getLeft(), initialRectangle.getTop(), initialRectangle.getWidth(), subtractRectangle.getTop() - initialRectangle.getTop()));
                    collector.addRectangle(new Rectangle(subtractRectangle.getRight(), subtractRectangle.getTop(), initialRectangle.getRight() - subtractRectangle.getRight(), initialRectangle.getBottom() - subtractRectangle.getTop()));
                } else if (initialRectangle.contains(initialRectPoints[2].Clone())) {
                    collector.addRectangle(new Rectangle(subtractRectangle.getRight(), initialRectangle.getTop(), initialRectangle.getRight() - subtractRectangle.getRight(), subtractRectangle.getBottom() - initialRectangle.getTop()));
                    collector.addRectangle(new Rectangle(initialRectangle.getLeft(), subtractRectangle.getBottom(), initialRectangle.getWidth(), initialRectangle.getBottom() - subtractRectangle.getBottom()));
                } else {
                    // Only the bottom-left corner is inside, so a left strip down to the subtract
                    // bottom and a full-width strip below it remain.
                    collector.addRectangle(new Rectangle(initialRectangle.getLeft(), initialRectangle.getTop(), subtractRectangle.getLeft() - initialRectangle.getLeft(), subtractRectangle.getBottom() - initialRectangle.getTop()));
                    collector.addRectangle(new Rectangle(initialRectangle.getLeft(), subtractRectangle.getBottom(), initialRectangle.getWidth(), initialRectangle.getBottom() - subtractRectangle.getBottom()));
                }

                break;
            }

            // Two corners inside leaves a U-shape, split into three pieces: full-width strips
            // above or below, and side strips next to the subtract rectangle.
            case 2: {
                // two vertices of the subtract rectangle are inside the initial rectangle

                // left top vertex check
                if (initialRectangle.contains(initialRectPoints[0])) {
                    // both top vertices inside, the subtract rectangle reaches below the initial one
                    if (initialRectangle.contains(initialRectPoints[1])) {
                        collector.addRectangle(new Rectangle(initialRectangle.getLeft(), initialRectangle.getTop(), initialRectangle.getWidth(), subtractRectangle.getTop() - initialRectangle.getTop()));
                        collector.addRectangle(new Rectangle(initialRectangle.getLeft(), subtractRectangle.getTop(), subtractRectangle.getLeft() - initialRectangle.getLeft(), initialRectangle.getBottom() - subtractRectangle.getTop()));
                        collector.addRectangle(new Rectangle(subtractRectangle.getRight(), subtractRectangle.getTop(), initialRectangle.getRight() - subtractRectangle.getRight(), initialRectangle.getBottom() - subtractRectangle.getTop()));
                    }
                    // left vertices inside, the subtract rectangle reaches past the right edge
                    else {
                        collector.addRectangle(new Rectangle(initialRectangle.getLeft(), initialRectangle.getTop(), initialRectangle.getWidth(), subtractRectangle.getTop() - initialRectangle.getTop()));
                        collector.addRectangle(new Rectangle(initialRectangle.getLeft(), subtractRectangle.getTop(), subtractRectangle.getLeft() - initialRectangle.getLeft(), subtractRectangle.getHeight()));
                        collector.addRectangle(new Rectangle(initialRectangle.getLeft(), subtractRectangle.getBottom(), initialRectangle.getWidth(), initialRectangle.getBottom() - subtractRectangle.getBottom()));
                    }
                }
                // right vertices inside, the subtract rectangle reaches past the left edge
                else if (initialRectangle.contains(initialRectPoints[1].Clone())) {
                    collector.addRectangle(new Rectangle(initialRectangle.getLeft(), initialRectangle.getTop(), initialRectangle.getWidth(), subtractRectangle.getTop() - initialRectangle.getTop()));
                    collector.addRectangle(new Rectangle(subtractRectangle.getRight(), subtractRectangle.getTop(), initialRectangle.getRight() - subtractRectangle.getRight(), subtractRectangle.getHeight()));
                    collector.addRectangle(new Rectangle(initialRectangle.getLeft(), subtractRectangle.getBottom(), initialRectangle.getWidth(), initialRectangle.getBottom() - subtractRectangle.getBottom()));
                } else {
                    // Only the bottom corners are inside, so the subtract rectangle reaches above
                    // the top: left and right strips down to its bottom and a full-width strip
                    // below it remain.
                    collector.addRectangle(new Rectangle(initialRectangle.getLeft(), initialRectangle.getTop(), subtractRectangle.getLeft() - initialRectangle.getLeft(), subtractRectangle.getBottom() - initialRectangle.getTop()));
                    collector.addRectangle(new Rectangle(subtractRectangle.getRight(), initialRectangle.getTop(), initialRectangle.getRight() - subtractRectangle.getRight(), subtractRectangle.getBottom() - initialRectangle.getTop()));
                    collector.addRectangle(new Rectangle(initialRectangle.getLeft(), subtractRectangle.getBottom(), initialRectangle.getWidth(), initialRectangle.getBottom() - subtractRectangle.getBottom()));
                }
                break;
            }
            // All four corners inside leaves a frame. For example, initial (0,0,10,10) minus
            // (3,3,4,4) gives (0,0,10,3), (0,3,3,4), (7,3,3,4) and (0,7,10,3), whose areas
            // 30+12+12+30 add up to 84 = 100-16.
            case 4: {
                collector.addRectangle(new Rectangle(initialRectangle.getLeft(), initialRectangle.getTop(), initialRectangle.getWidth(), subtractRectangle.getTop() - initialRectangle.getTop()));
                collector.addRectangle(new Rectangle(initialRectangle.getLeft(), subtractRectangle.getTop(), subtractRectangle.getLeft() - initialRectangle.getLeft(), subtractRectangle.getHeight()));
                collector.addRectangle(new Rectangle(subtractRectangle.getRight(), subtractRectangle.getTop(), initialRectangle.getRight() - subtractRectangle.getRight(), subtractRectangle.getHeight()));
                collector.addRectangle(new Rectangle(initialRectangle.getLeft(), subtractRectangle.getBottom(), initialRectangle.getWidth(), initialRectangle.getBottom() - subtractRectangle.getBottom()));

                break;
            }
            default: {
                throw new com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException("Unexpected number of vertex.");
            }
        }

        return collector.getRectangles();
    }

    /**
     * Corners are built from getRight and getBottom, so they sit on the far edges rather than on
     * the last pixel inside.
     */
    private static Point[] getCorners(Rectangle rectangle) {
        return new Point[]{
                new Point(rectangle.getLeft(), rectangle.getTop()),
                new Point(rectangle.getRight(), rectangle.getTop()),
                new Point(rectangle.getRight(), rectangle.getBottom()),
                new Point(rectangle.getLeft(), rectangle.getBottom())
        };
    }

    /**
     * Prevents instantiation of this static helper.
     */
    private RectangleTiler() {
    }

    /**
     * Holds the pieces built up for one subtractRectangle call; getRectangles returns the list it
     * adds to, not a copy.
     */
    private static class RectangleCollector {
        private final List<Rectangle> rectangles = new List<Rectangle>();

        public final List<Rectangle> getRectangles() {
            return rectangles;
        }

        public final void addRectangle(Rectangle value) {
            // Pieces with zero or negative size are dropped. These appear when edges line up: for
            // example, a subtract rectangle whose top equals the initial top gives a top strip of
            // height 0.
            if (value.getWidth() > 0 && value.getHeight() > 0) {
                this.rectangles.addItem(value.Clone());
            }
        }
    }

}
