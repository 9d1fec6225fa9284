package com.belvovio.signature.internal.emfplus;

/**
 * Represents base class for EmfPlus structures.
 */
public abstract class AbstractEmfPlusData extends SizedObject {
}
