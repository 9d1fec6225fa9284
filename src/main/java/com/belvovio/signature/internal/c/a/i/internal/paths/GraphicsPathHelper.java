/*
 * Rasterizes a GraphicsPath into the pixel coordinates it covers, then works on those points: it
 * builds a byte mask from points, a flat ARGB double buffer from a mask, per-cell distances to the
 * nearest of a set of points, and the cells on a mask's edge. toPointMask and toColorData index
 * masks as [row][column], while buildDistanceMap and getBorderPoints call the first index x. Given
 * a mask from toPointMask, getBorderPoints still yields points in (column, row) order, and
 * buildDistanceMap stores each distance at map[column][row]. The methods share no state; each
 * works only on its arguments.
 */
package com.belvovio.signature.internal.c.a.i.internal.paths;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Region;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.utilities.RasterImage2;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public final class GraphicsPathHelper {
    private GraphicsPathHelper() {
    }

    /**
     * The image is sized to the path's right and bottom edges rather than its width and height, so
     * pixel (0,0) stays at the path's origin and pixel coordinates equal path coordinates.
     * Clearing with red under a clip of the path colours only the covered pixels, and each pixel
     * that reads back exactly red is returned.
     */
    public static IGenericList<Point> getPathPoints(GraphicsPath path) {
        List<Point> list = new List<Point>();
        RectangleF bounds = path.getBounds().Clone();
        MemoryStream stream = new MemoryStream();
        try {
            PngOptions options = new PngOptions();
            options.setSource(new StreamSource(stream));
            RasterImage image = (RasterImage) Image.create(options, TypeHelper.castToInt(bounds.getRight()), TypeHelper.castToInt(bounds.getBottom()));
            Graphics graphics = new Graphics(image);
            graphics.setInterpolationMode(5);
            graphics.setSmoothingMode(3);
            graphics.setClip(new Region(path));
            graphics.clear(Color.getRed().Clone());
            Color[] pixels = image.loadPixels(image.getBounds().Clone());
            int imageWidth = image.getBounds().getWidth();
            // Pixels come back row by row, so an index splits into row and column by the image
            // width: with width 10, index 23 gives y 2 and x 3.
            for (int pixelIndex = 0; pixelIndex < pixels.length; pixelIndex++) {
                if (Color.op_Equality(pixels[pixelIndex], Color.getRed())) {
                    int y = pixelIndex / imageWidth;
                    int x = pixelIndex % imageWidth;
                    list.addItem(new Point(x, y));
                }
            }
        } finally {
            // Runs even if image creation or drawing throws, so the backing stream is released on
            // every path out.
            stream.dispose();
        }
        return list;
    }

    /**
     * Marks each point with 1 at [y][x] in a height-by-width array. A repeated point sets the same
     * cell again, and a point outside the size throws ArrayIndexOutOfBoundsException.
     */
    public static byte[][] toPointMask(Iterable<Point> points, int width, int height) {
        byte[][] enabledPoints = new byte[height][width];
        for (Point point : points) {
            enabledPoints[point.getY()][point.getX()] = (byte) 1;
        }
        return enabledPoints;
    }

    /**
     * Width comes from the first row, so the mask must be non-empty and rectangular. Each cell
     * becomes four doubles (alpha, red, green, blue), with each channel divided by 255: a full
     * channel gives 1.0 and 128 gives about 0.502; unset cells stay all zero.
     */
    public static RasterImage2 toColorData(byte[][] points, Color color) {
        int width = points[0].length;
        int height = points.length;
        int rowChannelCount = width * 4;
        double[] data = new double[rowChannelCount * height];
        double alpha = (color.getA() & 255) * 0.00392156862745098;
        double red = (color.getR() & 255) * 0.00392156862745098;
        double green = (color.getG() & 255) * 0.00392156862745098;
        double blue = (color.getB() & 255) * 0.00392156862745098;
        for (int y = 0; y < height; y++) {
            // Offset of the row's first channel; cell (x 2, y 1) in a width-5 mask starts at 1*20
            // + 2*4 = 28.
            int actualRowIndex = y * rowChannelCount;
            for (int x = 0; x < width; x++) {
                if ((points[y][x] & 255) > 0) {
                    data[actualRowIndex + x * 4 + 0] = alpha;
                    data[actualRowIndex + x * 4 + 1] = red;
                    data[actualRowIndex + x * 4 + 2] = green;
                    data[actualRowIndex + x * 4 + 3] = blue;
                } else {
                    data[actualRowIndex + x * 4 + 0] = 0;
                    data[actualRowIndex + x * 4 + 1] = 0;
                    data[actualRowIndex + x * 4 + 2] = 0;
                    data[actualRowIndex + x * 4 + 3] = 0;
                }
            }
        }
        return new RasterImage2(data, width, height, (byte) 4);
    }

    /**
     * Euclidean distance, with the squares formed in int before widening; for example, (0,0) to
     * (3,4) gives 5.
     */
    private static double distance(int x1, int y1, int x2, int y2) {
        int xlen = x2 - x1;
        int ylen = y2 - y1;
        return MathUtils.sqrt((double) (xlen * xlen) + ylen * ylen);
    }

    /**
     * Scans every point linearly; an empty array leaves the result at Double.MAX_VALUE.
     */
    public static double minDistance(int x, int y, Point[] points) {
        double min = Double.MAX_VALUE;
        for (Point point : points) {
            double distance = distance(x, y, point.getX(), point.getY());
            if (min > distance) {
                min = distance;
            }
        }
        return min;
    }

    /**
     * Only set cells get a distance, and cleared cells stay 0. The cost is cells times points,
     * since each set cell scans the whole point array.
     */
    public static double[][] buildDistanceMap(byte[][] mask, Point[] points) {
        int width = mask.length;
        int height = mask[0].length;
        double[][] map = new double[height][width];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if ((mask[x][y] & 255) > 0) {
                    double distance = minDistance(y, x, points);
                    map[y][x] = distance;
                }
            }
        }
        return map;
    }

    /**
     * A set cell is a border cell when any in-range four-way neighbour is clear. Neighbours
     * outside the mask are ignored, so a set cell on the mask's edge counts only if an inner
     * neighbour is clear. The else-if chain adds each cell at most once.
     */
    public static List<Point> getBorderPoints(byte[][] mask) {
        int width = mask.length;
        int height = mask[0].length;
        List<Point> points = new List<Point>();
        int delta = 1;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if ((mask[x][y] & 255) > 0) {
                    if (y + delta < height && (mask[x][y + delta] & 255) == 0) {
                        points.addItem(new Point(y, x));
                    } else if (y - delta >= 0 && (mask[x][y - delta] & 255) == 0) {
                        points.addItem(new Point(y, x));
                    } else if (x + delta < width && (mask[x + delta][y] & 255) == 0) {
                        points.addItem(new Point(y, x));
                    } else if (x - delta >= 0 && (mask[x - delta][y] & 255) == 0) {
                        points.addItem(new Point(y, x));
                    }
                }
            }
        }
        return points;
    }
}
