/*
 * Reads single-component images one sample per pixel into row[0], counting pixels and consuming
 * row padding at each row end. The factory sends only depths of 8 bits or fewer here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.image2;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;

import java.util.logging.Logger;

public class NarrowRasterReader extends RasterReader {

    private static final Logger logger = DebugLog.getLogger(NarrowRasterReader.class.getName());

    public NarrowRasterReader(ImageXObject2 image) {
        super(image);
    }

    @Override
    public void readRow(int[] row) {
        decoder.readBytes(pixelBuffer);
        int value;
        if (bitsPerComponent <= 8) {
            value = pixelBuffer[0] & 0xFF;
        } else {
            // Two bytes form a big-endian value, for example 0x01, 0x02 gives 258.
            value = (((pixelBuffer[0] & 0xFF) << 8) | (pixelBuffer[1] & 0xFF));
        }
        // The short cast leaves 0 to 255 unchanged. Values above 32767 turn negative.
        row[0] = (short) value;
        rowsRead++;
        if (rowsRead == width) {
            if (width < stride) {
                padRow();
            }
            rowsRead = 0;
        }
    }
}
