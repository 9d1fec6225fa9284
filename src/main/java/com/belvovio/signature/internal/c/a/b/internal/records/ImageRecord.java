/*
 * Image record with a read-only masked flag in bit 13 and an image object held as a plain field,
 * null until it is set.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData;

public class ImageRecord extends AbstractFloatBase {

    public ImageRecord(Register record) {
        super(record);
    }

    public final boolean isMasked() {
        return isBitSet(13);
    }

    private ImageData image;

    public final ImageData getImage() {
        return image;
    }

    public final void setImage(ImageData value) {
        image = value;
    }
}
