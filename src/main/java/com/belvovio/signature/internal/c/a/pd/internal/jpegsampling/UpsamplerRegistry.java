/*
 * Chooses an upsampler for each JPEG component by comparing its sampling factors with the largest
 * factors, and returns it later by component id. Components that fit none of the four cases get no
 * entry. The array position of each component is passed to its upsampler, so it knows which entry
 * of the shared buffer it replaces.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpegsampling;

import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegComponent;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class UpsamplerRegistry {

    private final Dictionary2<Integer, Upsampler> upsamplers;

    public UpsamplerRegistry(JpegComponent[] components, int horizontalFactor, int verticalFactor) {
        upsamplers = new Dictionary2<>();
        for (int i = 0; i < components.length; i++) {
            final JpegComponent component = components[i];
            // The branches are tried in order, and the last condition also holds for the equal and
            // halved cases, so the specialised upsamplers take precedence over tiling.
            if ((component.getHorizontalSampling() & 0xFF) == horizontalFactor && (component.getVerticalSampling() & 0xFF) == verticalFactor) {
                upsamplers.addItem(component.getId() & 0xFF, new IdentityUpsampler());
            } else if ((component.getHorizontalSampling() & 0xFF) * 2 == horizontalFactor && (component.getVerticalSampling() & 0xFF) == verticalFactor) {
                // Half the maximum width and the full height: for maximum 2x1 and a component
                // sampled 1x1, only the width is doubled.
                upsamplers.addItem(component.getId() & 0xFF, new ReplicateUpsampler(component, i));
            } else if ((component.getHorizontalSampling() & 0xFF) * 2 == horizontalFactor && (component.getVerticalSampling() & 0xFF) * 2 == verticalFactor) {
                // Half in both directions: for maximum 2x2 and a component sampled 1x1, the smooth
                // 3-to-1 blend is used.
                upsamplers.addItem(component.getId() & 0xFF, new TriangleUpsampler(component, i));
            } else if (horizontalFactor % (component.getHorizontalSampling() & 0xFF) == 0 && verticalFactor % (component.getVerticalSampling() & 0xFF) == 0) {
                upsamplers.addItem(component.getId() & 0xFF, new TileUpsampler(component, i, horizontalFactor, verticalFactor));
            }
        }
    }

    public Upsampler getUpsampler(JpegComponent component) {
        return this.upsamplers.get_Item(component.getId() & 0xFF);
    }
}
