/*
 * Registers one Upsampler per component, keyed by tag masked to 0..255, by comparing the
 * component's sampling nibbles with the frame maxima width and height. Full sampling passes
 * through. Half horizontal sampling, and half sampling on both axes, each get one of two
 * interpolators, chosen by getBufferSize. Any other ratio that divides both maxima gets pixel
 * replication. Components matching none of these get no entry, and getUpsampler later looks
 * components up by the same tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;

public class UpsamplerFactory {
    private final Dictionary<Integer, Upsampler> upsamplers = new Dictionary<Integer, Upsampler>();

    public UpsamplerFactory(JpegScanComponent[] components, int width, int height) {
        for (int idx = 0; idx < components.length; idx++) {
            JpegScanComponent component = components[idx];
            if ((component.getFlagsHighNibble() & 255) == width && (component.getFlagsLowNibble() & 255) == height) {
                upsamplers.addItem(component.getTag() & 255, new PassThroughUpsampler());
            } else if ((component.getFlagsHighNibble() & 255) * 2 == width && (component.getFlagsLowNibble() & 255) == height) {
                if (component.getBufferSize() < 2) {
                    upsamplers.addItem(component.getTag() & 255, new HorizontalDoubler(component, idx));
                } else {
                    upsamplers.addItem(component.getTag() & 255, new HorizontalUpsampler(component, idx, height));
                }
            } else if ((component.getFlagsHighNibble() & 255) * 2 == width && (component.getFlagsLowNibble() & 255) * 2 == height) {
                if (component.getBufferSize() < 2) {
                    upsamplers.addItem(component.getTag() & 255, new InterpolatingUpsampler(component, idx));
                } else {
                    upsamplers.addItem(component.getTag() & 255, new BilinearUpsampler(component, idx, height));
                }
            } else if (isFactorOf(width, component.getFlagsHighNibble() & 255) && isFactorOf(height, component.getFlagsLowNibble() & 255)) {
                upsamplers.addItem(component.getTag() & 255, new ReplicatingUpsampler(component, idx, width, height));
            }
        }
    }

    public final Upsampler getUpsampler(JpegScanComponent component) {
        return upsamplers.get_Item(component.getTag() & 255);
    }

    /**
     * Rejects zero, which protects ReplicatingUpsampler's divisions. For example, (4, 2) is true,
     * while (4, 3) and (4, 0) are false.
     */
    private static boolean isFactorOf(int max, int factor) {
        return factor > 0 && max >= factor && max % factor == 0;
    }
}
