/*
 * Bundles a warped image with the GridCell that sized it and a ContourShape of the image's
 * corners. The copy constructor builds a new cell and a new bitmap, but both fragments share one
 * transform object.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagewarp;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.recognition.barcode.core.internal.geometry.ContourShape;

public class GridFragment {
    public GridCell cell;
    public ByteBitmap2 image;
    public ContourShape transform;

    public GridFragment(GridCell cell, ByteBitmap2 image, ContourShape transform) {
        this.cell = cell;
        this.image = image;
        this.transform = transform;
    }

    public GridFragment(GridFragment other) {
        this.cell = new GridCell(other.cell);
        this.image = new ByteBitmap2(other.image);
        this.transform = other.transform;
    }
}
