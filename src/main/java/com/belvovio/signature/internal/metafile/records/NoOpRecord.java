package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.external.graphics.imaging.vector.records.EmptyRecord;

/// <summary>
/// Wmf record of type RealizePalette.
/// </summary>
public final class NoOpRecord extends EmptyRecord {

    /**
     * No body and no playback of its own beyond the base record.
     */
    @Override
    public int getType() {
        return 0x0035;
    }
}
