/*
 * Passes the value 383 and a flag word to BitFlags. It tests two bits of that word to derive
 * anchored, locked and visible states.
 */
package com.belvovio.signature.internal.ppt.records;

public class TextBoxFlags extends BitFlags
{
    public TextBoxFlags(long flags)
    {
        super(383, flags);
    }
    public TextBoxFlags()
    {
        super(383, 0L);
    }

    public final boolean isAnchored()
    {
        return hasFlag(0x80000);
    }

    public final boolean isLocked()
    {
        return hasFlag(0x8);
    }

    public final boolean isVisible()
    {
        // Visible unless anchored and not locked. For example, 0x80000 is hidden, while 0x80008
        // and 0x0 are visible.
        return !isAnchored() || (isLocked());
    }

    private boolean hasFlag(int value)
    {
        // The mask treats the int bit as an unsigned 32-bit value before testing the stored flags.
        return (getFlags() & (value & 0xFFFFFFFFL) & 0xFFFFFFFFL) != 0;
    }
}
