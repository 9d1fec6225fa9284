/*
 * Unpacks 4-bit samples, two per byte with the high nibble first, into one byte per sample for a
 * height-by-width image, either keeping the raw values or stretching them to 0..255.
 */
package com.belvovio.signature.internal.c.a.pd.internal.decode;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

class PngSubByteDecoder extends PngSampleConverter {

    public PngSubByteDecoder(int height, int width, boolean isIndexed) {
        super(height, width, isIndexed);
    }

    @Override
    public byte[] decode(byte[] data) {
        int idx = 0;
        int sampleBits = 0;
        int tempByte = 0;
        MemoryStream2 imageStream = new MemoryStream2();
        try {
            for (int y = 0; y < this.height; y++) {
                // This is reset per row, so each row starts on a fresh byte and an odd width
                // leaves the last low nibble unread.
                int remainingBits = 0;
                for (int x = 0; x < this.width; x++) {
                    if (remainingBits <= 0) {
                        // 5 makes the shift 4 for the high nibble; after subtracting 4, the value
                        // 1 gives shift 0 for the low nibble, and -3 forces the next load.
                        remainingBits = 5;
                        tempByte = data[idx++] & 255;
                    }
                    sampleBits = (tempByte >> remainingBits - 1) & 15;
                    remainingBits -= 4;

                    if (this.expand) {
                        imageStream.writeByte((byte) (sampleBits & 255));
                    } else {
                        // Scales 0..15 to 0..255; e.g. 7 becomes 7*255/15 = 119.
                        imageStream.writeByte(
                                (byte) (int) MathHelper.round(sampleBits * 255 / 15d));
                    }
                }
            }
            return imageStream.toArray();
        } finally {
            if (imageStream != null) {
                imageStream.dispose();
            }
        }
    }
}
