/*
 * Builds one ShortFilter per listed component by comparing its scan horizontal and vertical
 * factors with the frame's getXOffset and getXStep values: equal factors get a no-op, half
 * horizontal gets pairwise row averaging, and half in both gets a 2x2 box average. Any other
 * combination throws ImageFormatException. Filters are stored by position in componentIndices, so
 * get(i) expects that position, not the component index.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

import com.belvovio.signature.internal.imaging.engine.core.codecs.errors.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameHeader;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.formats.ImageFormatException;

public class FilterSelector {
    private final ShortFilter[] filters;

    public FilterSelector(int[] componentIndices, FrameHeader frame) {
        int h, v;
        FrameComponent component;
        h = frame.getXOffset();
        v = frame.getXStep();
        this.filters = new ShortFilter[componentIndices.length];
        for (int i = 0; i < componentIndices.length; i++) {
            component = frame.getComponents()[componentIndices[i]];
            // The 0xFF masks read the factor bytes as unsigned 0 to 255.
            if ((0xFF & component.getScanHorizontal()) == h && (0xFF & component.getScanVertical()) == v) {
                this.filters[i] = new NoOpFilter();
                continue;
            }
            if ((0xFF & component.getScanHorizontal()) * 2 == h && (0xFF & component.getScanVertical()) == v) {
                this.filters[i] = new AlternatingAverageFilter();
                continue;
            }
            if ((0xFF & component.getScanHorizontal()) * 2 == h && (0xFF & component.getScanVertical()) * 2 == v) {
                this.filters[i] = new BoxAverageFilter();
                continue;
            }
            throw new ImageFormatException("Component configuration", new NotSupportedException3("Jpeg component configuration not supported."));
        }
    }

    public final ShortFilter get(int i) {
        return this.filters[i];
    }
}
