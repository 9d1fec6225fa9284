// Stand-in for the embedded presentation engine's slide size (internal.slides), read from Apache POI's
// XMLSlideShow.getPageSize.
package com.belvovio.signature.internal.slides;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;

/** The size of the slides of a presentation. */
public class SlideSize {
    private final Presentation presentation;

    SlideSize(Presentation presentation) {
        this.presentation = presentation;
    }

    /** Gets the width and height of a slide, in points (720 by 540 for a 4:3 slide). */
    public Dimension2D getSize() {
        Dimension size = presentation.getSlideShow().getPageSize();
        return new Dimension(size.width, size.height);
    }
}
