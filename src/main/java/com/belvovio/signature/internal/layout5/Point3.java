/*
 * Holds three floats, set only by the constructor, and packs them into a long for drawing. packXY
 * packs x and y; packXYSum packs x with y + z, so (1, 2, 3) packs as (1, 5). Equality compares all
 * three fields.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;

final class Point3
{
    private float x;
    private float y;
    private float z;
    
    public Point3() {
    }
    
    Point3(final float x, final float y, final float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    
    final long packXY() {
        return FloatBits.pack(this.x, this.y);
    }
    
    final long packXYSum() {
        return FloatBits.pack(this.x, this.y + this.z);
    }
    
    @Override
    public final boolean equals(final Object o) {
        return o instanceof Point3 && this.x == ((Point3)o).x && this.y == ((Point3)o).y && this.z == ((Point3)o).z;
    }
    
    @Override
    public final int hashCode() {
        // Mixes the raw bits of z, x and y, multiplying by 397 between steps.
        return (Float.floatToIntBits(this.z) * 397 ^ Float.floatToIntBits(this.x)) * 397 ^ Float.floatToIntBits(this.y);
    }
}
