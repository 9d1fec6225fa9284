/*
 * Turns 16-bit RGB pixels into packed palette indices. Each pixel is decoded to an opaque 32-bit
 * color and matched to the nearest palette entry, and its index is OR-ed into a byte that fills
 * from the high bits down. afterInit picks the 5-6-5 or 5-5-5 decoder once from the source format,
 * and convertIndexed then runs that decoder over the rows. The partly filled byte lives in a
 * field, and each row ends by flushing it, so rows never share an output byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class IndexedBitPackConverter extends IndexedPackerBase {

    /**
     * Holds the bits of the output byte collected so far; it is reset to 0 after every write.
     */
    private byte pendingByte;
    private boolean is565 = false;

    @Override
    protected void afterInit() {
        super.afterInit();
        // Runs after super.afterInit(). Any source format other than 5-6-5 is decoded as 5-5-5.
        this.is565 = PixelDataFormat.op_Equality(this.srcFormat, PixelDataFormat.getRgb16Bpp565());
    }

    @Override
    protected void convertIndexed(byte[] source, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] output, int destinationStartIndex, int destinationLineLength, int bitStartOffset) {
        if (this.is565)
            packRgb565Indices(source, sourceStartIndex, sourceBitsPerPixel, width, height, output, destinationStartIndex, destinationLineLength, bitStartOffset);
        else
            packRgb555Indices(source, sourceStartIndex, sourceBitsPerPixel, width, height, output, destinationStartIndex, destinationLineLength, bitStartOffset);
    }

    private void packRgb555Indices(byte[] input, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] output, int destinationStartIndex, int destinationLineLength, int bitStartOffset) {
        for (int line = 0; line < height; line++) {
            int sourceLineStart = sourceStartIndex + srcLineSize * line;
            int destLineStart = destinationStartIndex + line * destinationLineLength;
            int shiftPosition = bitStartOffset;
            for (int x = 0; x < width; x++) {
                // The per-pixel source stride is this.bytesPerRow, not the sourceBitsPerPixel
                // argument.
                int inputOffset = x * this.bytesPerRow;
                // The two bytes are read low byte first.
                int pixel16 = (input[sourceLineStart + inputOffset] & 0xff) | ((input[sourceLineStart + inputOffset + 1] & 0xff) << 8);
                // Each 5-bit field is scaled by 255/31 to an 8-bit channel, with red taken from
                // bits 10..14 and alpha forced to 0xff.
                int rgbColor = 0xff000000
                        | (TypeHelper.round((255 / 31.0) * ((pixel16 & 0x7c00) >>> 10) + 0.5) << 16)
                        | (TypeHelper.round((255 / 31.0) * ((pixel16 & 0x03e0) >>> 5) + 0.5) << 8)
                        | TypeHelper.round((255 / 31.0) * (pixel16 & 0x001f) + 0.5);

                int colorIndex = this.palette.getNearestColorIndex(rgbColor);
                // Indices larger than mask are replaced by customFlag.
                if (colorIndex > this.mask) {
                    colorIndex = this.customFlag;
                }
                // The byte cast keeps only the low eight bits of the shifted index. Example with
                // destBitsPerPixel 4 and shiftPosition 4: index 3 gives 0x30 and shiftPosition
                // drops to 0. Index 5 then gives 0x35, and the next step goes negative and flushes
                // the byte.
                this.pendingByte = (byte) ((this.pendingByte & 0xff) | ((((byte) (colorIndex << shiftPosition)) & 0xff)));
                shiftPosition -= this.destBitsPerPixel;
                // The byte is also flushed on the row's last pixel, so a half-filled byte is
                // written with its low bits zero.
                if (shiftPosition < 0 || (x + 1) == width) {
                    // Later bytes in the row start at shiftRemainder; only the row's first byte
                    // starts at bitStartOffset.
                    shiftPosition = this.shiftRemainder;
                    output[destLineStart++] = this.pendingByte;
                    this.pendingByte = 0;
                }
            }
        }
    }

    /**
     * Packs the same way as the 5-5-5 path, except red sits in bits 11..15 and green is 6 bits
     * wide, scaled by 255/63.
     */
    private void packRgb565Indices(byte[] input, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] output, int destinationStartIndex, int destinationLineLength, int bitStartOffset) {
        for (int line = 0; line < height; line++) {
            int sourceLineStart = sourceStartIndex + srcLineSize * line;
            int destLineStart = destinationStartIndex + line * destinationLineLength;
            int shiftPosition = bitStartOffset;
            for (int x = 0; x < width; x++) {
                int inputOffset = x * this.bytesPerRow;
                int pixel16 = (input[sourceLineStart + inputOffset] & 0xff) | ((input[sourceLineStart + inputOffset + 1] & 0xff) << 8);
                int rgbColor = 0xff000000
                        | (TypeHelper.round((255 / 31.0) * ((pixel16 & 0xf800) >>> 11) + 0.5) << 16)
                        | (TypeHelper.round((255 / 63.0) * ((pixel16 & 0x07e0) >>> 5) + 0.5) << 8)
                        | TypeHelper.round((255 / 31.0) * (pixel16 & 0x001f) + 0.5);

                int colorIndex = this.palette.getNearestColorIndex(rgbColor);
                if (colorIndex > this.mask) {
                    colorIndex = this.customFlag;
                }
                this.pendingByte = (byte) ((this.pendingByte & 0xff) | ((((byte) (colorIndex << shiftPosition)) & 0xff)));
                shiftPosition -= this.destBitsPerPixel;
                if (shiftPosition < 0 || (x + 1) == width) {
                    shiftPosition = this.shiftRemainder;
                    output[destLineStart++] = this.pendingByte;
                    this.pendingByte = 0;
                }
            }
        }
    }
}
