/*
 * Configures rasterising PDF pages to TIFF. Most properties read and write one TiffSettings
 * instance, which createDevice passes to the TiffDevice together with the resolved resolution. A
 * separate flatten flag, reported to the base class through shouldFlatten, is the only TIFF option
 * kept outside TiffSettings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rasteroptions;

import com.belvovio.signature.internal.c.a.pd.PageCoordinateType;
import com.belvovio.signature.internal.c.a.pd.devices.ColorDepth;
import com.belvovio.signature.internal.c.a.pd.devices.CompressionType;
import com.belvovio.signature.internal.c.a.pd.devices.PageDevice;
import com.belvovio.signature.internal.c.a.pd.devices.Resolution;
import com.belvovio.signature.internal.c.a.pd.devices.ShapeType;
import com.belvovio.signature.internal.c.a.pd.devices.TiffDevice;
import com.belvovio.signature.internal.c.a.pd.devices.TiffSettings;

public final class TiffRasterOptions extends RasterOptions {
    private static final String FORMAT_NAME = "Pdf To Tiff";

    /**
     * Holds every TIFF-specific value except flatten; each setter below writes straight into it.
     */
    private TiffSettings settings = new TiffSettings();
    private boolean flatten;

    public TiffRasterOptions() {
    }

    @Override
    public String getName() {
        return FORMAT_NAME;
    }

    @Override
    boolean shouldFlatten() {
        // Replaces the base default of false with the value set through setFlatten.
        return isFlatten();
    }

    @Override
    PageDevice createDevice()
	{
		// Zero or negative resolution becomes 300, as in the JPEG options; the settings object
		// held by this instance is passed as it is.
		Resolution deviceResolution = new Resolution(getResolution() <= 0 ? DEFAULT_RESOLUTION : getResolution());
                return new TiffDevice(deviceResolution, settings);
	}

    public final boolean isFlatten() {
        // False until setFlatten(true) is called.
        return flatten;
    }

    public final void setFlatten(boolean value) {
        flatten = value;
    }

    /**
     * Gets compression type.
     */
    public final CompressionType getCompression() {
        // Reads through to TiffSettings, so its value before any setter call is whatever
        // TiffSettings starts with.
        return settings.getCompression();
    }

    /**
     * Sets compression type.
     */
    public final void setCompression(CompressionType value) {
        settings.setCompression(value);
    }

    /**
     * Gets color depth.
     */
    public final ColorDepth getDepth() {
        return settings.getDepth();
    }

    /**
     * Sets color depth.
     */
    public final void setDepth(ColorDepth value) {
        settings.setDepth(value);
    }

    /**
     * Gets brightness.
     */
    public final float getBrightness() {
        return settings.getBrightness();
    }

    /**
     * Sets brightness.
     */
    public final void setBrightness(float value) {
        settings.setBrightness(value);
    }

    /**
     * Gets coordinate type.
     */
    public final PageCoordinateType getCoordinateType() {
        return settings.getCoordinateType();
    }

    /**
     * Sets coordinate type.
     */
    public final void setCoordinateType(PageCoordinateType value) {
        settings.setCoordinateType(value);
    }

    /**
     * Gets skip blank pages.
     */
    public final boolean getSkipBlankPages() {
        return settings.getSkipBlankPages();
    }

    /**
     * Sets skip blank pages.
     */
    public final void setSkipBlankPages(boolean value) {
        settings.setSkipBlankPages(value);
    }

    /**
     * Gets shape type.
     */
    public final ShapeType getShape() {
        return settings.getShape();
    }

    /**
     * Sets shape type.
     */
    public final void setShape(ShapeType value) {
        settings.setShape(value);
    }
}
