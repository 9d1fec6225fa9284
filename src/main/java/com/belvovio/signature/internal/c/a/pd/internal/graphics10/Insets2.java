/*
 * Holds five float values, x, y, width, height and depth, all starting at 0 and replaced by plain
 * setters with no checks; copy makes a new instance carrying part of them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics10;

public class Insets2 {
    private float x;
    private float y;
    private float width;
    private float height;
    private float depth;

    public float getX() {
        return this.x;
    }

    public void setX(float value) {
        this.x = value;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float value) {
        this.y = value;
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float value) {
        this.width = value;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float value) {
        this.height = value;
    }

    public float getDepth() {
        return this.depth;
    }

    public void setDepth(float value) {
        this.depth = value;
    }

    // Copies x, y and width only.
    public Insets2 copy() {
        // Height and depth stay at their default 0 in the new instance, whatever values this one
        // holds.
        Insets2 insets = new Insets2();
        insets.x = this.x;
        insets.y = this.y;
        insets.width = this.width;
        return insets;
    }
}
