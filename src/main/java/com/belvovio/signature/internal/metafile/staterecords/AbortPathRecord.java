/*
 * EmptyRecord with type code 66; it carries no body and overrides no rendering.
 */
package com.belvovio.signature.internal.metafile.staterecords;

import com.belvovio.signature.internal.metafile.base.EmptyRecord;

public final class AbortPathRecord extends EmptyRecord {
    @Override
    public int getType() {
        return 66;
    }
}
