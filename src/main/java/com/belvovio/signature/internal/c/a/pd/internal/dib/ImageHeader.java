/*
 * Record of image header values: version, channel and plane counts, bits per pixel, compression,
 * two resolutions, palette size and a flag word, paired with a DataBlock for the associated bytes.
 * Every setter stores its argument without checks. The counts are Java shorts, so a value above
 * 32767 read from unsigned data appears negative unless masked with 0xffff.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

public class ImageHeader extends RecordBase {
    private int version;
    private short channels;
    private short planes;
    private short bitsPerPixel;
    private short compression;
    private short resolutionX;
    private short resolutionY;
    private short paletteSize;
    private short flagsWord;
    /**
     * Starts as an empty DataBlock rather than null, so getData returns an object ready for
     * setBytes unless setData was given null.
     */
    private DataBlock data = new DataBlock();

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int value) {
        this.version = value;
    }

    public short getChannels() {
        return this.channels;
    }

    public void setChannels(short value) {
        this.channels = value;
    }

    public short getPlanes() {
        return this.planes;
    }

    public void setPlanes(short value) {
        this.planes = value;
    }

    public short getBitsPerPixel() {
        return this.bitsPerPixel;
    }

    public void setBitsPerPixel(short value) {
        this.bitsPerPixel = value;
    }

    public short getCompression() {
        return this.compression;
    }

    public void setCompression(short value) {
        this.compression = value;
    }

    public short getResolutionX() {
        return this.resolutionX;
    }

    public void setResolutionX(short value) {
        this.resolutionX = value;
    }

    public short getResolutionY() {
        return this.resolutionY;
    }

    public void setResolutionY(short value) {
        this.resolutionY = value;
    }

    public short getPaletteSize() {
        return this.paletteSize;
    }

    public void setPaletteSize(short value) {
        this.paletteSize = value;
    }

    public short getFlagsWord() {
        return this.flagsWord;
    }

    public void setFlagsWord(short value) {
        this.flagsWord = value;
    }

    public DataBlock getData() {
        return this.data;
    }

    /**
     * Replaces the block by reference. The previous block's buffer is not closed here.
     */
    public void setData(DataBlock value) {
        this.data = value;
    }
}
