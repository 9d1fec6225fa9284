/*
 * Decodes raw pixel rows from a buffered stream using the dimensions held in a ViewportState. A
 * palette block is read first when the pixel format has one. Then origin X rows of pixelSize bytes
 * are copied into one array, skipping the padding after each row.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.core.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.data.PixelBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.data.ViewportState;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.PixelFormatHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class RawBitmapReader {
    private final ViewportState source;

    public RawBitmapReader(ViewportState source) {
        this.source = source;
    }

    public PixelBuffer read(BaseStream stream) {
        PixelBuffer rawData = new PixelBuffer();
        if (PixelFormatHelper.hasPalette(source.getOriginY())) {
            rawData.setLayer(ImageLayerBlock.read(new DataReader(stream)));
        }

        // Bits per pixel are rounded up to whole bytes: 3 channels at 8 bits give (24 + 7) / 8 =
        // 3, and 1 channel at 1 bit gives 1.
        int pixelSize = (PixelFormatHelper.getChannelCount(source.getOriginY()) * source.getClipMode() + 7) / 8;
        // Extent X is the full row width in the stream, so this difference is the padding skipped
        // after each row; a width of 8 with pixelSize 3 skips 5 bytes.
        int stride = source.getExtentX() - pixelSize;
        int rowCount = source.getOriginX();
        // The product is checked in long arithmetic so the array size below cannot overflow int.
        if (pixelSize < 0 || rowCount < 0 || (long) rowCount * pixelSize > Integer.MAX_VALUE) {
            throw new V4Header("Invalid bitmap dimensions.");
        }
        byte[] bitmapBytes = new byte[rowCount * pixelSize];

        int index = 0;
        for (int i = 0; i < rowCount; i++) {
            stream.read(bitmapBytes, index, pixelSize);
            index += pixelSize;
            // skip the rest of the row, relative to the current position
            stream.seek(stride, 1);
        }

        rawData.setData(bitmapBytes);
        return rawData;
    }
}
