/*
 * Brush-creation record that inherits the bitmap layout, parsing, writing and playback of
 * EmfCreateObjectBase and reports type 94.
 */
package com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords;

import com.belvovio.signature.internal.c.a.b.internal.bmp.CompositeKey;

public final class EmfCreateDibPatternBrushPtRecord extends EmfCreateObjectBase {
    public EmfCreateDibPatternBrushPtRecord() {
    }

    /**
     * Takes the bitmap from the key's extra part and the flags from its second part.
     */
    public EmfCreateDibPatternBrushPtRecord(CompositeKey key, int index) {
        this.bitmap = key.getExtra();
        this.flags = key.getSecond();
        this.objectIndex = index;
    }

    @Override
    public int getRecordType() {
        return 94;
    }
}
