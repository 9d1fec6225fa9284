/*
 * Collects a whole image's pixels into a JpegImage2 encoder and, once every pixel has arrived,
 * writes its saved bytes to the sink in one piece. The constructor maps TIFF options onto
 * ProfiledRasterOptions: colour type from photometric, components from tag 530 (YCbCrSubSampling)
 * when photometric is 6 (YCbCr), and bit depth from the first sample.
 */
package com.belvovio.signature.internal.c.a.b.internal.stripdecode;

import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;
import com.belvovio.signature.internal.vendor.imaging.core.internal.tiff.TiffComponentFactory;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JpegImage2;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.ProfiledRasterOptions;
import com.belvovio.signature.internal.imaging.engine.core.internal.raster2.BitUtils;
import com.belvovio.signature.internal.raster2.DisposableBase;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UShortArrayTag;

class StripEncoder extends DisposableBase
{
    private FlushableWriter sink;
    private int height;
    private int width;
    private int remainingPixels;
    private JpegImage2 encoder;

    public StripEncoder(final int width, final int height, final FlushableWriter sink, final TiffOptions2 tiffOptions) {
        this.width = width;
        this.height = height;
        this.sink = sink;
        // Counts down the pixels still expected; a 100x50 image starts at 5000.
        this.remainingPixels = this.height * this.width;
        final ProfiledRasterOptions options = new ProfiledRasterOptions();
        options.setColorType(BitUtils.photometricToColorType(tiffOptions.getPhotometric()));
        if (tiffOptions.getPhotometric() == 6) {
            options.setItems(TiffComponentFactory.createComponents(((UShortArrayTag)tiffOptions.getTag(530)).getValues()));
        }
        options.setBitsPerChannel((byte)tiffOptions.getBitsPerSample()[0]);
        // 8 bits per channel selects compression type 0, and any other depth selects 2.
        options.setCompressionType((options.getBitsPerChannel() == 8) ? 0 : 2);
        this.encoder = new JpegImage2(options, width, height);
    }

    public final void writeRows(final int[] pixels, final Rect2 rect) {
        this.encoder.savePixels(rect.copy(), pixels);
        // Each call subtracts its rectangle's area, and output happens only when the count reaches
        // exactly zero: for example, five 100x10 rectangles for a 100x50 image.
        this.remainingPixels -= rect.getWidth() * rect.getHeight();
        if (this.remainingPixels == 0) {
            final ByteBuffer2 byteBuffer = new ByteBuffer2();
            try {
                this.encoder.save(byteBuffer);
                final byte[] bytes = byteBuffer.toByteArray();
                this.sink.write(bytes, bytes.length);
                // Reports the full height as the rows written.
                this.sink.setMode(this.height);
            }
            finally {
                // The buffer is released even when saving or writing throws.
                if (byteBuffer != null) {
                    byteBuffer.release();
                }
            }
        }
    }

    @Override
    protected void releaseManagedResources() {
        // The encoder is released before the base class cleanup runs.
        if (this.encoder != null) {
            this.encoder.release();
            this.encoder = null;
        }
        super.releaseManagedResources();
    }
}
