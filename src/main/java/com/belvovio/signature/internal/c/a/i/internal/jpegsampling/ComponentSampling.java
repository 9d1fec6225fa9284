/*
 * Picks, per component id, a downsampler matching the ratio between frame and component sampling
 * factors; the constructor makes every choice up front and getComponentSampler looks it up later.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegsampling;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegComponentState;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

public class ComponentSampling {

    private final int horizontal;
    private final Dictionary<Integer, ComponentSampler> samplers;
    private final int vertical;

    public ComponentSampling(JpegComponentState[] components, int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.samplers = new Dictionary<>();
        // Keys use the id masked to 0-255. With frame factors 2x2, a 2x2 component gets the
        // identity sampler, 1x2 gets AverageDownsampler and 1x1 gets BoxDownsampler; anything
        // else, such as 1x1 under 4x4, throws.
        for (JpegComponentState component : components) {
            if ((component.getUpperNibble() & 255) == horizontal && (component.getLowerNibble() & 255) == vertical) {
                this.samplers.set_Item(Integer.valueOf(component.getComponentId() & 255), new IdentityComponentSampler());
            } else if ((component.getUpperNibble() & 255) * 2 == horizontal && (component.getLowerNibble() & 255) == vertical) {
                this.samplers.set_Item(Integer.valueOf(component.getComponentId() & 255), new AverageDownsampler());
            } else if ((component.getUpperNibble() & 255) * 2 != horizontal || (component.getLowerNibble() & 255) * 2 != vertical) {
                // Any other ratio fails the whole constructor, so no sampler map exists for a
                // frame with even one unsupported component.
                throw new InvalidOperationException("JpegException: Component configuration", new NotSupportedException("Jpeg component configuration not supported."));
            } else {
                this.samplers.set_Item(Integer.valueOf(component.getComponentId() & 255), new BoxDownsampler());
            }
        }
    }

    public ComponentSampler getComponentSampler(int componentId) {
        return this.samplers.get_Item(Integer.valueOf(componentId));
    }
}
