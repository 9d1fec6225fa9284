package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class GrayToYuvaPadder extends ColorConverter {

    @Override
    protected void convertRows(
            byte[] srcData, int srcOffset, int srcLineSize,
            int pixelCount, int lineCount, byte[] dstData,
            int dstOffset, int dstLineSize) {

        int dP = 0;
        int p = 0;

        // Each source byte becomes Y followed by neutral chroma 128, 128, so dstData needs three
        // times srcData.length. Offsets and counts are ignored.
        while (p < srcData.length) {
            dstData[dP++] = srcData[p];
            dstData[dP++] = (byte) 0x80;
            dstData[dP++] = (byte) 0x80;
            p++;
        }
    }
}
