package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;

public class Arrow extends Overlay {
    private float centerX;
    private float centerY;
    private float length;
    private float headSize;
    private float angle;


    /**
     * Gets tip point of {@link Arrow}.
     *
     * @return Returns float[] object representing coordinates of tip point.
     */
    public float[] getTipPoint() {
        // The tip is the origin moved by length along the angle: origin (10, 20), length 5 and
        // angle 0 give (15, 20). Head size plays no part.
        float x = centerX + length * (float) MathUtil.cos(angle);
        float y = centerY + length * (float) MathUtil.sin(angle);

        return new float[]{x, y};
    }


    /**
     * Creates new instance of class {@link Arrow} with specified properties.
     *
     * @param centerX X coord of arrow origin.
     * @param centerY Y coord of arrow origin.
     * @param length  Length of arrow.
     * @param headSize Head size of arrow.
     * @param angle Angle of arrow.
     */
    public Arrow(float centerX, float centerY, float length, float headSize, float angle) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.length = length;
        this.headSize = headSize;
        this.angle = angle;
    }
}
