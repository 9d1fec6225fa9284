/*
 * Image options that carry a second options object, of the dicom ImageOptions type, as the frame,
 * plus an int weight; a copy constructor backs memberwiseClone.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;

public class FrameOptions extends ImageOptions {
    private com.belvovio.signature.internal.c.a.pd.internal.dicom.ImageOptions frame;
    private int weight;

    public FrameOptions() {
        // A new instance turns full-frame on through the inherited setter and starts with weight
        // 2; the frame stays null until it is set.
        this.setFullFrame(true);
        this.weight = 2;
    }

    public final com.belvovio.signature.internal.c.a.pd.internal.dicom.ImageOptions getFrame() {
        return this.frame;
    }

    public final void setFrame(com.belvovio.signature.internal.c.a.pd.internal.dicom.ImageOptions value) {
        this.frame = value;
    }

    public final int getWeight() {
        return this.weight;
    }

    public final void setWeight(int value) {
        this.weight = value;
    }

    public FrameOptions(FrameOptions anotherContainer) {
        super(anotherContainer);
        this.frame = anotherContainer.frame;
        this.weight = anotherContainer.weight;
    }

    @Override
    protected Object memberwiseClone() {
        return new FrameOptions(this);
    }
}
