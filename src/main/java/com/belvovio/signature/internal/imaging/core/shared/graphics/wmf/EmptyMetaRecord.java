package com.belvovio.signature.internal.imaging.core.shared.graphics.wmf;

import com.belvovio.signature.internal.external.graphics.imaging.vector.records.EmptyRecord;

/**
 * The Class EmptyMetaRecord.
 */
public final class EmptyMetaRecord extends EmptyRecord {

    /**
     * Gets the size of the wmf record in bytes
     *
     * @return The size of the record.
     */
    @Override
    public int getSize() {
        // Always 0: an empty record occupies no bytes.
        return 0;
    }
}
