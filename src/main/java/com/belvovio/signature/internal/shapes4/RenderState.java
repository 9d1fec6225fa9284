package com.belvovio.signature.internal.shapes4;

/**
 * Holds a value, two flags and a label.
 */
class RenderState {

    Object value;
    boolean hidden;
    boolean readOnly;
    String label;

    /**
     * Copies the state from another instance.
     */
    void copyFrom(RenderState other) {
        hidden = other.hidden;
        readOnly = other.readOnly;
        value = other.value;
        label = other.label;
    }
}
