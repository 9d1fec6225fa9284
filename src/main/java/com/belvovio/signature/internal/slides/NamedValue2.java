/*
 * Mutable pair of a name, starting as an empty string, and a long value, starting at zero.
 */
package com.belvovio.signature.internal.slides;

class NamedValue2 {
    private String name = "";

    String getName() {
        return name;
    }

    void setName(String value) {
        name = value;
    }

    private long value;

    long getValue() {
        return value;
    }

    void setValue(long value) {
        this.value = value;
    }

}
