/*
 * Gives layout nodes a shallow copy through Object.clone, rethrowing CloneNotSupportedException as
 * IllegalStateException, while each subclass supplies its type code.
 */
package com.belvovio.signature.internal.layout5;

abstract class CloneableNode implements Cloneable {
    abstract int getType();

    CloneableNode copyNode() {
        return (CloneableNode) memberwiseClone();
    }

    protected Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
