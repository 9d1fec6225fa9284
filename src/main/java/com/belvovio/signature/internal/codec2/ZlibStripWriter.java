package com.belvovio.signature.internal.codec2;

import com.belvovio.signature.internal.core.api.shared.internal.drawing.Rectangle;
import com.belvovio.signature.internal.core.api.shared.internal.imaging.ColorSpaceMapper;
import com.belvovio.signature.internal.pixels2.DisposableBase;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.core.api.shared.internal.jpegcodec.JpegBlockEncoder;
import com.belvovio.signature.internal.jpeg.encoder2.JpegAdvancedOptions;
import com.belvovio.signature.internal.pathcallbacks.StreamSink;
import com.belvovio.signature.internal.core.api.shared.internal.tiffoptions.TiffOptions;
import com.belvovio.signature.internal.tiff.values2.ShortArrayValue;
import com.belvovio.signature.internal.c.a.s.internal.tiff.YCbCrSubsampling;

/**
 * This class performs TIFF strip/tile encoding.
 */
class ZlibStripWriter extends DisposableBase
{
    /**
     * TIFF output data stream
     */
    private StreamSink output;

    /**
     * The second image dimension, written as the row count of the output.
     */
    private int rowBytes;

    /**
     * The image data total size.
     */
    private int remainingBytes;

    /**
     * The first image dimension.
     */
    private int rowCount;

    /**
     * The block encoder.
     */
    private JpegBlockEncoder deflater;

    /**
     * Initializes a new instance of the {@link ZlibStripWriter} class.
     *
     * @param rowCount The first image dimension.
     * @param rowBytes The second image dimension.
     * @param output   The data stream.
     * @param stag     The options.
     */
    public ZlibStripWriter(int rowCount, int rowBytes, StreamSink output, TiffOptions stag)
    {
        // Save image parameters
        this.rowCount = rowCount;
        this.rowBytes = rowBytes;
        this.output = output;
        // Total pixel area. encodeRow flushes once the rectangle areas sum to exactly this.
        // Example: 64 by 16 gives 1024. A total that steps past zero never flushes.
        this.remainingBytes = this.rowBytes * this.rowCount;

        // Initialize the block encoder options
        JpegAdvancedOptions jpegOptions = new JpegAdvancedOptions();
        jpegOptions.setColorSpace(ColorSpaceMapper.toColorSpace(stag.getPhotometric()));
        // Photometric 6 is YCbCr. Tag 530 (YCbCrSubsampling) must then be present and hold a short
        // array, or the cast or the getValues call fails.
        if (stag.getPhotometric() == 6)
        {
            ShortArrayValue subsampling = (ShortArrayValue)stag.getTag(530);
            jpegOptions.setTables(YCbCrSubsampling.createSubsamplingTags(subsampling.getValues()));
        }
        // Precision comes from the first sample's bit depth only.
        jpegOptions.setPrecision((byte)stag.getBitsPerSample()[0]);
        // Subsampling depends on precision alone: 0 for 8-bit, 2 otherwise.
        jpegOptions.setSubsampling(jpegOptions.getPrecision() == 8 ? 0 : 2);
        deflater = new JpegBlockEncoder(jpegOptions, rowCount, rowBytes);
    }

    /**
     * This method encodes the specified input data stream.
     *
     * @param data The input (strip/tile) data.
     * @param rect The rectangle to encode.
     */
    public final void encodeRow(int[] data, Rectangle rect)
    {
        // Encode data strip
        deflater.encode(rect.copy(), data);

        // Subtract the encoded area
        this.remainingBytes -= rect.getWidth() * rect.getHeight();

        // Check if all strip data is encoded
        if (remainingBytes == 0)
        {
            // Write data to output stream
            MemoryStream2 stream = new MemoryStream2();
            try
            {
                // The whole encoded image goes out in one block, followed by rowBytes as the row
                // count.
                deflater.writeTo(stream);
                byte[] buffer = stream.toArray();
                output.onBytes(buffer, buffer.length);
                output.write(rowBytes);
            }
            finally
            {
                if (stream != null)
                {
                    // Disposed even if writing to the output throws.
                    stream.dispose();
                }
            }
        }
    }

    /**
     * This method is called when the object is disposed.
     */
    @Override
    protected void onDisposed()
    {
        // Dispose managed object(s)
        if (deflater != null)
        {
            deflater.dispose();
            deflater = null;
        }

        // Call base logic
        super.onDisposed();
    }
}
