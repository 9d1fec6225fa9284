/*
 * Reads each component of images deeper than 8 bits as a two-byte big-endian value from 0 to
 * 65535. For example, 0xFF, 0xFE gives 65534. Row padding and counter wrapping follow the base
 * reader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.image2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamException;

class WideRasterReader extends RasterReader {

    public WideRasterReader(ImageXObject2 image) {
        super(image);
    }

    @Override
    public void readRow(int[] row) {
        try {
            for (int i = 0; i < componentCount; i++) {
                decoder.readBytes(pixelBuffer);
                int value = (((pixelBuffer[0] & 0xFF) << 8) | (pixelBuffer[1] & 0xFF));
                row[i] = (int) (value & 0xFFFF);
            }
            // After a read error mid-row, the counter is not advanced and the row is not padded.
            rowsRead++;
            if (rowsRead == width) {
                if (width < stride) {
                    padRow();
                }
                rowsRead = 0;
            }
        } catch (StreamException ex) { // read errors are ignored; the row keeps what was read
        }
    }
}
