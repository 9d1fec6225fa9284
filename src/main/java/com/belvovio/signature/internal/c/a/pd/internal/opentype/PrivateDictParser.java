/*
 * Applies Private DICT operators to a PrivateDictData. emit maps each operator name to its
 * position in a fixed name table and calls the matching setter. That setter reads the operands
 * pushed before the operator through the inherited stack helpers and stores them. Fields keep
 * their constructor defaults unless the matching operator appears, and a later occurrence of an
 * operator overwrites an earlier one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

/**
 * Parses the operators of a Private DICT.
 */
class PrivateDictParser extends DelegatingCharStringReader {
    /**
     * Positions in this table are the case labels in emit, so inserting or reordering a name
     * changes which setter runs; for example, "BlueScale" sits at 9.
     */
    private static final ElementTagIndex operatorNames = new ElementTagIndex(
            "BlueValues", // 0
            "OtherBlues",
            "FamilyBlues",
            "FamilyOtherBlues",
            "StdHW",
            "StdVW",  // 5
            "Subrs",
            "defaultWidthX",
            "nominalWidthX",
            "BlueScale",
            "BlueShift", // 10
            "BlueFuzz",
            "StemSnapH",
            "StemSnapV",
            "ForceBold",
            "LanguageGroup", // 15
            "ExpansionFactor", // 16
            "initialRandomSeed" // 17
    );
    private PrivateDictData privateDict;
    private OperandDecoder decoder;

    public PrivateDictParser(PdfPage stream, PrivateDictData privateDict) {
        super(stream);
        this.privateDict = privateDict;
        decoder = new OperandDecoder(this.getStack());

        init();
    }

    private void init() {
    }

    @Override
    public void emit(String operatorName) {
        // A name with no case here falls to default and changes nothing; that includes "N/A",
        // which is not in the table.
        switch (operatorNames.indexOf(operatorName)) {
            case 17: // initialRandomSeed
                setInitialRandomSeed();
                break;
            case 8: // nominalWidthX
                setNominalWidthX();
                break;
            case 7: // defaultWidthX
                setDefaultWidthX();
                break;
            case 6: // Subrs
                setSubrs();
                break;
            case 16: // ExpansionFactor
                setExpansionFactor();
                break;
            case 15: // LanguageGroup
                setLanguageGroup();
                break;
            case 14: // ForceBold
                setForceBold();
                break;
            case 13: // StemSnapV
                setStemSnapV();
                break;
            case 12: // StemSnapH
                setStemSnapH();
                break;
            case 11: // BlueFuzz
                setBlueFuzz();
                break;
            case 10: // BlueShift
                setBlueShift();
                break;
            case 9: // BlueScale
                setBlueScale();
                break;
            case 5: // StdVW
                setStdVW();
                break;
            case 4: // StdHW
                setStdHW();
                break;
            case 3: // familyOtherBlues
                setFamilyOtherBlues();
                break;
            case 2: // familyBlues
                setFamilyBlues();
                break;
            case 1: // otherBlues
                setOtherBlues();
                break;
            case 0: // blueValues
                setBlueValues();
                break;

            default:
                break;
        }
    }

    public void setBlueValues() {
        // All the array operators share one rule: the helper's result replaces the whole array,
        // and a null result leaves the previous array, default or earlier, in place.
        int[] arr = this.readCumulativeInts();
        if (arr != null)
            privateDict.setBlueValues(arr);
    }

    public void setOtherBlues() {
        int[] arr = this.readCumulativeInts();
        if (arr != null)
            privateDict.setOtherBlues(arr);
    }

    public void setFamilyBlues() {
        int[] arr = this.readCumulativeInts();
        if (arr != null)
            privateDict.setFamilyBlues(arr);
    }

    public void setFamilyOtherBlues() {
        int[] arr = this.readCumulativeInts();
        if (arr != null)
            privateDict.setFamilyOtherBlues(arr);
    }

    public void setStdHW() {
        // Integer operands come through readIntOperand and are stored as they are, with no range
        // check.
        privateDict.setStdHW(readIntOperand());
    }

    public void setStdVW() {
        privateDict.setStdVW(readIntOperand());
    }

    public void setSubrs() {
        // The Subrs operand is widened to long; until this runs, the field keeps its
        // Long.MIN_VALUE default.
        privateDict.setSubrs((long) readIntOperand());
    }

    public void setDefaultWidthX() {
        privateDict.setDefaultWidthX(readIntOperand());
    }

    public void setNominalWidthX() {
        privateDict.setNominalWidthX(readIntOperand());
    }

    public void setBlueScale() {
        // BlueScale and ExpansionFactor are the only operators read with popReal, because their
        // values are fractional, as the 0.039625 and 0.06 defaults show.
        privateDict.setBlueScale(getStack().popReal());
    }

    public void setBlueShift() {
        privateDict.setBlueShift(readIntOperand());
    }

    public void setBlueFuzz() {
        privateDict.setBlueFuzz(readIntOperand());
    }

    public void setStemSnapH() {
        int[] arr = this.readCumulativeInts();
        if (arr != null)
            privateDict.setStemSnapH(arr);
    }

    public void setStemSnapV() {
        int[] arr = this.readCumulativeInts();
        if (arr != null)
            privateDict.setStemSnapV(arr);
    }

    public void setForceBold() {
        // The integer is boxed and passed to ValueConverter.toBoolean to produce the flag.
        privateDict.setForceBold(ValueConverter.toBoolean(Integer.valueOf(readIntOperand())));
    }

    public void setLanguageGroup() {
        privateDict.setLanguageGroup(readIntOperand());
    }

    public void setExpansionFactor() {
        privateDict.setExpansionFactor(getStack().popReal());
    }

    public void setInitialRandomSeed() {
        privateDict.setInitialRandomSeed(readIntOperand());
    }
}
