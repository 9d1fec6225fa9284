/*
 * Plain mutable record of six float values, each with a getter and a setter that store exactly
 * what is given, with no range checks or change tracking. toString delegates to
 * ObjectDescriber.describeFields on this instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.ObjectDescriber;

/**
 * The setters only assign, so width, height, depth and margin accept negative values and NaN
 * alike.
 */
public class Bounds implements Record {
    private float x;
    private float y;
    private float width;
    private float height;
    private float depth;
    private float margin;

    public final float getX() {
        return x;
    }

    public final void setX(float value) {
        x = value;
    }

    public final float getY() {
        return y;
    }

    public final void setY(float value) {
        y = value;
    }

    public final float getWidth() {
        return width;
    }

    public final void setWidth(float value) {
        width = value;
    }

    public final float getHeight() {
        return height;
    }

    public final void setHeight(float value) {
        height = value;
    }

    public final float getDepth() {
        return depth;
    }

    public final void setDepth(float value) {
        depth = value;
    }

    public final float getMargin() {
        return margin;
    }

    public final void setMargin(float value) {
        margin = value;
    }

    @Override
    public String toString() {
        return ObjectDescriber.describeFields(this);
    }
}
