/*
 * Lays scan lines across a bitmap, reads the pixel values along each line, turns those values into
 * binary arrays in one or more ways, and passes the runs built from them to barcode decoders,
 * gathering what the decoders find. The static build methods either take lines from the caller or
 * lay out evenly spaced rows, columns, diagonals or anti-diagonals over a clipped region. They
 * then hand the lines to a HatchStrategy subclass. generate() turns the total line length into a
 * work-unit count and runs run() through ParallelRunner. Each chunk handles a strided share of the
 * lines with its own decoder list and adds its findings to the shared results under chunk.lock.
 * Subclasses differ only in which binarizations buildPaths tries and in the weight used for the
 * count.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.binarization.Binarizer;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.ImageFilters;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.LineSampling;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.PairAnalyzer;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.MathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Samples the bitmap along scan lines and runs the decoders over the binarized
 * line data, using one of several binarization strategies.
 */
class HatchPathFactory {
    /**
     * Wraps the single decoder in a list and runs one ExtendedHatch pass over the caller's lines.
     * horizontalPass is true, verticalPass is false and mirrored is false. settings.checkRight
     * fills the reversed slot, which ExtendedHatch uses both as the merge flag for its first pass
     * and in its work-count weight.
     */
    public static List<DecodeResult> buildExtendedPaths(ByteBitmap2 bitmap, List<PointPair2> lines, AbstractDecoder decoder, DatabarExpandedSettings settings, AbortCheck abortCheck) {
        ArrayList results = new ArrayList();
        ArrayList decoders = new ArrayList();
        decoders.add(decoder);
        // The value returned by shouldAbort(true) is discarded here, so any effect comes from the
        // call itself. run() polls with false instead and returns when the call reports true.
        abortCheck.shouldAbort(true);
        results.addAll((new HatchPathFactory.ExtendedHatch(bitmap, lines, decoders, true, false, settings.checkRight, settings, false, abortCheck)).generate());
        abortCheck.shouldAbort(true);
        return results;
    }

    /**
     * Runs one DiagonalHatch pass over the caller's lines with one decoder, forward reading only.
     * The caller's reversed flag controls merging on the first pass and raises the work-count
     * weight by 4/3.
     */
    public static List<DecodeResult> buildDiagonalPaths(ByteBitmap2 bitmap, List<PointPair2> lines, AbstractDecoder decoder, boolean reversed, AbortCheck abortCheck) {
        ArrayList results = new ArrayList();
        ArrayList decoders = new ArrayList();
        decoders.add(decoder);
        abortCheck.shouldAbort(true);
        results.addAll((new HatchPathFactory.DiagonalHatch(bitmap, lines, decoders, true, false, reversed, false, abortCheck)).generate());
        abortCheck.shouldAbort(true);
        return results;
    }

    /**
     * The mode numbers match the HatchMode constants. Modes 1, 6, 7 and 8 pass true in the
     * reversed slot, and the rest pass false. Any number outside 0 to 10 falls through to the same
     * setup as mode 1. For example, mode 42 runs BaseHatch with run merging on.
     */
    public static List<DecodeResult> buildPathsByMode(ByteBitmap2 bitmap, List<PointPair2> lines, AbstractDecoder decoder, int mode, AbortCheck abortCheck) {
        ArrayList results = new ArrayList();
        ArrayList decoders = new ArrayList();
        decoders.add(decoder);
        abortCheck.shouldAbort(true);
        // Declared as Object because mode 9 builds a ScanLineDecoder. The cast below requires
        // every choice to be a HatchStrategy.
        Object strategy = null;
        switch (mode) {
            case 0:
                strategy = new HatchPathFactory.BaseHatch(bitmap, lines, decoders, true, false, false, false, abortCheck);
                break;
            case 1:
                strategy = new HatchPathFactory.BaseHatch(bitmap, lines, decoders, true, false, true, false, abortCheck);
                break;
            case 2:
                strategy = new HatchPathFactory.PowerHatch(bitmap, lines, decoders, true, false, false, false, abortCheck);
                break;
            case 3:
                strategy = new HatchPathFactory.OffsetHatch(bitmap, lines, decoders, true, false, false, false, abortCheck);
                break;
            case 4:
                strategy = new HatchPathFactory.DoubleShiftHatch(bitmap, lines, decoders, true, false, false, false, abortCheck);
                break;
            case 5:
                strategy = new HatchPathFactory.ShiftHatch(bitmap, lines, decoders, true, false, false, false, abortCheck);
                break;
            case 6:
                strategy = new HatchPathFactory.ByteShiftHatch(bitmap, lines, decoders, true, false, true, false, abortCheck);
                break;
            case 7:
                strategy = new HatchPathFactory.WaveHatch(bitmap, lines, decoders, true, false, true, false, abortCheck);
                break;
            case 8:
                strategy = new HatchPathFactory.ErosionHatch(bitmap, lines, decoders, true, false, true, false, abortCheck);
                break;
            case 9:
                strategy = new ScanLineDecoder(bitmap, lines, decoders, true, false, false, false, abortCheck);
                break;
            case 10:
                strategy = new HatchPathFactory.SparseHatch(bitmap, lines, decoders, true, false, false, false, abortCheck);
                break;
            default:
                strategy = new HatchPathFactory.BaseHatch(bitmap, lines, decoders, true, false, true, false, abortCheck);
        }

        // generate() blocks until every chunk has finished or given up after an abort. Only then
        // are its collected results copied into the returned list.
        results.addAll(((HatchPathFactory.HatchStrategy) strategy).generate());
        abortCheck.shouldAbort(true);
        return results;
    }

    /**
     * Lays out one horizontal line per step of settings.startRow down the clipped region, each
     * running from getLeft() to getRight() - 1 on its row. The step must be positive for the loop
     * to end. Example: with height 10 and startRow 4, the offsets are 0, 4 and 8, giving rows at
     * top, top+4 and top+8.
     */
    public static List<DecodeResult> buildSlantedPaths(ByteBitmap2 bitmap, Rect2 region, List<AbstractDecoder> decoders, DatabarExpandedSettings settings, AbortCheck abortCheck) {
        abortCheck.shouldAbort(true);
        ArrayList results = new ArrayList();
        ArrayList lines = new ArrayList();
        // Lines are laid out over the rectangle returned by clipToBitmap. run() still clips every
        // line against the bitmap before sampling it.
        Rect2 bounds = BitmapTransforms.clipToBitmap(bitmap, region.copy()).copy();

        int y;
        for (int offset = 0; offset < bounds.getHeight(); offset += settings.startRow) {
            y = offset + bounds.getTop();
            IntPoint start = new IntPoint(bounds.getLeft(), y);
            IntPoint end = new IntPoint(bounds.getRight() - 1, y);
            lines.add(new PointPair2(start, end));
        }

        abortCheck.shouldAbort(true);
        // settings.allowStacked and settings.allowFlipped choose the forward and backward readings
        // along each line. mirrored is true, so decoders use decodeMirrored and computeScale sums
        // getScaleY.
        results.addAll((new HatchPathFactory.ExtendedHatch(bitmap, lines, decoders, settings.allowStacked, settings.allowFlipped, settings.checkRight, settings, true, abortCheck)).generate());
        abortCheck.shouldAbort(true);
        return results;
    }

    /**
     * Lays out one vertical line per step of settings.startRow across the clipped region, from
     * getTop() to getBottom() - 1. Example: with width 7 and startRow 3, the columns sit at left,
     * left+3 and left+6.
     */
    public static List<DecodeResult> buildHorizontalPaths(ByteBitmap2 bitmap, Rect2 region, List<AbstractDecoder> decoders, DatabarExpandedSettings settings, AbortCheck abortCheck) {
        abortCheck.shouldAbort(true);
        ArrayList results = new ArrayList();
        ArrayList lines = new ArrayList();
        Rect2 bounds = BitmapTransforms.clipToBitmap(bitmap, region.copy()).copy();

        int x;
        for (int offset = 0; offset < bounds.getWidth(); offset += settings.startRow) {
            x = bounds.getLeft() + offset;
            IntPoint start = new IntPoint(x, bounds.getTop());
            IntPoint end = new IntPoint(x, bounds.getBottom() - 1);
            lines.add(new PointPair2(start, end));
        }

        abortCheck.shouldAbort(true);
        results.addAll((new HatchPathFactory.ExtendedHatch(bitmap, lines, decoders, settings.allowStacked, settings.allowFlipped, settings.checkRight, settings, true, abortCheck)).generate());
        return results;
    }

    /**
     * Lays out down-right diagonals, where x and y grow together, from the top edge and then from
     * the left edge. Each line is cut short at the region's right or bottom edge. Lines with fewer
     * than 3 steps are dropped.
     */
    public static List<DecodeResult> buildCrossPaths(ByteBitmap2 bitmap, Rect2 region, List<AbstractDecoder> decoders, DatabarExpandedSettings settings, AbortCheck abortCheck) {
        abortCheck.shouldAbort(true);
        ArrayList results = new ArrayList();
        ArrayList lines = new ArrayList();
        Rect2 bounds = BitmapTransforms.clipToBitmap(bitmap, region.copy()).copy();

        // Diagonals starting on the top edge
        for (int offset = 0; offset < bounds.getWidth(); offset += settings.startRow) {
            IntPoint start = new IntPoint(bounds.getLeft() + offset, bounds.getTop());
            // Example: with width 10, height 6 and offset 2, the length is min(7, 5) = 5. The
            // diagonal runs from (left+2, top) to (left+7, top+5).
            int length = MathUtil.min(bounds.getWidth() - 1 - offset, bounds.getHeight() - 1);
            if (length >= 3) {
                IntPoint end = new IntPoint(start.getX() + length, start.getY() + length);
                lines.add(new PointPair2(start, end));
            }
        }

        // Diagonals starting on the left edge
        for (int offset = 1; offset < bounds.getHeight(); offset += settings.startRow) {
            IntPoint start = new IntPoint(bounds.getLeft(), bounds.getTop() + offset);
            // Example: with width 10, height 6 and offset 1, the length is min(9, 4) = 4. The line
            // ends at (left+4, top+5).
            int length = MathUtil.min(bounds.getWidth() - 1, bounds.getHeight() - 1 - offset);
            if (length >= 3) {
                IntPoint end = new IntPoint(start.getX() + length, start.getY() + length);
                lines.add(new PointPair2(start, end));
            }
        }

        abortCheck.shouldAbort(true);
        results.addAll((new HatchPathFactory.ExtendedHatch(bitmap, lines, decoders, settings.allowStacked, settings.allowFlipped, settings.checkRight, settings, true, abortCheck)).generate());
        abortCheck.shouldAbort(true);
        return results;
    }

    /**
     * Lays out up-right anti-diagonals, where x grows as y shrinks, from the bottom row and then
     * from points on the left edge. Each line is cut short where it would pass the region's right
     * edge or top row. Lines with fewer than 3 steps are dropped.
     */
    public static List<DecodeResult> buildDiamondPaths(ByteBitmap2 bitmap, Rect2 region, List<AbstractDecoder> decoders, DatabarExpandedSettings settings, AbortCheck abortCheck) {
        abortCheck.shouldAbort(true);
        ArrayList results = new ArrayList();
        ArrayList lines = new ArrayList();
        Rect2 bounds = BitmapTransforms.clipToBitmap(bitmap, region.copy()).copy();

        // Anti-diagonals starting on the bottom edge
        for (int offset = 0; offset < bounds.getWidth(); offset += settings.startRow) {
            IntPoint start = new IntPoint(bounds.getLeft() + offset, bounds.getBottom() - 1);
            // The length is capped by height - 1, so the end y of bottom - 1 - length stays on or
            // below the top row when getBottom() equals getTop() + getHeight().
            int length = MathUtil.min(bounds.getWidth() - 1 - offset, bounds.getHeight() - 1);
            if (length >= 3) {
                IntPoint end = new IntPoint(start.getX() + length, start.getY() - length);
                lines.add(new PointPair2(start, end));
            }
        }

        // Anti-diagonals starting on the left edge
        for (int offset = 0; offset < bounds.getHeight() - 1; offset += settings.startRow) {
            IntPoint start = new IntPoint(bounds.getLeft(), bounds.getTop() + offset);
            // Capping the length at the offset makes the line end no higher than the top row.
            // Example: with width 10 and offset 5, the line runs from (left, top+5) to (left+5,
            // top). Offsets 0 to 2 give lengths below 3 and add nothing.
            int length = MathUtil.min(bounds.getWidth() - 1, offset);
            if (length >= 3) {
                IntPoint end = new IntPoint(start.getX() + length, start.getY() - length);
                lines.add(new PointPair2(start, end));
            }
        }

        abortCheck.shouldAbort(true);
        results.addAll((new HatchPathFactory.ExtendedHatch(bitmap, lines, decoders, settings.allowStacked, settings.allowFlipped, settings.checkRight, settings, true, abortCheck)).generate());
        abortCheck.shouldAbort(true);
        return results;
    }

    /**
     * Tries two binarizations of a rasterized line, both resampled linearly to four times the
     * width. The first binarizes the resampled values directly. The second runs the line filter
     * before binarizing.
     */
    protected static class ErosionHatch extends HatchPathFactory.HatchStrategy {
        public ErosionHatch(ByteBitmap2 source, List<PointPair2> paths, List<AbstractDecoder> stages, boolean horizontalPass, boolean verticalPass, boolean reversed, boolean mirrored, AbortCheck monitor) {
            super(source, paths, stages, horizontalPass, verticalPass, reversed, mirrored, monitor);
        }

        @Override
        protected List<DecodeResult> buildPaths(List<AbstractDecoder> decoders, PointPair2 pair) {
            ByteBitmap2 line = LineRasterizer.rasterize(super.source, pair.start, pair.end, (byte) -1);
            ArrayList results = new ArrayList();
            // Passes null as previous, so neither pass is given the list being filled here.
            // Merging follows the reversed flag, with a merge length of 2.
            results.addAll(super.collectInvertedSegments(pair, super.foldedBytes(line, 4), decoders, (List) null, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 2));
            results.addAll(super.collectInvertedSegments(pair, super.invertedFoldedBytes(line, 4), decoders, (List) null, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 2));
            return results;
        }

        @Override
        protected int computeCount() {
            // Doubles the base weight, so this strategy asks for about twice the work units of
            // BaseHatch on the same lines.
            return super.toCount(super.measureLength(super.paths), super.computeWeight(super.horizontalPass, super.verticalPass, super.reversed) * 2.0F, 2000.0F);
        }
    }

    /**
     * Samples each line through LineSampling at a caller-given scale and decodes one global
     * binarization of it.
     */
    protected static class ScaledHatch extends HatchPathFactory.HatchStrategy {
        /**
         * Passed to LineSampling.sample for every line. Also multiplies the work-count weight, so
         * scale 2.0 doubles the count that BaseHatch would ask for.
         */
        protected double scale;

        public ScaledHatch(ByteBitmap2 source, List<PointPair2> paths, List<AbstractDecoder> stages, boolean horizontalPass, boolean verticalPass, boolean reversed, boolean mirrored, AbortCheck monitor, double scale) {
            super(source, paths, stages, horizontalPass, verticalPass, reversed, mirrored, monitor);
            this.scale = scale;
        }

        @Override
        protected List<DecodeResult> buildPaths(List<AbstractDecoder> decoders, PointPair2 pair) {
            ByteBitmap2 line = LineSampling.sample(super.source, pair.start, pair.end, this.scale, (byte) -1);
            ArrayList results = new ArrayList();
            // Goes through collectInvertedSegments, which maps boxes using the array length, since
            // the sampled array is what the runs index.
            return super.collectInvertedSegments(pair, super.toBytes(line), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 2);
        }

        @Override
        protected int computeCount() {
            return super.toCount(super.measureLength(super.paths), super.computeWeight(super.horizontalPass, super.verticalPass, super.reversed) * (float) this.scale, 2000.0F);
        }
    }

    /**
     * Decodes one global binarization of the rasterized line. It is the strategy for mode 0, for
     * mode 1, and for any unknown mode.
     */
    protected static class BaseHatch extends HatchPathFactory.HatchStrategy {
        public BaseHatch(ByteBitmap2 source, List<PointPair2> paths, List<AbstractDecoder> stages, boolean horizontalPass, boolean verticalPass, boolean reversed, boolean mirrored, AbortCheck monitor) {
            super(source, paths, stages, horizontalPass, verticalPass, reversed, mirrored, monitor);
        }

        @Override
        protected List<DecodeResult> buildPaths(List<AbstractDecoder> decoders, PointPair2 pair) {
            ByteBitmap2 line = LineRasterizer.rasterize(super.source, pair.start, pair.end, (byte) -1);
            ArrayList results = new ArrayList();
            // The merge length of 1 is passed to LineUtil.mergeRuns only when reversed is true.
            return super.collectByteSegments(pair, super.toBytes(line), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 1);
        }

        @Override
        protected int computeCount() {
            return super.toCount(super.measureLength(super.paths), super.computeWeight(super.horizontalPass, super.verticalPass, super.reversed), 2000.0F);
        }
    }

    /**
     * Samples the line once at scale 1.0 and tries three binarizations. Two use linear resampling
     * to twice and three times the width, and one uses a local mean over 11 samples.
     */
    protected static class PowerHatch extends HatchPathFactory.HatchStrategy {
        public PowerHatch(ByteBitmap2 source, List<PointPair2> paths, List<AbstractDecoder> stages, boolean horizontalPass, boolean verticalPass, boolean reversed, boolean mirrored, AbortCheck monitor) {
            super(source, paths, stages, horizontalPass, verticalPass, reversed, mirrored, monitor);
        }

        @Override
        protected List<DecodeResult> buildPaths(List<AbstractDecoder> decoders, PointPair2 pair) {
            ByteBitmap2 line = LineSampling.sample(super.source, pair.start, pair.end, 1.0D, (byte) -1);
            ArrayList results = new ArrayList();
            // The list being filled is passed as previous. Each later pass is therefore checked by
            // DuplicateFilter against what the earlier passes already added. The merge length of 2
            // or 3 matches the resampling factor of the pass.
            results.addAll(super.collectInvertedSegments(pair, super.scaledBytes(line, 2), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 2));
            results.addAll(super.collectInvertedSegments(pair, super.scaledBytes(line, 3), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 3));
            results.addAll(super.collectInvertedSegments(pair, super.invertedBinarized(line, 11), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 1));
            return results;
        }

        @Override
        protected int computeCount() {
            return super.toCount(super.measureLength(super.paths), super.computeWeight(super.horizontalPass, super.verticalPass, super.reversed) * 2.0F, 2000.0F);
        }
    }

    /**
     * Tries a windowed-filter local-mean binarization at native length, then a line-filtered
     * binarization linearly resampled to twice the width.
     */
    protected static class OffsetHatch extends HatchPathFactory.HatchStrategy {
        public OffsetHatch(ByteBitmap2 source, List<PointPair2> paths, List<AbstractDecoder> stages, boolean horizontalPass, boolean verticalPass, boolean reversed, boolean mirrored, AbortCheck monitor) {
            super(source, paths, stages, horizontalPass, verticalPass, reversed, mirrored, monitor);
        }

        @Override
        protected List<DecodeResult> buildPaths(List<AbstractDecoder> decoders, PointPair2 pair) {
            ByteBitmap2 line = LineRasterizer.rasterize(super.source, pair.start, pair.end, (byte) -1);
            ArrayList results = new ArrayList();
            // The windowed array keeps one value per rasterized pixel, so collectByteSegments can
            // map boxes without a length. The resampled pass below needs collectInvertedSegments
            // instead.
            results.addAll(super.collectByteSegments(pair, super.toInvertedBytes(line), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 1));
            results.addAll(super.collectInvertedSegments(pair, super.invertedFoldedBytes(line, 2), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 1));
            return results;
        }

        @Override
        protected int computeCount() {
            return super.toCount(super.measureLength(super.paths), super.computeWeight(super.horizontalPass, super.verticalPass, super.reversed) * 2.0F, 2000.0F);
        }
    }

    /**
     * Decodes the plain binarized line, then two edge-marked variants. One is resampled to twice
     * the width with a local-mean window of 15. The other is globally binarized at native length
     * and passed once through markEdges. Both mark with markDark set to true.
     */
    protected static class DoubleShiftHatch extends HatchPathFactory.HatchStrategy {
        public DoubleShiftHatch(ByteBitmap2 source, List<PointPair2> paths, List<AbstractDecoder> stages, boolean horizontalPass, boolean verticalPass, boolean reversed, boolean mirrored, AbortCheck monitor) {
            super(source, paths, stages, horizontalPass, verticalPass, reversed, mirrored, monitor);
        }

        @Override
        protected List<DecodeResult> buildPaths(List<AbstractDecoder> decoders, PointPair2 pair) {
            ByteBitmap2 line = LineRasterizer.rasterize(super.source, pair.start, pair.end, (byte) -1);
            ArrayList results = new ArrayList();
            results.addAll(super.collectByteSegments(pair, super.toBytes(line), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 1));
            // Merging is forced off for both edge variants whatever reversed is, though reversed
            // still raises the work-count weight.
            results.addAll(super.collectInvertedSegments(pair, super.edgeBytes(line, 2, true), decoders, results, false, super.horizontalPass, super.verticalPass, super.mirrored, 2));
            results.addAll(super.collectInvertedSegments(pair, super.iteratedEdges(line, 1, true, 1), decoders, results, false, super.horizontalPass, super.verticalPass, super.mirrored, 2));
            return results;
        }

        @Override
        protected int computeCount() {
            return super.toCount(super.measureLength(super.paths), super.computeWeight(super.horizontalPass, super.verticalPass, super.reversed), 2000.0F);
        }
    }

    /**
     * Like DoubleShiftHatch, minus the iterated pass. Its single edge variant is marked with
     * markDark set to false.
     */
    protected static class ShiftHatch extends HatchPathFactory.HatchStrategy {
        public ShiftHatch(ByteBitmap2 source, List<PointPair2> paths, List<AbstractDecoder> stages, boolean horizontalPass, boolean verticalPass, boolean reversed, boolean mirrored, AbortCheck monitor) {
            super(source, paths, stages, horizontalPass, verticalPass, reversed, mirrored, monitor);
        }

        @Override
        protected List<DecodeResult> buildPaths(List<AbstractDecoder> decoders, PointPair2 pair) {
            ByteBitmap2 line = LineRasterizer.rasterize(super.source, pair.start, pair.end, (byte) -1);
            ArrayList results = new ArrayList();
            results.addAll(super.collectByteSegments(pair, super.toBytes(line), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 1));
            results.addAll(super.collectInvertedSegments(pair, super.edgeBytes(line, 2, false), decoders, results, false, super.horizontalPass, super.verticalPass, super.mirrored, 2));
            return results;
        }

        @Override
        protected int computeCount() {
            return super.toCount(super.measureLength(super.paths), super.computeWeight(super.horizontalPass, super.verticalPass, super.reversed), 2000.0F);
        }
    }

    /**
     * Binarizes the rasterized line once and decodes it. It then decodes four run lists derived
     * from that same binarization by LineUtil.removeRuns, using values -1 or 0 and sizes 1 or 2.
     */
    protected static class ByteShiftHatch extends HatchPathFactory.HatchStrategy {
        public ByteShiftHatch(ByteBitmap2 source, List<PointPair2> paths, List<AbstractDecoder> stages, boolean horizontalPass, boolean verticalPass, boolean reversed, boolean mirrored, AbortCheck monitor) {
            super(source, paths, stages, horizontalPass, verticalPass, reversed, mirrored, monitor);
        }

        @Override
        protected List<DecodeResult> buildPaths(List<AbstractDecoder> decoders, PointPair2 pair) {
            ByteBitmap2 line = LineRasterizer.rasterize(super.source, pair.start, pair.end, (byte) -1);
            ArrayList results = new ArrayList();
            byte[] bytes = super.toBytes(line);
            results.addAll(super.collectByteSegments(pair, bytes, decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 1));
            // Built once from the binarized array and reused. Each variant below calls
            // LineUtil.copyRuns(runs) rather than passing runs itself.
            List runs = LineUtil.toRuns(bytes);
            // bytes.length is passed because collectPathSegments needs the line length to reverse
            // the runs for the backward reading.
            results.addAll(super.collectPathSegments(pair, LineUtil.removeRuns(LineUtil.copyRuns(runs), (byte) -1, 1), bytes.length, decoders, results, super.horizontalPass, super.verticalPass, super.mirrored));
            results.addAll(super.collectPathSegments(pair, LineUtil.removeRuns(LineUtil.copyRuns(runs), (byte) -1, 2), bytes.length, decoders, results, super.horizontalPass, super.verticalPass, super.mirrored));
            results.addAll(super.collectPathSegments(pair, LineUtil.removeRuns(LineUtil.copyRuns(runs), (byte) 0, 1), bytes.length, decoders, results, super.horizontalPass, super.verticalPass, super.mirrored));
            results.addAll(super.collectPathSegments(pair, LineUtil.removeRuns(LineUtil.copyRuns(runs), (byte) 0, 2), bytes.length, decoders, results, super.horizontalPass, super.verticalPass, super.mirrored));
            return results;
        }

        @Override
        protected int computeCount() {
            return super.toCount(super.measureLength(super.paths), super.computeWeight(super.horizontalPass, super.verticalPass, super.reversed), 2000.0F);
        }
    }

    /**
     * Decodes the plain binarization, then two local-mean binarizations of the raw line. The first
     * uses a window of 11 at threshold 0.9, and the second a window of 13 at threshold 1.1.
     */
    protected static class WaveHatch extends HatchPathFactory.HatchStrategy {
        public WaveHatch(ByteBitmap2 source, List<PointPair2> paths, List<AbstractDecoder> stages, boolean horizontalPass, boolean verticalPass, boolean reversed, boolean mirrored, AbortCheck monitor) {
            super(source, paths, stages, horizontalPass, verticalPass, reversed, mirrored, monitor);
        }

        @Override
        protected List<DecodeResult> buildPaths(List<AbstractDecoder> decoders, PointPair2 pair) {
            ByteBitmap2 line = LineRasterizer.rasterize(super.source, pair.start, pair.end, (byte) -1);
            ArrayList results = new ArrayList();
            results.addAll(super.collectByteSegments(pair, super.toBytes(line), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 1));
            results.addAll(super.collectInvertedSegments(pair, super.invertedBinarized(line, 11), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 1));
            results.addAll(super.collectInvertedSegments(pair, super.thresholdBytes(line, 13, 1.1F), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 1));
            return results;
        }

        @Override
        protected int computeCount() {
            return super.toCount(super.measureLength(super.paths), super.computeWeight(super.horizontalPass, super.verticalPass, super.reversed) * 2.0F, 2000.0F);
        }
    }

    /**
     * Its buildPaths runs the same three passes as PowerHatch: 2x and 3x linear resampling, plus a
     * local mean over 11 samples. Its count is also doubled the same way.
     */
    protected static class SparseHatch extends HatchPathFactory.HatchStrategy {
        public SparseHatch(ByteBitmap2 source, List<PointPair2> paths, List<AbstractDecoder> stages, boolean horizontalPass, boolean verticalPass, boolean reversed, boolean mirrored, AbortCheck monitor) {
            super(source, paths, stages, horizontalPass, verticalPass, reversed, mirrored, monitor);
        }

        @Override
        protected List<DecodeResult> buildPaths(List<AbstractDecoder> decoders, PointPair2 pair) {
            ByteBitmap2 line = LineSampling.sample(super.source, pair.start, pair.end, 1.0D, (byte) -1);
            ArrayList results = new ArrayList();
            results.addAll(super.collectInvertedSegments(pair, super.scaledBytes(line, 2), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 2));
            results.addAll(super.collectInvertedSegments(pair, super.scaledBytes(line, 3), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 3));
            results.addAll(super.collectInvertedSegments(pair, super.invertedBinarized(line, 11), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 1));
            return results;
        }

        @Override
        protected int computeCount() {
            return super.toCount(super.measureLength(super.paths), super.computeWeight(super.horizontalPass, super.verticalPass, super.reversed) * 2.0F, 2000.0F);
        }
    }

    /**
     * Runs five binarizations per line: plain, 2x linear resample, windowed local mean, and two 2x
     * edge-marked variants. It is used by every DatabarExpandedSettings entry point in this class.
     */
    protected static class ExtendedHatch extends HatchPathFactory.HatchStrategy {
        protected DatabarExpandedSettings settings;

        public ExtendedHatch(ByteBitmap2 source, List<PointPair2> paths, List<AbstractDecoder> stages, boolean horizontalPass, boolean verticalPass, boolean reversed, DatabarExpandedSettings settings, boolean mirrored, AbortCheck monitor) {
            super(source, paths, stages, horizontalPass, verticalPass, reversed, mirrored, monitor);
            this.settings = new DatabarExpandedSettings(settings);
        }

        @Override
        protected List<DecodeResult> buildPaths(List<AbstractDecoder> decoders, PointPair2 pair) {
            ByteBitmap2 line = LineRasterizer.rasterize(super.source, pair.start, pair.end, (byte) -1);
            ArrayList results = new ArrayList();
            // Only this first pass merges runs when reversed is set. The four passes after it pass
            // false for merging.
            results.addAll(super.collectByteSegments(pair, super.toBytes(line), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 1));
            results.addAll(super.collectInvertedSegments(pair, super.scaledBytes(line, 2), decoders, results, false, super.horizontalPass, super.verticalPass, super.mirrored, 2));
            results.addAll(super.collectByteSegments(pair, super.toInvertedBytes(line), decoders, results, false, super.horizontalPass, super.verticalPass, super.mirrored, 1));
            // Both edge variants resample to twice the width and use threshold 0.95. One takes a
            // window of 9 and marks with markDark false, the other a window of 15 with markDark
            // true.
            results.addAll(super.collectInvertedSegments(pair, super.binarizedEdges(line, 2, false, 9, 0.95F), decoders, results, false, super.horizontalPass, super.verticalPass, super.mirrored, 2));
            results.addAll(super.collectInvertedSegments(pair, super.binarizedEdges(line, 2, true, 15, 0.95F), decoders, results, false, super.horizontalPass, super.verticalPass, super.mirrored, 2));
            return results;
        }

        @Override
        protected int computeCount() {
            return super.toCount(super.measureLength(super.paths), super.computeWeight(super.horizontalPass, super.verticalPass, super.reversed) * 2.0F, 2000.0F);
        }
    }

    /**
     * Decodes three views of each line: the rasterized pixels binarized, a LineSampling read at
     * scale 2.0 binarized, and the windowed local-mean binarization of the rasterized pixels.
     */
    protected static class DiagonalHatch extends HatchPathFactory.HatchStrategy {
        public DiagonalHatch(ByteBitmap2 source, List<PointPair2> paths, List<AbstractDecoder> stages, boolean horizontalPass, boolean verticalPass, boolean reversed, boolean mirrored, AbortCheck monitor) {
            super(source, paths, stages, horizontalPass, verticalPass, reversed, mirrored, monitor);
        }

        @Override
        protected List<DecodeResult> buildPaths(List<AbstractDecoder> decoders, PointPair2 pair) {
            ByteBitmap2 line = LineRasterizer.rasterize(super.source, pair.start, pair.end, (byte) -1);
            ByteBitmap2 sampled = LineSampling.sample(super.source, pair.start, pair.end, 2.0D, (byte) -1);
            ArrayList results = new ArrayList();
            results.addAll(super.collectByteSegments(pair, super.toBytes(line), decoders, results, super.reversed, super.horizontalPass, super.verticalPass, super.mirrored, 1));
            // The sampled array goes through collectInvertedSegments, whose box mapping uses the
            // array length rather than the rasterized pixel count.
            results.addAll(super.collectInvertedSegments(pair, super.toBytes(sampled), decoders, results, false, super.horizontalPass, super.verticalPass, super.mirrored, 2));
            results.addAll(super.collectByteSegments(pair, super.toInvertedBytes(line), decoders, results, false, super.horizontalPass, super.verticalPass, super.mirrored, 1));
            return results;
        }

        @Override
        protected int computeCount() {
            return super.toCount(super.measureLength(super.paths), super.computeWeight(super.horizontalPass, super.verticalPass, super.reversed) * 2.0F, 2000.0F);
        }
    }

    /**
     * Holds the lines and the decoder list that every chunk reads. run() and generate() coordinate
     * through results, which run() only appends to under chunk.lock.
     */
    protected abstract static class HatchStrategy implements IndexedAction {
        protected List<PointPair2> paths;
        protected ByteBitmap2 source;
        protected List<AbstractDecoder> stages;
        protected boolean horizontalPass;
        protected boolean verticalPass;
        protected boolean reversed;
        protected boolean mirrored;
        protected AbortCheck monitor;
        /**
         * Public and replaced with a new list by every generate() call. A list returned earlier is
         * not cleared by a later run.
         */
        public List<DecodeResult> results = new ArrayList();

        public HatchStrategy(ByteBitmap2 source, List<PointPair2> paths, List<AbstractDecoder> stages, boolean horizontalPass, boolean verticalPass, boolean reversed, boolean mirrored, AbortCheck monitor) {
            this.source = source;
            this.paths = paths;
            this.stages = stages;
            this.horizontalPass = horizontalPass;
            this.verticalPass = verticalPass;
            this.reversed = reversed;
            this.mirrored = mirrored;
            this.monitor = monitor;
        }

        /**
         * Adds up GeometryUtils.distanceInt between the endpoints of each pair, before any
         * clipping. An empty list gives 0.
         */
        protected float measureLength(List<PointPair2> pairs) {
            float total = 0.0F;

            for (int i = 0; i < pairs.size(); ++i) {
                total += (float) GeometryUtils.distanceInt(((PointPair2) pairs.get(i)).start, ((PointPair2) pairs.get(i)).end);
            }

            return total;
        }

        /**
         * Reads the fields instead of its parameters, which every caller here fills with those
         * same fields. The result is 1.0, or 1.3333334 when both passes are on or when reversed is
         * set, and about 1.7777778 (16/9) when all three are set.
         */
        protected float computeWeight(boolean horizontal, boolean vertical, boolean reverse) {
            float weight = 1.0F;
            if (this.horizontalPass && this.verticalPass) {
                weight *= 1.3333334F;
            }

            if (this.reversed) {
                weight *= 1.3333334F;
            }

            return weight;
        }

        /**
         * Sums getScaleY over all decoders when mirrored, otherwise getScaleX, and never returns
         * less than 1. A null or empty list gives 1.0. Example: decoder scales of 0.3 and 0.3 sum
         * to 0.6, which is raised to 1.0. Scales of 1.5 and 1.0 give 2.5.
         */
        protected double computeScale() {
            if (null == this.stages) {
                return 1.0D;
            } else if (this.stages.size() <= 0) {
                return 1.0D;
            } else {
                double scale = 0.0D;

                for (int i = 0; i < this.stages.size(); ++i) {
                    if (this.mirrored) {
                        scale += ((AbstractDecoder) this.stages.get(i)).getScaleY();
                    } else {
                        scale += ((AbstractDecoder) this.stages.get(i)).getScaleX();
                    }
                }

                if (scale < 1.0D) {
                    scale = 1.0D;
                }

                return scale;
            }
        }

        // Number of parallel work units, at least one
        protected int toCount(float length, float weight, float divisor) {
            // Adding 0.5 before the int cast rounds the non-negative product half up. Example: a
            // length of 3000, weight 2, divisor 2000 and scale 1 give 3.0 + 0.5, so 3 units. A
            // length of 100 gives 0.1 + 0.5, which is 0 and then raised to 1.
            int count = (int) (length * weight / divisor * this.computeScale() + 0.5D);
            if (count < 1) {
                count = 1;
            }

            return count;
        }

        /**
         * The unscaled default. Most subclasses override it to multiply the weight by 2 or by
         * their own scale.
         */
        protected int computeCount() {
            return this.toCount(this.measureLength(this.paths), this.computeWeight(this.horizontalPass, this.verticalPass, this.reversed), 2000.0F);
        }

        /**
         * Returns at once with an empty list when there are no lines, skipping both the monitor
         * and the runner. Otherwise it blocks in invokeWithLimit and returns the shared results
         * list itself.
         */
        public List<DecodeResult> generate() {
            this.results = new ArrayList();
            if (this.paths.size() <= 0) {
                return this.results;
            } else {
                this.monitor.shouldAbort(true);
                int count = this.computeCount();
                // The computed count is handed to the runner as its limit. Each chunk it starts
                // calls run() with its own index and the total.
                ParallelRunner.defaultRunner.invokeWithLimit(count, this);
                this.monitor.shouldAbort(true);
                return this.results;
            }
        }

        protected abstract List<DecodeResult> buildPaths(List<AbstractDecoder> decoders, PointPair2 pair);

        @Override
        public void run(WorkChunk chunk) {
            List decoders = null;
            synchronized (chunk.lock) {
                // The decoder list comes from AbstractDecoder.copyList under chunk.lock, and this
                // chunk decodes only through that list, never through stages directly.
                decoders = AbstractDecoder.copyList(this.stages);
            }

            ArrayList found = new ArrayList();

            for (int index = chunk.index; index < this.paths.size(); index += chunk.total) {
                if (this.monitor.shouldAbort(false)) {
                    return;
                }

                // Clips each line to the bitmap's width and height. A null result means nothing of
                // the line falls inside, and the line is skipped.
                PointPair2 clipped = PairAnalyzer.clip((PointPair2) this.paths.get(index), 0, 0, this.source.width, this.source.height);
                if (null != clipped) {
                    found.addAll(this.buildPaths(decoders, clipped));
                }
            }

            if (this.monitor.shouldAbort(false)) {
                return;
            }

            // The one point where chunks write shared state. Taking chunk.lock keeps concurrent
            // addAll calls on the plain ArrayList from interleaving.
            synchronized (chunk.lock) {
                this.results.addAll(found);
            }
        }

        /**
         * Runs every decoder over the run list, using decodeMirrored when mirrored is set. When
         * merge is on, it also decodes a merged run list and keeps only merged findings that
         * DuplicateFilter accepts against the unmerged ones, with tolerance 3.1.
         */
        protected static List<DecodeResult> collectSegments(List<LineUtil.RunSegment> runs, List<AbstractDecoder> decoders, boolean merge, boolean mirrored, int mergeLength) {
            ArrayList results = new ArrayList();
            List merged = null;
            if (merge) {
                merged = LineUtil.mergeRuns(runs, mergeLength, true);
                // When merging changed no run count, the merged list would repeat the same decode,
                // so it is dropped.
                if (merged.size() == runs.size()) {
                    merged = null;
                }
            }

            for (int i = 0; i < decoders.size(); ++i) {
                AbstractDecoder decoder = (AbstractDecoder) decoders.get(i);
                List found;
                if (mirrored) {
                    found = decoder.decodeMirrored(runs);
                } else {
                    found = decoder.decode(runs);
                }

                if (0 < found.size()) {
                    results.addAll(found);
                }

                if (null != merged) {
                    List mergedFound;
                    if (mirrored) {
                        mergedFound = decoder.decodeMirrored(merged);
                    } else {
                        mergedFound = decoder.decode(merged);
                    }

                    results.addAll(DuplicateFilter.filterNonConflicting(found, mergedFound, 3.1F));
                }
            }

            return results;
        }

        /**
         * Decodes a prepared run list without merging. The forward reading maps boxes from start
         * to end. The backward reading reverses the runs over length and maps boxes from end to
         * start. New findings are filtered against previous with tolerance 1.1.
         */
        protected static List<DecodeResult> collectPathSegments(PointPair2 pair, List<LineUtil.RunSegment> runs, int length, List<AbstractDecoder> decoders, List<DecodeResult> previous, boolean horizontalPass, boolean verticalPass, boolean mirrored) {
            ArrayList results = new ArrayList();
            List found;
            if (horizontalPass) {
                found = collectSegments(runs, decoders, false, mirrored, 1);
                BoxTransformUtils.transformBoxes(found, pair.start, pair.end);
                results.addAll(found);
            }

            if (verticalPass) {
                found = collectSegments(LineUtil.reverseRuns(runs, length), decoders, false, mirrored, 1);
                BoxTransformUtils.transformBoxes(found, pair.end, pair.start);
                results.addAll(found);
            }

            return DuplicateFilter.filterNonConflicting(previous, results, 1.1F);
        }

        /**
         * Builds runs from a byte array and decodes them the same way as collectPathSegments, with
         * optional merging. Box mapping does not take the array length. Findings are filtered
         * against previous with tolerance 1.1.
         */
        protected static List<DecodeResult> collectByteSegments(PointPair2 pair, byte[] bytes, List<AbstractDecoder> decoders, List<DecodeResult> previous, boolean merge, boolean horizontalPass, boolean verticalPass, boolean mirrored, int mergeLength) {
            ArrayList results = new ArrayList();
            List runs = LineUtil.toRuns(bytes);
            List found;
            if (horizontalPass) {
                found = collectSegments(runs, decoders, merge, mirrored, mergeLength);
                BoxTransformUtils.transformBoxes(found, pair.start, pair.end);
                results.addAll(found);
            }

            if (verticalPass) {
                found = collectSegments(LineUtil.reverseRuns(runs, bytes.length), decoders, merge, mirrored, mergeLength);
                BoxTransformUtils.transformBoxes(found, pair.end, pair.start);
                results.addAll(found);
            }

            return DuplicateFilter.filterNonConflicting(previous, results, 1.1F);
        }

        /**
         * Same as collectByteSegments, except that boxes are mapped with transformBoxesWithScale
         * and the array length, and the filter tolerance against previous is 4.1. It is used for
         * every resampled or sampled array, whose length can differ from the rasterized pixel
         * count.
         */
        protected static List<DecodeResult> collectInvertedSegments(PointPair2 pair, byte[] bytes, List<AbstractDecoder> decoders, List<DecodeResult> previous, boolean merge, boolean horizontalPass, boolean verticalPass, boolean mirrored, int mergeLength) {
            ArrayList results = new ArrayList();
            List runs = LineUtil.toRuns(bytes);
            List found;
            if (horizontalPass) {
                found = collectSegments(runs, decoders, merge, mirrored, mergeLength);
                BoxTransformUtils.transformBoxesWithScale(found, pair.start, pair.end, bytes.length);
                results.addAll(found);
            }

            if (verticalPass) {
                found = collectSegments(LineUtil.reverseRuns(runs, bytes.length), decoders, merge, mirrored, mergeLength);
                BoxTransformUtils.transformBoxesWithScale(found, pair.end, pair.start, bytes.length);
                results.addAll(found);
            }

            return DuplicateFilter.filterNonConflicting(previous, results, 4.1F);
        }

        protected static byte[] toBytes(ByteBitmap2 line) {
            return Binarizer.binarize(line.data);
        }

        protected static byte[] scaledBytes(ByteBitmap2 line, int factor) {
            // Linear resampling to width times factor comes first. Example: a 120-pixel line with
            // factor 3 becomes 360 values before global binarization.
            byte[] resampled = Binarizer.resampleLinear(line.data, line.width * factor);
            return Binarizer.binarize(resampled);
        }

        protected static byte[] edgeBytes(ByteBitmap2 line, int factor, boolean markDark) {
            // Fixes the local-mean window at 15 and the threshold at 0.9 for callers that only
            // choose the factor and edge polarity.
            return binarizedEdges(line, factor, markDark, 15, 0.9F);
        }

        /**
         * Nearest-neighbour resampling to width times factor, then a local-mean binarization, then
         * one markEdges pass with the given polarity.
         */
        protected static byte[] binarizedEdges(ByteBitmap2 line, int factor, boolean markDark, int window, float threshold) {
            byte[] bytes = Binarizer.resampleNearest(line.data, line.width * factor);
            bytes = Binarizer.binarizeLocalMean(bytes, window, threshold);
            bytes = Binarizer.markEdges(bytes, markDark);
            return bytes;
        }

        /**
         * A factor above 1 resamples with nearest neighbour. Otherwise it works on a copy made
         * with Arrays.copyOf. The array is globally binarized and then passed through markEdges
         * iterations times, so 0 iterations returns the plain binarization.
         */
        protected static byte[] iteratedEdges(ByteBitmap2 line, int factor, boolean markDark, int iterations) {
            byte[] bytes;
            if (1 < factor) {
                bytes = Binarizer.resampleNearest(line.data, line.width * factor);
            } else {
                bytes = Arrays.copyOf(line.data, line.data.length);
            }

            bytes = Binarizer.binarize(bytes);

            for (int i = 0; i < iterations; ++i) {
                bytes = Binarizer.markEdges(bytes, markDark);
            }

            return bytes;
        }

        protected static byte[] toInvertedBytes(ByteBitmap2 line) {
            // Applies WINDOW_KERNEL through ImageFilters.applyWindow before a local-mean
            // binarization with a window of 15 and threshold 0.9. There is no resampling, so the
            // length stays tied to the raw samples.
            byte[] bytes = ImageFilters.applyWindow(line.data, ImageFilters.WINDOW_KERNEL);
            bytes = Binarizer.binarizeLocalMean(bytes, 15, 0.9F);
            return bytes;
        }

        protected static byte[] invertedBinarized(ByteBitmap2 line, int window) {
            // A local-mean binarization of the raw samples with the threshold fixed at 0.9. Only
            // the window size varies by caller, for example 11 in PowerHatch and WaveHatch.
            byte[] bytes = Binarizer.binarizeLocalMean(line.data, window, 0.9F);
            return bytes;
        }

        protected static byte[] thresholdBytes(ByteBitmap2 line, int window, float threshold) {
            // Like invertedBinarized but with a caller-chosen threshold. WaveHatch passes 1.1 with
            // a window of 13.
            byte[] bytes = Binarizer.binarizeLocalMean(line.data, window, threshold);
            return bytes;
        }

        protected static byte[] invertedFoldedBytes(ByteBitmap2 line, int factor) {
            // Linear resampling to width times factor, then LINE_KERNEL through
            // ImageFilters.applyLine, then global binarization. foldedBytes is the same chain
            // without the filter step.
            byte[] bytes = Binarizer.resampleLinear(line.data, line.width * factor);
            bytes = ImageFilters.applyLine(bytes, ImageFilters.LINE_KERNEL);
            bytes = Binarizer.binarize(bytes);
            return bytes;
        }

        protected static byte[] foldedBytes(ByteBitmap2 line, int factor) {
            byte[] bytes = Binarizer.resampleLinear(line.data, line.width * factor);
            bytes = Binarizer.binarize(bytes);
            return bytes;
        }
    }

    /**
     * Names the mode numbers taken by buildPathsByMode. Each constant is also registered with
     * EnumBase under its own name.
     */
    public static final class HatchMode extends EnumBase {
        public static final int BRESENHAM_OTSA_NFSP = 0;
        public static final int BRESENHAM_OTSA = 1;
        public static final int MULTI_DDA_OTSA = 2;
        public static final int SHARP_WINDOW = 3;
        public static final int BLACK_EROSION = 4;
        public static final int WHITE_EROSION = 5;
        public static final int SALT_AND_PAPER_SPLIT = 6;
        public static final int OTSA_FADED = 7;
        public static final int WIDE_SHARP = 8;
        public static final int BLUR_FADED = 9;
        public static final int EXPERIMENTAL_1 = 10;

        static {
            // Registers each name with a long value equal to its int constant. A new mode needs a
            // constant, a registration and a case in buildPathsByMode, all with the same number.
            EnumBase.register(new EnumBase.ValueEnumInfo(HatchMode.class, Integer.class) {
                {
                    this.addValue("BRESENHAM_OTSA_NFSP", 0L);
                    this.addValue("BRESENHAM_OTSA", 1L);
                    this.addValue("MULTI_DDA_OTSA", 2L);
                    this.addValue("SHARP_WINDOW", 3L);
                    this.addValue("BLACK_EROSION", 4L);
                    this.addValue("WHITE_EROSION", 5L);
                    this.addValue("SALT_AND_PAPER_SPLIT", 6L);
                    this.addValue("OTSA_FADED", 7L);
                    this.addValue("WIDE_SHARP", 8L);
                    this.addValue("BLUR_FADED", 9L);
                    this.addValue("EXPERIMENTAL_1", 10L);
                }
            });
        }

        /**
         * Private, so no instances exist, and callers use the static constants alone.
         */
        private HatchMode() {
        }
    }
}
