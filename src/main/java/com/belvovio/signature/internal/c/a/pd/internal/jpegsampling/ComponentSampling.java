/*
 * Picks a downsampler for each JPEG component from how its sampling factors compare with the
 * target factors, and looks that downsampler up later by component id. The constructor builds the
 * whole map at once and rejects any component it cannot serve, so a successfully built instance
 * covers every component it was given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpegsampling;

import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegComponent;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class ComponentSampling {

    private final int horizontalFactor;
    private final int verticalFactor;
    /**
     * Keyed by the component id read as an unsigned byte, so getComponent callers must pass that
     * same 0-255 value.
     */
    private final Dictionary2<Integer, Downsampler> samplers;

    /**
     * Sampling factors are masked with 0xFF so they compare as unsigned bytes against the target
     * factors.
     */
    public ComponentSampling(JpegComponent[] components, int horizontalFactor, int verticalFactor) {
        this.horizontalFactor = horizontalFactor;
        this.verticalFactor = verticalFactor;
	    samplers = new Dictionary2<>();

        for (final JpegComponent component : components) {
            // Factors equal to the target need no resampling, so the data passes through
            // unchanged.
            if ((component.getHorizontalSampling() & 0xFF) == this.horizontalFactor && (component.getVerticalSampling() & 0xFF) == this.verticalFactor) {
                this.samplers.set_Item(component.getId() & 0xFF, new IdentityDownsampler());
            } else if ((component.getHorizontalSampling() & 0xFF) * 2 == this.horizontalFactor &&
                    (component.getVerticalSampling() & 0xFF) == this.verticalFactor) {
                // Half the target horizontally but equal vertically: only the width is halved. For
                // target 2x1, a component sampled 1x1 takes this branch.
                this.samplers.set_Item(component.getId() & 0xFF, new HalfDownsampler());
            } else if ((component.getHorizontalSampling() & 0xFF) * 2 == this.horizontalFactor &&
                    (component.getVerticalSampling() & 0xFF) * 2 == this.verticalFactor) {
                // Half the target in both directions: each 2x2 square is averaged. For target 2x2,
                // a component sampled 1x1 takes this branch.
                this.samplers.set_Item(component.getId() & 0xFF, new BoxDownsampler());
            } else {
                // Any other ratio, for example a quarter of the target width, stops construction,
                // so no partly filled map is returned.
                throw new InvalidOperationException2("JpegException: Component configuration", new NotSupportedException2("Jpeg component configuration not supported."));
            }
        }
    }

    /**
     * Looks up by the unsigned component id stored in the constructor.
     */
    public Downsampler getComponent(int i) {
        return this.samplers.get_Item(i);
    }
}
