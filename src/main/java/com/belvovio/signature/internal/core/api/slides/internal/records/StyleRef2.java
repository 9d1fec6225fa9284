/*
 * Holds one ArgbColor reference for a record built with a parent RecordBase; it starts null, and
 * setStyle stores the given object itself.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class StyleRef2 extends RecordBase {
    private com.belvovio.signature.internal.bitmap3.ArgbColor style;

    public StyleRef2(RecordBase parent) {
        super(parent);
    }

    public final com.belvovio.signature.internal.bitmap3.ArgbColor getStyle() {
        return style;
    }

    public final void setStyle(com.belvovio.signature.internal.bitmap3.ArgbColor value) {
        style = value;
    }
}
