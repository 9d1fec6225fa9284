/*
 * Writes a PrivateDictData as dictionary entries, skipping empty arrays and values equal to what
 * they are compared with, so an unchanged field produces no bytes. The byte passed with each value
 * is its operator code, and the flag selects the escaped form, mirroring
 * CffOperandReader.readOperatorName. For example, code 9 is FamilyOtherBlues without the flag and
 * BlueScale with it. Subrs is written last, and only when the name context has table info.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class PrivateDictWriter extends CffDictWriterBase implements Writable
{
    PrivateDictData dictData;
    /**
     * names is used only for its getTableInfo check before Subrs is written.
     */
    FontContext names;

    public PrivateDictWriter(FontContext names, PrivateDictData dictData, BigEndianWriter writer)
    {
        super(writer);
        this.dictData = dictData;
        this.names = names;
    }

    @Override
    public void write()
    {
        PrivateDictData d = dictData;

        if (d.getBlueValues().length != 0)
        {
            writeArray(d.getBlueValues(), (byte) 6, false);
        }

        if (d.getOtherBlues().length != 0)
        {
            writeArray(d.getOtherBlues(), (byte) 7, false);
        }

        if (d.getFamilyBlues().length != 0)
        {
            writeArray(d.getFamilyBlues(), (byte) 8, false);
        }

        if (d.getFamilyOtherBlues().length != 0)
        {
            writeArray(d.getFamilyOtherBlues(), (byte) 9, false);
        }

        // Exact comparison with PrivateDictData's starting value, so a parsed 0.039625 counts as
        // default and is omitted.
        if (d.getBlueScale() != 0.039625)
        {
            writeValue(d.getBlueScale(), (byte) 9, true);
        }

        if (d.getBlueShift() != 7)
        {
            writeValue(d.getBlueShift(), (byte) 10, true);
        }

        if (d.getBlueFuzz() != 1)
        {
            writeValue(d.getBlueFuzz(), (byte) 11, true);
        }

        if (d.getStdHW() != -1)
        {
            writeValue(d.getStdHW(), (byte) 10, false);
        }

        if (d.getStdVW() != -1)
        {
            writeValue(d.getStdVW(), (byte) 11, false);
        }

        if (d.getStemSnapH().length != 0)
        {
            writeArray(d.getStemSnapH(), (byte) 12, true);
        }

        if (d.getStemSnapV().length != 0)
        {
            writeArray(d.getStemSnapV(), (byte) 13, true);
        }

        // Written only when true, since false is the starting value.
        if (d.isForceBold())
        {
            writeValue(d.isForceBold(), (byte) 14, true);
        }

        if (d.getLanguageGroup() != 0)
        {
            writeValue(d.getLanguageGroup(), (byte) 17, true);
        }

        if (d.getExpansionFactor() != 0.06)
        {
            writeValue(d.getExpansionFactor(), (byte) 18, true);
        }

        if (d.getInitialRandomSeed() != 0)
        {
            writeValue(d.getInitialRandomSeed(), (byte) 19, true);
        }

        if (d.getDefaultWidthX() != 0)
        {
            writeValue(d.getDefaultWidthX(), (byte) 20, false);
        }

        if (d.getNominalWidthX() != 0)
        {
            writeValue(d.getNominalWidthX(), (byte) 21, false);
        }

        // Subrs goes out as code 19 without the flag, which readOperatorName names Subrs; 19 with
        // the flag would be initialRandomSeed.
        if (names.getTableInfo() != null)
        {
            writeValue(d.getSubrs(), (byte) 19, false);
        }
    }
}
