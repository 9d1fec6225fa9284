/*
 * Buffers one strip of int pixels in a JPEG encoder configured from the TIFF options. Once all
 * width × stripHeight pixels have arrived, it encodes them to memory, writes the bytes to the
 * output sink and reports stripHeight rows. The pixel count is not reset afterwards, so an
 * instance emits a single strip.
 */
package com.belvovio.signature.internal.imagecodec;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.tiff.values.UnsignedShortArrayTag;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.tiffio.YCbCrSubsampling;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BitReverseTable;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferedSink;
import com.belvovio.signature.internal.tiff3.TiledJpegOptions;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.io2.MemoryStream2;

class StripEncoder extends DisposableBase {
    private final BufferedSink output;
    private final int stripHeight;
    private final int width;
    private int remainingPixels;
    private JpegImage3 encoder;

    StripEncoder(int width, int stripHeight, BufferedSink output, TiffOptions2 options, MemoryScope scope) {
        this.width = width;
        this.stripHeight = stripHeight;
        this.output = output;
        // The count must reach exactly zero, so output only happens if the rectangles add up to
        // width × stripHeight.
        this.remainingPixels = this.stripHeight * this.width;

        TiledJpegOptions jpegOptions = new TiledJpegOptions();
        jpegOptions.setColorModel(BitReverseTable.toColorType(options.getPhotometric()));
        jpegOptions.setQuality(options.getQuality());

        // Photometric 6 is YCbCr; tag 530 holds its subsampling.
        if (options.getPhotometric() == 6){
            jpegOptions.setSampling(YCbCrSubsampling.createSubsampling(((UnsignedShortArrayTag)options.getTag(530)).getValues()));
        }

        jpegOptions.setPrecision((byte) options.getBitsPerSample()[0]);
        // Smoothing is 0 for 8-bit precision and 2 otherwise; the mask reads the byte as unsigned.
        jpegOptions.setSmoothing((jpegOptions.getPrecision() & 0xff) == 8 ? 0 : 2);

        this.encoder = new JpegImage3(jpegOptions, width, stripHeight);
        encoder.initialize(scope, false);
    }

    public void encode(int[] pixels, Rectangle2 rect) {
        this.encoder.writeRows(rect, pixels);
        // With width 100 and stripHeight 50, rectangles of 100×20, 100×20 and 100×10 leave 3000,
        // 1000 and then 0, which triggers the output.
        remainingPixels -= rect.getWidth() * rect.getHeight();

        if (remainingPixels == 0) {
            MemoryStream2 stream = new MemoryStream2();
            try
            {
                encoder.processStream(stream);
                byte[] bytes = stream.toArray();
                output.write(bytes, bytes.length);
                output.finish(this.stripHeight);
            }
            finally
            {
                // The memory stream is closed even if encoding or writing throws.
                stream.close();
            }
        }
    }

    @Override
    protected void releaseManagedResources() {
        if (this.encoder != null) {
            this.encoder.dispose();
            this.encoder = null;
        }

        super.releaseManagedResources();
    }
}
