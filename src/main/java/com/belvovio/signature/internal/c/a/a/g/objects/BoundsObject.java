package com.belvovio.signature.internal.c.a.a.g.objects;

public class BoundsObject extends SizedDataObject {
    private int style;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int count;
    private int mode;
    private int index;
    private int code;
    private byte[] data7;

    /**
     * Gets the style.
     *
     * @return The style.
     */
    public int getStyle() {
        return style;
    }

    public void setStyle(int value) {
        style = value;
    }

    /**
     * Gets the left end.
     *
     * @return The left end.
     */
    public int getLeft() {
        return left;
    }

    public void setLeft(int value) {
        left = value;
    }

    /**
     * Gets the top value.
     *
     * @return The top value.
     */
    public int getTop() {
        return top;
    }

    public void setTop(int value) {
        top = value;
    }

    /**
     * Gets the right value.
     *
     * @return The right value.
     */
    public int getRight() {
        return right;
    }

    public void setRight(int value) {
        right = value;
    }

    /**
     * Gets the bottom value.
     *
     * @return The bottom value.
     */
    public int getBottom() {
        return bottom;
    }

    public void setBottom(int value) {
        bottom = value;
    }

    /**
     * Gets the number of elements.
     *
     * @return The number of elements.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int value) {
        code = value;
    }

    public byte[] getData7() {
        return data7;
    }

    public void setData7(byte[] value) {
        data7 = value;
    }
}
