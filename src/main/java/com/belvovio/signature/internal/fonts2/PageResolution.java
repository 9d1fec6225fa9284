/*
 * A FontHeader that also carries horizontal and vertical page resolution per inch. Each value
 * starts at 300 and keeps it until its setter is called.
 */
package com.belvovio.signature.internal.fonts2;

/**
 * Page resolution in 1 inch
 */
public class PageResolution extends FontHeader {
    /**
     * BitmapGlyphDecoder.readHeader overwrites both values only for headers of FontSourceType 1,
     * so other headers keep 300.
     */
    private short resolutionX = 300;
    private short resolutionY = 300;


    public PageResolution(int headerId) {
        super(headerId);
    }

    /**
     * Page resolution in 1 inch
     */
    public short getResolutionX() {
        return resolutionX;
    }

    public void setResolutionX(short value) {
        resolutionX = value;
    }

    /**
     * Page resolution in 1 inch
     */
    public short getResolutionY() {
        return resolutionY;
    }

    public void setResolutionY(short value) {
        resolutionY = value;
    }
}
