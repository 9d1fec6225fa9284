/*
 * Assigns a RowProcessor to each position of componentIds by comparing the frame component's
 * masked getFlagsHigh and getQuantStyleLow values with the frame's getReserved and getVerticalMax.
 * getUpsampler takes a position in componentIds, not a component id.
 */
package com.belvovio.signature.internal.imaging.jpeg2;

import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.FrameHeader2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.ParseException2;

public class UpsamplerSet {
    private final RowProcessor[] upsamplers;

    public UpsamplerSet(int[] componentIds, FrameHeader2 frame) {
        int maxH = frame.getReserved();
        int maxV = frame.getVerticalMax();
        upsamplers = new RowProcessor[componentIds.length];
        for (int i = 0; i < componentIds.length; ++i) {
            // Each componentIds entry indexes frame.getComponents(), so it must be a valid index
            // into that array.
            BlockHeader component = frame.getComponents()[componentIds[i]];
            if ((component.getFlagsHigh() & 0xFF) == maxH &&
                    (component.getQuantStyleLow() & 0xFF) == maxV) {
                upsamplers[i] = new NoFilter();
            } else if ((component.getFlagsHigh() & 0xFF) * 2 == maxH &&
                    (component.getQuantStyleLow() & 0xFF) == maxV) {
                upsamplers[i] = new HorizontalHalfFilter();
            } else if ((component.getFlagsHigh() & 0xFF) * 2 == maxH &&
                    (component.getQuantStyleLow() & 0xFF) * 2 == maxV) {
                upsamplers[i] = new TruncatingFilter();
            } else {
                // Any other ratio is rejected here, so construction fails for the whole set rather
                // than leaving a null slot. For example, under maxima of 2 and 2, values 2 and 1
                // match none of the three tests.
                throw new ParseException2("Component configuration", new NotSupportedException2("Jpeg component configuration not supported."));
            }
        }
    }

    public final RowProcessor getUpsampler(int component) {
        return upsamplers[component];
    }
}
