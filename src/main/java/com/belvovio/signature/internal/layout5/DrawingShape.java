/*
 * Holds the mutable properties of a drawn shape: fill, name, stacking order, visibility and lock
 * flags, outline points, alternative text and raw image bytes. It joins visitor traversal as a
 * style node and reports a fixed order.
 */
package com.belvovio.signature.internal.layout5;

final class DrawingShape extends CloneableStyleNode {
    /**
     * Double dispatch sends this shape to the visitor's visitDelimiter callback, so visitors
     * handle it there rather than in a shape-specific method.
     */
    @Override
    final void apply(MathVisitor visitor) {
        visitor.visitDelimiter(this);
    }

    /**
     * Returns the constant 4 for every instance, whatever the fields hold.
     */
    @Override
    final int getOrder() {
        return 4;
    }

    private Angle fillFormat;
    private String name;
    private int zOrder;
    private boolean visible;
    private boolean locked;
    private boolean hidden;
    /**
     * setPoints and getPoints pass the array reference straight through, so the shape sees any
     * change the caller makes to the array after setting it.
     */
    private MeasureValue2[] points;
    private String altText;
    private byte[] imageData;

    final Angle getFillFormat() {
        return fillFormat;
    }

    final void setFillFormat(Angle value) {
        fillFormat = value;
    }

    final String getName() {
        return name;
    }

    final void setName(String value) {
        name = value;
    }

    final String getAltText() {
        return altText;
    }

    final void setAltText(String value) {
        altText = value;
    }

    final byte[] getImageData() {
        return imageData;
    }

    final void setImageData(byte[] value) {
        imageData = value;
    }

    final int getZOrder() {
        return zOrder;
    }

    final void setZOrder(int value) {
        zOrder = value;
    }

    final boolean isVisible() {
        return visible;
    }

    final void setVisible(boolean value) {
        visible = value;
    }

    final boolean isLocked() {
        return locked;
    }

    final void setLocked(boolean value) {
        locked = value;
    }

    final boolean isHidden() {
        return hidden;
    }

    final void setHidden(boolean value) {
        hidden = value;
    }

    final MeasureValue2[] getPoints() {
        return points;
    }

    final void setPoints(MeasureValue2[] value) {
        points = value;
    }
}
