/*
 * Mutable holder for one ChangeAttributes reference, null until setTarget is called.
 */
package com.belvovio.signature.internal.layout5;

class TargetHolder {
    private ChangeAttributes target;

    final ChangeAttributes getTarget() {
        return this.target;
    }

    final void setTarget(ChangeAttributes value) {
        this.target = value;
    }
}
