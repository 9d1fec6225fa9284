package com.belvovio.signature.internal.c.a.pd.internal.xpsconvert;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.pd.internal.pdfsave.RenderSettings;

import java.awt.Dimension;

/**
 * Options for converting xps document to image
 */
public class XpsToImageOptions extends ConversionOptions {
    /**
     * The defaults are PNG at 96 resolution. Page numbers, size and render settings start null,
     * and the converter skips size and render settings while they are null.
     */
    private ImageFormat format = ImageFormat.PNG;
    private int[] pageNumbers;
    private Dimension imageSize;
    private int resolution = 96;
    private RenderSettings renderSettings;

    /**
     * Creates options object for image converter.
     */
    public XpsToImageOptions() {
    }

    /**
     * Creates options object for image converter.
     */
    public XpsToImageOptions(ImageFormat imageFormat) {
        // The format is not checked here. An unsupported format throws only when conversion builds
        // the renderer.
        format = imageFormat;
    }

    /**
     * Creates options object for image converter.
     */
    public XpsToImageOptions(Dimension size) {
        setImageSize(size);
    }

    /**
     * Creates options object for image converter.
     */
    public XpsToImageOptions(ImageFormat imageFormat, Dimension size) {
        format = imageFormat;
        setImageSize(size);
    }

    /**
     * Returns object description
     */
    @Override
    public final String getDescription() {
        return "Convert XPS to Image";
    }

    /**
     * Gets/sets destination image format.
     */
    public ImageFormat getFormat() {
        return format;
    }

    public void setFormat(ImageFormat value) {
        format = value;
    }

    /**
     * Gets/sets destination image size.
     */
    public Dimension getImageSize() {
        return imageSize;
    }

    public void setImageSize(Dimension size) {
        this.imageSize = size;
    }

    /**
     * Gets/sets destination image resolution
     */
    public int getResolution() {
        return resolution;
    }

    /**
     * The value is not validated here, and the converter passes it on as a float.
     */
    public void setResolution(int value) {
        resolution = value;
    }

    /**
     * Gets/sets rendering settings
     */
    public RenderSettings getRenderSettings() {
        return this.renderSettings;
    }

    public void setRenderSettings(RenderSettings renderSettings) {
        this.renderSettings = renderSettings;
    }

    /**
     * Gets/sets document pages to convert
     */
    public int[] getPageNumbers() {
        return pageNumbers;
    }

    public void setPageNumbers(int[] value) {
        pageNumbers = value;
    }
}
