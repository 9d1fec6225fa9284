/*
 * Record holding one RegionRecord target, null until setTarget, alongside base fields copied from
 * a source record.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

import com.belvovio.signature.internal.bitmap3.RegionRecord;

public class ObjectRef extends RecordBase {
    private RegionRecord target;

    public ObjectRef(RecordBase source) {
        super(source);
    }

    public final RegionRecord getTarget() {
        return target;
    }

    public final void setTarget(RegionRecord value) {
        target = value;
    }
}
