/*
 * Converts image bytes into outline polygons placed in a target rectangle. Bytes that
 * ImageFormatUtil recognises give one polygon built from the rectangle. Other bytes are decoded by
 * BitmapReader, each pixel row's first and last set columns are found, and these are joined
 * bottom-up into one polygon per vertical run of non-empty rows. readFromBitmap stores the bitmap
 * size in scaleX and scaleY, which readPaths reads afterwards to map pixel coordinates onto the
 * rectangle.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitMatrix;
import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class GeometryReader
{
    private float scaleX;
    private float scaleY;

    static PathList readPaths(byte[] array, RectF rect) throws Exception {
        if(ImageFormatUtil.isKnownFormat(array))
        {
            final Polygon polygon = new Polygon(rect);
            return new PathList(polygon);
        }
        final GeometryReader geometryReader = new GeometryReader();
        final PathList paths = geometryReader.readFromBitmap(array);
        if(paths.count() == 0)
        {
            return new PathList();
        }
        final float scaleX = geometryReader.scaleX;
        final float scaleY = geometryReader.scaleY;
        // No mapping is needed when the rectangle already has the bitmap's size. None is done when
        // a bitmap dimension is 0, which would otherwise divide by zero below.
        if((rect.getWidth() == scaleX && rect.getHeight() == scaleY) || scaleX == 0.0f || scaleY == 0.0f)
        {
            return paths;
        }
        if (!RectF.hasFlag(rect, RectF.FLAG_NO_SCALE))
        {
            // Map bitmap pixel coordinates into the target rectangle.
            final Transform3 transform3;
            (transform3 = new Transform3()).translate(rect.getX(), rect.getY(), 1);
            final Transform3 transform4;
            (transform4 = transform3).scale(rect.getWidth() / scaleX, rect.getHeight() / scaleY, 1);
            final Transform3 transform5 = transform4;
            for (int i = 0; i < paths.count(); ++i) {
                paths.getItem(i).transform(transform5);
            }
        }
        return paths;
    }

    private PathList readFromBitmap(byte[] data) throws Exception {
        final BitmapReader bitmapReader = new BitmapReader(data);
        try {
            // The size is stored only once tracing returns, and the reader is disposed even when
            // reading throws.
            final PathList paths = tracePaths(bitmapReader.readMatrix(), bitmapReader.getWidth(), bitmapReader.getHeight());
            this.scaleX = bitmapReader.getWidth();
            this.scaleY = bitmapReader.getHeight();
            return paths;
        }
        finally {
            bitmapReader.dispose();
        }
    }
    
    private static PathList tracePaths(final BitMatrix bitMatrix, final int width, final int height) {
        // With no set pixels the result is one rectangle whose corners come from 0, width and
        // height, covering the whole bitmap.
        if (!bitMatrix.hasPixels()) {
            return new PathList(new Polygon(new long[] { FloatBits.pack(0.0f, 0.0f), FloatBits.pack(width, 0.0f), FloatBits.pack(width, height), FloatBits.pack(0.0f, height) }));
        }
        final int[] leftEdges = new int[height];
        final int[] rightEdges = new int[height];
        findRowBounds(bitMatrix, width, height, leftEdges, rightEdges);
        final PathList list = new PathList();
        Polygon polygon = new Polygon();
        int runEnd = height;
        boolean inShape = false;
        // Walk rows bottom-up: right edges go down the outline, left edges close it when a run of filled rows ends.
        for (int i = height - 1; i >= 0; --i) {
            if (rightEdges[i] != -1) {
                addPoint(polygon, FloatBits.pack(rightEdges[i], i));
                if (!inShape) {
                    runEnd = i + 1;
                }
                inShape = true;
                // A run that reaches row 0 has no empty row below to close it, so its left side is
                // added here and the polygon is stored after the loop.
                if (i == 0) {
                    addLeftPoints(polygon, leftEdges, i, runEnd);
                }
            }
            else if (inShape) {
                inShape = false;
                // Example: with height 5 and rows 1 to 3 filled, rows 3, 2 and 1 add right points
                // and runEnd becomes 4, then empty row 0 adds the left points of rows 1, 2 and 3,
                // closing the outline; row i itself is skipped since its entry is -1.
                addLeftPoints(polygon, leftEdges, i, runEnd);
                list.addItem(polygon);
                polygon = new Polygon();
            }
        }
        if (polygon.size() > 0) {
            list.addItem(polygon);
        }
        return list;
    }
    
    private static void addLeftPoints(final Polygon polygon, final int[] leftEdges, int i, final int end) {
        while (i < end) {
            if (leftEdges[i] != -1) {
                addPoint(polygon, FloatBits.pack(leftEdges[i], i));
            }
            ++i;
        }
    }
    
    private static void findRowBounds(final BitMatrix bitMatrix, final int width, final int height, final int[] leftEdges, final int[] rightEdges) {
        for (int i = 0; i < height; ++i) {
            leftEdges[i] = findFirstSetColumn(i, width, bitMatrix);
            if (leftEdges[i] != -1) {
                rightEdges[i] = findLastSetColumn(i, width, bitMatrix);
            }
            else {
                rightEdges[i] = -1;
            }
        }
    }
    
    private static int findFirstSetColumn(final int row, final int width, final BitMatrix bitMatrix) {
        for (int i = 0; i < width; ++i) {
            if (bitMatrix.getBits()[row * width + i] != 0) {
                return i;
            }
        }
        return -1;
    }
    
    private static int findLastSetColumn(final int row, final int width, final BitMatrix bitMatrix) {
        for (int i = width - 1; i >= 0; --i) {
            if (bitMatrix.getBits()[row * width + i] != 0) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Points compare by the float in the low 32 bits of their packed value, so a straight run of
     * equal values keeps only its first and newest points. While the polygon has fewer than two
     * points, the new one is always appended.
     */
    private static void addPoint(final Polygon polygon, final long n) {
        int i = polygon.size();
        if (i < 2) {
            polygon.addRawPoint(n);
            return;
        }
        final long coordinate = polygon.getPoint(i - 2).getCoordinate();
        final long coordinate2 = polygon.getPoint(i - 1).getCoordinate();
        // When the last two points and the new one share the low-word coordinate, replace the last point instead of adding.
        if (Float.intBitsToFloat((int) coordinate) == Float.intBitsToFloat((int) coordinate2) && Float.intBitsToFloat((int) coordinate2) == Float.intBitsToFloat((int) n)) {
            polygon.setPoint(i - 1, new PackedPoint(n));
        }
        else {
            polygon.addRawPoint(n);
        }
    }
}
