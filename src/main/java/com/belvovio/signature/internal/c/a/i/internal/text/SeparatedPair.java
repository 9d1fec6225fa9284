/*
 * Mutable holder for a name, a value and the character that separated them; each field keeps its
 * Java default, null or the zero char, until its setter runs.
 */
package com.belvovio.signature.internal.c.a.i.internal.text;

public class SeparatedPair {

    private String name;
    private String value;
    private char separator;

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final char getSeparator() {
        return separator;
    }

    public final void setSeparator(char value) {
        separator = value;
    }
}
