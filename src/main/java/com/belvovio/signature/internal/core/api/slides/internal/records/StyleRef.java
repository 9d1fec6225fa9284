/*
 * Record carrying one FillSpec style, null until setStyle, together with the base fields copied
 * from a source record.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

import com.belvovio.signature.internal.bitmap3.FillSpec;

public class StyleRef extends RecordBase {
    private FillSpec style;

    public StyleRef(RecordBase source) {
        super(source);
    }

    public final FillSpec getStyle() {
        return style;
    }

    public final void setStyle(FillSpec value) {
        style = value;
    }
}
