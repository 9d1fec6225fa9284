/*
 * Feeds ARGB pixel tiles into a JPEG encoder configured from TIFF options, and once tiles covering
 * the whole image have arrived, encodes it into an in-memory stream and hands all the bytes to the
 * row sink in one call. The constructor maps photometric, quality, bit depth and, for YCbCr, the
 * color mode onto the encoder options. writeTile counts down the pixels still expected, and
 * disposal releases the encoder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PhotometricMapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.EncoderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.color.ColorProfileMapper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RowSink;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg.JpegImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.ShortArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

class PngStripWriter extends DisposableObject2 {

    private final RowSink output;
    private final int height;
    private final int width;
    /**
     * Pixels still expected. It starts at width*height and must reach exactly zero, so the tiles
     * given to writeTile have to add up to the image area without overlap.
     */
    private int remainingPixels;

    private JpegImage2 encoder;

    PngStripWriter(int width, int height, RowSink output, TiffOptions2 options, MemoryManager memManager) {
        this.width = width;
        this.height = height;
        this.output = output;
        remainingPixels = this.height * this.width;
        // create jpeg encoder
        EncoderOptions options2 = new EncoderOptions();
        options2.setColorType(PhotometricMapper.toColorType(options.getPhotometric()));
        options2.setQuality(options.getQuality());

        // 6 is the YCbCr photometric interpretation
        if (options.getPhotometric() == 6) {
            // The tag's short values are turned into a color mode only for this interpretation;
            // other inputs leave the color mode unset here.
            options2.setColorMode(ColorProfileMapper.toColorMode(((ShortArrayValue) options.getTag(530)).getValues()));
        }

        options2.setBitsPerChannel((byte) options.getBitsPerSample()[0]);
        // The mask reads the byte as unsigned, so only exactly 8 bits per channel selects type 0;
        // for example, 12 bits selects type 2.
        options2.setCompressionType((options2.getBitsPerChannel() & 0xff) == 8 ? 0 : 2);
        encoder = new JpegImage2(options2, width, height);
        encoder.initialize(memManager, false);
    }

    public void writeTile(int[] pixels, Rectangle2 rowTile) {
        encoder.saveArgb32Pixels(rowTile, pixels);
        // check remaining buffer and write on last tile
        remainingPixels -= rowTile.getWidth() * rowTile.getHeight();
        if (remainingPixels == 0) {
            MemoryStream2 ms = new MemoryStream2();
            try {
                encoder.writeTo(ms);
                byte[] buffer = ms.toArray();
                output.processBuffer(buffer, buffer.length);
                // The whole encoded image goes out as one buffer, and only then are all height
                // rows reported finished.
                output.finishRows(height);
            } finally {
                ms.close();
            }
        }
    }

    @Override
    protected void releaseManagedResources() {
        if (encoder != null) {
            encoder.dispose();
            // Clearing the field makes a second release skip the dispose call.
            encoder = null;
        }

        super.releaseManagedResources();
    }

}
