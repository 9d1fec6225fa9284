package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

/**
 Holds the position, size and rotation values of an element.
 */
public abstract class BoundingBox extends ElementBase {

    /**
     * All seven values start at 0 and are independent. Each setter changes only its own field, so
     * width and height are not derived from the edges and callers must keep them consistent.
     */
    private float left = 0f;
    private float top = 0f;
    private float right = 0f;
    private float bottom = 0f;
    private float width = 0f;
    private float height = 0f;
    private float rotation = 0f;

    /**
     Gets the left coordinate of the bounding box.
     * @return left coordinate value
     */
    public float getLeft() {
        return left;
    }

    /**
     Sets the left coordinate of the bounding box.
     * @param value left coordinate value
     */
    public void setLeft(float value) {
        // The value is stored as given, with no clamping. Negative values and NaN are accepted.
        left = value;
    }

    /**
     Gets the top coordinate of the bounding box.
     * @return top coordinate value
     */
    public float getTop() {
        return top;
    }

    /**
     Sets the top coordinate of the bounding box.
     * @param value top coordinate value
     */
    public void setTop(float value) {
        top = value;
    }

    /**
     Gets the right coordinate of the bounding box.
     * @return right coordinate value
     */
    public float getRight() {
        return right;
    }

    /**
     Sets the right coordinate of the bounding box.
     * @param value right coordinate value
     */
    public void setRight(float value) {
        right = value;
    }

    /**
     Gets the bottom coordinate of the bounding box.
     * @return bottom coordinate value
     */
    public float getBottom() {
        return bottom;
    }

    /**
     Sets the bottom coordinate of the bounding box.
     * @param value bottom coordinate value
     */
    public void setBottom(float value) {
        bottom = value;
    }

    /**
     Gets the width of the bounding box.
     * @return width value
     */
    public float getWidth() {
        return width;
    }

    /**
     Sets the width of the bounding box.
     * @param value width value
     */
    public void setWidth(float value) {
        width = value;
    }

    /**
     Gets the height of the bounding box.
     * @return height value
     */
    public float getHeight() {
        return height;
    }

    /**
     Sets the height of the bounding box.
     * @param value height value
     */
    public void setHeight(float value) {
        height = value;
    }

    /**
     Gets the rotation angle of the bounding box.
     * @return rotation angle
     */
    public float getRotation() {
        return rotation;
    }

    /**
     Sets the rotation angle of the bounding box.
     * @param value rotation angle
     */
    public void setRotation(float value) {
        rotation = value;
    }

}
