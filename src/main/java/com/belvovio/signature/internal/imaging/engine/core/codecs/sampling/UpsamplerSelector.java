/*
 * Chooses an Upsampler per frame component, keyed by its getPrecision value, from how its scan
 * factors compare with the maximum factors. Equal factors get the identity, half horizontal gets
 * box duplication or 3:1 interpolation, half in both gets the pairwise-row or full 2x2
 * interpolator, and any other exact divisor ratio gets plain replication. In each halved case the
 * getMcuCount value picks the variant, with values below 2 taking the first.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

import com.belvovio.signature.internal.imaging.engine.core.codecs.collections.IndexedMap;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;

public class UpsamplerSelector {

    private IndexedMap<Upsampler> nodes;

    public UpsamplerSelector(FrameComponent[] components, int maxHorizontal, int maxVertical) {
        this.nodes = new IndexedMap<Upsampler>();
        FrameComponent component;
        for (int i = 0; i < components.length; i++) {
            component = components[i];
            if ((0xFF & component.getScanHorizontal()) == maxHorizontal && (0xFF & component.getScanVertical()) == maxVertical) {
                this.nodes.set(0xFF & component.getPrecision(), new IdentityUpsampler());
                continue;
            }
            if ((0xFF & component.getScanHorizontal()) * 2 == maxHorizontal && (0xFF & component.getScanVertical()) == maxVertical) {
                // The array position i is passed as componentIndex, while the map key stays
                // getPrecision.
                if (component.getMcuCount() < 2)
                    this.nodes.set(0xFF & component.getPrecision(), new BoxHorizontalUpsampler(component, i));
                else
                    this.nodes.set(0xFF & component.getPrecision(), new FancyUpsampler(component, i, maxVertical));
                continue;
            }
            if ((0xFF & component.getScanHorizontal()) * 2 == maxHorizontal && (0xFF & component.getScanVertical()) * 2 == maxVertical) {
                if (component.getMcuCount() < 2)
                    this.nodes.set(0xFF & component.getPrecision(), new FancyUpsampler2xVertical(component, i));
                else
                    this.nodes.set(0xFF & component.getPrecision(), new FancyUpsampler2x2(component, i, maxVertical));
                continue;
            }
            // A component fitting no case gets no entry, so upsamplerFor then returns whatever
            // IndexedMap.get yields for a missing key.
            if (maxHorizontal % (0xFF & component.getScanHorizontal()) == 0 && maxVertical % (0xFF & component.getScanVertical()) == 0) {
                this.nodes.set(0xFF & component.getPrecision(), new ReplicateUpsampler(component, i, maxHorizontal, maxVertical));
                continue;
            }
        }
    }

    public Upsampler upsamplerFor(FrameComponent component) {
        return this.nodes.get(0xFF & component.getPrecision());
    }
}
