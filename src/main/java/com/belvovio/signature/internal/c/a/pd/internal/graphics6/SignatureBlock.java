/*
 * Holds a fixed signature constant together with flags and an int table; copy gives the result its
 * own table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.V4Header;

public final class SignatureBlock extends PdfVisitor {

    public static final int SIGNATURE = 0x08007664;

    public SignatureBlock()
    {

    }

    /** The signature is fixed; the setter only validates the value. */
    public int getSignature() { return SIGNATURE; }
    public void setSignature(int value) {
        // Nothing is stored. A matching value is a no-op, and any other value throws
        // ArgumentOutOfRangeException.
        if (value != SIGNATURE)
            throw new ArgumentOutOfRangeException("value", "Signature must be set to 0x08007664");
    }

    private int flags;
    public int getFlags() { return this.flags; }
    public void setFlags(int value) { this.flags = value; }

    private int[] table;
    public int[] getTable() { return this.table; }
    public void setTable(int[] value) { this.table = value; }

    @Override
    public V4Header copy() {
        SignatureBlock result = (SignatureBlock)super.copy();
        // The table is cloned so that edits to the copy's table leave this one unchanged; null
        // stays null.
        result.table = this.table != null ? (int[])this.table.clone() : null;
        return result;
    }

}
