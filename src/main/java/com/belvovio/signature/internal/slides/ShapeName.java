/*
 * Extends EffectSettings with one string field, read by getName21 and written by setName9.
 */
package com.belvovio.signature.internal.slides;

class ShapeName extends EffectSettings {
    // Shape name
    private String name11;
    public final String getName21() {
        return name11;
    }
    public final void setName9(String Value) {
        name11 = Value;
    }
}
