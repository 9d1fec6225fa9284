/*
 * Packs two fields into a 16-bit value whose low bit is clear: bits 1 to 7 hold low and bits 8 and
 * up hold high. decode throws CssException if the low bit is set. isShortForm peeks at the next
 * byte's low bit and then steps back one byte. Two instances are equal when their encoded values
 * match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;

public class PrmPair extends PrmBase {

    private short low;
    private short high;

    public short getLow() {
        return low;
    }

    public void setLow(short value) {
        low = value;
    }

    public short getHigh() {
        return high;
    }

    public void setHigh(short value) {
        high = value;
    }

    @Override
    protected int encode() {
        // Example: high 3 and low 5 give ((3 << 7) | 5) << 1 = 778, and decode(778) returns low as
        // (778 >> 1) & 0x7f = 5 and high as 778 >> 8 = 3. low must stay within 0 to 127, or it
        // spills into high's bits.
        return ((high << 7) | getLow()) << 1;
    }

    @Override
    protected void decode(int val) {
        if ((val & 1) == 1) {
            throw new CssException("'prm' structure is not valid");
        }

        setLow((short)((val >> 1) & 0x7f));
        high = (short)(val >> 8);
    }

    public boolean isShortForm(BinaryReader reader) {
        boolean isShortForm = true;
        if (((reader.readByte() & 0xFF) & 1) == 1) {
            isShortForm = false;
        }

        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() - 1);

        return isShortForm;
    }

    @Override
    public boolean equals(Object obj)
    {
        PrmPair other = TypeConverter.tryCast(obj, PrmPair.class);
        if (other == null)
            return false;
        return IntParser.areEqual(other.encode(), encode());
    }
}
