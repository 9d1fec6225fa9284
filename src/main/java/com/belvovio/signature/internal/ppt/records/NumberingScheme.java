/*
 * Holds a numbering scheme code and a start number. It reads and writes them as two 16-bit values,
 * compares them field by field, and prints the scheme through NumberingSchemeEnum names.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.util2.TypeHelper;

/** 
 Numbering scheme.
*/
public class NumberingScheme
{
    private int scheme;
    private short startNum;

    public NumberingScheme()
    {
        this.scheme = 0;
        // The default is scheme 0, starting at 1.
        this.startNum = 1;
    }

    public NumberingScheme(int scheme, short startNum)
    {
        this.scheme = scheme;
        // A start number of zero or below is replaced by 1, so new NumberingScheme(3, (short) -2)
        // starts at 1.
        this.startNum = (startNum > 0) ? startNum : (short) 1;
    }

    public NumberingScheme(byte scheme, short startNum)
    {
        // A byte of -1 maps to scheme 0. Other bytes are sign-extended, so (byte) 5 becomes 5.
        this.scheme = (scheme != (byte) -1) ? (int) scheme : 0;
        this.startNum = (startNum > 0) ? startNum : (short) 1;
    }

    public final int getScheme()
    {
         return scheme;
    }

    public final short getStartNum()
    {
         return startNum;
    }

    /**
     * Reads the scheme and then the start number, the same order write uses. Unlike the
     * constructors, it applies no clamping, so a stored 0 start stays 0.
     */
    final void read(BinaryReader reader)
    {
        this.scheme = reader.readInt16();
        this.startNum = reader.readInt16();
    }

    final void write(BinaryWriter writer)
    {
        // The scheme is narrowed to 16 bits, keeping the size at 4. For example, 0x10002 is
        // written as 2.
        writer.writeInt16((short) this.scheme);
        writer.writeInt16(this.startNum);
    }

    /**
     * Two 16-bit fields make 4 bytes.
     */
    final int getSize()
    {
        return 4;
    }

    /**
     * Throws a NullPointerException when other is null. Both fields must match.
     */
    final boolean isEqualTo(NumberingScheme other)
    {
        if (this.scheme != other.scheme)
        {
            return false;
        }
        if (this.startNum != other.startNum)
        {
            return false;
        }

        return true;
    }

    @Override
    public String toString()
    {
        // Renders the scheme as its NumberingSchemeEnum name, followed by the raw start number.
        return StringExtensions.format("[ Scheme: {0} / StartNum: {1} ]", new Object[]{Enum.getName(TypeHelper.typeOf(NumberingSchemeEnum.class), Integer.valueOf(scheme)), Short.valueOf(startNum)});
    }
}
