/*
 * A-to-B lookup table tag: validate accepts only the 'mAB ' type signature, and the constructor
 * sets isBtoA to false.
 */
package com.belvovio.signature.internal.icc.profile;

class LutAtoBTag extends TagBase
{


    @Override
    protected void validate()
    {
        // type signature must be 'mAB '
        if (type != 0x6D414220)
        {
            throw new TagSignatureException();
        }
    }



    public LutAtoBTag()
    {
        isBtoA = false;
    }
}
