/*
 * Builds a Downsampler for every given frame component and files it under the component's
 * precision for getSampler. Each component's horizontal sampling is compared with componentId and
 * its vertical sampling with sampling. Matching factors get IdentityDownsampler, half width gets
 * HalfWidthDownsampler, and half in both directions gets AverageDownsampler.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.sampling;

import com.belvovio.signature.internal.core.api.imaging.coreexceptions.imageformats.JpegException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.jpeg4.FrameComponent;

public class SamplerMap {
    private final int componentId;
    private final int sampling;
    private final IntKeyDictionary<Downsampler> samplers;

    public SamplerMap(FrameComponent[] components, int componentId, int sampling) {
        this.componentId = componentId;
        this.sampling = sampling;
        this.samplers = new IntKeyDictionary<Downsampler>();

        // Every component is checked, so a single unsupported component makes the whole
        // constructor throw.
        for (FrameComponent i : components) {
            if ((i.getHorizontalSampling() & 0xFF) == componentId &&
                    (i.getVerticalSampling() & 0xFF) == this.sampling) {
                // Precision is the key, so a later component with the same precision replaces the
                // earlier downsampler.
                this.samplers.setValue(i.getPrecision() & 0xFF, new IdentityDownsampler());
            } else if ((i.getHorizontalSampling() & 0xFF) * 2 == componentId &&
                    (i.getVerticalSampling() & 0xFF) == this.sampling) {
                this.samplers.setValue(i.getPrecision() & 0xFF, new HalfWidthDownsampler());
            } else if ((i.getHorizontalSampling() & 0xFF) * 2 == componentId &&
                    (i.getVerticalSampling() & 0xFF) * 2 == this.sampling) {
                this.samplers.setValue(i.getPrecision() & 0xFF, new AverageDownsampler());
            } else {
                // A component halved only vertically, with full horizontal sampling, is not among
                // the cases and lands here.
                throw new JpegException("Component configuration",
                        new NotSupportedException("Jpeg component configuration not supported."));
            }
        }
    }

    /**
     * The argument must be a precision value, because downsamplers were stored under that key
     * during construction.
     */
    public Downsampler getSampler(int precision) {
        return this.samplers.getValue(precision);
    }
}
