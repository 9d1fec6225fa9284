/*
 * Read-only record of an image's numeric id, name and source string, set once through the
 * constructor and exposed only through getters.
 */
package com.belvovio.signature.internal.c.a.s.internal.documentresources;

public class ImageInfo {
    private int id;
    private String name;
    private String source;

    public ImageInfo(int id, String name, String source) {
        this.id = id;
        this.name = name;
        this.source = source;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSource() {
        return this.source;
    }
}
