/*
 * Mutable pair of a string name and a TargetHolder value; both start as null and change only
 * through the setters.
 */
package com.belvovio.signature.internal.layout5;

final class NamedValue {
    private String name;
    private TargetHolder value;

    NamedValue() {
    }

    final String getName() {
        return this.name;
    }

    final void setName(final String name) {
        this.name = name;
    }

    final TargetHolder getValue() {
        return this.value;
    }

    final void setValue(final TargetHolder value) {
        this.value = value;
    }
}
