/*
 * Run-length encodes a byte array laid out by the given rectangle. RleEncoder is sized from the
 * rectangle's width and height and writes to a capturing sink and a discarding sink; the bytes the
 * capturing sink kept are returned.
 */
package com.belvovio.signature.internal.bundled.lib.imaging.codec.compression;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.zlib.RleEncoder;

public final class ImageEncoderUtil {
    public static byte[] compress(byte[] data, Rectangle2 rect) {
        int maxSize = RleEncoder.rleTableSize(rect.getWidth(), rect.getHeight());
        ByteArrayOutputSink sink = new ByteArrayOutputSink();
        NullOutputSink zeroSink = new NullOutputSink();

        RleEncoder encoder = new RleEncoder(maxSize, rect.getWidth(), rect.getHeight(),
                rect.getHeight(), sink, zeroSink, false);

        encoder.encode(data, 0, data.length);

        // This is null if the encoder never wrote to the capturing sink, and if it wrote more than
        // once only the last chunk is returned.
        return sink.getBuffer();
    }
}
