/*
 * A plain holder for an int level, a JpegOptions2 source and a TagOptions target. The setters
 * store values without checks, and unset fields stay 0 and null.
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.encoding;

import com.belvovio.signature.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.tiff3.TagOptions;

public class ImageSettings {
    private int level;
    private JpegOptions2 sourceOptions;
    private TagOptions targetOptions;

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int value) {
        this.level = value;
    }

    public final JpegOptions2 getSourceOptions() {
        return this.sourceOptions;
    }

    public final void setSourceOptions(JpegOptions2 value) {
        this.sourceOptions = value;
    }

    public final TagOptions getTargetOptions() {
        return this.targetOptions;
    }

    public final void setTargetOptions(TagOptions value) {
        this.targetOptions = value;
    }
}
