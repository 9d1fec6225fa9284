/*
 * Element2 with int width and height, a float scale and a Style. Section holds one, so a Section
 * reaches its Style through its Placement. No field is validated, and style stays null until set.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Placement extends Element2 {
    private int width;
    private int height;
    private float scale;
    private Style style;

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float value) {
        scale = value;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style value) {
        style = value;
    }
}
