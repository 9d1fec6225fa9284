/*
 * Runs scan-line stroke searches over a ByteBitmap2 as tasks for the parallel runner. Each
 * CandidateBase subclass stores the image and abort check, and its run method fills results.
 * ScalarSource scans horizontal lines across the whole image through buildFromTiles. ListSource
 * scans lines generated per SegmentRegion through buildFromLists. Both paths pair the lines with a
 * GridBuilder score model, a minimum of 3 grades and segmentations {1}, then execute a
 * BarcodeScanner.ScanTask subclass whose scanRegion rasterizes one line and turns its profiles
 * into ScanResult values.
 */
package com.belvovio.signature.internal.c.a.b.internal.strokes;

import com.belvovio.signature.internal.barcode.scanning.BarcodeScanner;
import com.belvovio.signature.internal.barcode.scanning.ScanLineGenerator;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ScoreModel;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.parallel.StateAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.StateHolder;
import com.belvovio.signature.internal.clustering.SegmentRegion;
import com.belvovio.signature.internal.drawing4.Rect2;

import java.util.ArrayList;
import java.util.List;

class StrokeGrouper extends BarcodeScanner {
    /**
     * Base for the parallel tasks. results starts as an empty list and is replaced, not appended
     * to, by run, so reading it before run completes gives that empty list.
     */
    abstract static class CandidateBase implements StateAction {
        protected ByteBitmap2 image;

        protected AbortCheck options;

        public List<ScanResult> results = new ArrayList<ScanResult>();

        public CandidateBase(ByteBitmap2 image, AbortCheck options) {
            this.image = image;
            this.options = options;
        }

        @Override
        public abstract void run(StateHolder state);
    }

    /**
     * Its scanRegion is identical to ListCandidates: four profile passes over each line.
     */
    static class TileCandidates extends BarcodeScanner.ScanTask {

        public TileCandidates(ByteBitmap2 image, List<PointPair2> tiles, ScoreModel settings, int minimumGrades, int[] segmentations, AbortCheck options) {
            super(image, tiles, settings, minimumGrades, segmentations, options);
        }

        @Override
        protected List<ScanResult> scanRegion(ScoreModel settings, PointPair2 tile) {
            // Extracts the pixel signal along the line from tile.start to tile.end; all profiles
            // below are computed from this one signal.
            ByteBitmap2 signal = LineRasterizer.extract(image, tile.start, tile.end, (byte) -0x01);

            List<ScanResult> list = new ArrayList<ScanResult>();
            // Each pass gets the list gathered so far as its first argument, so later passes run
            // with earlier findings available. Only this first pass uses the configured
            // segmentations; the other passes give null.
            list.addAll(StrokeGrouper.scanSegments(list, tile, BarcodeScanner.buildProfile(signal), settings, minimumGrades, segmentations));
            list.addAll(StrokeGrouper.scanSegmentsWithWidth(list, tile, BarcodeScanner.buildScaledProfile(signal, BarcodeScanner.scale, 15, 0.9f), settings, minimumGrades, null));
            list.addAll(StrokeGrouper.scanSegmentsWithWidth(list, tile, BarcodeScanner.buildAlternateProfile(signal), settings, minimumGrades, null));
            list.addAll(StrokeGrouper.scanSegmentsWithWidth(list, tile, BarcodeScanner.buildFilteredProfile(signal, 2, true, 30, 0.9f), settings, minimumGrades, null));
            return list;
        }
    }

    /**
     * Single-pass variant used by buildFromTiles: only the plain profile is scanned, and no
     * earlier list is supplied.
     */
    static class WholeImageCandidates extends BarcodeScanner.ScanTask {

        public WholeImageCandidates(ByteBitmap2 image, List<PointPair2> tiles, ScoreModel settings, int minimumGrades, int[] segmentations, AbortCheck options) {
            super(image, tiles, settings, minimumGrades, segmentations, options);
        }

        @Override
        protected List<ScanResult> scanRegion(ScoreModel settings, PointPair2 tile) {
            ByteBitmap2 signal = LineRasterizer.extract(image, tile.start, tile.end, (byte) -0x01);
            return StrokeGrouper.scanSegments(null, tile, BarcodeScanner.buildProfile(signal), settings, minimumGrades, segmentations);
        }
    }

    static class ListCandidates extends BarcodeScanner.ScanTask {

        public ListCandidates(ByteBitmap2 image, List<PointPair2> tiles, ScoreModel settings, int minimumGrades, int[] segmentations, AbortCheck options) {
            super(image, tiles, settings, minimumGrades, segmentations, options);
        }

        @Override
        protected List<ScanResult> scanRegion(ScoreModel settings, PointPair2 tile) {
            ByteBitmap2 signal = LineRasterizer.extract(image, tile.start, tile.end, (byte) -0x01);

            List<ScanResult> list = new ArrayList<ScanResult>();
            list.addAll(StrokeGrouper.scanSegments(list, tile, BarcodeScanner.buildProfile(signal), settings, minimumGrades, segmentations));
            list.addAll(StrokeGrouper.scanSegmentsWithWidth(list, tile, BarcodeScanner.buildScaledProfile(signal, BarcodeScanner.scale, 15, 0.9f), settings, minimumGrades, null));
            list.addAll(StrokeGrouper.scanSegmentsWithWidth(list, tile, BarcodeScanner.buildAlternateProfile(signal), settings, minimumGrades, null));
            list.addAll(StrokeGrouper.scanSegmentsWithWidth(list, tile, BarcodeScanner.buildFilteredProfile(signal, 2, true, 30, 0.9f), settings, minimumGrades, null));
            return list;
        }
    }

    /**
     * maximumScale is the ScalarSource step (1, or 3 for tall images in fast mode) and is handed
     * to generateHorizontalLines over the full image rectangle.
     */
    public static List<ScanResult> buildFromTiles(ByteBitmap2 image, int maximumScale, AbortCheck options) {
        List<PointPair2> lines = ScanLineGenerator.generateHorizontalLines(image, new Rect2(0, 0, image.width, image.height), maximumScale);
        GridBuilder settings = new GridBuilder();
        int[] dimensions = {1};
        return new StrokeGrouper.WholeImageCandidates(image, lines, settings, 3, dimensions, options).execute();
    }

    public static List<ScanResult> buildFromLists(ByteBitmap2 image, List<SegmentRegion> blocks, AbortCheck options) {
        List<PointPair2> lines = collectFromLists(image, blocks);
        // The abort check sits between line generation for all blocks and the start of scanning.
        options.shouldAbort(true);

        GridBuilder settings = new GridBuilder();
        int[] dimensions = {1};
        return new StrokeGrouper.ListCandidates(image, lines, settings, 3, dimensions, options).execute();
    }

    /**
     * Concatenates the lines generated for each block, in block order; an empty block list yields
     * no lines.
     */
    public static List<PointPair2> collectFromLists(ByteBitmap2 image, List<SegmentRegion> blocks) {
        List<PointPair2> lines = new ArrayList<PointPair2>();
        for (int i = 0; i < blocks.size(); i++) {
            lines.addAll(ScanLineGenerator.generateLinesByType(image, blocks.get(i)));
        }

        return lines;
    }

    static class ListSource extends CandidateBase {
        protected List<SegmentRegion> sources;

        public ListSource(ByteBitmap2 image, List<SegmentRegion> sources, AbortCheck options) {
            super(image, options);
            this.sources = sources;
        }

        @Override
        public void run(StateHolder state) {
            // Replaces results with the scanned list; the StateHolder argument is not used.
            this.results = buildFromLists(image, sources, options);
        }
    }

    static class ScalarSource extends CandidateBase {

        /**
         * Step passed to buildFromTiles as maximumScale; StrokeBuilder sets it to 1 or 3.
         */
        protected int stepSize;

        public ScalarSource(ByteBitmap2 image, int stepSize, AbortCheck options) {
            super(image, options);
            this.stepSize = stepSize;
        }

        @Override
        public void run(StateHolder state) {
            // Replaces results with the whole-image scan at the stored step; the StateHolder
            // argument is not used.
            this.results = buildFromTiles(image, stepSize, options);
        }
    }
}
