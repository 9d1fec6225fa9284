/*
 * Chooses, for each component of the current scan, an in-place ShortUpsampler that averages
 * samples within a 2x2 cell. The choice depends on how the component's masked getFlagsHigh and
 * getQuantStyleLow values compare with the frame's getReserved and getVerticalMax. The scan header
 * is taken from the context's segment list at segmentIndex, and filters are stored under each
 * component's masked getGuardBits value, which getFilter expects as its key. Each filter reads the
 * row stride from the shared context on every call, so the stride in force at call time decides
 * where the neighbours lie.
 */
package com.belvovio.signature.internal.imaging.jpeg2;

import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.bundled.imaging.core.internal.codec2.PatternMatcher;
import com.belvovio.signature.internal.c.a.b.internal.codec2.ScanHeader;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.ParseException2;

public class WaveletFilterMap {
    private final Dictionary2<Integer, ShortUpsampler> filters;

    public WaveletFilterMap(PatternMatcher context) {
        this.filters = new Dictionary2<Integer, ShortUpsampler>();
        // The cast requires the segment at segmentIndex to be a ScanHeader; any other type throws
        // ClassCastException.
        ScanHeader scanHeader = (ScanHeader)context.getSegments().getAt(context.segmentIndex);
        for (int scanComponents = 0; scanComponents < scanHeader.componentIndices.length; scanComponents++) {
            int componentId = scanHeader.componentIndices[scanComponents];
            BlockHeader component = context.getFrame().getComponents()[componentId];
            // The four tests cover a full match, the first value halved, the second value halved,
            // and both halved. Under maxima of 2 and 2, values 1 and 2 select HorizontalLifter,
            // values 2 and 1 select VerticalLifter, and values 1 and 1 select QuadAverager.
            if ((component.getFlagsHigh() & 0xFF) == context.getFrame().getReserved() &&
                    (component.getQuantStyleLow() & 0xFF) == context.getFrame().getVerticalMax()) {
                filters.add((component.getGuardBits() & 0xFF), new NoOpFilter());
            } else if ((component.getFlagsHigh() & 0xFF) * 2 == context.getFrame().getReserved() &&
                    (component.getQuantStyleLow() & 0xFF) == context.getFrame().getVerticalMax()) {
                filters.add((component.getGuardBits() & 0xFF), new HorizontalLifter(context));
            } else if ((component.getFlagsHigh() & 0xFF) == context.getFrame().getReserved() &&
                    (component.getQuantStyleLow() & 0xFF) * 2 == context.getFrame().getVerticalMax()) {
                filters.add((component.getGuardBits() & 0xFF), new VerticalLifter(context));
            } else if ((component.getFlagsHigh() & 0xFF) * 2 == context.getFrame().getReserved() &&
                    (component.getQuantStyleLow() & 0xFF) * 2 == context.getFrame().getVerticalMax()) {
                filters.add((component.getGuardBits() & 0xFF), new QuadAverager(context));
            } else {
                // Any other ratio aborts the whole map with a ParseException2 that wraps a
                // NotSupportedException2.
                throw new ParseException2("Component configuration", new NotSupportedException2("Jpeg component configuration not supported."));
            }
        }
    }

    public final ShortUpsampler getFilter(int component) {
        // The component argument must be the getGuardBits key used above, not a scan position.
        return filters.get(component);
    }

    /**
     * Averages all four samples of the cell and stores the result in the top-left slot only; the
     * other three slots keep their values.
     */
    static class QuadAverager implements ShortUpsampler {
        private PatternMatcher context;

        public QuadAverager(PatternMatcher context) {
            this.context = context;
        }

        public final void upsample(short[] samples, int index, int interval) {
            int rowStride = context.getRowStride();
            // mapIn is the top-left sample, at column index of row interval. mapNx is its right
            // neighbour, mapNy the sample below and to the right, and mapNy - 1 the sample
            // directly below. Both index + 1 and interval + 1 must fall inside samples.
            int mapIn = interval * rowStride + index;
            int mapNx = mapIn + 1;
            int mapNy = mapIn + rowStride + 1;
            short y00 = samples[mapIn];
            short y10 = samples[mapNx];
            short y01 = samples[mapNy - 1];
            short y11 = samples[mapNy];
            // The sum is formed as an int and >> 2 floors it, so 10, 11, 12 and 13 give 46 >> 2 =
            // 11, while -1, 0, 0 and 0 give -1.
            samples[mapIn] = (short)((((y00 + y10) + y01) + y11) >> 2);
        }
    }

    /**
     * Averages each column pair of the cell into its top row and leaves the bottom row untouched.
     */
    static class VerticalLifter implements ShortUpsampler {
        private PatternMatcher context;

        public VerticalLifter(PatternMatcher context) {
            this.context = context;
        }

        public final void upsample(short[] samples, int index, int interval) {
            int rowStride = context.getRowStride();
            int mapIn = interval * rowStride + index;
            int mapNx = mapIn + 1;
            int mapNy = mapIn + rowStride + 1;
            short y00 = samples[mapIn];
            short y10 = samples[mapNx];
            short y01 = samples[mapNy - 1];
            short y11 = samples[mapNy];
            samples[mapIn] = (short)((y00 + y01) >> 1);
            // For example, a top row of 4 and 6 over a bottom row of 8 and 9 becomes 6 and 7,
            // since (6 + 9) >> 1 is 7.
            samples[mapNx] = (short)((y10 + y11) >> 1);
        }
    }

    /**
     * Averages each row pair of the cell into its left column and leaves the right column
     * untouched.
     */
    static class HorizontalLifter implements ShortUpsampler {
        private PatternMatcher context;

        public HorizontalLifter(PatternMatcher context) {
            this.context = context;
        }

        public final void upsample(short[] samples, int index, int interval) {
            int rowStride = context.getRowStride();
            int mapIn = interval * rowStride + index;
            int mapNx = mapIn + 1;
            int mapNy = mapIn + rowStride + 1;
            short y00 = samples[mapIn];
            short y10 = samples[mapNx];
            short y01 = samples[mapNy - 1];
            short y11 = samples[mapNy];
            samples[mapIn] = (short)((y00 + y10) >> 1);
            // The write goes to mapNy - 1, the sample below mapIn, so the left column ends up
            // holding both row averages.
            samples[mapNy - 1] = (short)((y01 + y11) >> 1);
        }
    }

    /**
     * Used for components that match the frame maxima; the samples are left unchanged.
     */
    static class NoOpFilter implements ShortUpsampler {
        public final void upsample(short[] samples, int index, int interval) {
        }
    }
}
