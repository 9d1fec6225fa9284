/*
 * Describes an ambient light whose three weights are fixed at construction from two angles in
 * degrees, so every query returns the same values regardless of the point asked about. fillWeights
 * writes them into one array and computeLightBatch into one row per point.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class RotationTransform extends AbstractLightSource {

    private float angleX;
    private float angleY;
    private float weightR;
    private float weightG;
    private float weightB;

    @Override
    public boolean isAmbient() {
        return true;
    }

    public RotationTransform(float angleX, float angleY, Color3 ambientColor) {
        super(ambientColor.toArgb());
        this.angleX = angleX;
        this.angleY = angleY;

        // The weights form a unit direction: red is cos(x)cos(y), green sin(x)cos(y), blue sin(y);
        // angleX 90 and angleY 0 give about 0, 1, 0.
        this.weightR = (float) MathHelper.cos((Math.PI / 180) * angleX) *
                (float) MathHelper.cos((Math.PI / 180) * angleY);
        this.weightG = (float) MathHelper.sin((Math.PI / 180) * angleX) *
                (float) MathHelper.cos((Math.PI / 180) * angleY);
        this.weightB = (float) MathHelper.sin((Math.PI / 180) * angleY);
    }

    public float getAngleX() {
        return this.angleX;
    }

    public float getAngleY() {
        return this.angleY;
    }

    /**
     * weights needs at least three entries; x, y and z are ignored.
     */
    public void fillWeights(float x, float y, float z, float[] weights) {
        weights[0] = this.weightR;
        weights[1] = this.weightG;
        weights[2] = this.weightB;
    }

    @Override
    public float[][] computeLightBatch(float x, float y, float z, int count, float[][] points,
                                       float[][] output) {
        float[][] weights = output;

        // A null output gets a new outer array; otherwise output must have at least count rows of
        // three or more entries, which are overwritten in place and returned.
        if (output == null) {
            weights = new float[count][];
        }

        if (output == null) {
            // every entry shares one array, since the weights do not depend on the point
            float[] shared = new float[]{this.weightR, this.weightG, this.weightB};

            for (int i = 0; i < count; i++) {
                weights[i] = shared;
            }
        } else {
            float r = this.weightR;
            float g = this.weightG;
            float b = this.weightB;

            for (int i = 0; i < count; i++) {
                weights[i][0] = r;
                weights[i][1] = g;
                weights[i][2] = b;
            }
        }

        return weights;
    }

}
