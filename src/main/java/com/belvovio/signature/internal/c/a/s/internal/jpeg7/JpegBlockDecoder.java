/*
 * Decodes a JPEG stream into one byte plane per component, cropped to a requested region. decode
 * rewinds the reader's source and has JpegStreamReader decode the components for a copy of the
 * region. ComponentSampler.upsample then expands them, and samples with a precision below 8 bits
 * are stretched to 0..255. getPlanes returns null until decode has run.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg7;

import com.belvovio.signature.internal.codec.jpeg2.BufferedStreamReader;
import com.belvovio.signature.internal.codec.jpeg2.ComponentSampler;
import com.belvovio.signature.internal.codec.jpeg2.JpegStreamReader;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pixels2.SubStream;

public final class JpegBlockDecoder extends JpegDecoderBase {
    private byte[][] planes;

    public final void decode(BufferedStreamReader reader, Rectangle2 region) {
        SubStream source = reader.source;
        // Rewinding to 0 makes decoding start from the beginning, whatever the source's current
        // position.
        source.setPosition(0L);

        JpegStreamReader jpegReader = new JpegStreamReader();
        jpegReader.copyRegionInto(region.copy());
        planes = ComponentSampler.upsample(jpegReader.decodeComponents(source), jpegReader.getInfo(), jpegReader.getRegion().copy());
        // The precision comes from the stream reader's info, not from the inherited precision
        // field.
        rescale(jpegReader.getInfo().getPrecision());
    }

    public final byte[][] getPlanes() {
        return planes;
    }

    private void rescale(int precision) {
        if (precision < 8) {
            int src = (1 << precision) - 1;
            int dst = 255;
            for (int i = 0; i < planes.length; i++) {
                byte[] plane = planes[i];
                for (int j = 0; j < plane.length; j++) {
                    // Each value becomes value * 255 / (2^precision - 1) with integer division; at
                    // precision 4, 15 becomes 255 and 7 becomes 119. The & 0xFF reads the stored
                    // byte as unsigned.
                    plane[j] = (byte) (((plane[j] & 0xFF) * dst) / src);
                }
            }
        }
    }

}
