/*
 * Holds default page placement values: origin (0,0), rotation 0 and a scale of 1 on both axes.
 * Only getters are shown, so these constructor values are the ones callers read. The constructor
 * replaces the origin the field initializer created.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

public class PageSettings {
    private PointF2 origin = new PointF2();

    private int rotation;
    private float scaleX;
    private float scaleY;

    public PageSettings() {
        this.origin = new PointF2(0.0f, 0.0f);
        this.rotation = 0;
        this.scaleX = 1;
        this.scaleY = 1;

    }


    public final PointF2 getOrigin() {
        return this.origin;
    }


    public final int getRotation() {
        return this.rotation;
    }


    public final float getScaleX() {
        return this.scaleX;
    }


    public final float getScaleY() {
        return this.scaleY;
    }
}
