/*
 * A ShortRecord that only reports type 298; reading, writing and playback are inherited.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.external.graphics.imaging.vector.records.ShortRecord;

public final class ConstantTypeRecord extends ShortRecord
{
    @Override
    public int getType() {
        return 298;
    }
}
