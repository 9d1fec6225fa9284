/*
 * Image options with a timestamp and a bits-per-pixel value, defaulting to 0 and 32. The class
 * shares its simple name with the drawing5 ResolutionSettings type, which is why that type is
 * written out in full.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;

/**
 * Encapsulates resolution settings.
 */
public class ResolutionSettings extends ImageOptions {
    private long timestamp;
    private int bitsPerPixel;

    public ResolutionSettings() {
        this.timestamp = 0;
        this.bitsPerPixel = 32;
        // The default constructor sets a 96 by 96 resolution through the inherited setter; the
        // copy constructor does not call it.
        this.setResolutionSettings(new com.belvovio.signature.internal.c.a.pd.internal.drawing5.ResolutionSettings(96.0, 96.0));
    }

    public ResolutionSettings(ResolutionSettings anotherContainer) {
        super(anotherContainer);
        this.timestamp = 0;
        this.bitsPerPixel = 32;
        this.timestamp = anotherContainer.timestamp;
        this.bitsPerPixel = anotherContainer.bitsPerPixel;
    }

    public int getBitsPerPixel() {
        return this.bitsPerPixel;
    }

    public void setBitsPerPixel(int value) {
        this.bitsPerPixel = value;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    @Override
    protected Object memberwiseClone() {
        return new ResolutionSettings(this);
    }
}
