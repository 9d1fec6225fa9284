/*
 * A bit matrix that also carries its own width and height fields, an index map, a byte bitmap and
 * a sample list.
 */
package com.belvovio.signature.internal.bundled.imaging.engine.internal.detection;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.barcode.internal.decoding.BitMatrix;

import java.util.List;

public class Layout extends BitMatrix {
    public int width;
    public int height;
    public IndexMap map;
    public ByteBitmap2 palette;
    public List<Sample> entries;

    public Layout(int dimension) {
        // Constructors only size the inherited matrix and leave the public fields unset.
        super(dimension);
    }

    public Layout(int width, int height) {
        super(width, height);
    }
}
