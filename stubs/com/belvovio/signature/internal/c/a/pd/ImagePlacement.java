// Stand-in for the embedded PDF engine's ImagePlacement (an image drawn on a page and where), found by ImagePlacementAbsorber with PDFBox.
package com.belvovio.signature.internal.c.a.pd;

/**
 * An image drawn on a page, with the rectangle it covers there.
 */
public final class ImagePlacement {
    private final XImage image;
    private final Rectangle rectangle;

    ImagePlacement(XImage image, Rectangle rectangle) {
        this.image = image;
        this.rectangle = rectangle;
    }

    public XImage getImage() {
        return image;
    }

    /** Bounding box of the drawn image, from the page's lower-left corner. */
    public Rectangle getRectangle() {
        return rectangle;
    }
}
