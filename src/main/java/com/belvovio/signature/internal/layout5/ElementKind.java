/*
 * Base for element kinds: subclasses must report an integer kind, and the four flags read false
 * unless overridden.
 */
package com.belvovio.signature.internal.layout5;

abstract class ElementKind {
    abstract int getKind();

    boolean isHidden() {
        return false;
    }

    boolean isBlank() {
        return false;
    }

    boolean isLocked() {
        return false;
    }

    boolean isCompound() {
        return false;
    }
}
