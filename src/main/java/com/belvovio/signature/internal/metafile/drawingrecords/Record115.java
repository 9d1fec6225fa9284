/*
 * Integer record whose only behavior of its own is reporting type 115.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.metafile.base.IntRecord;

public final class Record115 extends IntRecord
{

    @Override
    public int getType() {
        return 115;
    }
}
