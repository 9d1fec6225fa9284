package com.belvovio.signature.internal.metafile.records;

/// <summary>
/// Wmf record of type SetStretchBltMode.
/// </summary>
public final class ReservedWordRecord extends WordValueRecord {

    /**
     * Reads and writes its word but adds no playback of its own.
     */
    @Override
    public int getType() {
        return 0x0107;
    }
}
