/*
 * Builds a table that picks a byte Upsampler for each component by comparing its getFlagsHigh and
 * getQuantStyleLow values, masked to 0..255, with maxH and maxV. The tests run in order and the
 * first match wins, and a component that matches none gets no entry. Entries are keyed by the
 * masked getGuardBits value rather than by array position, and lookup reads that same key.
 */
package com.belvovio.signature.internal.imaging.jpeg2;

import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.collections2.Dictionary2;

public class ComponentMap {
    private final Dictionary2<Integer, Upsampler> entries;

    /**
     * With maxH and maxV both 2, values 2 and 2 select IdentityUpsampler and values 1 and 1 select
     * the both-halved branch. With maxima of 4, values 1 and 1 fail the halving tests, reach the
     * divisibility branch and get ReplicateUpsampler.
     */
    public ComponentMap(BlockHeader[] components, int maxH, int maxV) {
        entries = new Dictionary2<Integer, Upsampler>();

        for (int componentIndex = 0; componentIndex < components.length; componentIndex++) {
            BlockHeader component = components[componentIndex];
            if ((component.getFlagsHigh() & 0xFF) == maxH &&
                    (component.getQuantStyleLow() & 0xFF) == maxV) {
                // Identity.
                entries.put((component.getGuardBits() & 0xFF), new IdentityUpsampler());
            } else if ((component.getFlagsHigh() & 0xFF) * 2 == maxH &&
                    (component.getQuantStyleLow() & 0xFF) == maxV) {
                // Partial horizontal.
                if (component.getCodeHeight() < 2) {
                    // Here and in the next branch, a getCodeHeight below 2 picks the upscaler
                    // built without maxV.
                    entries.put((component.getGuardBits() & 0xFF), new NearestUpscaler(component, componentIndex));
                } else {
                    entries.put((component.getGuardBits() & 0xFF), new FancyUpscaler(component, componentIndex, maxV));
                }
            } else if ((component.getFlagsHigh() & 0xFF) * 2 == maxH &&
                    (component.getQuantStyleLow() & 0xFF) * 2 == maxV) {
                // Partial both.
                if (component.getCodeHeight() < 2) {
                    entries.put((component.getGuardBits() & 0xFF), new TriangleUpscaler(component, componentIndex));
                } else {
                    entries.put((component.getGuardBits() & 0xFF), new SmoothUpsampler(component, componentIndex, maxV));
                }
            } else if (maxH % (component.getFlagsHigh() & 0xFF) == 0 &&
                    maxV % (component.getQuantStyleLow() & 0xFF) == 0) {
                // Full both.
                entries.put((component.getGuardBits() & 0xFF), new ReplicateUpsampler(component, componentIndex, maxH, maxV));
            }
        }
    }

    public final Upsampler lookup(BlockHeader component) {
        return entries.get((component.getGuardBits() & 0xFF));
    }
}
