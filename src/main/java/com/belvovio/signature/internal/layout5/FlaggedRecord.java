/*
 * A cloneable element of kind 4 that carries one enabled switch, which is false until it is set.
 */
package com.belvovio.signature.internal.layout5;

class FlaggedRecord extends CloneableElement {
    @Override
    final int getKind() {
        return 4;
    }

    private boolean enabled;

    final boolean isEnabled() {
        return this.enabled;
    }

    final void setEnabled(boolean value) {
        this.enabled = value;
    }
}
