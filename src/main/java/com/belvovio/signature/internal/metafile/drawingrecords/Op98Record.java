/*
 * IntRecord tagged with type code 98, adding nothing else to it.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.metafile.base.IntRecord;

public final class Op98Record extends IntRecord {
    @Override
    public int getType() {
        return 98;
    }
}
