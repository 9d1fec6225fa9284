/*
 * Holds one triple of integers. fromArray copies it from a flat int array, and fromIndex copies it
 * from the built-in TABLE of seven back-to-back triples. createType3 and createType4 build fixed
 * triples without any array.
 */
package com.belvovio.signature.internal.c.a.a.g.bitstream;

public class CodeTableEntry
{
    private static final int[] TABLE;
    private int primary;
    private int secondary;
    private int tertiary;

    static
    {
		TABLE = new int[21];
		TABLE[0] = (7);
		TABLE[1] = (3);
		TABLE[2] = (0);
		TABLE[3] = (6);
		TABLE[4] = (3);
		TABLE[5] = (0);
		TABLE[6] = (3);
		TABLE[7] = (3);
		TABLE[8] = (0);
		TABLE[9] = (1);
		TABLE[10] = (1);
		TABLE[11] = (0);
		TABLE[12] = (3);
		TABLE[13] = (2);
		TABLE[14] = (0);
		TABLE[15] = (6);
		TABLE[16] = (2);
		TABLE[17] = (0);
		TABLE[18] = (7);
		TABLE[19] = (2);
		TABLE[20] = (0);
	}

    public static CodeTableEntry createType3()
    {
        final CodeTableEntry entry = new CodeTableEntry();
        entry.setPrimary(3);
        entry.setSecondary(1);
        entry.setTertiary(0);
        return entry;
    }

    public static CodeTableEntry createType4()
    {
        final CodeTableEntry entry = new CodeTableEntry();
        entry.setPrimary(4);
        entry.setSecondary(1);
        entry.setTertiary(0);
        return entry;
    }

    public int getPrimary()
    {
        return primary;
    }

    public void setPrimary(int value)
    {
        primary = value;
    }

    public int getSecondary()
    {
        return secondary;
    }

    public void setSecondary(int value)
    {
        secondary = value;
    }

    public int getTertiary()
    {
        return tertiary;
    }

    public void setTertiary(int value)
    {
        tertiary = value;
    }

    public static CodeTableEntry fromIndex(int value)
    {
        // Shifting by 3 maps arguments -3 through 3 onto the seven triples: fromIndex(0) reads
        // TABLE[9..11] and fromIndex(-3) reads TABLE[0..2]. Any other argument throws
        // ArrayIndexOutOfBoundsException.
        return fromArray(TABLE, value + 3);
    }

    public static CodeTableEntry fromArray(int[] values, int index)
    {
        // index counts triples, not ints, so values needs at least index*3+3 elements.
        final int offset = (index * 3);

        final CodeTableEntry entry = new CodeTableEntry();
        entry.setPrimary(values[offset]);
        entry.setSecondary(values[offset + 1]);
        entry.setTertiary(values[offset + 2]);
        return entry;
    }
}
