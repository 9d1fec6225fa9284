/*
 * Each create call builds a new image drawable from the same stored byte array and sets its frame
 * from the render arguments.
 */
package com.belvovio.signature.internal.document.layout.internal;

class ByteArrayDrawableFactory extends DrawableFactory {

    private byte[] data;

    public ByteArrayDrawableFactory(byte[] data) {
        this.data = data;
    }

    @Override
    public Drawable create(RenderArgs d) {
        ImageDrawable image = new ImageDrawable(data, 0);
        image.setFrame(d.getFrame());
        return image;
    }
}
