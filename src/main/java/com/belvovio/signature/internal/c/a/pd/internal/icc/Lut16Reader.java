/*
 * Overrides the hooks of Lut8Type with 16-bit variants. Entry counts and table values are read as
 * unsigned 16-bit numbers, and the type signature is checked against this type's own tag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import static com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lb;

class Lut16Reader extends Lut8Type {
    @Override
    protected int getEntryCount ( IccDataReader reader ) {
        return reader.readUInt16 ();
    }

    @Override
    protected float[] readTable ( IccDataReader reader, int entryCount ) {
        return reader.readUInt16Floats ( lb ( Integer.valueOf ( entryCount ), 8 ) );
    }

    @Override
    protected void checkSignature () {
        // type signature 'mft2'
        if ( this.signature != 1835430962 ) {
            throw new InvalidSignatureException ();
        }
    }

    @Override
    protected byte getChannelCount () {
        return 2;
    }

    @Override
    public boolean usesMatrix () {
        return true;
    }
}
