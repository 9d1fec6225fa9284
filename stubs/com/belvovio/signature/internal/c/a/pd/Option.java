// Stand-in for the embedded PDF engine's Option (an item of a choice field).
package com.belvovio.signature.internal.c.a.pd;

/**
 * An item of a combo box.
 */
public final class Option {
    private final String name;

    Option(String name) {
        this.name = name;
    }

    /** The item's text. */
    public String getName() {
        return name;
    }
}
