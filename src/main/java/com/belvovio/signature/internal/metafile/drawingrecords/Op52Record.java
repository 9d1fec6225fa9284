/*
 * EmptyRecord tagged with type code 52, with no body and no rendering override.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.metafile.base.EmptyRecord;

public final class Op52Record extends EmptyRecord {
    @Override
    public int getType() {
        return 52;
    }
}
