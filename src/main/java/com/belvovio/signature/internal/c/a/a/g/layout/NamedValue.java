package com.belvovio.signature.internal.c.a.a.g.layout;

/**
 * Holds a name.
 */
public class NamedValue {
    /**
     * Set once at construction; no setter exists, so it never changes.
     */
    private String name;

    /**
     * Initializes a new instance of the <see cref="NamedValue" /> class.
     *
     * @param name Name of the property
     */
    public NamedValue(String name) {
        this.name = name;
    }

    /**
     * Gets the name.
     */
    public final String getName() {
        return name;
    }
}
