/*
 * Holds JPEG save settings on top of ImagesSaveOptions. The defaults are YCbCr color, baseline
 * compression, Extrapolate rounding, 8 bits per channel, a null comment and quality 75. As in the
 * other image subclasses, a private file format field shadows the superclass one, and the
 * overridden accessors expose it.
 */
package com.belvovio.signature.legacy.options.saveoptions.imagessaveoptions;

import com.belvovio.signature.utils.common.Public;

public class JpegSaveOptions extends ImagesSaveOptions {
    private byte bitsPerChannel;
    private int colorType;
    private String comment;
    private int compressionType;
    private int quality;
    private int sampleRoundingMode;
    private int fileFormat;

    @Public
    public byte getBitsPerChannel() {
        return this.bitsPerChannel;
    }

    @Public
    public void setBitsPerChannel(byte value) {
        this.bitsPerChannel = value;
    }

    @Public
    public int getColorType() {
        return this.colorType;
    }

    @Public
    public void setColorType(int value) {
        this.colorType = value;
    }

    @Public
    public String getComment() {
        return this.comment;
    }

    @Public
    public void setComment(final String value) {
        this.comment = value;
    }

    @Public
    public int getCompressionType() {
        return this.compressionType;
    }

    @Public
    public void setCompressionType(int value) {
        this.compressionType = value;
    }

    @Public
    public int getQuality() {
        return this.quality;
    }

    @Public
    public void setQuality(int value) {
        // Stored as given; no range is enforced on quality.
        this.quality = value;
    }

    @Public
    public int getSampleRoundingMode() {
        return this.sampleRoundingMode;
    }

    @Public
    public void setSampleRoundingMode(int value) {
        this.sampleRoundingMode = value;
    }

    @Public
    public JpegSaveOptions() {
        // Sets 3, the JPEG id in ImagesSaveOptions' switches, in the superclass field and then
        // directly in this class's field. This replaces the 0 that initDefaults stored through the
        // overridden setter.
        super.setFileFormat(3);
        this.fileFormat = 3;
        this.setColorType(JpegCompressionColorMode.YCbCr);
        this.setCompressionType(JpegCompressionMode.Baseline);
        this.setSampleRoundingMode(JpegRoundingMode.Extrapolate);
        this.setBitsPerChannel((byte) 8);
        this.setComment(null);
        this.setQuality(75);
    }

    @Override
    public int getFileFormat() {
        return this.fileFormat;
    }

    @Override
    public void setFileFormat(final int value) {
        this.fileFormat = value;
    }
}
