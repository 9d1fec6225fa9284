/*
 * Abstract ObjectRecord adding a Bounds reference, inherited by Fill2, Group2, Label, Layer,
 * Record, Section and Stroke2.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public abstract class Entity2 extends ObjectRecord {
    private Bounds bounds;

    public Bounds getBounds() {
        return bounds;
    }

    public void setBounds(Bounds value) {
        bounds = value;
    }

    public Entity2() {
    }
}
