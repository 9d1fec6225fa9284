/*
 * Chooses a LiftFilter for each listed component by comparing the component's sampling bytes with
 * the frame's. Filters are stored by position in the components array, and getFilter returns them
 * by that position.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.sampling;

import com.belvovio.signature.internal.core.api.imaging.coreexceptions.imageformats.JpegException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.jpeg4.JpegFrameHeader;

public class SamplerFactory {
    private final LiftFilter[] filters;

    public SamplerFactory(int[] components, JpegFrameHeader frame) {
        // The horizontal reference is the frame header's getSampleCount, and the vertical
        // reference is its getHeight.
        int hFactor = frame.getSampleCount();
        int vFactor = frame.getHeight();

        this.filters = new LiftFilter[components.length];

        for (int i = 0; i < components.length; i++) {
            FrameComponent component = frame.getComponents()[components[i]];

            // Sampling bytes are read as unsigned. Equal factors get IdentityLiftFilter, a halved
            // horizontal factor gets HalfLiftFilter, and halving in both directions gets
            // DoubleHalfLiftFilter.
            if ((component.getHorizontalSampling() & 0xFF) == hFactor &&
                    (component.getVerticalSampling() & 0xFF) == vFactor) {
                filters[i] = new IdentityLiftFilter();
            } else if ((component.getHorizontalSampling() & 0xFF) * 2 == hFactor &&
                    (component.getVerticalSampling() & 0xFF) == vFactor) {
                filters[i] = new HalfLiftFilter();
            } else if ((component.getHorizontalSampling() & 0xFF) * 2 == hFactor &&
                    (component.getVerticalSampling() & 0xFF) * 2 == vFactor) {
                filters[i] = new DoubleHalfLiftFilter();
            } else {
                // A component halved only vertically, or scaled in any other way, ends
                // construction with a JpegException that wraps a NotSupportedException.
                throw new JpegException("Component configuration",
                        new NotSupportedException("Jpeg component configuration not supported."));
            }
        }
    }

    public final LiftFilter getFilter(int index) {
        // index is the position in the constructor's components array, not a component id.
        return filters[index];
    }
}
