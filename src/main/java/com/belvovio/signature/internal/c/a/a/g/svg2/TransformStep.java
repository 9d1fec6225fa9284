/*
 * Pairs a transform keyword with its parsed float arguments, in the order parsed.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

class TransformStep {
    String name;
    float[] values;

    public TransformStep(String name, float[] values) {
        this.name = name;
        this.values = values;
    }
}
