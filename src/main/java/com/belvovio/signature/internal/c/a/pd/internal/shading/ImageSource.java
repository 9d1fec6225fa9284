/*
 * Wraps a bitmap, an optional mask matrix and a soft-mask flag as a colour value that can be
 * copied and disposed. Both constructor routes reject a null image. The raster-image form keeps
 * only the bitmap taken from the raster, not the raster itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class ImageSource implements Copyable, ColorValue, Disposable {

    private byte flags;
    private Bitmap2 image;
    private Matrix2 mask;
    private boolean smask;

    private ImageSource(Bitmap2 image, Matrix2 mask) {
        this(image, mask, false);
    }

    private ImageSource(Bitmap2 image, Matrix2 mask, boolean smask) {
        // Every instance starts with flags at -1, and copy() builds a new instance, so a copy's
        // flags are reset to -1 rather than carried over.
        this.flags = -1;
        if (image == null) throw new ArgumentNullException2("image");
        this.image = image;
        this.mask = mask;
        this.smask = smask;
    }

    public ImageSource(RasterImage2 rasterImage, Matrix2 mask) {
        this(rasterImage, mask, false);
    }

    public ImageSource(RasterImage2 rasterImage, Matrix2 mask, boolean smask) {
        this.flags = -1;
        if (rasterImage == null) throw new ArgumentNullException2("image");
        this.image = rasterImage.getBitmap();
        this.mask = mask;
        this.smask = smask;
    }

    public final boolean isSmask() {
        return this.smask;
    }

    public Bitmap2 getImage() {
        return this.image;
    }

    @Override
    public byte getFlags() {
        return this.flags;
    }

    @Override
    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public Matrix2 getMask() {
        return this.mask;
    }

    @Override
    public ColorValue copy() {
        // The copy reuses the same Bitmap2 and Matrix2 references. Disposing either instance
        // therefore disposes the bitmap that both of them hold.
        return new ImageSource(this.image, this.mask, this.smask);
    }

    @Override
    public void dispose() {
        this.image.dispose();
        // After dispose, getImage and getNativeObject return null.
        this.image = null;
    }

    @Override
    public Object getNativeObject() {
        return this.getImage();
    }
}
