/*
 * Maps each component id to a block sampler that raises that component to the frame's sampling
 * factors, choosing by the ratio of frame to component factors; getSampler later looks it up by
 * the same masked id.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegsampling;

import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegComponentState;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

public class SamplerFactory {

    private final Dictionary<Integer, BlockSampler> samplers = new Dictionary<Integer, BlockSampler>();

    public SamplerFactory(JpegComponentState[] components, int horizontal, int vertical) {
        // i is passed on as the sampler's index into blocks[0].
        for (int i = 0; i < components.length; i++) {
            JpegComponentState component = components[i];
            // Tests run in order and the first match wins: with frame 2x2, a 2x2 component is left
            // as is, 1x2 gets NearestUpsampler and 1x1 gets TriangleUpsampler; with frame 4x4, a
            // 1x1 component falls through to BlockReplicator.
            if ((component.getUpperNibble() & 255) == horizontal && (component.getLowerNibble() & 255) == vertical) {
                samplers.addItem(Integer.valueOf(component.getComponentId() & 255), new IdentityBlockSampler());
            } else if ((component.getUpperNibble() & 255) * 2 == horizontal && (component.getLowerNibble() & 255) == vertical) {
                samplers.addItem(Integer.valueOf(component.getComponentId() & 255), new NearestUpsampler(component, i));
            } else if ((component.getUpperNibble() & 255) * 2 == horizontal && (component.getLowerNibble() & 255) * 2 == vertical) {
                samplers.addItem(Integer.valueOf(component.getComponentId() & 255), new TriangleUpsampler(component, i));
            } else if (horizontal % (component.getUpperNibble() & 255) == 0 && vertical % (component.getLowerNibble() & 255) == 0) {
                // A component matching no test gets no entry.
                samplers.addItem(Integer.valueOf(component.getComponentId() & 255), new BlockReplicator(component, i, horizontal, vertical));
            }
        }
    }

    public BlockSampler getSampler(JpegComponentState component) {
        return samplers.get_Item(Integer.valueOf(component.getComponentId() & 255));
    }
}
