/*
 * Receives private-dictionary operator names through emitText, looks each one up in
 * privateDictNames and runs the matching read method. That method takes its operand from the
 * inherited stack and stores it in the PrivateDictData given to the constructor. Array operators
 * go through readCumulativeArray, BlueScale and ExpansionFactor are read as doubles, and all other
 * operators as integers.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class PrivateDictParser extends DelegatingFontReader
{
    private PrivateDictData dictData;
    private CffDictReader operandReader;

    /**
     * The data object is filled in place, so the caller keeps the reference and reads the results
     * from it after parsing.
     */
    public PrivateDictParser(FontContext2 context, PrivateDictData names)
    {
        super(context);
        this.dictData = names;
        // operandReader is built on the same stack that the read methods consume.
        operandReader = new CffDictReader(getStack());
        init();
    }

    private void init()
    {
    }

    /**
     * A name's position in this list is its case number in emitText, so inserting or reordering
     * names means renumbering the switch. The spellings match those returned by
     * CffOperandReader.readOperatorName.
     */
    private static final StringIndexMap privateDictNames = new StringIndexMap
    (
            "BlueValues", "OtherBlues", "FamilyBlues", "FamilyOtherBlues", "StdHW", "StdVW", "Subrs",
            "defaultWidthX", "nominalWidthX", "BlueScale", "BlueShift", "BlueFuzz", "StemSnapH", "StemSnapV",
            "ForceBold", "LanguageGroup", "ExpansionFactor", "initialRandomSeed"
    );

    /**
     * Only the 18 listed names reach a read method; any other result of indexOf falls through the
     * switch and changes nothing.
     */
    @Override
    public void emitText(String text)
    {
        switch (privateDictNames.indexOf(text))
        {
            case 0:
                readBlueValues();
                break;

            case 1:
                readOtherBlues();
                break;

            case 2:
                readFamilyBlues();
                break;

            case 3:
                readFamilyOtherBlues();
                break;

            case 4:
                readStdHW();
                break;

            case 5:
                readStdVW();
                break;

            case 6:
                readSubrs();
                break;

            case 7:
                readDefaultWidthX();
                break;

            case 8:
                readNominalWidthX();
                break;

            case 9:
                readBlueScale();
                break;

            case 10:
                readBlueShift();
                break;

            case 11:
                readBlueFuzz();
                break;

            case 12:
                readStemSnapH();
                break;

            case 13:
                readStemSnapV();
                break;

            case 14:
                readForceBold();
                break;

            case 15:
                readLanguageGroup();
                break;

            case 16:
                readExpansionFactor();
                break;

            case 17:
                readInitialRandomSeed();
                break;
        }
    }

    public void readBlueValues()
    {
        // When readCumulativeArray yields null, the previous value is kept, which at first is the
        // FontDefaults array; the other array operators behave the same way.
        int[] array = readCumulativeArray();
        if (array != null)
        {
            dictData.setBlueValues(array);
        }
    }

    public void readOtherBlues()
    {
        int[] array = readCumulativeArray();
        if (array != null)
        {
            dictData.setOtherBlues(array);
        }
    }

    public void readFamilyBlues()
    {
        int[] array = readCumulativeArray();
        if (array != null)
        {
            dictData.setFamilyBlues(array);
        }
    }

    public void readFamilyOtherBlues()
    {
        int[] array = readCumulativeArray();
        if (array != null)
        {
            dictData.setFamilyOtherBlues(array);
        }
    }

    public void readStdHW()
    {
        dictData.setStdHW(readInteger());
    }

    public void readStdVW()
    {
        dictData.setStdVW(readInteger());
    }

    public void readSubrs()
    {
        // The int read is widened into the long field, replacing its Long.MIN_VALUE starting
        // value.
        dictData.setSubrs(readInteger());
    }

    public void readDefaultWidthX()
    {
        dictData.setDefaultWidthX(readInteger());
    }

    public void readNominalWidthX()
    {
        dictData.setNominalWidthX(readInteger());
    }

    public void readBlueScale()
    {
        // BlueScale is fractional, so it is read as a double rather than through readInteger.
        dictData.setBlueScale(getStack().getDouble());
    }

    public void readBlueShift()
    {
        dictData.setBlueShift(readInteger());
    }

    public void readBlueFuzz()
    {
        dictData.setBlueFuzz(readInteger());
    }

    public void readStemSnapH()
    {
        int[] array = readCumulativeArray();
        if (array != null)
        {
            dictData.setStemSnapH(array);
        }
    }

    public void readStemSnapV()
    {
        int[] array = readCumulativeArray();
        if (array != null)
        {
            dictData.setStemSnapV(array);
        }
    }

    public void readForceBold()
    {
        // ForceBold arrives as an integer and is turned into a boolean by Convert2.
        dictData.setForceBold(Convert2.toBoolean(readInteger()));
    }

    public void readLanguageGroup()
    {
        dictData.setLanguageGroup(readInteger());
    }

    public void readExpansionFactor()
    {
        dictData.setExpansionFactor(getStack().getDouble());
    }

    public void readInitialRandomSeed()
    {
        dictData.setInitialRandomSeed(readInteger());
    }
}
