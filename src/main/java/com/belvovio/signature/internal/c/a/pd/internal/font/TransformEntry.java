package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.geometry.Dimension2;

/**
 * Describes one transform step. The setters are private, so the kind, origin and amount are fixed
 * once the constructor has run. The origin is kept by reference, not copied.
 */
public class TransformEntry {
    private int kind;

    /**
     Get the kind of the transform (as a transformation code).

     @return The transformation code.
     */
    public int getKind() {
        return kind;
    }

    /**
     Set the kind of the transform (as a transformation code).

     @param value The transformation code.
     */
    private void setKind(int value) {
        kind = value;
    }

    private Dimension2 origin;

    /**
     Get the origin for this transform.

     @return The dimension of the origin.
     */
    public Dimension2 getOrigin() {
        return origin;
    }

    /**
     Set the origin for this transform.

     @param value The dimension of the origin.
     */
    private void setOrigin(Dimension2 value) {
        origin = value;
    }

    private float amount;

    /**
     Get the amount for this transform.

     @return The amount by which to apply the transform.
     */
    public float getAmount() {
        return amount;
    }

    /**
     Set the amount for this transform.

     @param value The amount by which to apply the transform.
     */
    private void setAmount(float value) {
        amount = value;
    }

    /**
     Create a new transform entry.

     @param kind   The kind as a transformation code.
     @param origin The relative origin for the transform.
     @param amount The amount by which to apply the transform.
     */
    public TransformEntry(int kind, Dimension2 origin, float amount) {
        // Every field is assigned here. This is the only place an entry gets its values.
        setKind(kind);
        setOrigin(origin);
        setAmount(amount);
    }

}
