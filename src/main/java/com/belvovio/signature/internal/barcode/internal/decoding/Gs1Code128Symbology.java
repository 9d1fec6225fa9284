/*
 * Finds and reads postal barcodes whose bars differ in height rather than width (POSTNET, PLANET,
 * OneCode, Australia Post, RM4SCC, KIX and Mailmark) in a grayscale image. The image is crossed by
 * horizontal scan lines and then by vertical ones. Each line is binarised into run lengths and
 * searched for a start of regularly spaced bars. From there the tops of the following bars are
 * traced to estimate the symbol's slant, and a line is extended along that slant to the border.
 * The runs along that line are handed to each enabled postal decoder in a fixed order, and the
 * first one that succeeds gives the result, its region, angle and quality. Cancellation is polled
 * between nearly every step through options.resultFilter.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.barcode.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.barcode.internal.arrayutil.StringExtensions;
import com.belvovio.signature.internal.barcode.internal.arrayutil.TypeResolver;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.TextResult;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.barcode.internal.lists.IntList;
import com.belvovio.signature.internal.barcode.internal.lists.PointList;
import com.belvovio.signature.internal.barcode.internal.lists.SumUtil;
import com.belvovio.signature.internal.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.postal.PostalCodeDecoder;
import com.belvovio.signature.internal.barcode.scanning.ScanLineGenerator;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * All decoding steps are static and share no fields; only ParallelDecodeTask keeps state, and it
 * keeps it per scan direction.
 */
class Gs1Code128Symbology {
    /**
     * Runs decodeCandidate over every scan line of one direction. Work is split by stride: the
     * chunk with index i handles lines i, i + total, i + 2·total and so on, so every candidate is
     * visited exactly once across the chunks.
     */
    static class ParallelDecodeTask implements IndexedAction {
        private ByteBitmap2 image;
        private int direction;
        private DecodeSettings options;
        /**
         * Filled by runParallel before the runner starts, and read by run; calling run without
         * runParallel first would find it null.
         */
        private List<PointPair2> candidates;
        /**
         * Shared by all chunks, so it is only written inside the chunk lock in run.
         */
        private GenericList<ExtendedDecodeResult> results;

        public ParallelDecodeTask(ByteBitmap2 image, int direction, DecodeSettings options) {
            this.direction = direction;
            this.image = image;
            this.options = options;
        }


        /**
         * Resets results on each call, builds the scan lines over the whole image (0..width-1,
         * 0..height-1), and blocks until the runner has processed all candidates.
         */
        public GenericList<ExtendedDecodeResult> runParallel() {
            results = new GenericList<>();
            if (direction == ScanDirection.TOP_TO_DOWN) {
                candidates = ScanLineGenerator.generateVerticalLines(image,
                        Rect2.of(0, 0, image.width - 1, image.height - 1), 2);
            } else {
                candidates = ScanLineGenerator.generateHorizontalLines(image,
                        Rect2.of(0, 0, image.width - 1, image.height - 1), 2);
            }

            // Called with true here and the result is ignored, while the loop in decodeCandidate
            // uses the false form as a stop test.
            options.resultFilter.checkCancelled(true);
            ParallelRunner.defaultRunner.invokeWithLimit(candidates.size(), this);

            return results;
        }


        @Override
        public void run(WorkChunk chunk) {
            GenericList<ExtendedDecodeResult> local = new GenericList<>();
            // Stride loop: with total = 4, the chunk with index 1 handles candidates 1, 5, 9, and
            // so on.
            for (int k = chunk.index; k < candidates.size(); k += chunk.total) {
                options.resultFilter.checkCancelled(true);
                ExtendedDecodeResult found = decodeCandidate(candidates.get(k), image, options, direction);
                if (found != null) {
                    // The angle comes from atan, so it lies in -90..90. For vertical scans a
                    // negative value is moved up by 180; for example, -80 becomes 100.
                    if (direction == ScanDirection.TOP_TO_DOWN && found.angle < 0) {
                        found.angle += 180;
                    }
                    // A result read only after flipping or reversing its bar letters is turned by
                    // a further 180 degrees. A horizontal hit at 5 degrees becomes 185.
                    if (found.incorrectAllowed) found.angle += 180;
                    local.add(found);
                }
            }

            // Each chunk fills its own list without locking, then merges it once, so the shared
            // list is touched under the lock only one time per chunk.
            synchronized (chunk.lock) {
                results.addRange(local);
            }
        }
    }

    /**
     * Plain int constants for the two scan directions, also registered with EnumBase under display
     * names so they can be resolved by name.
     */
    private static final class ScanDirection extends EnumBase {
        public final static int LEFT_TO_RIGHT = 0;
        public final static int TOP_TO_DOWN = 1;


        static {
            EnumBase.register(new EnumBase.ValueEnumInfo(ScanDirection.class,
                    Integer.class) {{
                addValue("Left2Right", 0L);
                addValue("Top2Down", 1L);
            }});
        }
    }

    /**
     * Runs the horizontal pass and then the vertical pass one after the other; each pass is
     * parallel inside itself. No duplicate removal happens here, so a symbol crossed by several
     * scan lines may yield several entries.
     */
    public static GenericList<BarcodeRecognitionResult> decode(
            ByteBitmap2 image, DecodeSettings options) {

        GenericList<BarcodeRecognitionResult> result = new GenericList<BarcodeRecognitionResult>();

        GenericList<ExtendedDecodeResult> discoveries = new GenericList<>();
        options.resultFilter.checkCancelled(true);
        // Horizontal discoveries come first in the list, followed by the vertical ones.
        ParallelDecodeTask hDecodeTask = new ParallelDecodeTask(image, ScanDirection.LEFT_TO_RIGHT, options);
        discoveries.addRange(hDecodeTask.runParallel());

        options.resultFilter.checkCancelled(true);
        ParallelDecodeTask vDecodeTask = new ParallelDecodeTask(image, ScanDirection.TOP_TO_DOWN, options);
        discoveries.addRange(vDecodeTask.runParallel());


        options.resultFilter.checkCancelled(true);

        // Wraps each hit as a TextResult and maps a negative angle into 0..360. For example, -5
        // becomes 355.
        for (int i = 0; i < discoveries.size(); i++) {
            TextResult gtr = new TextResult(discoveries.getItem(i));
            if (gtr.angle < 0) {
                gtr.angle += 360;
            }
            result.append(gtr);
        }

        return result;
    }

    /**
     * Returns the first symbol that decodes on one scan line, or null. The pixel values along the
     * segment are thresholded into a binary profile and split into run lengths; each run index is
     * then tried as the start of a bar series.
     */
    private static ExtendedDecodeResult decodeCandidate(PointPair2 segment, ByteBitmap2 image, DecodeSettings options, int direction) {
        options.resultFilter.checkCancelled(true);
        ByteBitmap2 grayscaleFragment = LineRasterizer.extractLine(
                image,
                segment.start,
                segment.end,
                (byte) 255);
        options.resultFilter.checkCancelled(true);
        // The threshold is taken as an unsigned byte. Any value below 20 is raised to 20, so 12
        // becomes 20 while 140 stays 140.
        int fragmentThreshold = Thresholder.computeThreshold(grayscaleFragment) & 0xff;
        if (fragmentThreshold < 20) fragmentThreshold = 20;
        options.resultFilter.checkCancelled(true);
        ByteBitmap2 binaryFragment = Thresholder.binarize(grayscaleFragment, (byte) fragmentThreshold);
        options.resultFilter.checkCancelled(true);
        // Alternating lengths of equal pixels along the line; neighbouring entries always belong
        // to opposite colours.
        IntList patterns = LineUtil.getRunLengths(binaryFragment.data);


        for (int i = 0; i < patterns.size(); i++) {
            // The false form returns a flag instead of being ignored, which lets the scan stop
            // early and return null.
            if (options.resultFilter.checkCancelled(false)) break;
            // At least 10 similar bars must follow this run. countMatchingBars returns 0 when
            // fewer than 19 entries remain after i.
            int prevRunBars = countMatchingBars(patterns, i, 10);
            int runLength = 10;
            if (prevRunBars < runLength) {
                // Skips past the short series already checked: with 4 matching bars at i = 6, i
                // becomes 9 and the loop increment moves it to 10.
                if (prevRunBars > 1) i += prevRunBars - 1;
                continue;
            }

            // A series is accepted only at the very start of the line or after a run more than
            // three times as long. For example, a previous run of 40 before a bar of 10 passes,
            // because 40 > 30.
            if (i < 2 ||
                    patterns.getItem(i - 1) > patterns.getItem(i) * 3) {
                // The first symbol that decodes ends the scan line; later runs on it are not
                // examined.
                ExtendedDecodeResult symbol = decodeSymbol(segment, patterns, i, image, options, direction, fragmentThreshold);
                if (symbol != null)
                    return symbol;
            }
        }
        return null;
    }

    /**
     * Turns a run index into a pixel on the scan line, traces the edge of the following bars to
     * find the symbol's slant, extends a line along it to the image border, and decodes along that
     * line. The returned result carries the slant angle in degrees.
     */
    private static ExtendedDecodeResult decodeSymbol(PointPair2 segment, IntList patternTable, int startBar, ByteBitmap2 image, DecodeSettings options, int direction, int binarizationThreshold) {
        int imageWidth = image.width;
        int imageHeight = image.height;

        int lineOffset = 0;
        GenericList<IntPoint> linePoints = LineRasterizer.getLinePoints(segment.start, segment.end);
        // Sums the runs before startBar, so linePoints[lineOffset] is the first pixel of the start
        // run. Runs 6, 3, 4 before startBar 3 give offset 13.
        for (int i = 0; i < startBar; i++) lineOffset += patternTable.getItem(i);
        // Copied because later steps read it while the list keeps its own point.
        IntPoint lineStartPoint = ((IntPoint) linePoints.getItem(lineOffset)).copy();
        IntPoint smallDelimitersMin = new IntPoint();
        IntPoint smallDelimitersMax = new IntPoint();

        switch (direction) {
            case ScanDirection.LEFT_TO_RIGHT: {
                // Both ends begin at the trace from the start bar; only the max end is moved by
                // the loop below.
                smallDelimitersMin = EdgeTracer.traceVertical(lineStartPoint, 1, image, binarizationThreshold);
                smallDelimitersMax = EdgeTracer.traceVertical(lineStartPoint, 1, image, binarizationThreshold);

                // Limits how many bars are followed: guardBars + 2 of them. guardBars is 0 when
                // fewer than 49 runs remain, so at least two bars are still checked.
                int guardBars = countMatchingBars(patternTable, startBar, 25);

                int barCounter = 0;
                // After adding run i, lineOffset points to the first pixel of run i + 1. Skipping
                // even offsets from startBar means each step lands on the start of the next run of
                // the start run's colour.
                for (int i = startBar; i < patternTable.size(); i++) {
                    lineOffset += patternTable.getItem(i);
                    if ((i - startBar) % 2 == 0) continue;
                    // Bars whose sample pixel would fall past the end of the scan line are skipped
                    // rather than read out of range.
                    if (linePoints.size() <= lineOffset + 1) continue;

                    IntPoint bar = linePoints.getItem(lineOffset + 1);
                    IntPoint upperPoint = EdgeTracer.traceVertical(bar, 1, image, binarizationThreshold);
                    // Follows a chain of bar ends at nearly the same height: each new end must be
                    // within 2 pixels of the last accepted one. With the last at y 50, a point at
                    // 52 is accepted and then 55 is not.
                    if (BitUtils.abs(upperPoint.getY() - smallDelimitersMax.getY()) < 3)
                        smallDelimitersMax = upperPoint;
                    barCounter++;
                    // Counts every sampled bar, whether its end was accepted or not.
                    if (barCounter == guardBars + 2) break;

                }


                break;
            }
            default: {
                // Vertical scans trace sideways with step -1 and compare x coordinates instead of
                // y.
                smallDelimitersMin = EdgeTracer.traceHorizontal(lineStartPoint, -1, image, binarizationThreshold);
                smallDelimitersMax = EdgeTracer.traceHorizontal(lineStartPoint, -1, image, binarizationThreshold);

                int guardBars = countMatchingBars(patternTable, startBar, 25);
                int barCounter2 = 0;
                for (int i = startBar; i < patternTable.size(); i++) {
                    lineOffset += patternTable.getItem(i);
                    // Same parity skip as the horizontal branch: only starts of runs of the start
                    // run's colour are sampled.
                    if ((i - startBar) % 2 == 0) continue;
                    if (linePoints.size() <= lineOffset + 1) continue;

                    IntPoint bar = linePoints.getItem(lineOffset + 1);
                    IntPoint leftPoint = EdgeTracer.traceHorizontal(bar, -1, image, binarizationThreshold);


                    // Keeps the chain of bar ends whose x stays within 2 pixels of the last
                    // accepted one.
                    if (BitUtils.abs(leftPoint.getX() - smallDelimitersMax.getX()) < 3)
                        smallDelimitersMax = leftPoint;
                    barCounter2++;
                    if (barCounter2 == guardBars + 2) break;
                }


                break;
            }
        }

        // Equal ends give no slant, so the candidate is dropped.
        if (smallDelimitersMin.equals(smallDelimitersMax)) return null;


        IntPoint lastBarTopPoint = lineStartPoint.copy();
        IntPoint endPoint = new IntPoint(imageWidth, imageHeight);

        // Equal x with different y gives no usable slope. The line is then run straight to the
        // right border, or straight down for vertical scans.
        if (smallDelimitersMin.getX() == smallDelimitersMax.getX()) {
            if (direction == ScanDirection.LEFT_TO_RIGHT) {
                endPoint = new IntPoint(imageWidth - 1, lineStartPoint.getY());
            } else if (direction == ScanDirection.TOP_TO_DOWN) {
                endPoint = new IntPoint(lineStartPoint.getX(), imageHeight - 1);
            }

        } else {

            // The slope k = dh/dw is taken between the traced bar ends, and the line y = kx + b is
            // laid through the start point. dw is never 0 here, because that case was handled
            // above.
            int dh = smallDelimitersMax.getY() - smallDelimitersMin.getY();
            int dw = smallDelimitersMax.getX() - smallDelimitersMin.getX();
            if (dw == 0) return null;
            double k = dh * 1.0 / dw;
            // Intercept of the line through the start pixel. For example, a start at (100, 200)
            // with k = 0.1 gives b = 190.
            double b = lastBarTopPoint.getY() - k * lastBarTopPoint.getX();

            // extend the line through the delimiter tops up to the image border
            if (direction == ScanDirection.LEFT_TO_RIGHT) {
                // Aims at the right border first. With width 640, b = 190 and k = 0.1, x1 = 639
                // and y1 = int(63.9 + 190 + 0.5) = 254.
                int x1 = imageWidth - 1;
                int y1 = (int) (k * x1 + b + 0.5);
                // If the line leaves through the top or bottom first, y is clamped and x is solved
                // back. With k = 1, b = 100 and height 480: y1 = 739 is clamped to 479, which
                // gives x1 = 379.
                if (y1 < 0) {
                    y1 = 0;
                    x1 = (int) ((y1 - b) / k + 0.5);
                } else if (y1 > imageHeight - 1) {
                    y1 = imageHeight - 1;
                    x1 = (int) ((y1 - b) / k + 0.5);
                }
                // The back-solved x is kept inside the image width.
                x1 = x1 < imageWidth ? x1 : imageWidth - 1;
                endPoint = new IntPoint(x1, y1);
            } else if (direction == ScanDirection.TOP_TO_DOWN) {
                // Vertical scans aim at the bottom border and solve x from y, clamping to the left
                // or right border in the same way.
                int y1 = imageHeight - 1;
                int x1 = (int) ((y1 - b) / k + 0.5);
                if (x1 < 0) {
                    x1 = 0;
                    y1 = (int) (k * x1 + b + 0.5);
                } else if (x1 > imageWidth - 1) {
                    x1 = imageWidth - 1;
                    y1 = (int) (k * x1 + b + 0.5);
                }
                y1 = y1 < imageHeight ? y1 : imageHeight - 1;
                endPoint = new IntPoint(x1, y1);
            } else {
                // Any other direction value extends the line to the top border, y = 0.
                int y1 = 0;
                int x1 = (int) ((y1 - b) / k + 0.5);
                if (x1 < 0) {
                    x1 = 0;
                    y1 = (int) (k * x1 + b + 0.5);
                } else if (x1 > imageWidth - 1) {
                    x1 = imageWidth - 1;
                    y1 = (int) (k * x1 + b + 0.5);
                }
                y1 = y1 < 0 ? 0 : y1;
                endPoint = new IntPoint(x1, y1);
            }
        }

        // The bars are re-read along the slanted line rather than the original scan line, so a
        // tilted symbol crosses every bar at the same relative height.
        ExtendedDecodeResult result = decodeSegment(
                lastBarTopPoint.copy(),
                endPoint.copy(),
                image,
                options,
                direction,
                binarizationThreshold);

        if (result != null) {
            // Angle of the decode line in degrees. dy 54 over dx 539 gives atan(0.1), about 5.7. A
            // dx of 0 divides a double by zero and gives ±90.
            result.angle = (float) (Math.atan((double) (endPoint.getY() - lastBarTopPoint.getY()) /
                    (endPoint.getX() - lastBarTopPoint.getX())) * 180 / Math.PI);
            return result;
        }

        return null;
    }


    /**
     * Collects runs along the line from start to end, checks that there are enough regular bars,
     * then tries each enabled postal type in a fixed order. Returns the first success with a
     * regularity score, or null.
     */
    private static ExtendedDecodeResult decodeSegment(IntPoint start, IntPoint end, ByteBitmap2 image, DecodeSettings options,
                                                      int direction, int threshold) {
        LineWalker walker = new LineWalker(start.copy(), end.copy());
        // The line must begin on a dark pixel. A pixel exactly equal to the threshold passes this
        // test but is counted as light by the colour rule below.
        if ((image.getPixel(start.getX(), start.getY()) & 0xff) > threshold) return null;
        // Colour 1 means darker than the threshold, 0 means lighter.
        int currentColor = (image.getPixel(start.getX(), start.getY()) & 0xff) < threshold ? 1 : 0;

        // run lengths of equally coloured pixels along the segment, with their start and end points
        IntList runs = new IntList();
        // The first run already counts the start pixel. runs and runStarts grow together, so run i
        // begins at runStarts[i].
        runs.addItem(1);
        int runIndex = 0;
        PointList runStarts = new PointList();
        PointList runEnds = new PointList();
        // runEnds receives one point at each colour change and a final point after the walk. Its
        // indices can therefore be used next to runStarts by the PostNet and Planet readers.
        runStarts.addItem(start.copy());
        if (walker.hasNext()) {
            while (walker.hasNext()) {
                IntPoint point = walker.current();
                int color = (image.getPixel(walker.current().getX(), walker.current().getY()) & 0xff) < threshold ? 1 : 0;
                if (currentColor == color) {
                    runs.setItem(runIndex, runs.getItem(runIndex) + 1);
                    continue;
                }
                runIndex++;
                runs.addItem(1);
                currentColor = color;
                runStarts.addItem(walker.current().copy());
                runEnds.addItem(point.copy());
            }
            // Closes the last run with the walker's final position.
            runEnds.addItem(walker.current().copy());
        }

        // Lines with fewer than 32 runs are rejected before any decoder runs.
        if (isTooShort(runs)) return null;
        // The odd index where the regular spacing of odd-indexed runs breaks. Run 0 is dark here,
        // so odd runs are the gaps between bars.
        int guardEnd = findGuardEnd(runs);
        // At least 16 regular gaps are needed, since the index must be at least 32.
        if (isBelowLimit(guardEnd)) return null;
        // Compares the run at the break with run 2, the second dark run. If run 2 is 4 pixels
        // long, the break run must exceed 6.6, i.e. be at least 7. Every decoder below requires
        // this.
        boolean tallBarFound = runs.getItem(guardEnd) > runs.getItem(2) * 1.65;

        ExtendedDecodeResult result = null;
        // Order of attempts: POSTNET, PLANET, OneCode, Australia Post, RM4SCC, KIX, Mailmark. Each
        // later decoder runs only if the earlier ones failed, and guardEnd serves as each
        // decoder's sampling limit.
        if (options.decodeTypes.containsAny(DecodeType.POSTNET) && tallBarFound) {
            ExtendedDecodeResult candidate = decodePostnet(runStarts, guardEnd, threshold, image, options, direction, runEnds);
            if (candidate != null) result = candidate;
        }
        if (options.decodeTypes.containsAny(DecodeType.PLANET) && tallBarFound && result == null) {
            ExtendedDecodeResult candidate = decodePlanet(runStarts, guardEnd, threshold, image, options, direction, runEnds);
            if (candidate != null) result = candidate;
        }
        if (options.decodeTypes.containsAny(DecodeType.ONE_CODE) && tallBarFound && result == null) {
            ExtendedDecodeResult candidate = decodeOneCode(runStarts, guardEnd, threshold, image, options, direction);
            if (candidate != null) result = candidate;
        }
        if (options.decodeTypes.containsAny(DecodeType.AUSTRALIA_POST) && tallBarFound && result == null) {
            ExtendedDecodeResult candidate = decodeAustraliaPost(runStarts, guardEnd, threshold, image, options, direction);
            if (candidate != null) result = candidate;
        }
        if (options.decodeTypes.containsAny(DecodeType.RM_4_SCC) && tallBarFound && result == null) {
            ExtendedDecodeResult candidate = decodeFourState(runStarts, guardEnd, threshold, image, options, direction, false);
            if (candidate != null) result = candidate;
        }
        if (options.decodeTypes.containsAny(DecodeType.DUTCH_KIX) && tallBarFound && result == null) {
            ExtendedDecodeResult candidate = decodeFourState(runStarts, guardEnd, threshold, image, options, direction, true);
            if (candidate != null) result = candidate;
        }
        if (options.decodeTypes.containsAny(DecodeType.MAILMARK) && tallBarFound && result == null) {
            ExtendedDecodeResult candidate = decodeMailmark(runStarts, guardEnd, threshold, image, direction);
            if (candidate != null) result = candidate;
        }
        // Quality is computed only for a successful decode.
        if (result == null) return null;

        IntList xs = new IntList();
        IntList ys = new IntList();
        Iterator iterator = runStarts.getIterator();
        while (iterator.hasNext()) {
            IntPoint point = (IntPoint) iterator.next();
            xs.addItem(point.getX());
            ys.addItem(point.getY());
        }
        // measure regularity along the axis with the larger spread
        result.quality = computeRegularity(xs.max() - xs.min() > ys.max() - ys.min() ? xs : ys);
        return result;
    }

    /**
     * Letter string for the bars (F, T, A, D) plus the traced end points of each sampled run
     * start, later used for the region. bars holds the ends traced in one direction and gaps the
     * ends traced in the other.
     */
    private static class DecodeResult {
        private String text;
        private PointList bars;
        private PointList gaps;


        /**
         * Stores the given references as they are; nothing is copied.
         */
        public DecodeResult(String text, PointList bars, PointList gaps) {

            this.text = text;
            this.bars = bars;
            this.gaps = gaps;
        }

        public String getText() {
            return text;
        }

        public void setText(String value) {
            text = value;
        }

        public PointList getBars() {
            return bars;
        }

        public void setBars(PointList value) {
            bars = value;
        }

        public PointList getGaps() {
            return gaps;
        }

        public void setGaps(PointList value) {
            gaps = value;
        }
    }

    /**
     * Samples every second run, i.e. the dark ones, up to maxCount runs. Each bar is measured by
     * tracing both ends, and after checking that the lengths fall into three sane classes, each
     * bar is labelled F, T, A or D. Returns null if the classes fail the checks.
     */
    private static DecodeResult sampleBars(PointList openPoints, int maxCount, int binarizationThreshold, ByteBitmap2 image, int options) {
        PointList sampledArray = new PointList();
        // Horizontal scans sample halfway between a run start and the next one, at the first
        // point's y. The last entry repeats the midpoint of the final two starts, so the list
        // keeps the same length as openPoints.
        if (options == ScanDirection.LEFT_TO_RIGHT) {
            for (int i = 0; i < openPoints.size() - 1; i++) {
                sampledArray.add(new IntPoint((openPoints.get(i).getX() + openPoints.get(i + 1).getX()) / 2,
                        openPoints.get(i).getY()));
            }
            sampledArray.add(new IntPoint((openPoints.get(openPoints.size() - 1).getX() + openPoints.get(openPoints.size() - 2).getX()) / 2,
                    openPoints.get(openPoints.size() - 1).getY()));
        } else {
            // Vertical scans use the run starts directly.
            for (int i = 0; i < openPoints.size(); i++) {
                sampledArray.add(openPoints.get(i));
            }
        }

        IntList barWidth = new IntList();
        IntList ad1Array = new IntList();
        IntList ad2Array = new IntList();

        PointList lowerArray = new PointList();
        PointList upperArray = new PointList();

        PointList lowerArray2 = new PointList();
        PointList upperArray2 = new PointList();

        // Together with the increment inside the body, m moves by two per pass and index m-1 reads
        // 0, 2, 4, and so on. With maxCount 33 the indices run 0..32, which is 17 bars.
        for (int m = 0; m < sampledArray.size(); m++) {
            if (m >= maxCount) {
                break;
            }
            // Moving m here lets the body use m-1 as the even index while the header's increment
            // skips the odd run.
            m++;
            IntPoint lowerPoint = new IntPoint();
            IntPoint upperPoint = new IntPoint();
            IntPoint lowerPointExt = new IntPoint();
            IntPoint upperPointExt = new IntPoint();


            if (options == ScanDirection.LEFT_TO_RIGHT) {
                lowerPoint = EdgeTracer.traceVertical(sampledArray.getItem(m - 1), -1, image, binarizationThreshold);
                upperPoint = EdgeTracer.traceVertical(sampledArray.getItem(m - 1), 1, image, binarizationThreshold);

                lowerPointExt = EdgeTracer.traceVertical(openPoints.getItem(m - 1), -1, image, binarizationThreshold);
                upperPointExt = EdgeTracer.traceVertical(openPoints.getItem(m - 1), 1, image, binarizationThreshold);

            } else {
                lowerPoint = EdgeTracer.traceHorizontal(sampledArray.getItem(m - 1), -1, image, binarizationThreshold);
                upperPoint = EdgeTracer.traceHorizontal(sampledArray.getItem(m - 1), 1, image, binarizationThreshold);

                lowerPointExt = EdgeTracer.traceHorizontal(openPoints.getItem(m - 1), -1, image, binarizationThreshold);
                upperPointExt = EdgeTracer.traceHorizontal(openPoints.getItem(m - 1), 1, image, binarizationThreshold);

            }

            // For vertical scans the two traced ends are swapped, both for the midpoint traces and
            // for the run-start traces. This keeps the lower and upper sides meaning the same
            // thing in both directions.
            if (options == ScanDirection.TOP_TO_DOWN) {
                IntPoint temp = lowerPoint.copy();
                upperPoint.copyTo(lowerPoint);
                temp.copyTo(upperPoint);
                lowerPointExt.copyTo(temp);
                upperPointExt.copyTo(lowerPointExt);
                temp.copyTo(upperPointExt);
            }
            lowerArray.addItem(lowerPoint.copy());
            upperArray.addItem(upperPoint.copy());

            lowerArray2.addItem(lowerPointExt.copy());
            upperArray2.addItem(upperPointExt.copy());

            // Rounded lengths from the sample point to each end, with one extra pixel on the lower
            // side. A bar with ends 10 and 3 pixels away gives 11 and 3, which reads as A if it is
            // neither F nor T.
            int truebanwidth1 = (int) (EdgeTracer.distance(lowerPoint, sampledArray.getItem(m - 1)) + 0.5 + 1);
            int truebanwidth2 = (int) (EdgeTracer.distance(upperPoint, sampledArray.getItem(m - 1)) + 0.5);
            // Full bar length, measured end to end.
            barWidth.addItem((int) (EdgeTracer.distance(lowerPoint, upperPoint) + 0.5));
            ad1Array.addItem(truebanwidth1);
            ad2Array.addItem(truebanwidth2);
        }

        // Sorted cluster lengths: index 0 is the shortest, 1 the middle and 2 the tallest.
        Integer[] banWidthCuster = findBarWidths(barWidth);

        if (banWidthCuster == null) return null;

        // The tallest class may be at most three times the middle one.
        if (banWidthCuster[2] > 3 * banWidthCuster[1])
            return null;

        // The tallest class must be at least three times the shortest. Classes 4, 8, 13 pass
        // because 12 ≤ 13, while 5, 8, 12 fail because 15 > 12.
        if (banWidthCuster[0] * 3 > banWidthCuster[2])
            return null;

        // Short plus middle must not exceed tall; 4 + 8 = 12 ≤ 13 passes.
        if (banWidthCuster[0] + banWidthCuster[1] > banWidthCuster[2])
            return null;


        StringBuilderHelper stringRepresentation = new StringBuilderHelper();

        // The match tolerance is half the shortest class, using integer division; a shortest class
        // of 4 gives 2 pixels.
        int errorPixels = banWidthCuster[0] / 2;

        // F = full bar, T = tracker, A/D = ascender/descender
        for (int i1 = 0; i1 < barWidth.size(); i1++) {
            // With classes 4, 8, 13 and tolerance 2: a bar of 12 is F, a bar of 5 is T, and a bar
            // of 8 falls to A or D depending on which side is longer.
            if (BitUtils.abs(banWidthCuster[2] - barWidth.getItem(i1)) < errorPixels) {
                stringRepresentation.append("F");
            } else if (BitUtils.abs(banWidthCuster[0] - barWidth.getItem(i1)) < errorPixels) {
                stringRepresentation.append("T");
            } else {
                // A when the lower-side part is longer, otherwise D; equal halves give D.
                stringRepresentation.append(ad1Array.getItem(i1) > ad2Array.getItem(i1) ? "A" : "D");
            }
        }

        // Returns the run-start traces as the region points, not the midpoint traces.
        return new DecodeResult(stringRepresentation.toString(), lowerArray2, upperArray2);
    }

    /**
     * Decodes RM4SCC, or KIX when dutch is set, from the letter string, trying up to four
     * readings. A valid reading from the second or third attempt marks the result for a 180 degree
     * turn. RM4SCC may then also check its trailing check character.
     */
    private static ExtendedDecodeResult decodeFourState(PointList
                                                                sampledArray,
                                                        int steps,
                                                        int binarizationThreshold,
                                                        ByteBitmap2
                                                                image,
                                                        DecodeSettings
                                                                options,
                                                        int d1,
                                                        boolean dutch) {
        DecodeResult decodeResult = sampleBars(sampledArray, steps, binarizationThreshold, image, d1);
        if (decodeResult == null) return null;

        boolean incorrectCode = false;
        // First attempt: the letters as read, with the plain decoder.
        String decodedText = CheckDigitUtils.decodeNumeric(decodeResult.text, dutch);
        if (!CheckDigitUtils.isValidCheckChar(decodedText)) {
            // Second attempt: A and D swapped, then the reversible decoder. Success marks the code
            // as read the other way round.
            StringBuilderHelper flippedText = new StringBuilderHelper(decodeResult.text);
            for (int i = 0; i < flippedText.length(); i++) {
                if (flippedText.charAt(i) == 'A') flippedText.setCharAt(i, 'D');
                else if (flippedText.charAt(i) == 'D') flippedText.setCharAt(i, 'A');
            }
            String candidate = CheckDigitUtils.decodeNumericReversible(flippedText.toString(), dutch, true);
            if (CheckDigitUtils.isValidCheckChar(candidate)) {
                incorrectCode = true;
                decodedText = candidate;
            }
        }
        // Third attempt: the original letters with the reversible decoder. The fourth attempt uses
        // swapped letters with the plain decoder and does not set the flag.
        if (!CheckDigitUtils.isValidCheckChar(decodedText)) {
            String candidate = CheckDigitUtils.decodeNumericReversible(decodeResult.text, dutch, true);
            if (CheckDigitUtils.isValidCheckChar(candidate)) {
                incorrectCode = true;
                decodedText = candidate;
            } else {
                StringBuilderHelper flippedText = new StringBuilderHelper(decodeResult.text);
                for (int i = 0; i < flippedText.length(); i++) {
                    if (flippedText.charAt(i) == 'A') flippedText.setCharAt(i, 'D');
                    else if (flippedText.charAt(i) == 'D') flippedText.setCharAt(i, 'A');
                }
                String flippedCandidate = CheckDigitUtils.decodeNumeric(flippedText.toString(), dutch);
                if (CheckDigitUtils.isValidCheckChar(flippedCandidate)) decodedText = flippedCandidate;
            }
        }

        // A KIX text shorter than 5 characters is dropped unless incorrect barcodes are allowed.
        if (dutch && decodedText.length() < 5 && !options.allowIncorrectBarcodes)
            decodedText = null;

        if (decodedText == null || "".equals(StringExtensions.trim(decodedText))) return null;

        String dutchCheckChar = null;
        String dutchText = decodedText;
        // For RM4SCC with validation on, the last character is split off as the check character.
        // The rest is stored as the text and must produce that check character. A one-character
        // text has no check character and is rejected.
        if (options.checksumValidation != ChecksumValidation.OFF && !dutch) {
            dutchText =
                    decodedText.length() > 1 ? StringExtensions.substring(decodedText, 0, decodedText.length() - 1) : decodedText;
            dutchCheckChar =
                    decodedText.length() > 1 ? CharUtil.charToString(decodedText.charAt(decodedText.length() - 1)) : null;
            char checkChar = CheckDigitUtils.computeCheckChar(dutchText);

            if (!(dutchCheckChar != null && dutchCheckChar.length() == 1 && dutchCheckChar.charAt(0) == checkChar))
                return null;
        }

        // A region of size 0, for example when no bar was labelled F, rejects the decode.
        Rect2 bounds = computeBounds(decodeResult.text, decodeResult.bars, decodeResult.gaps, sampledArray, image, d1);
        if (bounds.getSize() == 0) return null;

        SingleDecodeType type = dutch ? DecodeType.DUTCH_KIX : DecodeType.RM_4_SCC;
        ExtendedDecodeResult result = new ExtendedDecodeResult(type, dutchText);
        result.checksum = dutchCheckChar;
        result.incorrectAllowed = incorrectCode;
        // The region is given by its angle and three corners: left-top, left-bottom and
        // right-bottom.
        result.region = new Quad(bounds.getAngle(),
                new IntPoint(bounds.getLeft(), bounds.getTop()),
                new IntPoint(bounds.getLeft(), bounds.getBottom()),
                new IntPoint(bounds.getRight(), bounds.getBottom()));
        return result;
    }

    /**
     * Same four-attempt scheme as decodeFourState, using PostalCodeDecoder with a one-element flag
     * array as its success output. There is no checksum step and no KIX length rule.
     */
    private static ExtendedDecodeResult decodeMailmark(PointList sampledArray, int steps, int
            binarizationThreshold, ByteBitmap2 image, int direction) {
        DecodeResult decodeResult = sampleBars(sampledArray, steps, binarizationThreshold, image, direction);
        if (decodeResult == null) return null;
        boolean incorrectCode = false;
        // One-element array so the decoder can report whether the text was valid.
        boolean correctnessInfo[] = new boolean[]{false};
        String decodedText = PostalCodeDecoder.decode(decodeResult.text, correctnessInfo);
        // Each later attempt reuses the same flag, so it reflects only the most recent decode
        // call.
        if (!correctnessInfo[0]) {
            StringBuilderHelper flippedText = new StringBuilderHelper(decodeResult.text);
            for (int i = 0; i < flippedText.length(); i++) {
                if (flippedText.charAt(i) == 'A') flippedText.setCharAt(i, 'D');
                else if (flippedText.charAt(i) == 'D') flippedText.setCharAt(i, 'A');
            }
            String candidate = PostalCodeDecoder.decode(flippedText.toString(), correctnessInfo);
            if (correctnessInfo[0]) {
                incorrectCode = true;
                decodedText = candidate;
            }
        }
        if (!correctnessInfo[0]) {
            String candidate = PostalCodeDecoder.decode(decodeResult.text, correctnessInfo);
            if (correctnessInfo[0]) {
                incorrectCode = true;
                decodedText = candidate;
            } else {
                StringBuilderHelper flippedText = new StringBuilderHelper(decodeResult.text);
                for (int i = 0; i < flippedText.length(); i++) {
                    if (flippedText.charAt(i) == 'A') flippedText.setCharAt(i, 'D');
                    else if (flippedText.charAt(i) == 'D') flippedText.setCharAt(i, 'A');
                }
                String flippedCandidate = PostalCodeDecoder.decode(flippedText.toString(), correctnessInfo);
                if (correctnessInfo[0]) decodedText = flippedCandidate;
            }
        }
        // Blank or missing text rejects the candidate.
        if (decodedText == null || decodedText.trim().isEmpty()) return null;
        Rect2 bounds = computeBounds(decodeResult.text, decodeResult.bars, decodeResult.gaps, sampledArray, image, direction);
        if (bounds.getSize() == 0) return null;
        ExtendedDecodeResult result = new ExtendedDecodeResult(DecodeType.MAILMARK, decodedText);
        result.incorrectAllowed = incorrectCode;
        result.region = new Quad(bounds.getAngle(),
                new IntPoint(bounds.getLeft(), bounds.getTop()),
                new IntPoint(bounds.getLeft(), bounds.getBottom()),
                new IntPoint(bounds.getRight(), bounds.getBottom()));
        return result;
    }

    /**
     * Samples every second run start directly, without midpoints, labels the bars, and requires
     * one of three bar counts. Field decoding is then tried in up to four ways, and the text must
     * begin with digits.
     */
    private static ExtendedDecodeResult decodeAustraliaPost(PointList sampledArray, int steps, int
            binarizationThreshold, ByteBitmap2 image, DecodeSettings options, int direction) {
        IntList barWidth = new IntList();
        IntList ad1Array = new IntList();
        IntList ad2Array = new IntList();
        PointList lowerArray = new PointList();
        PointList upperArray = new PointList();
        // Same double-step loop as sampleBars: indices 0, 2, 4, and so on, stopping once m reaches
        // steps.
        for (int m = 0; m < sampledArray.size(); m++) {
            if (m >= steps) {
                break;
            }
            m++;
            IntPoint lowerPoint = new IntPoint();
            IntPoint upperPoint = new IntPoint();
            if (direction == ScanDirection.LEFT_TO_RIGHT) {
                lowerPoint = EdgeTracer.traceVertical(sampledArray.getItem(m - 1), -1, image, binarizationThreshold);
                upperPoint = EdgeTracer.traceVertical(sampledArray.getItem(m - 1), 1, image, binarizationThreshold);
            } else {
                lowerPoint = EdgeTracer.traceHorizontal(sampledArray.getItem(m - 1), -1, image, binarizationThreshold);
                upperPoint = EdgeTracer.traceHorizontal(sampledArray.getItem(m - 1), 1, image, binarizationThreshold);
            }
            lowerArray.addItem(lowerPoint.copy());
            upperArray.addItem(upperPoint.copy());
            int truebanwidth1 = (int) (EdgeTracer.distance(lowerPoint, sampledArray.getItem(m - 1)) + 0.5 + 1);
            int truebanwidth2 = (int) (EdgeTracer.distance(upperPoint, sampledArray.getItem(m - 1)) + 0.5);
            // Length here is the sum of the two rounded half lengths, not the direct end-to-end
            // distance.
            barWidth.addItem(truebanwidth1 + truebanwidth2);
            ad1Array.addItem(truebanwidth1);
            ad2Array.addItem(truebanwidth2);
        }
        // Only 37, 52 or 67 bars are accepted. Since steps is the odd guard end, 37 bars need a
        // guard end of 73, 52 need 103 and 67 need 133.
        if (barWidth.size() != 67 && barWidth.size() != 37 && barWidth.size() != 52)
            return null;
        // Unlike sampleBars, there are no ratio checks between the three classes here.
        Integer[] banWidthCuster = findBarWidths(barWidth);
        if (banWidthCuster == null) return null;
        StringBuilderHelper stringRepresentation = new StringBuilderHelper();
        int errorPixels = banWidthCuster[0] / 2;
        for (int i1 = 0; i1 < barWidth.size(); i1++) {
            if (BitUtils.abs(banWidthCuster[2] - barWidth.getItem(i1)) < errorPixels) {
                stringRepresentation.append("F");
            } else if (BitUtils.abs(banWidthCuster[0] - barWidth.getItem(i1)) < errorPixels) {
                stringRepresentation.append("T");
            } else {
                stringRepresentation.append(ad1Array.getItem(i1) > ad2Array.getItem(i1) ? "A" : "D");
            }
        }
        String barcodeString = stringRepresentation.toString();
        String checkDigits = "";
        boolean incorrectCode = false;
        String[] checkDigitsHolder = {checkDigits};
        // The holder array carries the check digits back out of the decoder and is reset to the
        // last value before every retry.
        String decodedText = BarcodeFieldDecoder.decodeFields(barcodeString, false, options, checkDigitsHolder);
        checkDigits = checkDigitsHolder[0];
        // A text that does not start with digits is retried with the second mode. A non-null retry
        // marks the result for a 180 degree turn.
        if (!BarcodeFieldDecoder.startsWithDigits(decodedText)) {
            checkDigitsHolder[0] = checkDigits;
            decodedText = BarcodeFieldDecoder.decodeFields(barcodeString, true, options, checkDigitsHolder);
            checkDigits = checkDigitsHolder[0];
            if (decodedText != null) incorrectCode = true;
        }
        // If both modes fail, A and D are swapped for all later steps, including the region, and
        // both modes are tried again.
        if (decodedText == null) {
            StringBuilderHelper flippedText = new StringBuilderHelper(barcodeString);
            for (int i = 0; i < flippedText.length(); i++) {
                if (flippedText.charAt(i) == 'A') flippedText.setCharAt(i, 'D');
                else if (flippedText.charAt(i) == 'D') flippedText.setCharAt(i, 'A');
            }
            barcodeString = flippedText.toString();
            checkDigitsHolder[0] = checkDigits;
            decodedText = BarcodeFieldDecoder.decodeFields(barcodeString, false, options, checkDigitsHolder);
            checkDigits = checkDigitsHolder[0];
            if (decodedText == null) {
                checkDigitsHolder[0] = checkDigits;
                decodedText = BarcodeFieldDecoder.decodeFields(barcodeString, true, options, checkDigitsHolder);
                checkDigits = checkDigitsHolder[0];
                if (decodedText != null) incorrectCode = true;
            }
        }
        if (decodedText == null || "".equals(StringExtensions.trim(decodedText))) return null;
        // A text that still does not start with digits rejects the candidate, even after the
        // retries.
        if (!BarcodeFieldDecoder.startsWithDigits(decodedText))
            return null;
        // Uses the final letter string, which is the swapped one if the swap was needed.
        Rect2 bounds = computeBounds(barcodeString, lowerArray, upperArray, sampledArray, image, direction);
        if (bounds.getSize() == 0) return null;
        ExtendedDecodeResult result = new ExtendedDecodeResult(DecodeType.AUSTRALIA_POST, decodedText);
        result.checksum = checkDigits;
        result.incorrectAllowed = incorrectCode;
        result.region = new Quad(bounds.getAngle(),
                new IntPoint(bounds.getLeft(), bounds.getTop()),
                new IntPoint(bounds.getLeft(), bounds.getBottom()),
                new IntPoint(bounds.getRight(), bounds.getBottom()));
        return result;
    }

    /**
     * Reads POSTNET: each second run start up to steps is measured end to end, and bars shorter
     * than the mean are L while the rest are H. The string is then decoded with up to four
     * attempts, the check digit is optionally validated, and a box is built from the first run
     * start to a far point.
     */
    private static ExtendedDecodeResult decodePostnet(PointList sampledArray,
                                                      int steps,
                                                      int binarizationThreshold,
                                                      ByteBitmap2 image,
                                                      DecodeSettings options,
                                                      int direction,
                                                      PointList secondaryGaps) {
        IntList barWidth = new IntList();

        int deltas = 0;
        int y = 0;
        // Visits the even run starts 0, 2, 4, … below steps, which are the dark runs.
        for (int m = 0; m < sampledArray.size(); m += 2) {
            if (m >= steps) break;

            y = m;
            int moduleLength = measureModule(sampledArray.getItem(m), image, direction, binarizationThreshold);
            deltas += moduleLength;

            barWidth.addItem(moduleLength);
        }

        // y is the last sampled index. It is moved two further if that index exists, and then
        // replaced by runEnds[y] when runEnds is long enough.
        if (y + 2 < sampledArray.size()) {
            y += 2;
        }
        IntPoint gap = sampledArray.getItem(y);
        if (y < secondaryGaps.size())
            gap = secondaryGaps.getItem(y);

        // Mean bar length. Lengths 10, 10, 25, 25, 10 give a mean of 16 and read as L L H H L.
        float averageModule = deltas * 1.0f / barWidth.size();

        // L = short bar, H = tall bar
        StringBuilderHelper stringRepresentation = new StringBuilderHelper();
        for (int i1 = 0; i1 < barWidth.size(); i1++) {
            stringRepresentation.append(barWidth.getItem(i1) < averageModule ? 'L' : 'H');
        }

        // First attempt with the flag false. Later attempts swap L and H, toggle the flag, or
        // both, as in the four-state decoders.
        String decodedText = EanUpcDecoder.decode(stringRepresentation.toString(), false);
        boolean incorrectCode = false;
        if (!EanUpcDecoder.hasValidChecksum(decodedText)) {
            StringBuilderHelper flippedText = new StringBuilderHelper(stringRepresentation.toString());
            for (int i = 0; i < flippedText.length(); i++) {
                if (flippedText.charAt(i) == 'L') flippedText.setCharAt(i, 'H');
                else if (flippedText.charAt(i) == 'H') flippedText.setCharAt(i, 'L');
            }
            String candidate = EanUpcDecoder.decode(flippedText.toString(), true);
            if (EanUpcDecoder.hasValidChecksum(candidate)) {
                incorrectCode = true;
                decodedText = candidate;
            }
        }
        if (!EanUpcDecoder.hasValidChecksum(decodedText)) {
            String candidate = EanUpcDecoder.decode(stringRepresentation.toString(), true);
            if (EanUpcDecoder.hasValidChecksum(candidate)) {
                incorrectCode = true;
                decodedText = candidate;
            } else {
                StringBuilderHelper flippedText = new StringBuilderHelper(stringRepresentation.toString());
                for (int i = 0; i < flippedText.length(); i++) {
                    if (flippedText.charAt(i) == 'L') flippedText.setCharAt(i, 'H');
                    else if (flippedText.charAt(i) == 'H') flippedText.setCharAt(i, 'L');
                }
                String flippedCandidate = EanUpcDecoder.decode(flippedText.toString(), false);
                if (EanUpcDecoder.hasValidChecksum(flippedCandidate)) decodedText = flippedCandidate;
            }
        }

        if (decodedText == null || "".equals(StringExtensions.trim(decodedText))) return null;

        String postnetCheckChar = null;
        String postnetText = decodedText.toString();
        // With validation on, at least 5 characters are needed. The last one must equal, as a
        // digit, the check digit computed from the rest, and it is stored apart from the text.
        if (options.checksumValidation != ChecksumValidation.OFF) {
            if (postnetText.length() < 5)
                return null;

            postnetText =
                    postnetText.length() > 1 ? StringExtensions.substring(postnetText, 0, postnetText.length() - 1) :
                            postnetText;


            postnetCheckChar =
                    decodedText.length() > 1 ? CharUtil.charToString(decodedText.charAt(decodedText.length() - 1)) : null;
            int checkChar = EanUpcDecoder.computeCheckDigit(postnetText);

            if (!(postnetCheckChar != null && postnetCheckChar.length() == 1 && postnetCheckChar.charAt(0) - '0' ==
                    checkChar))
                return null;
        }

        // The box runs from the first run start to the far point picked above.
        IntPoint gapStart = sampledArray.getItem(0);
        IntPoint gapEnd = gap;
        Rect2 bounds = computeBox(gapStart, gapEnd, image, direction, binarizationThreshold);

        ExtendedDecodeResult result = new ExtendedDecodeResult(DecodeType.POSTNET, postnetText);
        result.checksum = postnetCheckChar;
        result.incorrectAllowed = incorrectCode;
        result.region = new Quad(bounds.getAngle(),
                new IntPoint(bounds.getLeft(), bounds.getTop()),
                new IntPoint(bounds.getLeft(), bounds.getBottom()),
                new IntPoint(bounds.getRight(), bounds.getBottom()));
        return result;
    }

    /**
     * Reads PLANET: traces each second run start from index 2, records how much each end of the
     * bars wanders across the scan axis, and reverses the bar order if the steadier side is the
     * unexpected one. It then decodes groups of five L/H bars into digits and optionally checks a
     * sum-based check digit.
     */
    private static ExtendedDecodeResult decodePlanet(PointList sampledArray, int steps, int binarizationThreshold,
                                                     ByteBitmap2 image, DecodeSettings options, int direction, PointList
                                                             alternativePoints) {
        IntList barWidth = new IntList();
        int deltas = 0;


        // The empty point marks "no previous bar yet", so the first bar adds nothing to either
        // wander sum.
        IntPoint p1_prev = IntPoint.empty;
        IntPoint p2_prev = IntPoint.empty;
        int k1 = 0;
        int k2 = 0;

        int y = 0;
        // The index read is m-1 after the increment in the body: 2, 4, 6, and so on, while m stays
        // below both size-2 and steps.
        for (int m = 2; m < sampledArray.size() - 2; m++) {
            if (m >= steps) break;

            y = m;
            m++;
            IntPoint p = sampledArray.get(m - 1).copy();
            IntPoint p1 = new IntPoint();
            IntPoint p2 = new IntPoint();

            IntPoint[] p1Holder = {p1};
            IntPoint[] p2Holder = {p2};
            // traceEdge fills p1 and p2 through the one-element holders and returns the rounded
            // end-to-end length.
            int barWidthCURRENT = traceEdge(p, image, direction, binarizationThreshold, p1Holder, p2Holder);
            p1Holder[0].copyTo(p1);
            p2Holder[0].copyTo(p2);


            // accumulate how much each bar edge wanders, to detect the reading direction
            if (!p1_prev.isEmpty()) {
                // k1 sums the cross-axis jumps between neighbouring bar ends on the -1 side and k2
                // on the +1 side. A side whose ends line up gives a small sum.
                if (TypeResolver.areEqual(ScanDirection.LEFT_TO_RIGHT, direction)) k1 += Math.abs(p1.getY() -
                        p1_prev.getY());
                else if (TypeResolver.areEqual(ScanDirection.TOP_TO_DOWN, direction)) k1 += Math.abs(p1.getX() -
                        p1_prev.getX());
            }

            if (!p2_prev.isEmpty()) {
                if (TypeResolver.areEqual(ScanDirection.LEFT_TO_RIGHT, direction)) k2 += Math.abs(p2.getY() -
                        p2_prev.getY());
                else if (TypeResolver.areEqual(ScanDirection.TOP_TO_DOWN, direction)) k2 += Math.abs(p2.getX() -
                        p2_prev.getX());
            }

            // Each pass creates fresh points, so keeping references here does not alias the next
            // bar.
            p2_prev = p2;
            p1_prev = p1;

            deltas += barWidthCURRENT;

            barWidth.add(barWidthCURRENT);
        }
        // Far point for the box: two runs past the last sampled one if that index exists, taken
        // from the run ends when possible.
        if (y + 2 < sampledArray.size()) {
            y += 2;
        }

        IntPoint gap = sampledArray.get(y);
        if (y < alternativePoints.size())
            gap = alternativePoints.get(y);

        // When the loop stopped because of steps, the far point is taken from run end steps-1
        // instead.
        if (steps <= y && 0 < y)
            gap = alternativePoints.get(steps - 1);
        // Mean bar length, used as the L/H split.
        float dev = deltas * 1.0f / barWidth.size();

        boolean incorrectCode = false;

        // For horizontal scans a steadier -1 side (k1 < k2) means the symbol is reversed; for
        // vertical scans a steadier +1 side does. The bars are then reversed and the result is
        // marked for a 180 degree turn.
        if ((k1 < k2 && direction == ScanDirection.LEFT_TO_RIGHT)
                || (k1 > k2 && direction == ScanDirection.TOP_TO_DOWN)) {
            incorrectCode = true;
            barWidth.reverse();
        }

        StringBuilderHelper stringRepresentation = new StringBuilderHelper();
        StringBuilderHelper sb = new StringBuilderHelper();
        // After reversal the leading leftover bars are skipped so that groups align with the end.
        // For example, 63 bars skip 3, leaving 12 groups. Without reversal, leftovers at the end
        // are dropped.
        int fakeDigits = incorrectCode ? barWidth.size() % 5 : 0;

        // every five bars encode one digit
        for (int m = fakeDigits; m <= barWidth.size() - 5; m += 5) {
            for (int i1 = m; (i1 < barWidth.size()) && (i1 < m + 5); i1++) {
                sb.append(barWidth.getItem(i1) < dev ? 'L' : 'H');
            }
            String bc = sb.toString();
            // One group that is not a valid five-bar pattern rejects the whole candidate.
            if (!EanUpcDecoder.oddPatterns.isValidPattern(bc))
                return null;
            stringRepresentation.append(EanUpcDecoder.oddPatterns.decodeChar(bc));
            sb.setLength(0);
        }
        if ("".equals(StringExtensions.trim(stringRepresentation.toString())))
            return null;

        // Fewer than 5 digits are rejected.
        if (stringRepresentation.length() < 5)
            return null;


        String decodedText = stringRepresentation.toString();
        String planetCheckChar = null;
        String planetText = decodedText;
        if (options.checksumValidation != ChecksumValidation.OFF) {
            planetText =
                    decodedText.length() > 1 ? StringExtensions.substring(decodedText, 0, decodedText.length() - 1) :
                            decodedText;
            planetCheckChar =
                    decodedText.length() > 1 ? CharUtil.charToString(decodedText.charAt(decodedText.length() - 1)) : null;

            // The check digit makes the digit sum a multiple of 10: digits summing to 23 need 7,
            // and a sum of 10 needs 0.
            int sum = 0;
            for (int i1 = 0; i1 < planetText.length(); i1++) {
                sum += planetText.charAt(i1) - '0';
            }
            int checkChar = (10 - sum % 10) % 10;

            if (!(planetCheckChar != null && planetCheckChar.length() == 1 && planetCheckChar.charAt(0) - '0' ==
                    checkChar))
                return null;
        }
        // The box runs from the first run start, not the first sampled bar at index 2, to the far
        // point.
        IntPoint topPoint = sampledArray.getItem(0);
        IntPoint bottomPoint = gap;
        Rect2 bounds = computeBox(topPoint, bottomPoint, image, direction, binarizationThreshold);

        ExtendedDecodeResult result = new ExtendedDecodeResult(DecodeType.PLANET, planetText);
        result.checksum = planetCheckChar;
        result.incorrectAllowed = incorrectCode;
        result.region = new Quad(bounds.getAngle(),
                new IntPoint(bounds.getLeft(), bounds.getTop()),
                new IntPoint(bounds.getLeft(), bounds.getBottom()),
                new IntPoint(bounds.getRight(), bounds.getBottom()));
        return result;
    }

    /**
     * Reads OneCode: samples and labels bars like decodeAustraliaPost but requires exactly 65 of
     * them, i.e. a guard end of 129. It decodes with CompactCodeDecoder in up to four ways and
     * requires a text of valid length.
     */
    private static ExtendedDecodeResult decodeOneCode(PointList sampledArray, int steps, int
            binarizationThreshold, ByteBitmap2 image, DecodeSettings options, int direction) {
        IntList barWidth = new IntList();
        IntList ad1Array = new IntList();
        IntList ad2Array = new IntList();
        PointList lowerArray = new PointList();
        PointList upperArray = new PointList();

        // Double-step loop over even run starts below steps, as in the other four-state readers.
        for (int m = 0; m < sampledArray.size(); m++) {
            if (m >= steps) {
                break;
            }
            m++;
            IntPoint lowerPoint = new IntPoint();
            IntPoint upperPoint = new IntPoint();
            if (direction == ScanDirection.LEFT_TO_RIGHT) {
                lowerPoint = EdgeTracer.traceVertical(sampledArray.getItem(m - 1), -1, image, binarizationThreshold);
                upperPoint = EdgeTracer.traceVertical(sampledArray.getItem(m - 1), 1, image, binarizationThreshold);
            } else {
                lowerPoint = EdgeTracer.traceHorizontal(sampledArray.getItem(m - 1), -1, image, binarizationThreshold);
                upperPoint = EdgeTracer.traceHorizontal(sampledArray.getItem(m - 1), 1, image, binarizationThreshold);
            }
            lowerArray.addItem(lowerPoint.copy());
            upperArray.addItem(upperPoint.copy());
            int truebanwidth1 = (int) (EdgeTracer.distance(lowerPoint, sampledArray.getItem(m - 1)) + 0.5 + 1);
            int truebanwidth2 = (int) (EdgeTracer.distance(upperPoint, sampledArray.getItem(m - 1)) + 0.5);
            barWidth.addItem(truebanwidth1 + truebanwidth2);
            ad1Array.addItem(truebanwidth1);
            ad2Array.addItem(truebanwidth2);
        }

        // Exactly 65 bars, or the candidate is rejected.
        if (barWidth.size() != 65)
            return null;
        Integer[] banWidthCuster = findBarWidths(barWidth);
        if (banWidthCuster == null) return null;

        StringBuilderHelper stringRepresentation = new StringBuilderHelper();

        int errorPixels = banWidthCuster[0] / 2;
        for (int i1 = 0; i1 < barWidth.size(); i1++) {
            if (BitUtils.abs(banWidthCuster[2] - barWidth.getItem(i1)) < errorPixels) {
                stringRepresentation.append("F");
            } else if (BitUtils.abs(banWidthCuster[0] - barWidth.getItem(i1)) < errorPixels) {
                stringRepresentation.append("T");
            } else {
                stringRepresentation.append(ad1Array.getItem(i1) > ad2Array.getItem(i1) ? "A" : "D");
            }
        }
        if ("".equals(StringExtensions.trim(stringRepresentation.toString())))
            return null;
        String barcodeString = stringRepresentation.toString();
        String[] checkDigits = {""};
        // checkDigits is a one-element output array, carried and reset around each retry like in
        // decodeAustraliaPost.
        String decodedText = CompactCodeDecoder.decode(barcodeString, false, options.checksumValidation, checkDigits);
        String checkDigitText = checkDigits[0];
        boolean incorrectCode = false;
        // A text of invalid length is retried with the second mode; a non-null retry marks the
        // result for a 180 degree turn.
        if (!CompactCodeDecoder.isValidLength(decodedText)) {
            checkDigits[0] = checkDigitText;
            decodedText = CompactCodeDecoder.decode(barcodeString, true, options.checksumValidation, checkDigits);
            checkDigitText = checkDigits[0];
            if (decodedText != null) incorrectCode = true;
        }
        // If both modes fail, A and D are swapped and the same two modes are tried again. The
        // swapped string is also used for the region.
        if (decodedText == null) {
            StringBuilderHelper flippedText = new StringBuilderHelper(barcodeString);
            for (int i = 0; i < flippedText.length(); i++) {
                if (flippedText.charAt(i) == 'A') flippedText.setCharAt(i, 'D');
                else if (flippedText.charAt(i) == 'D') flippedText.setCharAt(i, 'A');
            }
            barcodeString = flippedText.toString();
            checkDigits[0] = checkDigitText;
            decodedText = CompactCodeDecoder.decode(barcodeString, false, options.checksumValidation, checkDigits);
            checkDigitText = checkDigits[0];
            if (!CompactCodeDecoder.isValidLength(decodedText)) {
                checkDigits[0] = checkDigitText;
                decodedText = CompactCodeDecoder.decode(barcodeString, true, options.checksumValidation, checkDigits);
                checkDigitText = checkDigits[0];
                if (decodedText != null) incorrectCode = true;
            }
        }
        if (decodedText == null || "".equals(StringExtensions.trim(decodedText))) return null;
        // Even a non-null retry must end with a valid length.
        if (!CompactCodeDecoder.isValidLength(decodedText))
            return null;
        Rect2 bounds = computeBounds(barcodeString, lowerArray, upperArray, sampledArray, image, direction);
        if (bounds.getSize() == 0) return null;
        ExtendedDecodeResult result = new ExtendedDecodeResult(DecodeType.ONE_CODE, decodedText);
        result.checksum = checkDigitText;
        result.incorrectAllowed = incorrectCode;
        result.region = new Quad(bounds.getAngle(),
                new IntPoint(bounds.getLeft(), bounds.getTop()),
                new IntPoint(bounds.getLeft(), bounds.getBottom()),
                new IntPoint(bounds.getRight(), bounds.getBottom()));
        return result;
    }

    /**
     * Builds the region from the first F bar: its traced ends give the bar length a. The distance
     * from the first run start to the start of the run after the last sampled bar gives the span
     * b.
     */
    private static Rect2 computeBounds(String table, PointList
            ad1s, PointList ad2s, PointList base, ByteBitmap2 image, int
                                               direction) {
        // Index of the first full bar; with none, an empty rectangle is returned and callers treat
        // it as a failure.
        int noSliceStartIndex = -1;
        for (int i = 0; i < table.length(); i++) {
            if (table.charAt(i) == 'F') {
                noSliceStartIndex = i;
                break;
            }
        }
        if (noSliceStartIndex == -1)
            return new Rect2(0, 0, 0, 0);

        // The letter index matches the traced-point index, because both lists hold one entry per
        // sampled bar.
        IntPoint topPoint = ad1s.getItem(noSliceStartIndex).copy();
        IntPoint bottomPoint = ad2s.getItem(noSliceStartIndex).copy();
        // Bar length, rounded; ends 30 pixels apart give a = 30.
        int a = (int) (EdgeTracer.distance(topPoint, bottomPoint) + 0.5);
        // Letter n sits at run 2n, so run 2·length-1 is the gap after the last bar. Five letters
        // measure from run 0 to run 9.
        int b = (int) (EdgeTracer.distance(base.getItem(0), base.getItem(table.length() * 2 - 1)) + 0.5);

        IntPoint projectedPoint = ad1s.getItem(noSliceStartIndex).copy();
        // If the symbol does not start with a full bar, the F bar's end is projected onto the line
        // through the first bar's two ends. This places the corner at the symbol's first bar,
        // unless that bar's ends coincide.
        if (table.charAt(0) != 'F') {
            if (IntPoint.notEqual(ad1s.getItem(0), ad2s.getItem(0))) {
                new LineEstimator(ad1s.getItem(0).copy(), ad2s.getItem(0).copy()).projectOntoLine(topPoint.copy()).copyTo(projectedPoint);
            }
        }

        // The corner is clamped into the image, so a projection at x = -3 becomes 0.
        int maxY = image.height - 1;
        int maxX = image.width - 1;
        if (projectedPoint.getX() < 0) projectedPoint.setX(0);
        if (projectedPoint.getX() > maxX) projectedPoint.setX(maxX);
        if (projectedPoint.getY() < 0) projectedPoint.setY(0);
        if (projectedPoint.getY() > maxY) projectedPoint.setY(maxY);

        // Vertical scans pass bar length then span, horizontal scans span then bar length.
        // computeBox uses the same order.
        if (direction == ScanDirection.TOP_TO_DOWN)
            return new Rect2(projectedPoint.getX(), projectedPoint.getY(), a, b);
        else
            return new Rect2(projectedPoint.getX(), projectedPoint.getY(), b, a);
    }

    /**
     * Box for PostNet and Planet: the bar extent is traced at start, and the span is the straight
     * distance from start to end. The corner is the -1 end of the trace.
     */
    private static Rect2 computeBox(IntPoint start, IntPoint end, ByteBitmap2 image, int direction, int binarizationThreshold) {
        int w = 0;
        int h = 0;

        IntPoint p1 = new IntPoint();
        // Horizontal: w is the bar extent and h the span. The return passes h before w, so the
        // span comes first.
        if (direction == ScanDirection.LEFT_TO_RIGHT) {
            p1 = EdgeTracer.traceVertical(start, -1, image, binarizationThreshold);
            IntPoint p2 = EdgeTracer.traceVertical(start, 1, image, binarizationThreshold);
            w = (int) (EdgeTracer.distance(p1, p2) + 0.5);
            h = (int) (EdgeTracer.distance(start, end) + 0.5);
        } else if (direction == ScanDirection.TOP_TO_DOWN) {
            p1 = EdgeTracer.traceHorizontal(start, -1, image, binarizationThreshold);
            IntPoint p2 = EdgeTracer.traceHorizontal(start, 1, image, binarizationThreshold);
            h = (int) (EdgeTracer.distance(p1, p2) + 0.5);
            w = (int) (EdgeTracer.distance(start, end) + 0.5);
        } else {
            p1 = EdgeTracer.traceHorizontal(end, -1, image, binarizationThreshold);
            IntPoint p2 = EdgeTracer.traceHorizontal(end, 1, image, binarizationThreshold);
            h = (int) (EdgeTracer.distance(p1, p2) + 0.5);
            w = (int) (EdgeTracer.distance(start, end) + 0.5);
        }

        // Argument order matches computeBounds: span then bar length for horizontal scans, bar
        // length then span for vertical ones.
        return new Rect2(p1.getX(), p1.getY(), h, w);
    }

    /**
     * Rounded distance between the two ends traced from p, across the scan direction.
     */
    private static int measureModule(IntPoint p, ByteBitmap2 image, int direction, int binarizationThreshold) {
        int deltas = 0;
        IntPoint p1;
        IntPoint p2;
        if (direction == ScanDirection.LEFT_TO_RIGHT) {
            p1 = EdgeTracer.traceVertical(p, -1, image, binarizationThreshold);
            p2 = EdgeTracer.traceVertical(p, 1, image, binarizationThreshold);
            deltas += (int) (EdgeTracer.distance(p1, p2) + 0.5);
        } else {
            p1 = EdgeTracer.traceHorizontal(p, -1, image, binarizationThreshold);
            p2 = EdgeTracer.traceHorizontal(p, 1, image, binarizationThreshold);
            deltas += (int) (EdgeTracer.distance(p1, p2) + 0.5);
        }

        return deltas;
    }

    /**
     * Same measurement as measureModule, but also copies both traced ends into the holder points
     * so the caller can follow each side.
     */
    private static int traceEdge(IntPoint start, ByteBitmap2 image, int direction, int binarizationThreshold,
                                 IntPoint[] side1,
                                 IntPoint[] side2) {
        if (direction == ScanDirection.LEFT_TO_RIGHT) {
            IntPoint p1 = EdgeTracer.traceVertical(start, -1, image, binarizationThreshold);
            IntPoint p2 = EdgeTracer.traceVertical(start, 1, image, binarizationThreshold);
            p1.copyTo(side1[0]);
            p2.copyTo(side2[0]);
            return (int) (EdgeTracer.distance(p1, p2) + 0.5);
        } else {
            IntPoint p1 = EdgeTracer.traceHorizontal(start, -1, image, binarizationThreshold);
            IntPoint p2 = EdgeTracer.traceHorizontal(start, 1, image, binarizationThreshold);
            p1.copyTo(side1[0]);
            p2.copyTo(side2[0]);
            return (int) (EdgeTracer.distance(p1, p2) + 0.5);
        }
    }

    // clusters the measured bar lengths into exactly three classes, or returns null
    private static Integer[] findBarWidths(IntList barWidth) {
        // Counts how often each length occurs; only the distinct keys are used afterwards.
        Dictionary2<Integer, Integer> modules = new Dictionary2<Integer, Integer>();
        int deltas = 0;

        for (int i1 = 0; i1 < barWidth.size(); i1++) {
            int moduleDeltas = 0;
            if (!modules.containsKey(barWidth.getItem(i1))) {
                modules.put(barWidth.getItem(i1), 1);
            } else {
                int moduleCount = (modules.get(barWidth.getItem(i1)));
                moduleCount++;
                modules.remove(barWidth.getItem(i1));
                modules.put(barWidth.getItem(i1), moduleCount);
            }

            // Mean absolute difference of this bar from all bars, truncated. Summed over all bars
            // it gives the spread used below.
            for (int i2 = 0; i2 < barWidth.size(); i2++) {
                moduleDeltas += BitUtils.abs(barWidth.getItem(i1) - barWidth.getItem(i2));
            }
            deltas += (int) (moduleDeltas * 1.0 / barWidth.size());
        }


        // Average spread, truncated. Sizes 4, 5, 9, 13 give per-bar values 3, 3, 3, 5 and a
        // deviation of 3.
        int deviation = (int) (deltas * 1.0 / barWidth.size());
        int[] uniqueSizes = new int[modules.size()];
        int indDim = 0;
        Iterator iterator = modules.keys().getIterator();
        while (iterator.hasNext()) {
            uniqueSizes[indDim] = (Integer) iterator.next();
            indDim++;
        }
        // Distinct lengths in ascending order.
        Arrays.sort(uniqueSizes);


        IntList filteredSizes = new IntList();
        // Chains neighbouring sizes closer than deviation/3 into one rounded average. With
        // deviation 6 the limit is 2, so 4, 5 and 6 all chain into 5, while 5 and 8 stay apart.
        for (int i = 0; i < uniqueSizes.length; ) {
            int sumModule = uniqueSizes[i];
            int moduleCount = 1;
            for (i++;
                 (i < uniqueSizes.length) &&
                         (uniqueSizes[i - 1] + deviation / 3 > uniqueSizes[i]);
                 i++) {
                sumModule += uniqueSizes[i];
                moduleCount++;
            }

            // Rounded mean of the group; 4 and 5 give int(4.5 + 0.5) = 5.
            int value = (int) (sumModule * 1.0 / moduleCount + 0.5);
            filteredSizes.addItem(value);

        }

        IntList sizeList = new IntList();
        // With more than three groups, the two largest neighbour gaps decide which sizes are kept.
        // Both sizes around each such gap are collected until at least three have been taken.
        if (filteredSizes.size() > 3) {
            int[] modulesSorted = new int[filteredSizes.size()];
            int[] deltasSorted = new int[filteredSizes.size()];
            int[] deltas2 = new int[filteredSizes.size()];
            filteredSizes.copyTo(DotNetArray.wrap(modulesSorted), 0);
            Arrays.sort(modulesSorted);

            for (int i = 0; i < modulesSorted.length - 1; i++) {
                deltas2[i] = BitUtils.abs(modulesSorted[i] - modulesSorted[i + 1]);
                deltasSorted[i] = deltas2[i];
            }
            Arrays.sort(deltasSorted);
            // Example: sizes 4, 5, 9, 13 have gaps 1, 4, 4. The pairs 5/9 and 9/13 are kept, and
            // after duplicate removal the classes are 5, 9, 13.
            for (int i1 = 0; i1 < deltas2.length - 1; i1++) {
                if (deltas2[i1] == deltasSorted[deltasSorted.length - 1] ||
                        deltas2[i1] == deltasSorted[deltasSorted.length - 2]) {
                    sizeList.addItem(modulesSorted[i1]);
                    sizeList.addItem(modulesSorted[i1 + 1]);
                }
                if (sizeList.size() >= 3) {
                    break;
                }
            }
            // Removes duplicates, since neighbouring pairs share a size.
            filteredSizes.clear();
            for (int v = 0; v < sizeList.size(); v++) {
                int value = sizeList.getItem(v);
                if (!filteredSizes.containsItem(value)) {
                    filteredSizes.addItem(value);
                }
            }
            if (filteredSizes.size() != 3) {
                // merge the two closest of four sizes
                Integer[] sizeArray = new Integer[4];
                filteredSizes.copyTo(sizeArray);
                DotNetArray.sort(sizeArray);

                int[] deltaComb = new int[3];
                deltaComb[0] = BitUtils.abs(sizeArray[0] - sizeArray[1]);
                deltaComb[1] = BitUtils.abs(sizeArray[1] - sizeArray[2]);
                deltaComb[2] = BitUtils.abs(sizeArray[2] - sizeArray[3]);
                Arrays.sort(deltaComb);

                filteredSizes.clear();
                // Merges the closest neighbour pair into its rounded mean. Sizes 3, 4, 8, 12
                // become 8, 12 and 4, which sort to 4, 8, 12.
                if (deltaComb[0] == BitUtils.abs(sizeArray[0] - sizeArray[1])) {
                    filteredSizes.addItem(sizeArray[2]);
                    filteredSizes.addItem(sizeArray[3]);
                    filteredSizes.addItem((int) (1.0 * (sizeArray[1] + sizeArray[0]) / 2 + 0.5));
                } else if (deltaComb[0] == BitUtils.abs(sizeArray[1] - sizeArray[2])) {
                    filteredSizes.addItem(sizeArray[0]);
                    filteredSizes.addItem(sizeArray[3]);
                    filteredSizes.addItem((int) (1.0 * (sizeArray[1] + sizeArray[2]) / 2 + 0.5));
                } else if (deltaComb[0] == BitUtils.abs(sizeArray[2] - sizeArray[3])) {
                    filteredSizes.addItem(sizeArray[0]);
                    filteredSizes.addItem(sizeArray[1]);
                    filteredSizes.addItem((int) (1.0 * (sizeArray[2] + sizeArray[3]) / 2 + 0.5));
                }
            }
        }
        // Anything but exactly three classes means the bars cannot be read as three heights.
        if (filteredSizes.size() < 3) {
            return null;
        } else if (filteredSizes.size() > 3) {
            return null;
        } else {
            Integer[] sizeArray = new Integer[3];
            filteredSizes.copyTo(sizeArray);
            DotNetArray.sort(sizeArray);

            return sizeArray;
        }
    }

    /**
     * Under 32 runs is too few for any of the postal symbols handled here.
     */
    private static boolean isTooShort(IntList patternTable) {
        return patternTable.size() < 32;
    }

    /**
     * Under 32 for the guard end means fewer than 16 regular gaps.
     */
    private static boolean isBelowLimit(int a) {
        return a < 32;
    }


    /**
     * Walks the odd runs (1, 3, 5, …) while each stays close to their running mean, and returns
     * the odd index where that stops or where the loop bound is reached. Returns -1 for tables
     * under 32 runs.
     */
    private static int findGuardEnd(IntList patternTable) {
        if (isTooShort(patternTable)) return -1;

        int smoothedSize = 0;
        int count = 0;


        // Run 1 seeds the mean, and its own comparison always passes.
        float moduleMeasure = patternTable.getItem(1);
        int i;
        for (i = 1; i < patternTable.size() - 2; i += 2) {
            // Tolerance is 1.25 times half the larger of the run and the mean. With mean 5, a run
            // of 9 gives 5.625, and |9 - 5| = 4 passes; a run of 14 gives 8.75, and 9 fails.
            float delta = BitUtils.max(patternTable.getItem(i), moduleMeasure) / 2;
            if (BitUtils.abs(patternTable.getItem(i) - moduleMeasure) <=
                    delta * 1.25) {
                smoothedSize += patternTable.getItem(i);
                count++;
                moduleMeasure = smoothedSize * 1.0f / count;
            } else {
                break;
            }
        }
        // The first index that broke the spacing, or the first odd index that reaches size-2.
        return i;
    }

    /**
     * Counts consecutive similar runs taken two apart from startBar, and includes startBar itself.
     * Each pair must also be no more than three times longer or shorter than the run between them.
     */
    private static int countMatchingBars(IntList patternTable, int startBar, int count) {

        // Returns 0 when fewer than 2·count - 1 runs remain from startBar. With count 10 and
        // startBar 5, the table needs at least 24 entries.
        if (startBar + 2 * count - 1 > patternTable.size()) return 0;

        // Running sum and mean of the accepted runs, seeded by the first one.
        float errorMeasure = patternTable.getItem(startBar);
        float delimetrInterval = patternTable.getItem(startBar);

        int barCounter = 1;
        for (int i = startBar; i + 2 < patternTable.size(); i += 2) {
            int b1 = patternTable.getItem(i);
            int s = patternTable.getItem(i + 1);
            int b2 = patternTable.getItem(i + 2);

            // Bar 4, space 13 stops, because 12 < 13; bar 4, space 12 continues.
            if (b1 * 3 < s || b1 > s * 3 || b2 * 3 < s || b2 > s * 3) break;

            // The tolerance is the larger of half the BitUtils.distance of the pair and half the
            // running mean.
            float de = BitUtils.max(BitUtils.distance(b1, b2) / 2.0F, delimetrInterval / 2);

            if (BitUtils.abs(b1 - b2) <= de) {
                barCounter++;
                errorMeasure += b2;
                delimetrInterval = errorMeasure / barCounter;
            } else {
                break;
            }
        }

        // At least 1, because the start run counts even when the next pair fails.
        return barCounter;
    }

    /**
     * Scores how evenly spaced the sampled runs are, as 100 minus the percentage of total pitch
     * taken by the absolute errors. Returns 0 for fewer than 3 values or a non-positive total.
     */
    private static float computeRegularity(IntList patternTable) {
        if (patternTable.size() < 3) return 0;

        IntList deltas = new IntList();
        // Differences between every second coordinate give the pitch from one dark run to the
        // next.
        for (int i1 = 2; i1 < patternTable.size(); i1 += 2) {
            deltas.addItem(patternTable.getItem(i1) - patternTable.getItem(i1 - 2));
        }

        // With more than two pitches, the first and last are dropped.
        if (deltas.size() > 2) {
            deltas.removeAt(0);
            deltas.removeAt(deltas.size() - 1);
        }


        int summDelta = deltas.sum();
        // A zero or negative total, for example from coordinates that decrease along the line,
        // scores 0.
        if (summDelta <= 0) return 0;
        float averageDelta = (float) (summDelta) / deltas.size();
        GenericList<Float> errors = new GenericList<Float>();
        for (int i1 = 0; i1 < deltas.size(); i1++) {
            // sqrt of the square is just the absolute error.
            errors.append((float) BitUtils.sqrt((float) BitUtils.pow(deltas.getItem(i1) - averageDelta, 2.0)));
        }
        // Total, not mean, absolute error is compared against the total pitch.
        float averageError = (SumUtil.sum(errors));
        // Pitches 10, 10, 12, 8 sum to 40 with errors 0, 0, 2, 2, which gives 100 × (1 - 4/40) =
        // 90.
        return 100.0f * (1 - averageError / summDelta);
    }
}
