/*
 * Mutable pair of double coordinates with value equality. Equality compares both coordinates with
 * ==, and the hash is taken from the formatted text of both. UNSET is a shared instance at the
 * lowest finite double in both coordinates.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class PointD3 {
    private double x;
    private double y;

    public PointD3(double x, double y) {
        this.setX(x);
        this.setY(y);
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    /**
     * Public and mutable through its setters, so a change to it is seen by every user of UNSET.
     */
    public static PointD3 UNSET = new PointD3(-Double.MAX_VALUE, -Double.MAX_VALUE);

    @Override
    public boolean equals(Object o) {
        // Anything that TypeHelper.cast turns into null, such as another type, makes equals return
        // false.
        PointD3 v = TypeHelper.cast(o, PointD3.class);
        if (TypeUtils.referenceEquals(null, v)) {
            return false;
        }
        if (TypeUtils.referenceEquals(this, v)) {
            return true;
        }
        // Plain == means NaN coordinates never compare equal, while 0.0 and -0.0 do.
        return v.x == this.x && v.y == this.y;
    }

    @Override
    public int hashCode() {
        return StringFormatter.format("{0}_{1}", new Object[]{Double.valueOf(this.x), Double.valueOf(this.y)}).hashCode();
    }


}
