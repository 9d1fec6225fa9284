/*
 * BaseRecord holding a HeaderInfo, created in the constructor, plus pixel and mask byte arrays.
 * The header has no setter, so callers change it through getHeader, and both arrays stay null
 * until they are set.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class ImageRecord extends BaseRecord {
    private HeaderInfo header;
    private byte[] pixelData;
    private byte[] maskData;

    public ImageRecord() {
        this.header = new HeaderInfo();
    }

    public HeaderInfo getHeader() {
        return header;
    }

    public byte[] getPixelData() {
        return pixelData;
    }

    public void setPixelData(byte[] value) {
        pixelData = value;
    }

    public byte[] getMaskData() {
        return maskData;
    }

    public void setMaskData(byte[] value) {
        maskData = value;
    }
}
