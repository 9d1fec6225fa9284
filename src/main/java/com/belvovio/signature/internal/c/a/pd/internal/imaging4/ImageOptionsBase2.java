/*
 * Abstract base holding image options: a flag, a ColorPalette2 transform, a color model, a pixel
 * format and a ShapeStyle filter, with setters that accept any value including null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.imagecore.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.options2.ShapeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

public abstract class ImageOptionsBase2 {
    /**
     * Has no accessor here; it is only read by the copy constructor.
     */
    private boolean flag;
    private ColorPalette2 transform;
    private ColorModel colorModel;
    private PixelFormat pixelFormat;
    private ShapeStyle filter;

    protected ImageOptionsBase2() {
    }

    /**
     * Copies only flag and transform, the latter by reference; color model, pixel format and
     * filter stay null in the copy.
     */
    protected ImageOptionsBase2(ImageOptionsBase2 imageOptions) {
        if (imageOptions == null) {
            throw new ArgumentNullException2("imageOptions");
        } else {
            this.flag = imageOptions.flag;
            this.transform = imageOptions.transform;
        }
    }

    public ColorModel getColorModel() {
        return this.colorModel;
    }

    public void setColorModel(ColorModel colorModel) {
        this.colorModel = colorModel;
    }

    public ColorPalette2 getTransform() {
        return this.transform;
    }

    public void setTransform(ColorPalette2 transform) {
        this.transform = transform;
    }

    public PixelFormat getPixelFormat() {
        return this.pixelFormat;
    }

    public void setPixelFormat(PixelFormat pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    public ShapeStyle getFilter() {
        return this.filter;
    }

    public void setFilter(ShapeStyle filter) {
        this.filter = filter;
    }
}
