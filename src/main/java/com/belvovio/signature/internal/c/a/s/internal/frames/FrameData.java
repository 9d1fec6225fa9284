/*
 * Holds a frame's records in order, together with byte arrays keyed by integer. The getters hand
 * out the live collections for callers to fill, and getFirstInfo reads the first record as a
 * header.
 */
package com.belvovio.signature.internal.c.a.s.internal.frames;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.metafile.records7.HeaderRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.emfplus.VersionedRecord;
import com.belvovio.signature.internal.util2.TypeHelper;

public final class FrameData {
    private final List<RecordBase3> images = new List<RecordBase3>();
    private final Dictionary<Integer, VersionedRecord> palettes = new Dictionary<Integer, VersionedRecord>();
    private final Dictionary<Integer, byte[]> chunks = new Dictionary<Integer, byte[]>();

    public final HeaderRecord getFirstInfo() {
        // Returns null for an empty list; otherwise returns the first record passed through
        // TypeHelper.asType to HeaderRecord.
        if (images != null && images.size() > 0) {
            return TypeHelper.asType(images.get_Item(0), HeaderRecord.class);
        }
        return null;
    }

    // ============================================================================
    // Public Properties
    // ============================================================================

    public final List<RecordBase3> getImages() {
        return images;
    }

    /**
     * The field itself is returned, so changes made by callers are seen here.
     */
    public final Dictionary<Integer, byte[]> getChunks() {
        return chunks;
    }
}
