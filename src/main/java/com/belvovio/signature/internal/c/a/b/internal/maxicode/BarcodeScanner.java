/*
 * Finds barcode candidates in a bitmap. scanLines runs scan lines in one direction over a
 * rectangle, detects bar patterns with MultiPassDetector and groups the matches into BarcodeResult
 * objects through CandidateFinder. scanImage starts with horizontal lines over the whole image and
 * hands the results to ParallelRegionTask. The other helpers size rectangles from a unit around a
 * point, filter results by width and distance, and move a result's center to the centroid of a
 * thresholded region.
 */
package com.belvovio.signature.internal.c.a.b.internal.maxicode;

import com.belvovio.signature.internal.shaded.vendor.barcode.BarCodeException;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.FloodFill;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.barcode.scanning.ParallelGrouper;
import com.belvovio.signature.internal.barcode.scanning.ScanLineGenerator;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.scanning.ScannerBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A class for scanning barcodes.
 */
public class BarcodeScanner extends ScannerBase {
    /**
     * Scans the image for barcodes.
     *
     * @param bitmap     The image.
     * @param isStrictly Is strict the scanning rule.
     * @param abort      The token to check for abort.
     * @return A list of found barcodes.
     */
    public static List<BarcodeResult> scanImage(ByteBitmap2 bitmap, boolean isStrictly, AbortCheck abort) {
        Rect2 rect = new Rect2(0, 0, bitmap.width, bitmap.height);
        List<BarcodeResult> barcodes = scanLines(bitmap, rect, ScanDirection.Horizontal, isStrictly, abort);
        return new ParallelRegionTask(bitmap, barcodes, isStrictly, abort).computeAll();
    }

    public static Rect2 createCenterRect(IntPoint center, float unit) {
        Rect2 locationRect = new Rect2();
        // A square of side round(4u/3) centered on the point. A unit of 30 gives a 40 by 40 square
        // starting 20 pixels up and left of the point.
        locationRect.setY(center.getY() - Math.round(unit * 2F / 3F));
        locationRect.setX(center.getX() - Math.round(unit * 2F / 3F));
        locationRect.setWidth(Math.round(unit * 4F / 3F));
        locationRect.setHeight(Math.round(unit * 4F / 3F));
        return locationRect;
    }

    public static Rect2 createOffsetRect(IntPoint center, float unit) {
        Rect2 rect = new Rect2();
        // It has the same width and top as createCenterRect, but is only round(2u/5) high and
        // starts further right. A unit of 30 gives x = center - 6, y = center - 20 and a 40 by 12
        // size.
        rect.setY(center.getY() - Math.round(unit * 2F / 3F));
        rect.setX(center.getX() - Math.round(unit / 5F));
        rect.setWidth(Math.round(unit * 4F / 3F));
        rect.setHeight(Math.round(unit * 2F / 5F));
        return rect;
    }

    public static List<ScanResult> collectCandidates(List<BarcodeResult> barcodes, IntPoint center, float width, float
            unit) {
        float offset = 0.4F, upperRatio = 1.76F, lowerRatio = 0.57F;
        List<ScanResult> candidates = new ArrayList<ScanResult>();
        for (int i = 0; i < barcodes.size(); ++i) {
            // Keeps results whose width is 0.57 to 1.76 units and whose center lies within 0.4
            // times the width argument of the point. A unit of 20 accepts widths from 11.4 to
            // 35.2.
            if ((barcodes.get(i).width / unit) > upperRatio || (barcodes.get(i).width / unit) < lowerRatio)
                continue;
            if (GeometryUtils.distance(center, barcodes.get(i).center) > width * offset)
                continue;
            candidates.addAll(barcodes.get(i).symbols);
        }
        return candidates;
    }

    public static List<BarcodeResult> scanLines(ByteBitmap2 bitmap, Rect2 rect, ScanDirection direction, boolean
            isStrict, AbortCheck abort) {
        // One line per scan pass. The direction only picks the generator: DiagonalPi4 uses the
        // anti-diagonal lines and Diagonal3Pi4 the diagonal ones.
        int lineCount = 1;
        List lines = null;
        switch (direction) {
            case Horizontal:
                lines = ScanLineGenerator.generateHorizontalLines(bitmap, rect, lineCount);
                break;
            case Vertical:
                lines = ScanLineGenerator.generateVerticalLines(bitmap, rect, lineCount);
                break;
            case DiagonalPi4:
                lines = ScanLineGenerator.generateAntiDiagonalLines(bitmap, rect, lineCount);
                break;
            case Diagonal3Pi4:
                lines = ScanLineGenerator.generateDiagonalLines(bitmap, rect, lineCount);
                break;
            default:
                throw new BarCodeException("Unknown scan direction");
        }
        MatchProvider provider = new MatchProvider();
        int[] barWidths = new int[]{1, 2};
        List<ScanResult> scans = new MultiPassDetector(bitmap, lines, provider, 1, barWidths, isStrict, abort)
                .detect();
        // The abort token is checked after detection, before grouping starts.
        abort.shouldAbort(true);
        CandidateFinder finder = new CandidateFinder(abort, new DefaultOptions());
        return ParallelGrouper.buildGroups(scans, finder, bitmap, true, true);
    }

    /**
     * Input.Bitmap is cropped and transformed to binary image and then centroid is computed to convert the coordinates
     * to image ref.
     *
     * @param source The source.
     * @param bitmap The image.
     * @param abort  The token to check for abort.
     */
    public static void refineCorners(BarcodeResult source, ByteBitmap2 bitmap, AbortCheck abort) {
        Rect2 boundingRect = buildSearchRect(source);
        // cropRect's location is the offset between crop and image coordinates for the rest of the
        // method.
        Rect2 cropRect = BitmapTransforms.cropToRegion(bitmap, boundingRect);
        ByteBitmap2 bmp = BitmapTransforms.copyRegion(bitmap, cropRect);
        abort.shouldAbort(true);
        bmp = Thresholder.applyOtsuThreshold(bmp);
        abort.shouldAbort(true);
        // The mask starts as -1 everywhere and gets 0 where the Otsu result is 255, so the seed
        // value 1 differs from both.
        ByteBitmap mask = new ByteBitmap(bmp.width, bmp.height, (byte) -1);
        for (int i = 0; i < mask.getData().length; ++i) {
            if ((bmp.data[i] & 0xFF) == 255) {
                mask.getData()[i] = 0;
            }
        }

        // The center converted to crop coordinates, marked 1 as the flood seed.
        IntPoint point = new IntPoint(source.center.getX() - cropRect.getX(), source.center.getY() - cropRect.getY());
        mask.setValue(point.getX(), point.getY(), (byte) 1);
        ArrayList<IntPoint> buffer = new ArrayList<IntPoint>();
        // Reached points are collected in buffer. The last argument is a quarter of the crop area,
        // 400 for a 40 by 40 crop.
        FloodFill.fill(mask, Collections.singletonList(point), (byte) 1, false, buffer, cropRect.getWidth() *
                cropRect.getHeight() / 4);
        IntPoint centroid = GeometryUtils.centroidOfPoints(buffer).toIntPoint();
        if (centroid == null) {
            return;
        }

        // Translating by the crop location returns the centroid to image coordinates before it
        // replaces the center.
        centroid.translate(cropRect.getLocation());
        source.center = centroid;
    }

    private static Rect2 buildSearchRect(BarcodeResult barcodeResult) {
        // A square of about the result's width centered on its center. A width of 30 gives 30 by
        // 30 from (cx - 15, cy - 15).
        float unit = barcodeResult.width / 2F;
        return new Rect2(GeometryUtils.roundToIntPoint(
                new PointF2(barcodeResult.center.getX() - unit, barcodeResult.center.getY() - unit)),
                new Size2(Math.round(unit * 2F), Math.round(unit * 2F)));
    }

    enum ScanDirection {
        Horizontal,
        Vertical,
        DiagonalPi4,
        Diagonal3Pi4;

        public static ScanDirection[] allValues() {
            // values() already returns a new array, and the clone adds one more copy.
            return values().clone();
        }

        public static ScanDirection parse(String name) {
            // Enum.valueOf requires the exact constant name and throws IllegalArgumentException
            // for any other name.
            return Enum.valueOf(ScanDirection.class, name);
        }
    }
}
