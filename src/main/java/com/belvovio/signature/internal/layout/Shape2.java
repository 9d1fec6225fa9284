/*
 * Mutable shape record of long coordinates, three long weights, an int level and a shared
 * IntRegionBuffer. LayoutUtils.applyTransform reads X0, Y0 and weightC and writes unsigned 32-bit
 * results into X1, Y1, X2 and Y2. duplicate produces a field-by-field copy through makeCopy.
 */
package com.belvovio.signature.internal.layout;

import com.belvovio.signature.internal.buffer.IntRegionBuffer;

public class Shape2 {

    public long getX0() {
        return x0;
    }

    public void setX0(long value) {
        x0 = value;
    }

    public long getY0() {
        return y0;
    }

    public void setY0(long value) {
        y0 = value;
    }

    public long getX1() {
        return x1;
    }

    public void setX1(long value) {
        x1 = value;
    }

    public long getY1() {
        return y1;
    }

    public void setY1(long value) {
        y1 = value;
    }

    public long getX2() {
        return x2;
    }

    public void setX2(long value) {
        x2 = value;
    }

    public long getY2() {
        return y2;
    }

    public void setY2(long value) {
        y2 = value;
    }

    public long getX3() {
        return x3;
    }

    public void setX3(long value) {
        x3 = value;
    }

    public long getWeightA() {
        return this.weightA;
    }

    public void setWeightA(long value) {
        weightA = value;
    }

    public long getWeightB() {
        return this.weightB;
    }

    public void setWeightB(long value) {
        weightB = value;
    }

    public long getWeightC() {
        return this.weightC;
    }

    public void setWeightC(long value) {
        weightC = value;
    }

    /**
     * Data region instance
     */

    public IntRegionBuffer getMode() {
        return mode;
    }

    public void setMode(IntRegionBuffer value) {
        mode = value;
    }

    /**
     * The level has a setter but no getter in this class; it is read only by makeCopy.
     */
    public void setLevel(int value) {
        level = value;
    }


    /**
     * Delegates to makeCopy, so a subclass overriding makeCopy changes what duplicate returns.
     */
    public Object duplicate() {
        return makeCopy();
    }

    /**
     * Shallow copy: every primitive field is copied, including y3, which has no accessor, while
     * mode is copied by reference. Both shapes then share one IntRegionBuffer, so changes to it
     * show through either shape.
     */
    protected Object makeCopy() {
        Shape2 obj = new Shape2();
        obj.level = level;
        obj.y3 = y3;
        obj.mode = mode;
        obj.x0 = x0;
        obj.y0 = y0;
        obj.weightC = weightC;
        obj.x2 = x2;
        obj.x3 = x3;
        obj.weightB = weightB;
        obj.weightA = weightA;
        obj.x1 = x1;
        obj.y2 = y2;
        obj.y1 = y1;
        return obj;
    }

    private int level;
    private long y3;
    private IntRegionBuffer mode;
    private long x0;
    private long y0;
    private long x1;
    private long y1;
    private long x2;
    private long y2;
    private long x3;
    private long weightA;
    private long weightB;
    private long weightC;

}
