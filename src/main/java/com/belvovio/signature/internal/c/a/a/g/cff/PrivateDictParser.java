/*
 * Acts on operator names from a private dictionary. handleOperator looks each name up in a fixed
 * keyword table and runs the matching method against the inherited operand stack from
 * getColorState(). Operators for hint and blue-zone values only clear the stack, which discards
 * their operands. Subrs, defaultWidthX and nominalWidthX pop their top operand into the RangeValue
 * passed to the constructor, so the caller reads the results from that object after parsing. The
 * operands must already be on the stack when the operator name arrives.
 */
package com.belvovio.signature.internal.c.a.a.g.cff;

import com.belvovio.signature.internal.c.a.a.g.ge.ForwardingContext;
import com.belvovio.signature.internal.c.a.a.g.ge.ProcessorContext;
import com.belvovio.signature.internal.core.common.impl.graphics.validation.StackChecker;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.model.RangeValue;

public class PrivateDictParser extends ForwardingContext {
    /**
     * Built from getColorState() in the constructor. Its hasOperands() guards each pop, so an
     * operator with nothing on the stack leaves privateData unchanged.
     */
    private StackChecker interpreter;
    /**
     * Updated in place: Subrs goes to timestamp, defaultWidthX to minValue and nominalWidthX to
     * maxValue.
     */
    private RangeValue privateData;

    /**
     * Order matters, because each name's position is its case number in handleOperator; inserting
     * or reordering a name shifts every later dispatch.
     */
    private static final KeywordTable privateKeys = new KeywordTable(
            "BlueValues",
            "OtherBlues",
            "FamilyBlues",
            "FamilyOtherBlues",
            "StdHW",
            "StdVW",
            "Subrs",
            "defaultWidthX",
            "nominalWidthX",
            "BlueScale",
            "BlueShift",
            "BlueFuzz",
            "StemSnapH",
            "StemSnapV",
            "ForceBold",
            "LanguageGroup",
            "ExpansionFactor",
            "initialRandomSeed"
    );

    public PrivateDictParser(ProcessorContext parent, RangeValue pd) {
        super(parent);
        privateData = pd;
        interpreter = new StackChecker(getColorState());
        init();
    }

    private void init() {
    }

    @Override
    public void handleOperator(String key) {
        // For example, "Subrs" sits at position 6 and reaches readSubrs. Any index outside 0 to 17
        // matches no case, and the stack is left as it is.
        switch (privateKeys.indexOf(key)) {
            case 0: {
                skipBlueValues();
                break;
            }
            case 1: {
                skipOtherBlues();
                break;
            }
            case 2: {
                skipFamilyBlues();
                break;
            }
            case 3: {
                skipFamilyOtherBlues();
                break;
            }
            case 4: {
                skipStdHW();
                break;
            }
            case 5: {
                skipStdVW();
                break;
            }
            case 6: {
                readSubrs();
                break;
            }
            case 7: {
                readDefaultWidthX();
                break;
            }
            case 8: {
                readNominalWidthX();
                break;
            }
            case 9: {
                skipBlueScale();
                break;
            }
            case 10: {
                skipBlueShift();
                break;
            }
            case 11: {
                skipBlueFuzz();
                break;
            }
            case 12: {
                skipStemSnapH();
                break;
            }
            case 13: {
                skipStemSnapV();
                break;
            }
            case 14: {
                skipForceBold();
                break;
            }
            case 15: {
                skipLanguageGroup();
                break;
            }
            case 16: {
                skipExpansionFactor();
                break;
            }
            case 17: {
                skipInitialRandomSeed();
                break;
            }
        }
    }

    /**
     * Clearing drops this operator's operands so a later operator does not see them. Otherwise, a
     * defaultWidthX with no operand of its own could pop a stale BlueValues number.
     */
    public final void skipBlueValues() {
        getColorState().clear();
    }

    public final void skipOtherBlues() {
        getColorState().clear();
    }

    public final void skipFamilyBlues() {
        getColorState().clear();
    }

    public final void skipFamilyOtherBlues() {
        getColorState().clear();
    }

    public final void skipStdHW() {
        getColorState().clear();
    }

    public final void skipStdVW() {
        getColorState().clear();
    }

    /**
     * Converts the top operand with TypeUtils.toInt, then clears the whole stack whether or not a
     * value was popped.
     */
    public final void readSubrs() {

        if (interpreter.hasOperands()) {
            double value = getColorState().popDouble();
            privateData.timestamp = TypeUtils.toInt(value);
        }

        getColorState().clear();
    }

    /**
     * For example, operand 500 leaves minValue at 500.0. Only the top value is popped, and the
     * stack is not cleared here.
     */
    public final void readDefaultWidthX() {
        if (interpreter.hasOperands())
        {
            double value = getColorState().popDouble();
            privateData.minValue = value;
        }
    }

    /**
     * Same pattern as readDefaultWidthX, but writes maxValue.
     */
    public final void readNominalWidthX() {
        if (interpreter.hasOperands())
        {
            double value = getColorState().popDouble();
            privateData.maxValue = value;
        }
    }

    /**
     * These escaped operators, like the ones above, carry values this parser does not keep.
     */
    public final void skipBlueScale() {
        getColorState().clear();
    }

    public final void skipBlueShift() {
        getColorState().clear();
    }

    public final void skipBlueFuzz() {
        getColorState().clear();
    }

    public final void skipStemSnapH() {
        getColorState().clear();
    }

    public final void skipStemSnapV() {
        getColorState().clear();
    }

    public final void skipForceBold() {
        getColorState().clear();
    }

    public final void skipLanguageGroup() {
        getColorState().clear();
    }

    public final void skipExpansionFactor() {
        getColorState().clear();
    }

    public final void skipInitialRandomSeed() {
        getColorState().clear();
    }
}
