/*
 * Decodes 32-bit bitmap pixels into ARGB ints and can patch the alpha bytes of raw data. When the
 * header uses no compression and a 40-byte BitmapInfoHeader, decodeRows treats the fourth byte of
 * each pixel as unused and makes every pixel opaque; otherwise it takes that byte as alpha.
 * onRawBytes checks the same header shape, also accepting bitfield compression, and turns an alpha
 * channel that is zero everywhere into fully opaque.
 */
package com.belvovio.signature.internal.pixelloaders;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BitmapInfoHeader;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpImage2;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpRasterLoader;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Represents the uncompressed BGRA32 bitmap decoder.
 */
public class Bgra32Loader extends BmpRasterLoader {
    public Bgra32Loader(BmpImage2 bmpImage2, StreamContainer streamContainer, LoadOptions loadOptions) {
        super(bmpImage2, streamContainer, null, loadOptions);
    }

    @Override
    public void decodeRows(int[] pixels, byte[] buffer, Rectangle rectangle, int stride) {
        // Pixels are read back to back for width times height entries; stride is not used, so rows
        // are taken as having no gaps between them.
        int requiredSize = rectangle.getWidth() * rectangle.getHeight();
        int srcIndex = 0;
        int dstIndex = 0;
        // 0 = BI_RGB
        if (getHeader().getCompression() == 0L &&
                TypeUtils.getType(getHeader().getInfoHeader()) == TypeHelper.typeOf(BitmapInfoHeader.class) &&
                (getHeader().getInfoHeader().getHeaderSize() & 0xFFFFFFFFL) == 40) {
            // Reached for uncompressed data with a plain 40-byte info header, whose size is
            // compared as an unsigned 32-bit value; the fourth byte of each group is stepped over
            // and alpha is fixed at 0xFF.
            for (int i = 0; i < requiredSize; i++) {
                byte blue = buffer[srcIndex++];
                byte green = buffer[srcIndex++];
                byte red = buffer[srcIndex++];
                srcIndex++; // padding byte
                pixels[dstIndex++] = (int) (0xFF000000 | (red & 0xFF) << 0x10 | (green & 0xFF) << 8 | blue & 0xFF);
            }
        } else {
            for (int i = 0; i < requiredSize; i++) {
                byte blue = buffer[srcIndex++];
                byte green = buffer[srcIndex++];
                byte red = buffer[srcIndex++];
                // Here the fourth byte becomes alpha; for example, bytes 0x10, 0x20, 0x30, 0x80
                // give 0x80302010.
                pixels[dstIndex++] = (int) ((buffer[srcIndex++] & 0xFF) << 0x18 | (red & 0xFF) << 0x10 | (green & 0xFF) << 8 | blue & 0xFF);
            }
        }
    }

    @Override
    public void onRawBytes(byte[] rawData) {
        // 0 = BI_RGB, 3 = BI_BITFIELDS
        if ((getHeader().getCompression() == 0L || getHeader().getCompression() == 3L) &&
                TypeUtils.getType(getHeader().getInfoHeader()) == TypeHelper.typeOf(BitmapInfoHeader.class) &&
                (getHeader().getInfoHeader().getHeaderSize() & 0xFFFFFFFFL) == 40) {
            // Scans the alpha bytes at offsets 3, 7, 11 and so on, and stops at the first nonzero
            // one; an empty array finds none.
            boolean foundNonEmptyAlpha = false;
            for (int i = 3; i < rawData.length && !foundNonEmptyAlpha; i+=4) {
                if (rawData[i] != 0) {
                    foundNonEmptyAlpha = true;
                }
            }

            // Only when every alpha byte is zero are they all set to 0xFF, so the image shows as
            // opaque instead of invisible; any nonzero alpha leaves the data unchanged.
            if (!foundNonEmptyAlpha) {
                for (int i = 3; i < rawData.length; i+=4) {
                    rawData[i] = (byte) 0xFF;
                }
            }
        }
    }
}
