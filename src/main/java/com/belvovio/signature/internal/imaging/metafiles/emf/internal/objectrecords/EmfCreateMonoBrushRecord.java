/*
 * Record that inherits all parsing, writing and playback from EmfCreateObjectBase and only reports
 * type 93.
 */
package com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords;

public final class EmfCreateMonoBrushRecord extends EmfCreateObjectBase {
    @Override
    public int getRecordType() {
        return 93;
    }
}
