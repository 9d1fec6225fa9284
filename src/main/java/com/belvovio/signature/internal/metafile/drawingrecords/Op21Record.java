/*
 * IntRecord tagged with type code 21; it adds no rendering of its own.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.metafile.base.IntRecord;

public final class Op21Record extends IntRecord {
    @Override
    public int getType() {
        return 21;
    }
}
