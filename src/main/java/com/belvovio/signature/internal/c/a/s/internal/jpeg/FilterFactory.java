/*
 * Creates one ShortRegionFilter per component of the scan selected by frame.index, keyed by the
 * component's tag masked to 0..255. The key is chosen by comparing the component's sampling
 * nibbles with the stream's tile width and getOriginX. The four filters all work in place on a 2x2
 * cell whose top-left sample is at (x, y), in a short array whose row stride is frame.getLength().
 * The caller must keep x+1 and y+1 inside the array.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.codec.jpeg2.FrameState;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.codec.jpeg2.ScanHeader;
import com.belvovio.signature.internal.c.a.s.internal.errors3.WrappedException;

public class FilterFactory {
    private final Dictionary<Integer, ShortRegionFilter> filters = new Dictionary<Integer, ShortRegionFilter>();

    public FilterFactory(FrameState frame) {
        // The header is taken from the frame's component list at frame.index, so that index must
        // already point at the current scan.
        ScanHeader header = (ScanHeader) frame.getComponents().get_Item(frame.index);
        for (int idx = 0; idx < header.componentIds.length; idx++) {
            int componentNumber = header.componentIds[idx];
            JpegScanComponent component = frame.getStream().getSegments()[componentNumber];
            // Equal on both axes means no averaging. The cases test half horizontal, half
            // vertical, and half on both axes in turn, and any other ratio throws.
            if ((component.getFlagsHighNibble() & 255) == frame.getStream().getTileWidth() && (component.getFlagsLowNibble() & 255) == frame.getStream().getOriginX()) {
                filters.set_Item(component.getTag() & 255, new IdentityFilter());
            } else if ((component.getFlagsHighNibble() & 255) * 2 == frame.getStream().getTileWidth() && (component.getFlagsLowNibble() & 255) == frame.getStream().getOriginX()) {
                filters.set_Item(component.getTag() & 255, new HorizontalPairFilter(frame));
            } else if ((component.getFlagsHighNibble() & 255) == frame.getStream().getTileWidth() && (component.getFlagsLowNibble() & 255) * 2 == frame.getStream().getOriginX()) {
                filters.set_Item(component.getTag() & 255, new VerticalPairFilter(frame));
            } else if ((component.getFlagsHighNibble() & 255) * 2 == frame.getStream().getTileWidth() && (component.getFlagsLowNibble() & 255) * 2 == frame.getStream().getOriginX()) {
                filters.set_Item(component.getTag() & 255, new QuadAverageFilter(frame));
            } else {
                throw new WrappedException("Component configuration", new NotSupportedException("Jpeg component configuration not supported."));
            }
        }
    }

    /**
     * The lookup key is the component tag used when the map was filled, not the component's
     * position in the scan.
     */
    public final ShortRegionFilter getFilter(int componentNumber) {
        return filters.get_Item(componentNumber);
    }

    /**
     * Used when both axes are half-sampled: it collapses the 2x2 cell into its top-left sample.
     */
    static class QuadAverageFilter implements ShortRegionFilter {
        private FrameState frame;

        public QuadAverageFilter(FrameState frame) {
            this.frame = frame;
        }

        @Override
        public final void filter(short[] data, int x, int y) {
            int length = frame.getLength();
            int baseOffset = x + y * length;
            int offset1 = baseOffset + 1;
            int offset2 = baseOffset + length;
            int offset3 = offset2 + 1;
            // Only the top-left sample changes. The shift floors rather than rounds, so 10, 11, 12
            // and 13 sum to 46 and give 11, and negative sums move toward minus infinity.
            data[baseOffset] = (short) (data[baseOffset] + data[offset1] + data[offset2] + data[offset3] >> 2);
        }
    }

    /**
     * Used when only the vertical axis is half-sampled: each column of the cell is averaged into
     * its top sample.
     */
    static class VerticalPairFilter implements ShortRegionFilter {
        private FrameState frame;

        public VerticalPairFilter(FrameState frame) {
            this.frame = frame;
        }

        @Override
        public final void filter(short[] data, int x, int y) {
            int length = frame.getLength();
            int baseOffset = x + y * length;
            int offset1 = baseOffset + 1;
            int offset2 = baseOffset + length;
            int offset3 = offset2 + 1;
            // The top row receives the vertical averages and the bottom row is left as it was. For
            // example, 7 over 8 gives (15) >> 1 = 7.
            data[baseOffset] = (short) (data[baseOffset] + data[offset2] >> 1);
            data[offset1] = (short) (data[offset1] + data[offset3] >> 1);
        }
    }

    /**
     * Used when only the horizontal axis is half-sampled: each row of the cell is averaged into
     * its left sample.
     */
    static class HorizontalPairFilter implements ShortRegionFilter {
        private FrameState frame;

        public HorizontalPairFilter(FrameState frame) {
            this.frame = frame;
        }

        @Override
        public final void filter(short[] data, int x, int y) {
            int length = frame.getLength();
            int baseOffset = x + y * length;
            int offset1 = baseOffset + 1;
            int offset2 = baseOffset + length;
            int offset3 = offset2 + 1;
            // The left column receives the averages for both rows, and the right column is left as
            // it was.
            data[baseOffset] = (short) (data[baseOffset] + data[offset1] >> 1);
            data[offset2] = (short) (data[offset2] + data[offset3] >> 1);
        }
    }

    /**
     * Used for fully sampled components, where the cell is already at full resolution.
     */
    static class IdentityFilter implements ShortRegionFilter {
        @Override
        public final void filter(short[] data, int x, int y) {
        }
    }
}
