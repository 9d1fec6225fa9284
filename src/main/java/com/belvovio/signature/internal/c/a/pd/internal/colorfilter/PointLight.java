/*
 * Holds a light at a fixed 3-D position, with its colour passed as a copy to AbstractLightSource.
 * It gives the normalized direction from any point to that position and reports itself as not
 * ambient.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class PointLight extends AbstractLightSource {
    private float x;

    public float getX() {
        return x;
    }

    private float y;

    public float getY() {
        return y;
    }

    private float z;

    public float getZ() {
        return z;
    }

    @Override
    public boolean isAmbient() {
        return false;
    }

    // unit vector from the given point towards the light position
    public void computeDirection(float x1, float y1, float z1, float[] light) {
        light[0] = this.x - x1;
        light[1] = this.y - y1;
        light[2] = this.z - z1;
        float dist = (float) MathHelper.sqrt(light[0] * light[0] + light[1] * light[1] + light[2] * light[2]);
        // A point at the light's own position leaves the zero vector unchanged. For example, a
        // light at (0, 0, 10) seen from the origin gives (0, 0, 1).
        if (dist > 0.0F) {
            dist = 1.0F / dist;
            light[0] *= dist;
            light[1] *= dist;
            light[2] *= dist;
        }
    }

    public PointLight(float x, float y, float z, Color3 light) {
        super(light.copy());
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
