/*
 * Encodes each block written to it as an image with an ImageCodec set to mode 1, not inverted and
 * not aligned, using the column count, scale and options fixed at construction, and sends the
 * encoded result to the base stream that FilterStream holds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filters2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging2.ImageCodec;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import java.util.Arrays;

public class ImageFilterStream extends FilterStream {
    private final int columns;
    private final float scale;
    private final int options;

    public ImageFilterStream(Stream baseStream, int columns, float scale, int options) {
        super(baseStream);

        this.columns = columns;
        this.scale = scale;
        this.options = options;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        ImageCodec encoder = new ImageCodec();
        encoder.setMode(1);
        encoder.setInverted(false);
        encoder.setAligned(false);
        // The encoder receives only the count bytes that start at offset. Each
        // call encodes a separate image into the base stream.
        byte[] data = buffer;
        // The copy is skipped when the slice already covers the whole array, so in that case the
        // caller's own array goes to the encoder.
        if (offset != 0 || count != buffer.length) {
            data = Arrays.copyOfRange(buffer, offset, offset + count);
        }
        encoder.encode(data, columns, scale, options, baseStream);
    }
}
