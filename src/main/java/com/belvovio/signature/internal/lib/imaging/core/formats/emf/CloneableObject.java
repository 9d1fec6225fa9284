/*
 * Gives subclasses a typed copy() that returns a shallow field-by-field clone from Object.clone.
 * It turns the checked CloneNotSupportedException into an IllegalStateException, so callers need
 * no try block.
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.emf;

public class CloneableObject implements Cloneable {
    public CloneableObject copy() {
        return (CloneableObject)cloneObject();
    }

    protected Object cloneObject() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
