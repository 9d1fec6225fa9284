// Stand-in for the embedded PDF engine's devices.JpegDevice: a page rendered by PDFBox, written as JPEG at the given quality.
package com.belvovio.signature.internal.c.a.pd.devices;

import com.belvovio.signature.internal.c.a.pd.PageSize;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Renders pages to JPEG.
 */
public final class JpegDevice extends ImageDevice {
    private final int quality;

    /** @param quality from 0 (smallest) to 100 (best) */
    public JpegDevice(PageSize pageSize, Resolution resolution, int quality) {
        super(pageSize, resolution);
        this.quality = Math.max(0, Math.min(100, quality));
    }

    @Override
    protected void write(BufferedImage image, OutputStream output) throws IOException {
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
        if (!writers.hasNext()) {
            throw new IOException("No JPEG writer available.");
        }
        ImageWriter writer = writers.next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality / 100f);
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(output)) {
            writer.setOutput(stream);
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            writer.dispose();
        }
    }
}
