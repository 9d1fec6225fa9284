/*
 * Chooses a sample transform for each frame component by comparing its sampling factors with the
 * maximum factors, and stores it under the component id, read as an unsigned byte. The constructor
 * does all of this work in one pass over the array. getHandler only reads that map, using the same
 * masked id.
 */
package com.belvovio.signature.internal.c.a.a.g.blocks;

import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameHeader;
import com.belvovio.signature.internal.imaging.core.formats.codec.sampling.BlockReplicateTransform;
import com.belvovio.signature.internal.imaging.core.formats.codec.sampling.HorizontalDoubleTransform;
import com.belvovio.signature.internal.imaging.core.formats.codec.sampling.NoOpSampleTransform;
import com.belvovio.signature.internal.imaging.core.formats.codec.sampling.SampleTransform;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public class BlockHandlers {
    private final Dictionary2<Integer, SampleTransform> handlers = new Dictionary2<Integer, SampleTransform>();

    public BlockHandlers(FrameHeader frame, FrameComponent[] components, int max_h, int max_v) {
        for (int i = 0; i < components.length; i++) {
            FrameComponent component = components[i];
            // Branches are tried in order and the first match wins, so a component at half size in
            // both directions gets FancyUpsampler even though the last branch would also fit.
            // Example with maxima 2x2: factors 1x1 go to FancyUpsampler, 1x2 to
            // HorizontalDoubleTransform, and 2x1 falls through to BlockReplicateTransform. Factors
            // that match no branch get no entry. A zero factor that reaches the last test makes
            // the modulo throw ArithmeticException.
            if ((component.getHorizontalFactor() & 0xff) == max_h
                    && (component.getVerticalFactor() & 0xff) == max_v) {
                handlers.addItem(Integer.valueOf(component.getComponentId() & 0xff), new NoOpSampleTransform());
            } else if ((component.getHorizontalFactor() & 0xff) * 2 == max_h
                    && (component.getVerticalFactor() & 0xff) == max_v) {
                handlers.addItem(Integer.valueOf(component.getComponentId() & 0xff), new HorizontalDoubleTransform(component, i));
            } else if ((component.getHorizontalFactor() & 0xff) * 2 == max_h
                    && (component.getVerticalFactor() & 0xff) * 2 == max_v) {
                handlers.addItem(Integer.valueOf(component.getComponentId() & 0xff), new FancyUpsampler(component, i));
            } else if (max_h % (component.getHorizontalFactor() & 0xff) == 0
                    && max_v % (component.getVerticalFactor() & 0xff) == 0) {
                // Integer sampling ratio: samples are replicated
                handlers.addItem(Integer.valueOf(component.getComponentId() & 0xff), new BlockReplicateTransform(component, i, max_h, max_v));
            }
        }
    }

    public SampleTransform getHandler(FrameComponent component) {
        return handlers.get_Item(component.getComponentId() & 0xff);
    }
}
