/*
 * Converts rows of inverted CMYK pixels into three output bytes per pixel. Each pixel's four bytes
 * are flipped to ordinary CMYK and turned into RGB by CmykRgbConverter. Each output byte is then a
 * sum of three lookups in the inherited table, one per RGB component.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

/**
 * Converts inverted 32-bit CMYK to three channels computed from table-weighted RGB values.
 */
public class CmykToRgbPaletteConverter extends YCbCrTableBase {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputOffset, int outputLineSize) {
        int[] rgbColor = new int[3];
        int[] cmykColor = new int[4];
        // The source stride per pixel is the format's channel count, so any channels beyond the
        // first four are skipped.
        int channelsCount = this.srcFormat.getChannelsCount();
        for (int y = 0; y < height; y++) {
            int srcLineOffset = dataOffset + this.srcLineSize * y;
            int outLineOffset = y * outputLineSize + outputOffset;
            for (int x = 0; x < width; x++) {
                int offset = x * channelsCount + srcLineOffset;
                // read data (convert from inverted CMYK to ordinary CMYK)
                cmykColor[0] = 255 - (data[offset++] & 0xFF);
                cmykColor[1] = 255 - (data[offset++] & 0xFF);
                cmykColor[2] = 255 - (data[offset++] & 0xFF);
                cmykColor[3] = 255 - (data[offset] & 0xFF);
                CmykRgbConverter.cmykToRgb(cmykColor, rgbColor);
                // set the channels (sums of the table-weighted RGB components)
                outputData[outLineOffset++] = (byte) (((this.table[rgbColor[0] + 0] + this.table[rgbColor[1] + 256]) + this.table[rgbColor[2] + 512]) >> 16);
                outputData[outLineOffset++] = (byte) (((this.table[rgbColor[0] + 768] + this.table[rgbColor[1] + 1024]) + this.table[rgbColor[2] + 1280]) >> 16);
                outputData[outLineOffset++] = (byte) (((this.table[rgbColor[0] + 1280] + this.table[rgbColor[1] + 1536]) + this.table[rgbColor[2] + 1792]) >> 16);
            }
        }
    }
}
