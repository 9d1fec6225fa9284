// Stand-in for the embedded imaging engine's ImageOptionsBase (the options an image is created or saved with), on plain Java.
package com.belvovio.signature.internal.c.a.i;

import com.belvovio.signature.internal.c.a.i.imageoptions.DjvuMultiPageOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;

/**
 * The base of the per-format options. The class of the options (PngOptions, JpegOptions,
 * BmpOptions, GifOptions, TiffOptions, ...) selects the format an image is created in or saved
 * as.
 */
public abstract class ImageOptionsBase {
    StreamSource source;
    ResolutionSetting resolutionSettings;
    VectorRasterizationOptions vectorRasterizationOptions;
    XmpPacketWrapper xmpData;
    DjvuMultiPageOptions multiPageOptions;

    protected ImageOptionsBase() {
    }

    /**
     * Sets the stream a created image is bound to.
     */
    public void setSource(StreamSource value) {
        source = value;
    }

    /**
     * Sets the resolution written into the saved image.
     */
    public void setResolutionSettings(ResolutionSetting value) {
        resolutionSettings = value;
    }

    /**
     * Gets the options for rasterizing a vector source; null until set.
     */
    public VectorRasterizationOptions getVectorRasterizationOptions() {
        return vectorRasterizationOptions;
    }

    /**
     * Sets the options for rasterizing a vector source. Raster images ignore them.
     */
    public void setVectorRasterizationOptions(VectorRasterizationOptions value) {
        vectorRasterizationOptions = value;
    }

    /**
     * Sets the options for saving the pages of a multi-page DjVu source.
     */
    public void setMultiPageOptions(DjvuMultiPageOptions value) {
        multiPageOptions = value;
    }

    /**
     * Sets the XMP packet written into the saved image (PNG, JPEG and TIFF carry one); null
     * keeps the packet the image was loaded with.
     */
    public void setXmpData(XmpPacketWrapper value) {
        xmpData = value;
    }
}
