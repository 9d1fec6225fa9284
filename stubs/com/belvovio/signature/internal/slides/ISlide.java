// Stand-in for the embedded presentation engine's ISlide (internal.slides): a slide, its shapes and its
// rendering to an image.
package com.belvovio.signature.internal.slides;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

/** One slide of a presentation. */
public interface ISlide {
    /** Gets the shapes on the slide, bottom-most first. */
    ShapeCollection getShapes();

    /** Gets the 1-based number of the slide. */
    int getSlideNumber();

    /** Renders the slide scaled by the factors (1 gives one pixel per point). */
    BufferedImage getThumbnail(float scaleX, float scaleY);

    /** Renders the slide to an image of the size given, in pixels. */
    BufferedImage getThumbnail(Dimension imageSize);
}
