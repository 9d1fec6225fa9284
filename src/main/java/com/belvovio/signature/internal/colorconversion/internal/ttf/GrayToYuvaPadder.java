package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class GrayToYuvaPadder extends ColorConverter {

    @Override
    protected void convertRows(
            byte[] srcData, int srcOffset, int srcLineSize,
            int pixelCount, int lineCount, byte[] dstData,
            int dstOffset, int dstLineSize) {

        // Each source byte becomes Y followed by neutral chroma 128, 128. The third argument is
        // the start bit, so rows step by the field srcLineSize and by dstLineSize.
        for (int row = 0; row < lineCount; row++) {
            int p = srcOffset + row * this.srcLineSize;
            int dP = dstOffset + row * dstLineSize;
            for (int i = 0; i < pixelCount; i++) {
                dstData[dP++] = srcData[p + i];
                dstData[dP++] = (byte) 0x80;
                dstData[dP++] = (byte) 0x80;
            }
        }
    }
}
