// Stand-in for the embedded PDF engine's devices.PngDevice: a page rendered by PDFBox, written as PNG.
package com.belvovio.signature.internal.c.a.pd.devices;

import com.belvovio.signature.internal.c.a.pd.PageSize;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Renders pages to PNG.
 */
public final class PngDevice extends ImageDevice {
    public PngDevice(PageSize pageSize, Resolution resolution) {
        super(pageSize, resolution);
    }

    @Override
    protected void write(BufferedImage image, OutputStream output) throws IOException {
        ImageIO.write(image, "png", output);
    }
}
