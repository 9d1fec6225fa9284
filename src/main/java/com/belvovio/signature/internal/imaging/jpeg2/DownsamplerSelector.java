/*
 * Maps each component's id (its guard-bits byte read unsigned) to a Downsampler chosen from how
 * its sampling factors compare with the given maxima; the constructor builds the whole map and
 * getDownsampler only looks it up.
 */
package com.belvovio.signature.internal.imaging.jpeg2;

import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.ParseException2;

/**
 * Downsampler selector to fit the Jpeg color encoding used.
 *
 */
class DownsamplerSelector
{
    private final int maxHorizontal;
    private final Dictionary2<Integer, Downsampler> downsamplers;
    private final int maxVertical;

    public DownsamplerSelector(BlockHeader[] components, int maxHorizontal, int maxVertical)
    {
        this.maxHorizontal = maxHorizontal;
        this.maxVertical = maxVertical;
        this.downsamplers = new Dictionary2<>();

        for (BlockHeader component : components){
            // Equal factors keep samples unchanged, half horizontal with full vertical averages
            // column pairs, and half in both uses HalfSizeScaler; a component halved only
            // vertically, or any other ratio, reaches the throw. E.g. maxima 2x2 and a 1x1
            // component select HalfSizeScaler.
            if ((component.getFlagsHigh() & 0xFF) == this.maxHorizontal &&
                ((component.getQuantStyleLow() & 0xFF) == this.maxVertical)) {
                downsamplers.put(component.getGuardBits() & 0xFF, new IdentityDownsampler());
            } else if ((component.getFlagsHigh() & 0xFF)*2 == this.maxHorizontal &&
                            ((component.getQuantStyleLow() & 0xFF) == this.maxVertical)) {
                downsamplers.put(component.getGuardBits() & 0xFF, new HorizontalDownsampler());
            } else if ((component.getFlagsHigh() & 0xFF)*2 == this.maxHorizontal &&
                    ((component.getQuantStyleLow() & 0xFF)*2 == this.maxVertical)) {

                downsamplers.put(component.getGuardBits() & 0xFF, new HalfSizeScaler());
            } else {
                throw new ParseException2("Component configuration", new NotSupportedException2("Jpeg component configuration not supported."));
            }
        }
    }

    /**
     * Returns a Downsampler selected for the Jpeg Component.
     *
     * @param component
            Jpeg Component
     * @return The Downsampler specific for the given Jpeg Component.
     */
    public final Downsampler getDownsampler(int component)
    {
        // Keyed by component id, not by array position.
        return downsamplers.get(component);
    }
}
