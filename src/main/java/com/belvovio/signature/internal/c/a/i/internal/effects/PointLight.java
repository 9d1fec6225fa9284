/*
 * Models a light at a fixed position. Its direction differs for each lit point, which is why
 * isConstant returns false. getDirection gives the unit vector from the given point toward the
 * light.
 */
package com.belvovio.signature.internal.c.a.i.internal.effects;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.Color2;

public class PointLight extends ColorSource {


    public PointLight(float dx, float dy, float dz, Color2 color) {
        super(color.copy());
        x = dx;
        y = dy;
        z = dz;
    }

    @Override
    public boolean isConstant() {
        return false;
    }

    private final float x;

    public float getX() {
        return x;
    }

    private final float y;

    public float getY() {
        return y;
    }

    private final float z;

    public float getZ() {
        return z;
    }

    public void getDirection(float px, float py, float pz, float[] result) {

        float ourX = x - px;
        float ourY = y - py;
        float ourZ = z - pz;

        float dist = (float) MathUtils.sqrt((ourX * ourX + ourY * ourY + ourZ * ourZ));
        // A point at the light's own position yields the zero vector and skips the division. A
        // light at (0, 0, 10) seen from (0, 0, 0) is scaled by 1/10 to (0, 0, 1).
        if (dist > 0) {
            dist = 1.0f / dist;
            ourX = ourX * dist;
            ourY = ourY * dist;
            ourZ = ourZ * dist;
        }
        result[0] = ourX;
        result[1] = ourY;
        result[2] = ourZ;
    }

}
