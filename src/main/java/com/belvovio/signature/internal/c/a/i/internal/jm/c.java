/*
 * Static helpers that read ARGB32 pixels from a RasterImage over a rectangle, test only the low
 * byte of each pixel against a threshold, and turn the matches into column statistics or point
 * lists. The column overloads return their results through one-element arrays the caller supplies.
 * The statistics routine fills counts and sums first and then derives percents from counts. The
 * walk routine grows runs of dark pixels outward from a centre on one row and can consult the
 * private vertical check. The list routine takes each rectangle's threshold from the brightest low
 * byte inside it and collects every pixel at or above that threshold.
 */
package com.belvovio.signature.internal.c.a.i.internal.jm;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.bC;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.Iterator;
import java.util.List;

public final class c {
    private c() {
    }

    /**
     * Combines the low byte of each pixel with the running value through bC.b, starting from 0.
     * The scan stops early once the running value reaches 255, the largest a byte can hold, and an
     * empty array returns 0.
     */
    public static int a(int[] pixels) {
        int maximum = 0;
        int[] values = pixels;
        int length = pixels.length;

        for (int index = 0; index < length; ++index) {
            int pixel = values[index];
            maximum = bC.b(maximum, pixel & 255);
            if (maximum == 255) {
                break;
            }
        }

        return maximum;
    }

    /**
     * Fills counts and sums through the overload below, then averages the counts over only the
     * columns with a positive count. For each column it stores how far that column's count falls
     * below the average, as a percentage passed through qE.d.e. For counts [4, 0, 2] the average
     * is 6 / 2 = 3, giving -33.3, 100.0 and 33.3 before conversion. When no column has a positive
     * count the average is NaN, and every column hands NaN to qE.d.e.
     */
    public static void a(RasterImage image, Rectangle rectangle, double heightRatio, int threshold, int[][] counts, int[][] sums, int[][] percents) {
        // The overload takes threshold before heightRatio. It replaces counts[0] and sums[0] with
        // fresh arrays, so anything the caller stored there is gone before the totals below are
        // computed.
        a(image, rectangle.Clone(), threshold, heightRatio, counts, sums);
        int total = 0;
        int filledColumns = 0;
        int columnCount = counts[0].length;

        for (int column = 0; column < columnCount; ++column) {
            if (counts[0][column] > 0) {
                ++filledColumns;
                total += counts[0][column];
            }
        }

        double totalValue = (double) total;
        double average;
        if (filledColumns != 0) {
            average = totalValue / (double) filledColumns;
        } else {
            average = Double.NaN;
        }

        // Every column gets a slot, including empty ones, and an empty column scores (average - 0)
        // / average * 100 = 100 whenever the average is a positive number.
        percents[0] = new int[columnCount];

        for (int column = 0; column < columnCount; ++column) {
            percents[0][column] = com.belvovio.signature.internal.c.a.i.internal.qE.d.e((average - (double) counts[0][column]) / average * 100.0);
        }

    }

    /**
     * Measures only the top part of the rectangle: the height is scaled by heightRatio through
     * qE.d.e while x, y and width stay the same. For example, a ratio of 0.5 on a rectangle 40
     * pixels high gives 20.0 before conversion. Results go into new arrays stored in counts[0] and
     * sums[0], one entry per column.
     */
    public static void a(RasterImage image, Rectangle rectangle, int threshold, double heightRatio, int[][] counts, int[][] sums) {
        Rectangle area = new Rectangle(rectangle.getX(), rectangle.getY(), rectangle.getWidth(),
                com.belvovio.signature.internal.c.a.i.internal.qE.d.e((double) rectangle.getHeight() * heightRatio));
        int width = area.getWidth();
        int height = area.getHeight();
        counts[0] = new int[width];
        sums[0] = new int[width];
        int[] pixels = image.loadArgb32Pixels(area);

        // Per column: number of pixels brighter than the threshold and the sum of their values
        for (int column = 0; column < width; ++column) {
            for (int row = 0; row < height; ++row) {
                // Pixels are indexed row by row across the area, so column 2 of row 1 in an area 3
                // wide is index 5. Only the low byte is compared, and the test is strictly greater
                // than the threshold.
                int value = pixels[row * width + column] & 255;
                if (value > threshold) {
                    ++counts[0][column];
                    sums[0][column] += value;
                }
            }
        }

    }

    public static void a(List<Point> points, Rectangle rectangle, int[] pixels, int threshold, int step, int centerX, int stopStep, int y) {
        // Adapts a java.util.List through fromJava and runs the walk below with the vertical check
        // turned off.
        a(com.belvovio.signature.internal.c.a.i.system.collections.Generic.List.fromJava(points), rectangle, pixels, threshold, step,
                centerX, stopStep, y, false);
    }

    /**
     * Appends the dark points found on each side of centerX along row y, all left points first in
     * outward order, then all right points. rectangle must be the area the pixels were loaded for,
     * because every lookup turns absolute x and y into an offset from its origin using its width.
     */
    public static void a(com.belvovio.signature.internal.c.a.i.system.collections.Generic.List<Point> points, Rectangle rectangle,
            int[] pixels, int threshold, int step, int centerX, int stopStep, int y, boolean checkVertical) {
        // A null list is replaced by a local one so the addRange calls at the end have a target.
        if (points == null) {
            points = new com.belvovio.signature.internal.c.a.i.system.collections.Generic.List<>();
        }

        int height = rectangle.getHeight();
        int width = rectangle.getWidth();
        int originY = rectangle.getY();
        int originX = rectangle.getX();
        // Search distance for the optional vertical check is 2 % of the rectangle height; for
        // example 200 * 0.02 = 4.0 before qE.d.e converts it.
        int checkRange = com.belvovio.signature.internal.c.a.i.internal.qE.d.e((double) height * 0.02);
        boolean leftDone = false;
        boolean rightDone = false;
        com.belvovio.signature.internal.c.a.i.system.collections.Generic.List leftPoints = new com.belvovio.signature.internal.c.a.i.system.collections.Generic.List<>();
        com.belvovio.signature.internal.c.a.i.system.collections.Generic.List rightPoints = new com.belvovio.signature.internal.c.a.i.system.collections.Generic.List<>();

        // Walks left and right from centerX along row y while pixels stay at or below the threshold;
        // reaching stopStep discards the side that has not stopped yet
        while (!leftDone || !rightDone) {
            // step is raised before its first use, so a start of 0 first probes centerX - 1 and
            // centerX + 1, and the step equal to stopStep is never probed.
            ++step;
            // Only equality with stopStep ends the walk here; otherwise each side runs until it
            // meets a bright pixel or, with the check on, a blocked column.
            if (step == stopStep) {
                if (!leftDone) {
                    leftPoints.clear();
                }

                if (!rightDone) {
                    rightPoints.clear();
                }

                leftDone = true;
                rightDone = true;
            } else {
                int pointX;
                if (!leftDone) {
                    pointX = centerX - step;
                    int leftValue = pixels[(y - originY) * width + (pointX - originX)] & 255;
                    boolean leftBlocked = false;
                    if (checkVertical) {
                        leftBlocked = a(pointX, y, rectangle.Clone(), pixels, threshold, checkRange);
                    }

                    // A side stops at its first bright or blocked pixel. That pixel is not
                    // recorded, and the points already collected for that side are kept.
                    if (leftValue > threshold || leftBlocked) {
                        leftDone = true;
                    } else {
                        leftPoints.addItem(new Point(pointX, y));
                    }
                }

                if (!rightDone) {
                    pointX = centerX + step;
                    int rightValue = pixels[(y - originY) * width + (pointX - originX)] & 255;
                    boolean rightBlocked = false;
                    if (checkVertical) {
                        rightBlocked = a(pointX, y, rectangle.Clone(), pixels, threshold, checkRange);
                    }

                    if (rightValue > threshold || rightBlocked) {
                        rightDone = true;
                    } else {
                        rightPoints.addItem(new Point(pointX, y));
                    }
                }
            }
        }

        points.addRange(leftPoints);
        points.addRange(rightPoints);
    }

    /**
     * For each rectangle, the threshold is percent percent of the brightest low byte found by
     * a(int[]); a maximum of 200 at percent 70 gives 140.0 before qE.d.e. Every pixel at or above
     * that threshold is appended to points in row order.
     */
    public static void a(RasterImage image, com.belvovio.signature.internal.c.a.i.system.collections.Generic.List<Rectangle> rectangles,
            int percent, com.belvovio.signature.internal.c.a.i.system.collections.Generic.List<Point> points) {
        // Values below 1, including 0 and negatives, are raised to 1, so the share of the maximum
        // is never zero or negative.
        if (percent < 1) {
            percent = 1;
        }

        Iterator iterator = rectangles.iterator();

        try {
            while (iterator.hasNext()) {
                Rectangle rectangle = (Rectangle) iterator.next();
                int[] pixels = image.loadArgb32Pixels(rectangle);
                points.addRange(a(pixels, com.belvovio.signature.internal.c.a.i.internal.qE.d.e((double) (a(pixels) * percent) / 100.0), rectangle));
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, and because this sits
            // in finally, it happens even if loading pixels throws.
            if (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

    }

    /**
     * Looks up to range rows above and below column x, with bC deriving each row from top and
     * bottom - 1. It returns true at the first distance where either row is brighter than
     * threshold. A range of 0 or less skips the loop and yields false.
     */
    private static boolean a(int x, int y, Rectangle rectangle, int[] pixels, int threshold, int range) {
        boolean found = false;
        int originY = rectangle.getY();
        int originX = rectangle.getX();
        int width = rectangle.getWidth();
        int top = rectangle.getTop();
        int bottom = rectangle.getBottom();

        for (int distance = 1; distance <= range; ++distance) {
            int upperY = bC.b(y - distance, top);
            int lowerY = bC.d(y + distance, bottom - 1);
            int upperIndex = (upperY - originY) * width + (x - originX);
            int lowerIndex = (lowerY - originY) * width + (x - originX);
            int upperValue = pixels[upperIndex] & 255;
            int lowerValue = pixels[lowerIndex] & 255;
            if (upperValue > threshold || lowerValue > threshold) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Collects pixels whose low byte is at least threshold, an inclusive test unlike the strict
     * ones above. Column and row are turned back into absolute coordinates by adding the rectangle
     * origin.
     */
    private static Point[] a(int[] pixels, int threshold, Rectangle rectangle) {
        com.belvovio.signature.internal.c.a.i.system.collections.Generic.List points = new com.belvovio.signature.internal.c.a.i.system.collections.Generic.List<>();
        int originX = rectangle.getX();
        int originY = rectangle.getY();
        int width = rectangle.getWidth();
        int height = rectangle.getHeight();

        for (int row = 0; row < height; ++row) {
            for (int column = 0; column < width; ++column) {
                if ((pixels[row * width + column] & 255) >= threshold) {
                    points.addItem(new Point(column + originX, row + originY));
                }
            }
        }

        return (Point[]) points.toArray(new Point[0]);
    }
}
