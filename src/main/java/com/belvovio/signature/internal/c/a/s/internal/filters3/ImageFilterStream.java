package com.belvovio.signature.internal.c.a.s.internal.filters3;

import com.belvovio.signature.internal.c.a.s.internal.imaging.ImageEncoder;
import com.belvovio.signature.internal.io4.Stream2;
import java.util.Arrays;

public class ImageFilterStream extends FilterStreamBase {
    private final int quality;
    private final float scale;
    private final int mode;

    public ImageFilterStream(Stream2 stream, int quality, float scale, int mode) {
        super(stream);
        this.quality = quality;
        this.scale = scale;
        this.mode = mode;
    }

    /**
     * Each call encodes the count bytes of buffer that start at offset as one image into target,
     * with one component, non-progressive and unoptimized.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        ImageEncoder encoder = new ImageEncoder();
        encoder.setComponents(1);
        encoder.setOptimized(false);
        encoder.setProgressive(false);
        byte[] data = buffer;
        if (offset != 0 || count != buffer.length) {
            data = Arrays.copyOfRange(buffer, offset, offset + count);
        }
        encoder.encode(data, quality, scale, mode, target);
    }
}
