package com.belvovio.signature.internal.emfplus;

/**
 * Represents the base class of all EMF+ object that carry additional data.
 */
public abstract class EmfPlusData extends SizedObject {
    /**
     * Updates this instance with the data from another one; does nothing by default.
     *
     * @param other Data from which this one should be updated.
     */
    public void update(Object other) {
    }
}
