/*
 * Abstract Handler base that adds one settable boolean flag and the shared marker byte 0x21.
 */
package com.belvovio.signature.internal.gif;

public abstract class FlaggedHandler implements Handler
{
    public static final byte MARKER = 0x21;

    private boolean flag;

    public boolean getFlag()
    {
        return this.flag;
    }

    public void setFlag(boolean value)
    {
        this.flag = value;
    }
}
