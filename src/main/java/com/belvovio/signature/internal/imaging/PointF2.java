/*
 * Mutable float point with value equality, a truncating hash and copying. copy, clone, Clone and
 * CloneTo all go through copyTo, and each returns a new instance.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Serializable2;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;

@Serializable2
public class PointF2 extends CloneableBase {
    private static final PointF2 empty = new PointF2();

    private float x;

    private float y;

    public PointF2() {
    }

    public PointF2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float value) {
        x = value;
    }

    public float getY() {
        return y;
    }

    public void setY(float value) {
        y = value;
    }

    @Override
    public boolean equals(Object obj) {
        // Besides equal coordinates, it also requires ObjectUtils.getType to agree for both
        // objects.
        if (!(obj instanceof PointF2)) {
            return false;
        }

        PointF2 comp = ((PointF2) (obj)).copy();
        return ((comp.getX() == this.getX()) &&
                (comp.getY() == this.getY()) &&
                ObjectUtils.getType(comp).equals(ObjectUtils.getType(this)));
    }

    @Override
    public int hashCode() {
        // Truncates both coordinates to int, with x shifted into the high 16 bits and y in the low
        // 16: (3.7, 2.2) gives 3 << 16 | 2 = 196610. Equal points hash alike, and points with the
        // same whole parts collide.
        return (((int) x) << 16) | (((int) y) & 0xFFFF);
    }

    @Override
    public String toString() {
        return StringHelper.format(CultureInfo2.getInvariantCulture(), "{{X={0}, Y={1}}}", new Object[]{(x), (y)});
    }

    /**
     * Overwrites both coordinates of the target, which must be non-null.
     */
    public void copyTo(PointF2 target) {
        target.x = this.x;
        target.y = this.y;
    }

    public PointF2 copy() {
        PointF2 dst = new PointF2();
        this.copyTo(dst);
        return dst;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        // Casts the target, so anything but a PointF2 throws ClassCastException.
        this.copyTo(((PointF2) (target)));
    }
}
