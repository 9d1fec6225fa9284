/*
 * Configures rasterising PDF pages to JPEG, adding an image quality that defaults to
 * DEFAULT_QUALITY (100) to the shared raster options.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rasteroptions;

import com.belvovio.signature.internal.c.a.pd.devices.JpegDevice;
import com.belvovio.signature.internal.c.a.pd.devices.PageDevice;
import com.belvovio.signature.internal.c.a.pd.devices.Resolution;

public final class JpegRasterOptions extends RasterOptions {
    private static final String FORMAT_NAME = "Pdf To Jpeg";

    private int quality = DEFAULT_QUALITY;

    public JpegRasterOptions() {
    }

    @Override
    public String getName() {
        return FORMAT_NAME;
    }

    @Override
    PageDevice createDevice() {
        // A resolution of zero or below falls back to 300, so setResolution(-1) renders at 300;
        // quality is passed through without a range check.
        Resolution deviceResolution = new Resolution(getResolution() <= 0 ? DEFAULT_RESOLUTION : getResolution());
        return new JpegDevice(deviceResolution, getQuality());
    }

    /**
     * Gets quality.
     */
    public final int getQuality() {
        return quality;
    }

    /**
     * Sets quality.
     */
    public final void setQuality(int value) {
        quality = value;
    }
}
