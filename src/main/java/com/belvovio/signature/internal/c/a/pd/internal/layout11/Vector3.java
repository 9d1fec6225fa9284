/*
 * Mutable three-component vector of doubles used as an accumulator. add sums another vector's
 * components into this one through MathHelper.add, and setZero clears all three. getXYSum adds
 * only x and y, so (3, 4, 9) gives 7.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class Vector3 implements Vector3Like {
    private double x;
    private double y;
    private double z;

    /**
     * All components start at 0.0, the Java default for double fields.
     */
    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public void add(Vector3Like v) {
        this.x = MathHelper.add(this.x, v.getX());
        this.y = MathHelper.add(this.y, v.getY());
        this.z = MathHelper.add(this.z, v.getZ());
    }

    public void setZero() {
        this.x = 0.0d;
        this.y = 0.0d;
        this.z = 0.0d;
    }

    @Override
    public double getX() {
        return this.x;
    }

    public void setX(double value) {
        this.x = value;
    }

    @Override
    public double getZ() {
        return this.z;
    }

    public void setZ(double value) {
        this.z = value;
    }

    @Override
    public double getY() {
        return this.y;
    }

    public void setY(double value) {
        this.y = value;
    }

    @Override
    public double getXYSum() {
        double sum = this.x + this.y;
        return sum;
    }
}
