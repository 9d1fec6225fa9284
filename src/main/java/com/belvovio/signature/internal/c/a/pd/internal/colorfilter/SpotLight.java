/*
 * Models a cone light at a position aimed at a target, with its colour kept by the base class. The
 * constructor turns the aim into a unit direction and the cone angle, in degrees, into a cosine
 * cutoff. intensityAt then compares the direction from the light to a point against that cutoff.
 * applyIntensity, computeAlpha and computeAlphaBatch all route through intensityAt.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * FOR INTERNAL USE ONLY
 */
public class SpotLight extends AbstractLightSource {
    private float x;
    private float y;
    private float z;
    private float targetX;
    private float targetY;
    private float targetZ;
    private float exponent;
    private float angle;
    /**
     * cos(angle in degrees); 60 gives 0.5, and points whose angle cosine is at or below it get
     * zero intensity.
     */
    private float cosCutoff;
    private final float[] direction = new float[3];

    public SpotLight(float x, float y, float z, float towardsX, float towardsY, float towardsZ, float exponent,
                     float angle, Color3 color) {
        super(color.copy());
        this.x = x;
        this.y = y;
        this.z = z;
        this.targetX = towardsX;
        this.targetY = towardsY;
        this.targetZ = towardsZ;
        this.exponent = exponent;
        this.angle = angle;
        this.cosCutoff = (float) MathHelper.cos(0.017453292519943295D * (double) angle);
        this.direction[0] = towardsX - x;
        this.direction[1] = towardsY - y;
        this.direction[2] = towardsZ - z;
        float len = 1.0F / (float) MathHelper.sqrt(this.direction[0] * this.direction[0] +
                this.direction[1] * this.direction[1] + this.direction[2] * this.direction[2]);
        this.direction[0] *= len;
        this.direction[1] *= len;
        this.direction[2] *= len;
    }

    public float intensityAt(float x, float y, float z, float[] direction) {
        float dx = this.x - x;
        float dy = this.y - y;
        float dz = this.z - z;
        // Normalizes to the unit vector from the point toward the light, which is also written
        // into the caller's array.
        float len = 1.0F / (float) MathHelper.sqrt(dx * dx + dy * dy + dz * dz);
        dx *= len;
        dy *= len;
        dz *= len;
        // Negated because the vector points at the light, so this is the cosine between the spot
        // axis and the ray from the light to the point.
        float penumbra = -(dx * this.direction[0] + dy * this.direction[1] + dz * this.direction[2]);
        direction[0] = dx;
        direction[1] = dy;
        direction[2] = dz;
        if (penumbra <= this.cosCutoff) {
            return 0.0F;
        } else {
            // Example: cutoff 0.5 and penumbra 1 give ratio 0.5 and a near-zero power, so
            // intensity ≈ 1; penumbra 0.51 gives ratio ≈ 0.980 and power ≈ 0.28, so about 0.72 ·
            // 0.51^exponent.
            float ratio = this.cosCutoff / penumbra;
            ratio *= ratio;
            ratio *= ratio;
            ratio *= ratio;
            ratio *= ratio;
            ratio *= ratio;
            // fall-off uses the ratio to the 64th power
            return (1.0F - ratio * ratio) * (float) MathHelper.pow(penumbra, this.exponent);
        }
    }

    @Override
    public boolean isAmbient() {
        return false;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public float getZ() {
        return this.z;
    }

    public float getTargetX() {
        return this.targetX;
    }

    public float getTargetY() {
        return this.targetY;
    }

    public float getTargetZ() {
        return this.targetZ;
    }

    public float getExponent() {
        return this.exponent;
    }

    public float getAngle() {
        return this.angle;
    }

    public void applyIntensity(float x, float y, float z, float[] color) {
        // The same array receives the unit vector from intensityAt, so the three scaled entries
        // are that vector times the intensity.
        float intensity = this.intensityAt(x, y, z, color);
        color[0] *= intensity;
        color[1] *= intensity;
        color[2] *= intensity;
    }

    public void computeAlpha(float x, float y, float z, float[] color) {
        // Stores the light direction in entries 0..2 and the intensity in entry 3, so color needs
        // at least four entries.
        color[3] = this.intensityAt(x, y, z, color);
    }

    public float[][] computeAlphaBatch(float x, float y, float dx, int count, float[][] points, float[][] res) {
        if (res == null) {
            // Rows have four entries to hold direction and intensity; each point's z comes from
            // its index 3, and x advances by dx per point.
            res = ArrayHelper.createFloatMatrix(count, 4);
        }

        for (int i = 0; i < count; ++i) {
            this.computeAlpha(x, y, points[i][3], res[i]);
            x += dx;
        }

        return res;
    }
}
