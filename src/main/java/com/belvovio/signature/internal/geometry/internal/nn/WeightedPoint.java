/*
 * Point2 with an added float weight; the implicit super() call leaves x and y at zero and weight
 * starts at 0.
 */
package com.belvovio.signature.internal.geometry.internal.nn;

public class WeightedPoint extends Point2
{
    public WeightedPoint()
    {
        this.weight = 0.0f;
    }

    public float weight;
}
