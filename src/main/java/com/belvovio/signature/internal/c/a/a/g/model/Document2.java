/*
 * Document-level data: version, title, revision and a CharsetOptions instance.
 * ContainerHeaderWriter writes the version and revision as header bytes, and FileHeaderWriter uses
 * the properties to encode the name.
 */
package com.belvovio.signature.internal.c.a.a.g.model;

import com.belvovio.signature.internal.c.a.a.g.bootstrap.CharsetOptions;

public class Document2 {
    private int version;

    public final int getVersion() {
        return this.version;
    }

    private String title;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    private int revision;

    public final int getRevision() {
        return this.revision;
    }

    /**
     * Created eagerly and exposed without a setter, so getProperties never returns null.
     */
    private CharsetOptions properties = new CharsetOptions();

    public final CharsetOptions getProperties() {
        return this.properties;
    }
}
