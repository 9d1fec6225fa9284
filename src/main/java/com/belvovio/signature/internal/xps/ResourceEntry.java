/*
 * Holds a resource name together with its image rectangle and raw bytes; the fields are set once
 * in the constructor, and the getters return the same references, including the byte array.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageRect;

class ResourceEntry {
    private final String name;
    private final ImageRect content;
    private final byte[] data;

    ResourceEntry(String name, ImageRect content, byte[] data) {
        this.name = name;
        this.content = content;
        this.data = data;
    }

    String getName() {
        return this.name;
    }

    ImageRect getContent() {
        return this.content;
    }

    byte[] getData() {
        return this.data;
    }
}
