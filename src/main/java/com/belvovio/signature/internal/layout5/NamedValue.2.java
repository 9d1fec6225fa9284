/*
 * Mutable integer value paired with a fixed, required name and a fixed step.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class NamedValue {
    private String name;
    private int value;
    private int step;

    NamedValue(String name, int value, int step) {
        // Rejects a null name at construction, so getName never returns null.
        ObjectUtil.requireNonNull(name, "name");
        this.name = name;
        this.value = value;
        this.step = step;
    }

    final String getName() {
        return name;
    }

    final int getValue() {
        return value;
    }

    final void setValue(int value) {
        this.value = value;
    }

    final int getStep() {
        return step;
    }
}
