/*
 * Image options with an integer resolution (default 32) and a byte size (default 0) that has no
 * setter; the default constructor also sets the base layout to 96 by 96.
 */
package com.belvovio.signature.internal.tiff3;

import com.belvovio.signature.internal.drawing.text.Resolution2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;

public class ResolutionSettings extends ImageOptionsBase2 {

    private int resolution;
    private long byteSize;

    public ResolutionSettings() {
        this.byteSize = 0L;
        this.resolution = 32;

        setLayout(new Resolution2(96.0D, 96.0D));
    }

    /**
     * Unlike the default constructor, it does not call setLayout, so whatever layout the copy has
     * comes from the base copy constructor.
     */
    public ResolutionSettings(ResolutionSettings another) {
        super(another);
        this.byteSize = 0L;
        this.resolution = 32;

        this.byteSize = another.byteSize;
        this.resolution = another.resolution;
    }

    public int getResolution() {
        return this.resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public long getByteSize() {
        return this.byteSize;
    }

    @Override
    protected Object createClone() {
        return new ResolutionSettings(this);
    }
}
