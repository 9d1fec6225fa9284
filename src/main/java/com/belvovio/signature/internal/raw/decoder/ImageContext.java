package com.belvovio.signature.internal.raw.decoder;

import com.belvovio.signature.internal.core.api.imaging.internal.dng.DngColorProfile;
import com.belvovio.signature.internal.ext.lib.imaging.internal.dng.DngDecodeState;

public class ImageContext {

    private ChunkInfo header;

    private DngColorProfile colorProfile;

    private DngDecodeState options;

    /**
     * A single scratch table belongs to this context and is shared with every caller of
     * getScratch.
     */
    private ColorTable scratch;

    private FrameInfo info;

    /**
     * All five fields are created here, so a fresh context returns no null from its getters. The
     * setters accept null, and once used that no longer holds.
     */
    public ImageContext() {
        this.colorProfile = new DngColorProfile();
        this.header = new ChunkInfo();
        this.options = new DngDecodeState();
        this.scratch = new ColorTable();
        this.info = new FrameInfo();
    }

    /**
     * Returns the value of header property.
     */
    public ChunkInfo getHeader() {
        return header;
    }

    /**
     * Sets new value of header property.
     */
    public void setHeader(ChunkInfo value) {
        header = value;
    }

    /**
     * Returns the value of colorProfile property.
     */
    public DngColorProfile getColorProfile() {
        return colorProfile;
    }

    /**
     * Sets new value of info property.
     */
    public void setInfo(FrameInfo value) {
        info = value;
    }

    /**
     * Returns the value of info property.
     */
    public FrameInfo getInfo() {
        return info;
    }

    /**
     * Sets new value of scratch property.
     */
    public void setScratch(ColorTable value) {
        scratch = value;
    }

    /**
     * Returns the value of scratch property.
     */
    public ColorTable getScratch() {
        return scratch;
    }

    /**
     * Sets new value of colorProfile property.
     */
    public void setColorProfile(DngColorProfile value) {
        colorProfile = value;
    }

    /**
     * Returns the value of options property.
     */
    public DngDecodeState getOptions() {
        return options;
    }

    /**
     * Sets new value of options property.
     */
    public void setOptions(DngDecodeState value) {
        options = value;
    }
}
