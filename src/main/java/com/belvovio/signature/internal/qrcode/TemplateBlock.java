/*
 * Resamples the quad spanned by a Triangle's four corners into a square bitmap, whose side comes
 * from a size table. It keeps that sample, a thresholded mask of it, the index triple and a radius
 * of 5.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.barcode.internal.decoding.Constants;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;

class TemplateBlock {

    public ByteBitmap2 source;

    public ByteBitmap2 mask;
    public Triangle.Indices kind;
    public int radius;

    public TemplateBlock(ByteBitmap2 m, Triangle.Indices k,  int format_radius) {
        source = m;
        kind = k;


        radius = format_radius;


        // The mask is derived once, here, from the resampled bitmap.
        mask = Thresholder.applyDefaultWindowThreshold(m);

    }

    public static TemplateBlock create(Triangle t, Triangle.Indices info, ByteBitmap2 bmp) {
        // info.first is a 1-based index into sizeTable, so it must be at least 1.
        int dim = Constants.sizeTable[info.first - 1];
        boolean coord_permutation = SignatureGeometry.isLargeTriangle(t);
        int format_radius = 5;
        // Corners are passed in A, B, D, C order, and isLargeTriangle decides whether resampling
        // permutes coordinates.
        QuadGroup group = new QuadGroup(t.cornerA.copy(),
                t.cornerB.copy(), t.cornerD.copy(),
                t.cornerC.copy());
        ByteBitmap2 destinationArray = BitmapTransforms.resampleBitmap(group, bmp, dim, dim, format_radius, coord_permutation);

        TemplateBlock b = new TemplateBlock(destinationArray, info, format_radius);
        return b;
    }

}
