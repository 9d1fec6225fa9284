/*
 * Chooses one in-place short-sample transform per listed component. Each component's two sampling
 * nibbles are compared with the tile width and the value from getOriginX. Full sampling gets
 * NoOpFilter, half horizontal sampling gets RowAverageFilter, and half sampling on both axes gets
 * AveragingTransform. Any other ratio, including half vertical sampling alone, throws while the
 * object is being built. Filters are stored by position in the components argument.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.codec.jpeg2.CodingParameters;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.c.a.s.internal.errors3.WrappedException;

public class ComponentFilters {
    private final ShortTransform[] filters;

    public ComponentFilters(int[] components, CodingParameters parameters) {
        int width = parameters.getTileWidth();
        // The vertical comparison value is taken from getOriginX, and every branch below compares
        // the low nibble against it.
        int height = parameters.getOriginX();

        filters = new ShortTransform[components.length];

        for (int idx = 0; idx < components.length; idx++) {
            JpegScanComponent component = parameters.getSegments()[components[idx]];
            // Both nibbles are masked to 0..255 before comparing. Branch order matters only for
            // readability, since the three ratios cannot overlap.
            if ((component.getFlagsHighNibble() & 255) == width && (component.getFlagsLowNibble() & 255) == height) {
                filters[idx] = new NoOpFilter();
            } else if ((component.getFlagsHighNibble() & 255) * 2 == width && (component.getFlagsLowNibble() & 255) == height) {
                filters[idx] = new RowAverageFilter();
            } else if ((component.getFlagsHighNibble() & 255) * 2 == width && (component.getFlagsLowNibble() & 255) * 2 == height) {
                filters[idx] = new AveragingTransform();
            } else {
                throw new WrappedException("Component configuration", new NotSupportedException("Jpeg component configuration not supported."));
            }
        }
    }

    /**
     * componentNumber is a position in the array given to the constructor, not the segment number
     * stored in it.
     */
    public final ShortTransform getFilter(int componentNumber) {
        return filters[componentNumber];
    }
}
