/*
 * Samples the gray values along one segment of a bitmap and converts them into alternating run
 * lengths of pixels below and at-or-above a threshold. getLineSource builds the pixel sequence
 * once and caches it: a shared source for vertical or horizontal segments, and a point-by-point
 * walk otherwise. getScanLine binarizes that sequence and caches the runs for the last threshold
 * used. getCachedOtsuThreshold computes a data-driven threshold once per instance.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.primitives.IntList;

class LineThresholdScanner implements BarcodeImageSource {
    protected IntList runs;
    protected ByteSource source;
    protected ByteBitmap2 bitmap;
    protected PixelIterator pathIterator;
    protected int startX;
    protected int startY;
    protected int endX;
    protected int endY;

    /**
     * Integer.MIN_VALUE marks "no threshold used yet" here and "Otsu not yet computed" in
     * cachedOtsuThreshold.
     */
    private int threshold;
    protected int cachedOtsuThreshold;

    public LineThresholdScanner(IntPoint p1, IntPoint p2, ByteBitmap2 bitmap) {
        this(p1.getX(), p1.getY(), p2.getX(), p2.getY(), bitmap);
    }

    public LineThresholdScanner(int x1, int y1, int x2, int y2, ByteBitmap2 bitmap) {
        this.threshold = Integer.MIN_VALUE;
        this.cachedOtsuThreshold = Integer.MIN_VALUE;
        this.bitmap = bitmap;
        this.startX = x1;
        this.startY = y1;
        this.endX = x2;
        this.endY = y2;
        pathIterator = new PixelIterator(new Code32Symbology(x1, y1, x2, y2), this.bitmap);
    }

    public ByteSource getLineSource() {
        if (source != null) {
            return source;
        }

        // Segments with constant x or constant y get a source spanning the bitmap's full height or
        // width, which getScanLine then indexes by the segment's own coordinates. Any other
        // segment gets a source holding only its own pixels, starting at index 0.
        if (startX == endX) {
            source = new BitPatternCode(bitmap, startX, bitmap.height);
        } else if (startY == endY) {
            source = new ImageColumnView(bitmap, startY, bitmap.width);
        } else {
            // Walks the pixels between the endpoints and copies each gray value into a new byte
            // array. The point is copied before it is read.
            GenericList<Byte> bet = new GenericList<Byte>();
            pathIterator.reset();

            while (pathIterator.hasNext()) {
                IntPoint point = pathIterator.nextPoint().copy();
                bet.append(Byte.valueOf(bitmap.getPixelSafe(point.getX(),
                                                                                            point.getY())));
            }

            source = new ByteArrayWrapper(bet.toArray(new Byte[0]));
        }

        return source;
    }

    public final int getThreshold() {
        return threshold;
    }

    public final void setThreshold(int value) {
        threshold = value;
    }

    @Override
    public IntList getScanLine(int threshold) {
        // Reuses the runs only when the same threshold is asked for again; any other threshold
        // recomputes and replaces the cache.
        if (runs != null && this.threshold == threshold) {
            return runs;
        }

        this.threshold = threshold;
        IntList pixels = new IntList();
        // The list starts with one zero counter, which holds the run of the start pixel's side.
        pixels.append(Integer.valueOf(0));
        int run = 0;
        boolean parity = true;
        ByteSource overview = getLineSource();
        int start = 0;
        int end = overview.length();
        int length = end;

        // For axis-aligned segments the walk uses absolute coordinates and may run backwards. For
        // example, x from 10 to 4 gives start 10, end 4 and length 6. That visits t = 10, 9, …, 4,
        // which is seven pixels.
        if (startX == endX) {
            start = startY;
            end = endY;
            length = MathUtil.abs(startY - endY);
        } else if (startY == endY) {
            start = startX;
            end = endX;
            length = MathUtil.abs(startX - endX);
        }

        // The first run's side comes from the first pixel. If start lies outside the source, the
        // first run is taken as at-or-above the threshold.
        if (overview.length() > start) {
            parity = (overview.byteAt(start) & 255) >= threshold;
        }

        int t = start;
        int ptr = 0;

        while (t < overview.length() && ptr <= length) {
            t = (start < end) ? start + ptr : start - ptr;
            ptr++;

            // Out-of-range positions are skipped but still consume a step of ptr, so the loop
            // always ends.
            if (t < 0 || t >= overview.length()) {
                continue;
            }

            boolean p = (overview.byteAt(t) & 255)
                                        >= threshold;

            // Each side change opens a new counter. With threshold 128, the values 200, 210, 50,
            // 60, 70 give runs [2, 3].
            if (p != parity) {
                parity = !parity;
                pixels.append(Integer.valueOf(0));
                run++;
            }

            pixels.setItem(run, Integer.valueOf(((Integer) (pixels.getItem(run)))
                                    .intValue() + 1));
        }

        runs = pixels;
        return runs;
    }

    protected final int getCachedOtsuThreshold() {
        if (cachedOtsuThreshold == Integer.MIN_VALUE) {
            cachedOtsuThreshold = computeOtsuThreshold(getLineSource());
        }

        return cachedOtsuThreshold;
    }

    /**
     * Otsu's method: picks the threshold that maximizes the between-class variance.
     */
    public int computeOtsuThreshold(ByteSource source) {
        int total = Integer.valueOf(0);
        int nTotal = source.length();
        int i = Integer.valueOf(256);
        int[] histogram = new int[256];

        for (int t = 0; t < nTotal; ++t) {
            histogram[source.byteAt(t) & 255]++;
        }

        double sum = 0.0;
        double sigmaB = 0.0;
        int t = Integer.valueOf(0);
        int wB = Integer.valueOf(0);
        nTotal = Integer.valueOf(0);
        int nT = Integer.valueOf(1);

        // Despite its name, sigmaB here accumulates the total of level × count over all 256
        // levels. nTotal recounts the pixels.
        for (t = 0; t < i; t++) {
            sigmaB += (double) t * histogram[t];
            nTotal += histogram[t];
        }

        double maxVar = -1.0;

        // For each split q, wB counts pixels at levels up to q and wF counts the rest. meanB and x
        // are the two class means, and wB·wF·(meanB−x)² is the between-class variance up to a
        // constant factor. The strict > keeps the first q that reaches the maximum.
        for (int q = 0; q < 255; q++) {
            wB += histogram[q];

            if (wB == 0) {
                continue;
            }

            int wF = nTotal - wB;

            if (wF == 0) {
                break;
            }

            sum += (double) q * histogram[q];
            double meanB = sum / wB;
            double x = (sigmaB - sum) / wF;
            double variance = (double) wB * wF * (meanB - x) * (meanB - x);

            if (variance > maxVar) {
                maxVar = variance;
                nT = q;
            }
        }

        // Returns the best split plus one, so pixels that getScanLine tests with >= fall into the
        // upper class. If no split has pixels on both sides, nT stays 1 and 2 is returned. This
        // happens with an empty source or one where every pixel has the same level.
        return ++nT;
    }

    @Override
    public int getLineCount() {
        // Returns the cached Otsu threshold of this line's pixels.
        return getCachedOtsuThreshold();
    }

    @Override
    public IntPoint getEndPoint() {
        return new IntPoint(startX, startY);
    }

    @Override
    public IntPoint getStartPoint() {
        return new IntPoint(endX, endY);
    }
}
