/*
 * Chooses a SampleFilter for each component of the current scan, based on how that component's
 * sampling factors compare with the frame's. The constructor reads the scan header at position
 * restartCount and finds the largest vertical sampling among all frame components. It then stores
 * one filter per scanned component, keyed by that component's precision, and getFilter looks
 * filters up by the same key. The averaging filters share the scan state, read its skip count as
 * the row stride on every call, and write their results back into the given buffer.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.sampling;

import com.belvovio.signature.internal.core.api.imaging.coreexceptions.imageformats.JpegException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.buffer2.IShortBuffer;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.jpeg4.JpegScanState;
import com.belvovio.signature.internal.jpeg4.ScanHeader;

public class FilterMap {
    private final IntKeyDictionary<SampleFilter> filters;

    public FilterMap(JpegScanState scanInfo) {
        this.filters = new IntKeyDictionary<SampleFilter>();

        // The scan header is chosen by restartCount, so the scan state must already point at the
        // scan being decoded.
        ScanHeader scan = (ScanHeader) scanInfo.getItems().get_Item(scanInfo.restartCount);
        int maxVertical = 0;
        for (FrameComponent c : scanInfo.getFrameHeader().getComponents()) {
            // Masking with 0xFF reads each sampling byte as unsigned. The maximum is taken over
            // every frame component, not only the components in this scan.
            maxVertical = Math.max(maxVertical, c.getVerticalSampling() & 0xFF);
        }
        for (int i = 0; i < scan.componentIds.length; i++) {
            int component = scan.componentIds[i];
            FrameComponent comp = scanInfo.getFrameHeader().getComponents()[component];
            int horizontal = comp.getHorizontalSampling() & 0xFF;
            int vertical = comp.getVerticalSampling() & 0xFF;

            if (horizontal == scanInfo.getFrameHeader().getSampleCount() &&
                    vertical == maxVertical) {
                // Filters are keyed by precision, so a later scanned component with the same
                // precision replaces an earlier entry.
                this.filters.setValue(comp.getPrecision() & 0xFF, new NoOpFilter());
            } else if (horizontal * 2 == scanInfo.getFrameHeader().getSampleCount() &&
                    vertical == maxVertical) {
                // Horizontal sampling at half of getSampleCount, with full vertical sampling,
                // selects the filter that averages each sample with its right-hand neighbour.
                this.filters.setValue(comp.getPrecision() & 0xFF, new VerticalAverage(scanInfo));
            } else if (horizontal == scanInfo.getFrameHeader().getSampleCount() &&
                    vertical * 2 == maxVertical) {

                // Full horizontal sampling with vertical sampling at half of maxVertical selects
                // the filter that averages each sample with the one directly below it.
                this.filters.setValue(comp.getPrecision() & 0xFF, new HorizontalAverage(scanInfo));
            } else if (horizontal * 2 == scanInfo.getFrameHeader().getSampleCount() &&
                    vertical * 2 == maxVertical) {
                // When the component is halved in both directions, each 2x2 block is averaged into
                // a single sample.
                this.filters.setValue(comp.getPrecision() & 0xFF, new CornerAverage(scanInfo));
            } else {
                // Any other ratio, such as a factor of a quarter, stops construction with a
                // JpegException that wraps a NotSupportedException.
                throw new JpegException("Component configuration",
                        new NotSupportedException("Jpeg component configuration not supported."));
            }
        }
    }

    public SampleFilter getFilter(int index) {
        return this.filters.getValue(index);
    }

    static class CornerAverage implements SampleFilter {
        private JpegScanState scanState;

        CornerAverage(JpegScanState scanState) {
            this.scanState = scanState;
        }

        @Override
        public void apply(IShortBuffer buffer, int x, int y) {
            int skip = this.scanState.getSkipCount();
            // Indexes the 2x2 block at (x, y), using skip as the row stride. For skip 16, x 4 and
            // y 2, the indices are 36, 37, 52 and 53.
            int index1 = skip * y + x, index2 = index1 + 1,
                    index3 = index1 + skip, index34 = index3 + 1;

            // The sum of the four samples is shifted right by 2, and only the top-left sample is
            // overwritten. For example, 100, 102, 104 and 106 give 412 >> 2 = 103.
            short average = (short) (buffer.get(index1) + buffer.get(index2) +
                    buffer.get(index3) + buffer.get(index34) >> 2);

            buffer.set(index1, average);
        }
    }

    static class HorizontalAverage implements SampleFilter {
        private JpegScanState scanState;

        HorizontalAverage(JpegScanState scanState) {
            this.scanState = scanState;
        }

        @Override
        public void apply(IShortBuffer buffer, int x, int y) {
            int skip = this.scanState.getSkipCount();
            int index1 = skip * y + x, index2 = index1 + 1,
                    index3 = index1 + skip, index34 = index3 + 1;

            // Averages each sample in the top row with the sample below it and writes the result
            // into the top row. For example, 10 above 13 gives 23 >> 1 = 11.
            short average = (short) (buffer.get(index1) + buffer.get(index3) >> 1);
            buffer.set(index1, average);

            average = (short) (buffer.get(index2) + buffer.get(index34) >> 1);
            buffer.set(index2, average);
        }
    }

    static class VerticalAverage implements SampleFilter {
        private JpegScanState scanState;

        VerticalAverage(JpegScanState scanState) {
            this.scanState = scanState;
        }

        @Override
        public void apply(IShortBuffer buffer, int x, int y) {
            int skip = this.scanState.getSkipCount();
            int index1 = skip * y + x, index2 = index1 + 1,
                    index3 = index1 + skip, index34 = index3 + 1;

            // Averages the two horizontal neighbours in each row and stores the result in the left
            // sample, first for the top row and then for the bottom row.
            short average = (short) (buffer.get(index1) + buffer.get(index2) >> 1);
            buffer.set(index1, average);

            average = (short) (buffer.get(index3) + buffer.get(index34) >> 1);
            buffer.set(index3, average);
        }
    }

    static class NoOpFilter implements SampleFilter {
        @Override
        public void apply(IShortBuffer buffer, int x, int y) {
            // Do nothing
        }
    }
}
