/*
 * Extracts chains of pixels from a bitmap: an optional threshold pass, a start-point list from
 * Code32Symbology.collectPoints, then a walk from each start that is still FOREGROUND. The bitmap
 * data is the shared state. Every pixel added to a chain is overwritten with VISITED, which keeps
 * it out of later walks and later starts, so the same bitmap must pass through point collection,
 * collectContours and the walks in that order. Each walk step picks a neighbour through a
 * direction-ordered probe table and accepts it only when isNearPrevious finds an UNSET pixel
 * touching both the candidate's block and the current point. The abort check is called between
 * stages and once per start point.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.point.ShortPoint;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.arrayutil.EnumBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class for tracing the contour (edge) of an image
 */
public class ContourTracer {
    // Constants
    protected final static byte UNSET = (byte) 0xFF;
    protected final static byte BACKGROUND = (byte) 0;
    protected final static byte FOREGROUND = (byte) 1;
    /**
     * Only value 1 is followed; replacing it with VISITED is what ends each walk, since every step
     * consumes one FOREGROUND pixel.
     */
    protected final static byte VISITED = (byte) 2;

    /**
     * Threshold a grayscale image and trace the contours in the result.
     */
    public static List<List<ShortPoint>> traceContours(ByteBitmap2 image, AbortCheck abort) {
        abort.shouldAbort(true);

        ByteBitmap2 scaledimage = Thresholder.applyDefaultWindowThresholdWithProgress(image, abort);

        abort.shouldAbort(true);
        // The thresholded bitmap is traced without a copy, so its FOREGROUND pixels are
        // overwritten with VISITED.
        return traceContours(scaledimage, false, abort);
    }

    /**
     * Trace the contours in a binary bitmap.
     * <p>
     * NOTE: The 'image' is changed by the algorithm !
     */
    public static List<List<ShortPoint>> traceContours(ByteBitmap2 image, boolean copyInput, AbortCheck abort) {
        // Copying keeps the caller's bitmap unchanged; without it, the walks leave VISITED marks
        // in that bitmap.
        if (copyInput) {
            image = new ByteBitmap2(image);
        }

        abort.shouldAbort(true);
        Code32Symbology s = new Code32Symbology(image, abort);
        List<ShortPoint> salientPoints = s.collectPoints();
        abort.shouldAbort(true);

        return collectContours(image, salientPoints, abort);
    }

    /**
     * Starts are tried in list order. A start already taken into an earlier chain is no longer
     * FOREGROUND and is skipped, so list order decides which chain a shared pixel joins. Pixels
     * are indexed row-major as y * width + x.
     */
    protected static List<List<ShortPoint>> collectContours(ByteBitmap2 image, List<ShortPoint> salientPoints, AbortCheck abort) {
        final List<List<ShortPoint>> contours = new ArrayList<>();
        byte[] data = image.data;

        for (int i = 0; i < salientPoints.size(); i++) {
            abort.shouldAbort(true);
            ShortPoint pt = salientPoints.get(i);
            if (FOREGROUND == data[pt.y * image.width + pt.x]) {
                List<ShortPoint> contour = traceContour(image, pt.x, pt.y);
                if (0 < contour.size()) {
                    contours.add(contour);
                }
            }
        }

        return contours;
    }

    /**
     * Trace a contour, starting from a given pixel location of the contour
     */
    protected static List<ShortPoint> traceContour(ByteBitmap2 image, short x, short y) {
        List<ShortPoint> contour = new ArrayList<>();
        {
            byte pixel = image.getPixel(x, y);
            if (FOREGROUND != (pixel & 0xFF)) {
                return contour;
            }
        }

        // The start is marked before the walk so that nextStep cannot step back onto it.
        image.setPixel(x, y, VISITED);
        contour.add(new ShortPoint(x, y));

        extendContour(contour, Direction.RIGHT, image);

        ShortPoint start = contour.get(0);
        // If the start still touches FOREGROUND after the first walk, the chain goes on past its
        // other side. Reversing puts the start last so extendContour grows from it: a first walk
        // of [start, p1, p2] becomes [p2, p1, start, q1, q2] after the second walk.
        if (hasForegroundNeighbor(start, image)) {
            Collections.reverse(contour);
            extendContour(contour, Direction.LEFT, image);
        }

        return contour;
    }

    /**
     * Add new points to the contour as long as possible
     */
    protected static void extendContour(List<ShortPoint> contour, byte nextDir, ByteBitmap2 image) {
        // Stops only when nextStep returns null; each pass turns one FOREGROUND pixel into
        // VISITED, so the loop ends on any finite bitmap.
        while (true) {
            Step step = nextStep(contour.get(contour.size() - 1), nextDir, image);
            if (null == step) {
                break;
            }
            // The direction of the step just taken sets the probe order for the next one.
            nextDir = step.direction;
            contour.add(new ShortPoint(step.x, step.y));
            image.setPixel(step.x, step.y, VISITED);
        }
    }

    /**
     * Looks at the 3 by 3 block around the point, centre included; at the image border,
     * out-of-range cells read as 0xFF and so never count as FOREGROUND.
     */
    protected static boolean hasForegroundNeighbor(ShortPoint location, ByteBitmap2 image) {
        short x = location.x;
        short y = location.y;
        // Border pixels use bounds-checked reads; interior pixels index data directly because all
        // nine cells lie inside the image.
        if (x == 0 || x == (image.width - 1) || y == 0 || y == (image.height - 1)) {
            for (int r = y - 1; r <= y + 1; r++) {
                for (int c = x - 1; c <= x + 1; c++) {
                    byte pixel = image.getPixelOrDefault(c, r, (byte) 0xFF);
                    if (FOREGROUND == (pixel & 0xFF)) {
                        return true;
                    }
                }
            }
        } else {
            byte[] data = image.data;
            for (int r = y - 1; r <= y + 1; r++) {
                for (int c = x - 1; c <= x + 1; c++) {
                    byte pixel = data[r * image.width + c];
                    if (FOREGROUND == (pixel & 0xFF)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Calculate the next point to be added to the on-going contour
     */
    protected static Step nextStep(ShortPoint location, byte dir, ByteBitmap2 image) {
        Step[] options = null;
        switch (dir) {
            case Direction.UP:
                options = NEIGHBOR_OFFSETS_0;
                break;
            case Direction.RIGHT:
                options = NEIGHBOR_OFFSETS_1;
                break;
            case Direction.DOWN:
                options = NEIGHBOR_OFFSETS_2;
                break;
            case Direction.LEFT:
                options = NEIGHBOR_OFFSETS_3;
                break;
            // An unrecognised direction falls back to the UP probe order.
            default:
                options = NEIGHBOR_OFFSETS_0;
                break;
        }

        short x = location.x;
        short y = location.y;
        if (x == 0 || x == (image.width - 1) || y == 0 || y == (image.height - 1)) {
            for (Step option : options) {
                int nx = x + option.x;
                int ny = y + option.y;

                byte pixel = image.getPixelOrDefault(nx, ny, UNSET);
                // The first FOREGROUND neighbour in table order that passes isNearPrevious is
                // taken. Moving RIGHT from (5, 5), the probes start at (4, 4), then (5, 4), (6, 4)
                // and (6, 5); taking (6, 4) sets the next direction to RIGHT.
                if (FOREGROUND == (pixel & 0xFF)) {
                    if (isNearPrevious(image, x, y, nx, ny)) {
                        return new Step(option.direction, (short) nx, (short) ny);
                    }
                }
            }
        } else {
            byte[] data = image.data;
            for (int i = 0; i < options.length; i++) {
                Step option = options[i];
                int nx = x + option.x;
                int ny = y + option.y;

                byte pixel = data[ny * image.width + nx];
                if (FOREGROUND == (pixel & 0xFF)) {
                    if (isNearPrevious(image, x, y, nx, ny)) {
                        return new Step(option.direction, (short) nx, (short) ny);
                    }
                }
            }
        }

        // null means no neighbour qualified, which ends extendContour.
        return null;
    }

    /**
     * Tests whether the previous point is adjacent to an unset pixel around the suggested point
     */
    protected static boolean isNearPrevious(ByteBitmap2 image, int px, int py, int x, int y) {
        // Scans the 3 by 3 block around the candidate (x, y) for UNSET cells, counting cells
        // outside the image as UNSET. It accepts when one of those cells lies within one pixel of
        // the current point (px, py) on both axes, so a step is taken only beside UNSET pixels
        // that both points touch. For a step from (5, 5) to (6, 5), an UNSET cell at (6, 4) is one
        // pixel from (5, 5), so the step is accepted.
        if (x == 0 || x == (image.width - 1) || y == 0 || y == (image.height - 1)) {
            for (int r = y - 1; r <= y + 1; r++) {
                for (int i = x - 1; i <= x + 1; i++) {
                    byte pixel = image.getPixelOrDefault(i, r, UNSET);
                    if (UNSET == pixel) {
                        int dx = px - i;
                        int dy = py - r;
                        if (dx < 2 && -2 < dx) {
                            if (dy < 2 && -2 < dy) {
                                return true;
                            }
                        }
                    }
                }
            }
        } else {
            byte[] data = image.data;
            for (int r = y - 1; r <= y + 1; r++) {
                for (int i = x - 1; i <= x + 1; i++) {
                    byte pixel = data[r * image.width + i];
                    if (UNSET == pixel) {
                        int dx = px - i;
                        int dy = py - r;
                        if (dx < 2 && -2 < dx) {
                            if (dy < 2 && -2 < dy) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Test if the specified pixel is on the boundary between foreground and background
     */
    protected static boolean isBoundaryPixel(ByteBitmap2 image, int x, int y) {
        // Pixels on the image border always count as boundary; interior pixels count when any of
        // their four direct neighbours is UNSET, and diagonals are ignored.
        if (x == 0 || x == (image.width - 1) || y == 0 || y == (image.height - 1)) {
            return true;
        }
        byte[] data = image.data;
        // Test 4-adjacency
        if (data[y * image.width + (x - 1)] == UNSET) {
            return true;
        }
        if (data[y * image.width + (x + 1)] == UNSET) {
            return true;
        }
        if (data[(y - 1) * image.width + x] == UNSET) {
            return true;
        }
        if (data[(y + 1) * image.width + x] == UNSET) {
            return true;
        }
        return false;
    }

    // Direction values indicate the direction in which the NEXT contour point will be found
    protected static final class Direction extends EnumBase {
        static {
            // Registers the display names against the byte values with EnumBase; the constants
            // themselves are plain bytes, so switch statements and Step use them directly.
            register(new ValueEnumInfo(Direction.class, Byte.class) {
                {
                    addValue("Up", (long) UP);
                    addValue("Right", (long) RIGHT);
                    addValue("Down", (long) DOWN);
                    addValue("Left", (long) LEFT);
                }
            });
        }

        public final static byte UP = 0;
        public final static byte RIGHT = 1;
        public final static byte DOWN = 2;
        public final static byte LEFT = 3;

        private Direction() {
        }
    }

    /**
     * Data class for returning the next point during contour tracing
     */
    protected static class Step {
        public byte direction; // Direction for the NEXT step
        /**
         * x and y hold an offset inside the probe tables, and an absolute pixel position when
         * nextStep returns a Step.
         */
        public short x;
        public short y;

        public Step(final byte newDirection, final short newX, final short newY) {
            direction = newDirection;
            x = newX;
            y = newY;
        }
    }

    /**
     * Each table lists the eight neighbours clockwise on screen, with y growing downward, starting
     * one quarter-turn counter-clockwise from the travel direction; the direction paired with each
     * offset becomes the next travel direction. This table serves UP and begins at the lower-left
     * cell (-1, 1).
     */
    protected static Step[] NEIGHBOR_OFFSETS_0 = new Step[] {
            new Step(Direction.LEFT, (short) -1, (short) 1),
            new Step(Direction.LEFT, (short) -1, (short) 0),
            new Step(Direction.UP, (short) -1, (short) -1),
            new Step(Direction.UP, (short) 0, (short) -1),
            new Step(Direction.RIGHT, (short) 1, (short) -1),
            new Step(Direction.RIGHT, (short) 1, (short) 0),
            new Step(Direction.DOWN, (short) 1, (short) 1),
            new Step(Direction.DOWN, (short) 0, (short) 1),
        };

    /**
     * Serves RIGHT and begins at the upper-left cell (-1, -1).
     */
    protected static Step[] NEIGHBOR_OFFSETS_1 = new Step[] {
            new Step(Direction.UP, (short) -1, (short) -1),
            new Step(Direction.UP, (short) 0, (short) -1),
            new Step(Direction.RIGHT, (short) 1, (short) -1),
            new Step(Direction.RIGHT, (short) 1, (short) 0),
            new Step(Direction.DOWN, (short) 1, (short) 1),
            new Step(Direction.DOWN, (short) 0, (short) 1),
            new Step(Direction.LEFT, (short) -1, (short) 1),
            new Step(Direction.LEFT, (short) -1, (short) 0),
        };

    /**
     * Serves DOWN and begins at the upper-right cell (1, -1).
     */
    protected static Step[] NEIGHBOR_OFFSETS_2 = new Step[] {
            new Step(Direction.RIGHT, (short) 1, (short) -1),
            new Step(Direction.RIGHT, (short) 1, (short) 0),
            new Step(Direction.DOWN, (short) 1, (short) 1),
            new Step(Direction.DOWN, (short) 0, (short) 1),
            new Step(Direction.LEFT, (short) -1, (short) 1),
            new Step(Direction.LEFT, (short) -1, (short) 0),
            new Step(Direction.UP, (short) -1, (short) -1),
            new Step(Direction.UP, (short) 0, (short) -1),
        };

    /**
     * Serves LEFT and begins at the lower-right cell (1, 1).
     */
    protected static Step[] NEIGHBOR_OFFSETS_3 = new Step[] {
            new Step(Direction.DOWN, (short) 1, (short) 1),
            new Step(Direction.DOWN, (short) 0, (short) 1),
            new Step(Direction.LEFT, (short) -1, (short) 1),
            new Step(Direction.LEFT, (short) -1, (short) 0),
            new Step(Direction.UP, (short) -1, (short) -1),
            new Step(Direction.UP, (short) 0, (short) -1),
            new Step(Direction.RIGHT, (short) 1, (short) -1),
            new Step(Direction.RIGHT, (short) 1, (short) 0),
        };
}
