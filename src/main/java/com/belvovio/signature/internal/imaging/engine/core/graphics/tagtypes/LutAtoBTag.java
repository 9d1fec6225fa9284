/*
 * Reuses the LutBtoATag reader but clears useSingleCurve, which swaps which channel count sizes
 * each curve array. It accepts a different type signature.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes;

import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.InvalidTagException;

class LutAtoBTag extends LutBtoATag
{
    public LutAtoBTag()
    {
        this.useSingleCurve = false;
    }

    @Override
    protected void checkSignature()
    {
        if (this.typeSignature != 1832993312)
        {
            throw new InvalidTagException();
        }
    }
}
