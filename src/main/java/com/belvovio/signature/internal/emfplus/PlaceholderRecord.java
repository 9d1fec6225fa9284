package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.internal.exceptions.WmfStrictException;

public class PlaceholderRecord extends Token {
    /**
     * This class holds no data, so subclasses must override this method. This version always
     * throws.
     */
    @Override
    public int sizeInBytes() {
        //placeholder doesn't have internal data
        //so size could be defined only in inheritors
        throw new WmfStrictException("Should be overrided in inheritors");
    }
}
