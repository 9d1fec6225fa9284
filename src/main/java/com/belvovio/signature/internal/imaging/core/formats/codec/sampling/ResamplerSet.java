/*
 * Maps each frame component, by its component index, to a downsampler chosen by comparing that
 * component's sampling factors with the frame-wide factors passed in. The map is built once in the
 * constructor and is then read per component through the lookup method.
 */
package com.belvovio.signature.internal.imaging.core.formats.codec.sampling;

import com.belvovio.signature.internal.imaging.core.formats.codec.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.imaging.core.formats.codec.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameComponent;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

/// Pick out the class of downsampler for each component.
/// Only supports components at full size, halved horizontally, or halved in both directions.
/// 
public class ResamplerSet
{
    // Component index -> Downsampler
    private final Dictionary2<Integer, Downsampler> resamplers;
    private final int horizontalFactor;
    private final int verticalFactor;

    public ResamplerSet(FrameComponent[] components, int horizontalFactor, int verticalFactor)
    {
        this.horizontalFactor = horizontalFactor;
        this.verticalFactor = verticalFactor;
        resamplers = new Dictionary2<>();
        for (FrameComponent component : components)
        {
            // Factors are masked with 0xFF to read the stored bytes as unsigned; with frame
            // factors 2,2, a component at 2,2 needs no change.
            if (((component.getHorizontalFactor() & 0xFF) == this.horizontalFactor) && ((component.getVerticalFactor() & 0xFF) == this.verticalFactor))
            {
                // Don't need resampler
                resamplers.set_Item(component.getComponentIndex() & 0xFF, new NoDownsampler());
            }
            else if ((((component.getHorizontalFactor() & 0xFF) * 2) == this.horizontalFactor) && ((component.getVerticalFactor() & 0xFF) == this.verticalFactor))
            {
                // Half width only: for example, a component at 1,2 in a 2,2 frame.
                resamplers.set_Item(component.getComponentIndex() & 0xFF, new HorizontalHalfDownsampler());
            }
            else if ((((component.getHorizontalFactor() & 0xFF) * 2) == this.horizontalFactor) && (((component.getVerticalFactor() & 0xFF) * 2) == this.verticalFactor))
            {
                // Half in both directions: for example, a component at 1,1 in a 2,2 frame, the
                // usual 4:2:0 chroma case.
                resamplers.set_Item(component.getComponentIndex() & 0xFF, new QuarterDownsampler());
            }
            else
            {
                // Any other ratio, such as halving only vertically or a factor of 4, aborts
                // construction.
                throw new InvalidOperationException2("JpegException: Component configuration", new NotSupportedException3("Jpeg component configuration not supported."));
            }
        }
    }

    /**
     * Keyed by the value from getComponentIndex, not by position in the components array.
     */
    public Downsampler getResampler(int componentIndex)
    {
        return resamplers.get_Item(componentIndex);
    }
}
