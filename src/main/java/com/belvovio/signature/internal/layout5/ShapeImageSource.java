/*
 * Presents a shape's image as an ImageSource by reading and writing two shape attributes through
 * the ShapeAttributeAccessor: 4104 holds the source name and 4102 holds the image bytes. The class
 * keeps no other state.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeImageSource implements ImageSource {
    private ShapeAttributeAccessor shape;

    ShapeImageSource(ShapeAttributeAccessor shape) {
        this.shape = shape;
    }

    @Override
    public final String getSourceFullName() {
        return (String) shape.fetchShapeAttr(4104);
    }

    @Override
    public final void setSourceFullName(String value) {
        // checkNotNull on value runs before the attribute is written.
        com.belvovio.signature.internal.document.layout.internal.ObjectUtil.checkNotNull(value, "value");
        shape.setShapeAttr(4104, value);
    }

    @Override
    public final byte[] getImageBytes() {
        byte[] imageBytes = (byte[]) shape.fetchShapeAttr(4102);
        return com.belvovio.signature.internal.document.layout.internal.ObjectUtil.nullSafeCopy(imageBytes);
    }

    @Override
    public final void setImageBytes(byte[] value) {
        // Null or zero-length input removes attribute 4102 instead of storing it, so hasImage
        // reports false afterwards.
        if (value == null || value.length == 0) {
            shape.removeShapeAttr(4102);
        } else {
            shape.setShapeAttr(4102, value);
        }
    }

    @Override
    public final boolean hasImage() {
        byte[] imageData = (byte[]) shape.fetchShapeAttr(4102);
        // False when the attribute is missing or, as judged by ArrayUtil.isNotEmpty, empty.
        return com.belvovio.signature.internal.document.layout.internal.ArrayUtil.isNotEmpty(imageData);
    }
}
