/*
 * Packs two small values into one byte, one per four-bit half.
 */
package com.belvovio.signature.internal.records3;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class NibblePairRecord extends SizedRecord
{
    public byte packedValue = 0;

    public NibblePairRecord()
    {
    }

    /**
     * Each value passes through TypeHelper.castTo and the two are ORed without masking, so low
     * must fit in four bits to leave the high half intact.
     */
    public NibblePairRecord(byte high, byte low)
    {
        // high value goes into the upper four bits
        this.packedValue = (byte) (TypeHelper.castTo(low, 6) | TypeHelper.castTo(high, 6) << 4);
    }

    @Override
    public int byteSize()
    {
        return 1;
    }
}
