/*
 * Holds one parent-tree entry: the text written after its key in /Nums, and the array to write
 * afterwards, or null for a name.
 */
package com.belvovio.signature.internal.c.a.s.internal.taggedpdf;

public class ParentTreeEntry {

    private final String key;
    private final StringArray value;

    public ParentTreeEntry(String key, StringArray value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return this.key;
    }

    public final StringArray getValue() {
        return this.value;
    }
}
