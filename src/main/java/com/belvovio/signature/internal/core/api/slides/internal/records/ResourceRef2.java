/*
 * Record holding one PenStyle resource, null until set, alongside the position, length and extra
 * copied from a source record.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

import com.belvovio.signature.internal.bitmap3.PenStyle;

public class ResourceRef2 extends RecordBase {
    private PenStyle resource;

    public ResourceRef2(RecordBase source) {
        super(source);
    }

    public final PenStyle getResource() {
        return resource;
    }

    public final void setResource(PenStyle value) {
        resource = value;
    }
}
