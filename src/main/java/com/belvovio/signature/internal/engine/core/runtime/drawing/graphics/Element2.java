/*
 * Abstract element holding a kind code, weight, position, scale and padding; subclasses copy by
 * creating a fresh instance and chaining copyTo calls down to this class, which copies all of
 * these fields.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

public abstract class Element2 {
    float weight = 0;


    private void reset() {
        this.kind = 2;
    }


    public float getWeight() {

        return weight;
    }


    public void setWeight(float value) {

        weight = value;
    }


    /**
     * Constructs object with specified element type.
     *
     * @param type Element type.
     */
    public Element2(int type) {
        // reset sets kind to 2, but the next line always overwrites it with the given type.
        this.reset();
        this.kind = type;
    }


    /**
     * Returns copy of this {@link Element2}.
     */
    public abstract Object copy();


    /**
     * Padding has no accessor, so within these classes copyTo is the only path by which it reaches
     * a copy.
     */
    void copyTo(Element2 another) {
        another.kind = kind;
        another.weight = weight;
        another.padLeft = padLeft;
        another.padTop = padTop;
        another.posX = posX;
        another.scaleX = scaleX;
        another.posY = posY;
        another.scaleY = scaleY;
    }


    int kind;
    float posX = 0.0F;
    float posY = 0.0F;
    float scaleX = 1.0F;
    float scaleY = 1.0F;
    private float padLeft = 0;
    private float padTop = 0;


    public float getPosX() {

        return posX;
    }


    public void setPosX(float value) {

        posX = value;
    }


    public float getPosY() {

        return posY;
    }


    public void setPosY(float value) {

        posY = value;
    }
}
