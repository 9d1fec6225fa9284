package com.belvovio.signature.internal.c.a.pd.internal.filters2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging2.ImageCodec;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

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
        // The encoder receives the whole array, because offset and count are not forwarded. Each
        // call encodes a separate image into the base stream.
        encoder.encode(buffer, columns, scale, options, baseStream);
    }
}
