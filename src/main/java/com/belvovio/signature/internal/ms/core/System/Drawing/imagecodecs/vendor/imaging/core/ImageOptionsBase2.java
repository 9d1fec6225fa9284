/*
 * Abstract holder of image options shared by subclasses: an alpha flag, an indexed colour space, a
 * palette, a transform and an options profile, each exposed through getters and setters that store
 * the given reference.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.options.ImageOptionsBase;

public abstract class ImageOptionsBase2 {
    private boolean useAlpha;
    private IndexedPalette colorSpace;

    private ColorPalette palette;
    private ImageTransform transform;
    private ImageOptionsBase profile;

    protected ImageOptionsBase2() {
    }

    /**
     * Copying carries over only the alpha flag and the colour space reference, so palette,
     * transform and profile are null in the new instance; a null source throws
     * ArgumentNullException.
     */
    protected ImageOptionsBase2(ImageOptionsBase2 imageOptions) {
        if (imageOptions == null) {
            throw new ArgumentNullException("imageOptions");
        }
        this.useAlpha = imageOptions.useAlpha;
        this.colorSpace = imageOptions.colorSpace;
    }

    public ColorPalette getPalette() {
        return this.palette;
    }

    public void setPalette(ColorPalette value) {
        this.palette = value;
    }

    public IndexedPalette getColorSpace() {
        return this.colorSpace;
    }

    public void setColorSpace(IndexedPalette value) {
        this.colorSpace = value;
    }

    public ImageTransform getTransform() {
        return this.transform;
    }

    public void setTransform(ImageTransform value) {
        this.transform = value;
    }

    public ImageOptionsBase getProfile() {
        return profile;
    }

    public void setProfile(ImageOptionsBase profile) {
        this.profile = profile;
    }
}
