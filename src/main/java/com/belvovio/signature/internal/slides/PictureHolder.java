/*
 * Holds a picture's package part, image and file byte arrays, name, description and hidden flag,
 * alongside the ISlidesPicture it was built for. The setters store the given references without
 * copying.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class PictureHolder extends AbstractFormatBase {
    /**
     * Backs getPart and setPart; the image byte accessors use the picture field instead.
     */
    private CopyableElement imageBytes;
    private byte[] picture;
    private byte[] fileBytes;
    private String name;
    private String description;

    private boolean hidden;

    private ISlidesPicture slidesPicture;

    public PictureHolder(ISlidesPicture pic) {
        slidesPicture = pic;
    }

    public final CopyableElement getPart() {
        return imageBytes;
    }

    public final void setPart(CopyableElement value) {
        imageBytes = value;
    }

    public final void setFileBytes(byte[] value) {
        fileBytes = value;
    }

    public final String getName() {
        return name;
    }

    public final void setDescription(String value) {
        description = value;
    }

    public final String getDescription() {
        return description;
    }

    public final void setName(String value) {
        name = value;
    }

    public final byte[] getImageBytes() {
        return picture;
    }

    public final void setImageBytes(byte[] value) {
        picture = value;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final void setHidden(boolean value) {
        hidden = value;
    }

}
