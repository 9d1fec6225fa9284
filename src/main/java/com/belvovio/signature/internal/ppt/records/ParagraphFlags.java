/*
 * Wraps a 32-bit flag word kept in a long. read masks the signed stream integer to an unsigned
 * value. Each setter sets or clears one bit, and each has-method tests one bit.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.io4.Stream2;

/** 
 Paragraph flags.
*/
public class ParagraphFlags
{
    private long flags;

    public final void setBulletFlag(boolean value)
    {
        // Sets or clears bit 0x4. Masking with 0xFFFFFFFBL clears only that bit, and the outer
        // 0xFFFFFFFFL mask keeps the result within 32 bits.
        setFlags((value) ? (getFlags() & 0xFFFFFFFFL | 4L) & 0xFFFFFFFFL : getFlags() & 0xFFFFFFFBL & 0xFFFFFFFFL);
    }

    public final boolean hasBulletFlag()
    {
        // Tests bit 0x8 of the stored word.
        return 0L != (getFlags() & 0xFFFFFFFFL & 8L & 0xFFFFFFFFL);
    }

    public final void setWrapFlag(boolean value)
    {
        // Sets or clears bit 0x8. 0xFFFFFFF7L is the complement of that bit within 32 bits.
        setFlags((value) ? (getFlags() & 0xFFFFFFFFL | 8L) & 0xFFFFFFFFL : getFlags() & 0xFFFFFFF7L & 0xFFFFFFFFL);
    }

    public final boolean hasWrapFlag()
    {
        // Tests bit 0x10 of the stored word.
        return 0L != (getFlags() & 0xFFFFFFFFL & 0x10L & 0xFFFFFFFFL);
    }

    public final long getFlags()
    {
         return flags;
    }
    public final void setFlags(long value)
    {
         flags = value;
    }

    public static ParagraphFlags read(Stream2 stream)
    {
        ParagraphFlags paragraphFlags = new ParagraphFlags();
        // Masking turns the signed int into its unsigned value, so -1 read from the stream becomes
        // 4294967295.
        paragraphFlags.setFlags(ByteUtils2.readInt32FromStream(stream) & 0xFFFFFFFFL);
        return paragraphFlags;
    }
}
