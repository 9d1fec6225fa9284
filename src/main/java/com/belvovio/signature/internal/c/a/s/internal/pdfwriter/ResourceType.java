/*
 * Immutable pair of a resource category's PDF dictionary name and its prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

public class ResourceType {
    public final String name;
    public final String prefix;

    public ResourceType(String name, String prefix) {
        this.name = name;
        this.prefix = prefix;
    }
}
