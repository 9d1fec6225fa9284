/*
 * Holds a resource's name, its source and its raw bytes. The constructor keeps the array it is
 * given and getData returns that same array, so writes to it are seen by every holder.
 */
package com.belvovio.signature.internal.c.a.i.internal.appearance;

import com.belvovio.signature.internal.core.api.impl.internal.imaging.ResourceSource;

public class ResourceEntry {
    private final String name;
    private final ResourceSource source;
    private final byte[] data;

    public ResourceEntry(String name, ResourceSource source, byte[] data) {
        this.name = name;
        this.source = source;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public ResourceSource getSource() {
        return source;
    }

    public byte[] getData() {
        return data;
    }
}
