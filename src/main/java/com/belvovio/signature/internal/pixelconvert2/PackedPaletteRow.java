package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.callbacks.BlendOperation;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Maps packed source bytes through lookup and packs bytesPerPix source bytes into each output
 * byte.
 */
public class PackedPaletteRow extends PaletteRemapConverter {
    /**
     * Kept across calls, so the last row of a call that ends mid-byte carries its bits into the
     * next call unless flushed below. It is cleared before each next row of the same call.
     */
    private byte partial;

    public PackedPaletteRow(int bpp, int top, int left,
            IndexedPalette palette, ColorSpaceType pixelFormat,
            Rectangle2 scratch, int destinationBpp, IndexedPalette remapPalette,
            ColorSpaceType destinationPixelFormat, int transparentColor,
            BlendOperation blend, int divisor) {
        super(bpp, top, left, palette, pixelFormat, scratch.copy(), destinationBpp,
                remapPalette, destinationPixelFormat, transparentColor, blend, divisor);
    }

    @Override
    protected void convertRow(byte[] rawData, int dataOffset, int startX,
            int width, int height, byte[] colors, int colorOffset,
            int colorStride) {
        // startX is counted in bits here. For startX 0, width 5 and 4 bits per pixel, endByte is
        // (0 + 20 - 1) / 8 = 2 and byteCount is 3.
        int endByte = (startX + width * sourceBitsPerPixel - 1) / 8;
        int byteCount = endByte - startX / 8 + 1;
        // For example, 8 source bits and 4 destination bits give bytesPerPix 2, intraSrcBits 4 and
        // intraByteBits 16.
        int bytesPerPix = sourceBitsPerPixel / destBitsPerPixel;

        int intraByteBits = bytesPerPix * 8;
        int intraSrcBits = 8 / bytesPerPix;

        // Slot within the output byte where the row starts. startX 8 with intraByteBits 16 gives
        // slot 1.
        int firstIndex = startX % intraByteBits / 8;

        // set when the row ends on the last byte of the source area
        boolean setTransparentToBackground = (endByte == (scratch
                .getRight() * sourceBitsPerPixel - 1) / 8);

        for (int y = 0; y < height; y++) {
            int j = dataOffset + sourceLineSize * y;
            int destColor = (y * colorStride) + colorOffset;

            int index = firstIndex;
            for (int x = 0; x < byteCount; x++) {
                byte srcByte = rawData[j++];

                // Masking sends negative bytes to lookup indices 128..255. Each later slot shifts
                // the entry right by another intraSrcBits.
                byte nibbleColor = (byte) ((lookup[srcByte & 0xFF] & 0xFF) >> (intraSrcBits * index));

                partial |= nibbleColor & 0xFF;

                if (++index == bytesPerPix) {
                    index = 0;
                    colors[destColor++] = partial;
                    partial = 0x00;
                }
            }

            // flush a partly filled byte at the end of the source area; otherwise it is not part of
            // the row's output and is dropped before the next row
            if (setTransparentToBackground && index > 0) {
                colors[destColor] = partial;
                partial = 0x00;
            } else if (y < height - 1) {
                partial = 0x00;
            }
        }
    }
}
