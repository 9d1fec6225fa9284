package com.belvovio.signature.internal.c.a.b.internal.jpeg;

import com.belvovio.signature.internal.c.a.b.internal.codec2.BufferedByteReader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.ImageTiler;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JpegDecoder;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.drawing4.Rect2;

/**
 * Holds rows decoded from a stream. They stay null until readRows runs.
 */
public final class PixelRows extends ImageStateBase {

    /// <summary>
    /// Decoded rows.
    /// </summary>
    private byte[][] rows;

    /// <summary>
    /// Reads row data.
    /// </summary>
    /// <param name="reader">The stream reader.</param>
    /// <param name="imageRows">Supplies the header given to the decoder.</param>
    public final void readRows(BufferedByteReader reader, Rect2 imageRows) {
        OffsetStream stream = reader.stream;
        // Rewinds to 0 so decoding starts at the beginning whatever the reader consumed before.
        stream.setPosition(0L);
        JpegDecoder decoder = new JpegDecoder();
        decoder.setHeader(imageRows.getImageHeader());
        this.rows = ImageTiler.resampleTiles(decoder.decode(stream), decoder.getHeader(),
                decoder.getImageBounds().getImageHeader());
        // Rescaling runs after tiling, using the decoder's bits per sample.
        rescaleRows(decoder.getHeader().getBitsPerSample());
    }

    /// <summary>
    /// Gets decoded rows.
    /// </summary>
    public final byte[][] getRows() {
        return rows;
    }

    /// <summary>
    /// Scales samples of fewer than eight bits up to the 0..255 range.
    /// </summary>
    /// <param name="bitDepth">The bits per pixel value.</param>
    private void rescaleRows(int bitDepth) {
        if (bitDepth < 8) {
            // Each value must be at most maxValue, or the result passes 255 and wraps in the byte
            // cast. Depths of 8 or more are left unchanged.
            int maxValue = (1 << bitDepth) - 1;
            int scaledMax = 0xff;
            for (int row = 0; row < rows.length; row++) {
                byte[] rowData = rows[row];
                for (int column = 0; column < rowData.length; column++) {
                    // Integer division truncates. At depth 4, 15 becomes 255 and 7 becomes 119.
                    rowData[column] = (byte) ((rowData[column] & 0xff) * scaledMax / maxValue);
                }
            }
        }
    }

}
