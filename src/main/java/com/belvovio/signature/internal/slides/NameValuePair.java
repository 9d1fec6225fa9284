/*
 * Mutable pair of a name and an untyped value, both null until set, with package-level accessors.
 */
package com.belvovio.signature.internal.slides;

class NameValuePair {
    private Object value;

    final Object getValue() {
        return value;
    }

    final void setValue(Object value) {
        this.value = value;
    }

    private String name;

    final String getName() {
        return name;
    }

    final void setName(String value) {
        name = value;
    }
}
