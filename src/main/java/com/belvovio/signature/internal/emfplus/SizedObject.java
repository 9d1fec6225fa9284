package com.belvovio.signature.internal.emfplus;

/**
 * Base type for records that can report their serialized size.
 */
public abstract class SizedObject {
    /**
     * Gets the size of the object data in bytes.
     */
    public abstract int sizeInBytes();
}
