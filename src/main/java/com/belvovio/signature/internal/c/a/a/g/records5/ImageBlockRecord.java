/*
 * Attaches a Matrix2 image to a copied header; the image starts null and setImage stores the given
 * reference itself, with no copy made.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;

public final class ImageBlockRecord extends BaseBlock {

    private Matrix2 image;

    public ImageBlockRecord(BaseRecord2 baseRecord) {
        super(baseRecord);
    }

    public Matrix2 getImage()
    {
        return image;
    }

    public void setImage(Matrix2 value)
    {
        image = value;
    }
}
