/*
 * Holds one name string set through its single setter.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class NameRecord2 {
    private String name;

    public final void setName(String value) {
        name = value;
    }
}
