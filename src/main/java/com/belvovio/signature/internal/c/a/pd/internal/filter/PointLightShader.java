/*
 * Models a light at a fixed point. For any surface point it returns the unit vector from that
 * point toward the light, and since that vector varies with position, isUniform reports false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class PointLightShader extends LightSource {
    private float lightX, lightY, lightZ;

    public PointLightShader(float lightX, float lightY, float lightZ, Color3 color) {
        super(color.getValue());
        this.lightX = lightX;
        this.lightY = lightY;
        this.lightZ = lightZ;
    }

    @Override
    public void computeColor(float x, float y, float z, float[] elements) {
        float dx = lightX - x;
        float dy = lightY - y;
        float dz = lightZ - z;

        // Normalizes only when the distance is positive, so a point at the light itself yields the
        // zero vector. Example: light (0,0,10) and point (0,0,2) give (0,0,1).
        float length = (float) MathHelper.sqrt(dx * dx + dy * dy + dz * dz);
        if (length > 0) {
            float oolen = 1 / length;
            dx *= oolen;
            dy *= oolen;
            dz *= oolen;
        }
        elements[0] = dx;
        elements[1] = dy;
        elements[2] = dz;
    }

    @Override
    public boolean isUniform() {
        return false;
    }
}
