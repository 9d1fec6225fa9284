/*
 * Feeds blocks of pixel rows to a JPEG encoder that covers the whole image. Once every pixel has
 * been supplied, it writes the complete encoded stream to the RowSink in a single call and reports
 * all rows done. Nothing reaches the sink before then.
 */
package com.belvovio.signature.internal.tiff.raster;

import com.belvovio.signature.internal.codec.RowSink;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.Endianness;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.JpegImage2;
import com.belvovio.signature.internal.options.JpegOptions2;
import com.belvovio.signature.internal.options.TiffIfd;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class TiffStripWriter
{
    private final RowSink sink;
    private final JpegImage2 encoder;
    private final int width;
    private final int height;
    private int remainingPixels;

    public TiffStripWriter(final int width, final int height, RowSink sink, TiffIfd tiffIfd)
    {
        this.width = width;
        this.height = height;
        this.sink = sink;
        // Counts down by each block's pixel count; output is written only when it reaches exactly
        // zero.
        this.remainingPixels = height * width;

        // Initialize the Jpeg encoder
        final JpegOptions2 options = new JpegOptions2();
        // The encoder's target colour space is derived from the directory's photometric value.
        options.setTargetColorSpace(Endianness.colorSpaceOf(tiffIfd.getPhotometric()));
        this.encoder = new JpegImage2(options, width, height);
        this.encoder.setExifData(new JfifHeader());
    }

    public void writeBlock(int[] inputBuffer, ColorModel3 colorModel)
    {
        encoder.encodeRows(colorModel.getRows(), inputBuffer);
        remainingPixels -= colorModel.getWidth() * colorModel.getHeight();
        // JPEG encoder is done.
        if (remainingPixels == 0)
        {
            // Writing the encoded JPEG into the image.
            final MemoryStream2 memoryStream = new MemoryStream2();
            try
            {
                encoder.write(memoryStream);

                final byte[] encoded = memoryStream.getBuffer();

                // The stream's length, not the array's, sets how many bytes are sent.
                sink.writeBytes(encoded, (int) memoryStream.getLength());

                sink.endRows(this.height);
            }
            finally
            {
                // Runs even when encoding or the sink throws.
                memoryStream.dispose();
            }
        }
    }
}
