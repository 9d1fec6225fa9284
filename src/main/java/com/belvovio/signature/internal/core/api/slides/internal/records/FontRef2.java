/*
 * Holds one ObjectTable reference for a record built with a parent RecordBase; the getter returns
 * the stored object itself, or null before setFont.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class FontRef2 extends RecordBase {
    private com.belvovio.signature.internal.bitmap3.ObjectTable font;

    public FontRef2(RecordBase parent) {
        super(parent);
    }

    public final com.belvovio.signature.internal.bitmap3.ObjectTable getFont() {
        return font;
    }

    public final void setFont(com.belvovio.signature.internal.bitmap3.ObjectTable value) {
        font = value;
    }
}
