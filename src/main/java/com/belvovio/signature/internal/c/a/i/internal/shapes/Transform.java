/*
 * Holds six double coefficients named xx, xy, yx, yy, tx and ty behind plain accessors, and
 * converts them to and from a six-element array. toArray and setFromArray use the same order as
 * KEY_NAMES, so an array made by one loads back unchanged through the other.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes;

public final class Transform {
    public static final String TRANSFORM_KEY = "Transform\0";
    public static final String KEY_XX = "xx";
    public static final String KEY_XY = "xy";
    public static final String KEY_YX = "yx";
    public static final String KEY_YY = "yy";
    public static final String KEY_TX = "tx";
    public static final String KEY_TY = "ty";
    public static final String[] KEY_NAMES = {KEY_XX
            , KEY_XY
            , KEY_YX
            , KEY_YY
            , KEY_TX
            , KEY_TY};
    private double xx;
    private double xy;
    private double yx;
    private double yy;
    private double tx;
    private double ty;

    public final double getXx() {
        return this.xx;
    }

    public final void setXx(double value) {
        this.xx = value;
    }

    public final double getXy() {
        return this.xy;
    }

    public final void setXy(double value) {
        this.xy = value;
    }

    public final double getYx() {
        return this.yx;
    }

    public final void setYx(double value) {
        this.yx = value;
    }

    public final double getYy() {
        return this.yy;
    }

    public final void setYy(double value) {
        this.yy = value;
    }

    public final double getTx() {
        return this.tx;
    }

    public final void setTx(double value) {
        this.tx = value;
    }

    public final double getTy() {
        return this.ty;
    }

    public final void setTy(double value) {
        this.ty = value;
    }

    public final double[] toArray() {
        // Builds a new array on each call, so changing the result does not alter this object.
        return new double[]{this.getXx(), this.getXy(), this.getYx(), this.getYy(), this.getTx(), this.getTy()};
    }

    public final void setFromArray(double[] value) {
        // Needs at least six elements: with a length-4 array, xx through yy are set before
        // value[4] throws, leaving the object partly updated. Elements past index 5 are ignored.
        this.setXx(value[0]);
        this.setXy(value[1]);
        this.setYx(value[2]);
        this.setYy(value[3]);
        this.setTx(value[4]);
        this.setTy(value[5]);
    }
}
