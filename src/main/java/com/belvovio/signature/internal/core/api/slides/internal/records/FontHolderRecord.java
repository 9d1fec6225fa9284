/*
 * Holds a single ObjectTable reference named fontRef for a record built with a parent RecordBase;
 * it starts null, and setFontRef stores whatever is passed.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class FontHolderRecord extends RecordBase {
    private com.belvovio.signature.internal.bitmap3.ObjectTable fontRef;

    public FontHolderRecord(RecordBase parent) {
        super(parent);
    }

    public final com.belvovio.signature.internal.bitmap3.ObjectTable getFontRef() {
        return fontRef;
    }

    public final void setFontRef(com.belvovio.signature.internal.bitmap3.ObjectTable value) {
        fontRef = value;
    }
}
