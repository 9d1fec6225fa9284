/*
 * A cloneable element of kind 5 that holds one enabled flag, which is true until setEnabled
 * changes it.
 */
package com.belvovio.signature.internal.layout5;

final class ToggleProperty extends CloneableElement {
    private boolean enabled = true;

    final boolean isEnabled() {
        return enabled;
    }

    final void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    @Override
    final int getKind() {
        return 5;
    }
}
