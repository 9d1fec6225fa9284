/*
 * Rectangle that carries an extra float weight fixed at construction, with position and size
 * passed unchanged to RectangleF2.
 */
package com.belvovio.signature.internal.slides;

class WeightedRectangle extends RectangleF2
{
    private final float privateWeight;
    public final float getWeight()
    {
        return privateWeight;
    }

    public WeightedRectangle(float weight, float x, float y, float width, float height)
    {
        super(x, y, width, height);
        this.privateWeight = weight;
    }
}
