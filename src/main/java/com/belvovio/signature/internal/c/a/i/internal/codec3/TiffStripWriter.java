package com.belvovio.signature.internal.c.a.i.internal.codec3;

import com.belvovio.signature.internal.lib.core.imaging.internal.cache.FillFormatConverter;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegImage2;
import com.belvovio.signature.internal.c.a.i.internal.options.JpegOptions2;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;
import com.belvovio.signature.internal.lib.core.imaging.internal.pipeline.ByteSink;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * The TIFF strip writer.
 */
public class TiffStripWriter {

    private final int width;
    private final int height;
    private final ByteSink output;
    private final JpegImage2 jpegImage;
    private int remainingPixels;

    /**
     * Initializes a new instance of the {@link TiffStripWriter} class.
     *
     * @param width   The width.
     * @param height  The height.
     * @param output  The output.
     * @param options The options.
     */
    public TiffStripWriter(int width, int height, ByteSink output, TiffOptions2 options) {
        this.width = width;
        this.height = height;
        this.output = output;
        // remainingPixels counts down by the area of each rectangle passed in. The JPEG is written
        // only when it reaches exactly zero. For example, 100 x 20 gives 2000.
        this.remainingPixels = height * width;

        // Chroma sampling for the JPEG comes from the TIFF photometric interpretation, so both
        // describe the same colour layout.
        JpegOptions2 jpegOptions = new JpegOptions2();
        jpegOptions.setSampling(
                FillFormatConverter.convert(options.getPhotometricInterpretation()));
        jpegImage = new JpegImage2(jpegOptions, width, height);
        jpegImage.setJfif(new JfifHeader());
    }

    /**
     * Encodes the row of pixels.
     *
     * @param pixels      The array of pixels.
     * @param rectangle The region of the row.
     */
    public void encodeRow(int[] pixels, Rectangle2 rectangle) {
        jpegImage.writeRow(rectangle.getY(), pixels);
        remainingPixels -= rectangle.getWidth() * rectangle.getHeight();
        // The whole image goes out as a single block after the last row, and the reported row
        // count is the full height. A count that skips past zero writes nothing.
        if (remainingPixels == 0) {
            MemoryStream stream = new MemoryStream();
            try {
                jpegImage.writeTo(stream);
                byte[] buffer = stream.getBuffer();
                // Only getLength() bytes are passed on, not the whole backing buffer.
                output.writeBytes(buffer, (int) stream.getLength());
                output.setRowCount(height);
            } finally {
                // The stream is disposed even when encoding or writing throws.
                stream.dispose();
            }
        }
    }
}
