/*
 * Resource-saving event arguments carrying an image type code, set to 7 at construction and
 * changeable only inside the package.
 */
package com.belvovio.signature.internal.c.a.t;

public class ImageSavingArgs extends ResourceSavingArgs {
    private int imageType;

    public ImageSavingArgs() {
        setImageType(7);
    }

    public final int getImageType() {
        return this.imageType;
    }

    final void setImageType(int imageType) {
        this.imageType = imageType;
    }
}
