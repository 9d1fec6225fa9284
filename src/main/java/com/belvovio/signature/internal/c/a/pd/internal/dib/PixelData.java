/*
 * Component carrying a ProfileHeader plus pixel and palette byte arrays. The header starts as a
 * fresh object while both arrays start null, and all three are stored and returned by reference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

public class PixelData extends ComponentRef {
    private ProfileHeader header = new ProfileHeader();
    private byte[] pixels;
    private byte[] palette;

    public ProfileHeader getHeader() {
        return this.header;
    }

    public void setHeader(ProfileHeader value) {
        this.header = value;
    }

    public byte[] getPixels() {
        return this.pixels;
    }

    public void setPixels(byte[] value) {
        this.pixels = value;
    }

    public byte[] getPalette() {
        return this.palette;
    }

    public void setPalette(byte[] value) {
        this.palette = value;
    }
}
