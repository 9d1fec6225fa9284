/*
 * Plain holder for the six values of a 2D affine transform: two scale, two shear and two
 * translation factors. All start at 0, so a new instance is not the identity until the scales are
 * set; the translation accessors are package-private while the rest are public.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

public class TransformElements {

    private float scaleX = 0f;

    private float shearY = 0f;

    private float shearX = 0f;

    private float scaleY = 0f;

    private float translateX = 0f;

    private float translateY = 0f;

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float value) {
        scaleX = value;
    }

    public float getShearY() {
        return shearY;
    }

    public void setShearY(float value) {
        shearY = value;
    }

    public float getShearX() {
        return shearX;
    }

    public void setShearX(float value) {
        shearX = value;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float value) {
        scaleY = value;
    }

    float getTranslateX() {
        return translateX;
    }

    void setTranslateX(float value) {
        translateX = value;
    }

    float getTranslateY() {
        return translateY;
    }

    void setTranslateY(float value) {
        translateY = value;
    }
}
