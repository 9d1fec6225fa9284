/*
 * Holds a resolved picture fill: fill and tile modes, two colours, the picture, offsets, scales,
 * alpha and a rotate-with-shape byte. Defaults are offset 0, scale 1, alpha 0 and rotate 0, with
 * new aet colours and no picture until copyFrom runs. copyFrom reads the two modes through the
 * interface, takes the other fields only when the source is this class or z9, and builds a new
 * PictureEffectiveData on every call. sameAs compares every field, equals relies on it, and
 * hashCode is a constant.
 */
package com.belvovio.signature.internal.c.a.s;

public class PictureFillFormatEffectiveData implements IPictureFillFormatEffectiveData {

    aet foreColor;
    aet backColor;
    PictureEffectiveData picture;
    int fillMode;
    private double offsetX = 0.0;
    private double offsetY = 0.0;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private int alpha = 0;
    private byte rotateWithShape = 0;
    int tileMode;

    PictureFillFormatEffectiveData() {
        foreColor=new aet();
        backColor=new aet();
    }

    /**
     * Precondition: src and src.gNS() are non-null, since the picture copy at the end reads both.
     */
    final void copyFrom(IPictureFillFormatEffectiveData src) {
        fillMode = src.gNJ();
        tileMode = src.gNI();
        // Only the first matching branch runs; for a source of any other type the colours,
        // offsets, scales, alpha and rotation keep their current values.
        if (com.belvovio.signature.internal.c.a.s.internal.mt.for_.w(src, PictureFillFormatEffectiveData.class)) {
            // Colours are written into this instance's own aet objects through a() rather than by
            // reassigning the fields.
            foreColor.a(((PictureFillFormatEffectiveData) src).foreColor);
            backColor.a(((PictureFillFormatEffectiveData) src).backColor);
            offsetX = ((PictureFillFormatEffectiveData) src).offsetX;
            offsetY = ((PictureFillFormatEffectiveData) src).offsetY;
            scaleX = ((PictureFillFormatEffectiveData) src).scaleX;
            scaleY = ((PictureFillFormatEffectiveData) src).scaleY;
            alpha = ((PictureFillFormatEffectiveData) src).alpha;
            rotateWithShape = ((PictureFillFormatEffectiveData) src).rotateWithShape;
        } else if (com.belvovio.signature.internal.c.a.s.internal.mt.for_.w(src, z9.class)) {
            foreColor.a(((z9) src).juJ());
            backColor.a(((z9) src).juK());
            offsetX = ((z9) src).gYB();
            offsetY = ((z9) src).gYC();
            scaleX = ((z9) src).gGg();
            scaleY = ((z9) src).gGh();
            alpha = ((z9) src).gYE();
            rotateWithShape = ((z9) src).gWI();
        }
        // A new picture snapshot is built on every copy and replaces any earlier one.
        this.picture = new PictureEffectiveData(src.gNS());
    }

    @Override
    public final int gNI() {
        return this.tileMode;
    }

    @Override
    public final int gNJ() {
        return this.fillMode;
    }

    @Override
    public final IPictureEffectiveData gNS() {
        return this.picture;
    }

    final double getOffsetX() {
        return this.offsetX;
    }

    final double getOffsetY() {
        return this.offsetY;
    }

    final float getScaleX() {
        return this.scaleX;
    }

    final float getScaleY() {
        return this.scaleY;
    }

    final int getAlpha() {
        return this.alpha;
    }

    final byte getRotateWithShape() {
        return this.rotateWithShape;
    }

    @Override
    public boolean equals(Object obj) {
        PictureFillFormatEffectiveData another = com.belvovio.signature.internal.c.a.s.internal.mt.for_.t(obj,
                PictureFillFormatEffectiveData.class);
        if (another == null) {
            return false;
        }
        return this.sameAs(another);
    }

    final boolean sameAs(PictureFillFormatEffectiveData fillFormat) {
        if (fillFormat == null) {
            return false;
        }
        // Requires copyFrom to have run on this instance, since this.picture is dereferenced here.
        if (!this.picture.sameAs(fillFormat.gNS())) {
            return false;
        }
        if (!this.foreColor.c(fillFormat.foreColor)) {
            return false;
        }
        if (!this.backColor.c(fillFormat.backColor)) {
            return false;
        }
        if (this.fillMode != fillFormat.fillMode) {
            return false;
        }
        // Offsets and scales are compared with exact ==, so values that differ only by rounding
        // compare unequal and NaN never matches itself.
        if (this.offsetX != fillFormat.getOffsetX()) {
            return false;
        }
        if (this.offsetY != fillFormat.getOffsetY()) {
            return false;
        }
        if (this.scaleX != fillFormat.getScaleX()) {
            return false;
        }
        if (this.scaleY != fillFormat.getScaleY()) {
            return false;
        }
        if (this.alpha != fillFormat.getAlpha()) {
            return false;
        }
        if (this.rotateWithShape != fillFormat.getRotateWithShape()) {
            return false;
        }
        if (this.tileMode != fillFormat.tileMode) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 23454;
        return i;
    }
}
