/*
 * Converts packed palette-indexed pixels by table lookup. afterInit must run before convertLine.
 * It fills lookupTable with one 256-entry slice for each destination byte a source byte expands
 * into, taking source pixels from the most significant bits first. indexMode 1 picks the nearest
 * destination palette color, indexMode 0 keeps each index value, and any other mode uses the map
 * from buildIndexMap. convertLine then copies each source byte's slices to the output.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CachedColorPalette;
import com.belvovio.signature.internal.array.MathUtils;

class IndexedPaletteConverter extends PixelConverter {
    /**
     * Slice n, at offsets 256*n to 256*n+255, holds the nth destination byte built from each
     * source byte value.
     */
    protected byte[] lookupTable;

    // Builds a table mapping every source byte to its converted destination bytes
    @Override
    protected void afterInit() {
        if (this.srcPalette == null) {
            throw new ArgumentNullException("SourcePalette");
        }
        if (this.destPalette == null) {
            throw new ArgumentNullException("DestinationColorPalette");
        }
        int num = 1 << this.srcBitsPerPixel;
        int num2 = 8 / this.srcBitsPerPixel;
        int num3 = num - 1;
        int num4 = 1 << this.destBitsPerPixel;
        int num5 = num4 - 1;
        int num6 = 8 / this.destBitsPerPixel;
        // This counts destination bytes per source byte. For a 4-bit source and an 8-bit
        // destination, 2/1 gives 2 slices: the high nibble goes in slice 0 and the low nibble in
        // slice 1.
        this.pixelsPerByte = num2 / num6;
        int num7 = num6;
        // When the destination packs more pixels per byte than the source, as 8-bit to 1-bit gives
        // 1/8 = 0, only one slice is kept, and each entry holds all num2 source pixels in a partly
        // filled byte.
        if (this.pixelsPerByte == 0) {
            this.pixelsPerByte = 1;
            num7 = num2;
        }
        // Source bits consumed per destination byte; convertLine uses it to find the starting
        // slice.
        this.bitsPerSample = 8 / this.pixelsPerByte;
        this.lookupTable = new byte[256 * this.pixelsPerByte];
        if (this.indexMode == 1) {
            CachedColorPalette cachedColorPalette = new CachedColorPalette(this.destPalette);
            int[] array = extendPalette(this.srcPalette, this.srcBitsPerPixel).getArgb32Entries();
            for (int i = 0; i < 256; i++) {
                int num8 = 8 - this.srcBitsPerPixel;
                int num9 = 0;
                int num10 = 0;
                while (num9 < num2) {
                    int n = 0;
                    int num11 = 8 - this.destBitsPerPixel;
                    for (int j = 0; j < num7; j++) {
                        int num12 = (i >> num8) & num3;
                        int n2 = cachedColorPalette.getNearestColorIndex(array[num12]);
                        // Nearest indices beyond the destination mask are replaced by customFlag.
                        if (n2 > num5) {
                            n2 = this.customFlag;
                        }
                        int n3 = n | (((n2 << num11) & 0xFF) & 0xFF);
                        num8 -= this.srcBitsPerPixel;
                        num11 -= this.destBitsPerPixel;
                        n = n3;
                    }
                    this.lookupTable[i + num10] = (byte) n;
                    num9 += num7;
                    num10 += 256;
                }
            }
        }
        else if (this.indexMode == 0) {
            for (int k = 0; k < 256; k++) {
                int num13 = 8 - this.srcBitsPerPixel;
                int num14 = 0;
                int num15 = 0;
                while (num14 < num2) {
                    int n4 = 0;
                    int num16 = 8 - this.destBitsPerPixel;
                    for (int l = 0; l < num7; l++) {
                        int num17 = (k >> num13) & num3;
                        if (num17 > num5) {
                            num17 = this.customFlag;
                        }
                        int n5 = n4 | (((num17 << num16) & 0xFF) & 0xFF);
                        num13 -= this.srcBitsPerPixel;
                        num16 -= this.destBitsPerPixel;
                        n4 = n5;
                    }
                    this.lookupTable[k + num15] = (byte) n4;
                    num14 += num7;
                    num15 += 256;
                }
            }
        }
        else {
            // The map is indexed by source value, and its entries are used without clamping.
            byte[] array2 = buildIndexMap(this.indexedConverter, this.srcFormat, this.destFormat, num, num4);
            for (int n6 = 0; n6 < 256; n6++) {
                int num18 = 8 - this.srcBitsPerPixel;
                int num19 = 0;
                int num20 = 0;
                while (num19 < num2) {
                    int n7 = 0;
                    int num21 = 8 - this.destBitsPerPixel;
                    for (int n8 = 0; n8 < num7; n8++) {
                        int n9 = (n6 >> num18) & num3;
                        int n10 = n7 | ((((array2[n9] & 0xFF) << num21) & 0xFF) & 0xFF);
                        num18 -= this.srcBitsPerPixel;
                        num21 -= this.destBitsPerPixel;
                        n7 = n10;
                    }
                    this.lookupTable[n6 + num20] = (byte) n7;
                    num19 += num7;
                    num20 += 256;
                }
            }
        }
    }

    private static final int TABLE_SIZE = 256;

    private int pixelsPerByte;

    private int bitsPerSample;

    @Override
    protected void convertLine(byte[] array, int offset, int x, int width, int height, byte[] array2, int offset2, int srcWidth) {
        // x is treated as a bit position: num is the index of the last source byte the row covers
        // and num2 the count of bytes read, while num3 to num5 count destination bytes the same
        // way, scaled by pixelsPerByte.
        int num = (x + (width * this.srcBitsPerPixel) - 1) / 8;
        int num2 = num - (x / 8) + 1;
        int num3 = ((x * this.pixelsPerByte) / 8);
        int num4 = (((x + (width * this.srcBitsPerPixel)) * this.pixelsPerByte) - 1) / 8;
        int num5 = num4 - num3 + 1;
        // This is the starting slice. For 4-bit to 8-bit with x 4 and width 3, num2 is 2, num5 is
        // 3 and num6 is 4/4 % 2 = 1, so the first source byte yields only its low nibble and the
        // second yields both.
        int num6 = x / this.bitsPerSample % this.pixelsPerByte;
        for (int i = 0; i < height; i++) {
            int num7 = offset + (this.srcLineSize * i);
            int num8 = offset2 + (srcWidth * i);
            int num9 = 0;
            int num10 = num6 * 256;
            int num11 = num6;
            for (int k = 0; k < num2; k++) {
                // Reading starts at offset itself, so x affects only the counts and the starting
                // slice.
                byte b = array[num7++];
                // Limits the first byte to the slices left after num11, and every byte to the
                // outputs still owed.
                int num12 = MathUtils.min(MathUtils.min(this.pixelsPerByte, this.pixelsPerByte - num11), num5 - num9);
                for (int j = 0; j < num12; j++) {
                    byte b2;
                    b2 = this.lookupTable[num10 + (b & 0xFF)];
                    array2[num8 + num9++] = b2;
                    num10 += 256;
                }
                num10 = 0;
                num11 = 0;
            }
        }
    }
}
