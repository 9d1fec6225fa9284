/*
 * Record that holds only a reference to an image object, kept as a plain field outside the
 * register and null until set.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData;

public class ObjectRefRecord extends AbstractFloatBase {

    public ObjectRefRecord(Register record) {
        super(record);
    }

    private ImageData image;

    public final ImageData getImage() {
        return image;
    }

    public final void setImage(ImageData value) {
        image = value;
    }
}
