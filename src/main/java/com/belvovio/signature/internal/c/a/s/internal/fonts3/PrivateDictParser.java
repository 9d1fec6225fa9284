/*
 * Handles keywords of a CFF private dictionary that is parsed on top of DictParserBase. Each
 * keyword is mapped to its position in a fixed keyword table and dispatched to a handler. Most
 * handlers skip their operand. The Subrs, defaultWidthX and nominalWidthX handlers read a real
 * value into the shared CoordinatePoint, but only while the MetricsCollector reports itself
 * enabled. Values written there can be read by whoever supplied that point.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class PrivateDictParser extends DictParserBase {
    private MetricsCollector privateDict;
    private CoordinatePoint fontInfo;
    /**
     * The position of each name is the case number used in processKeyword, so reordering or
     * inserting names changes which handler runs.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("BlueValues", "OtherBlues", "FamilyBlues", "FamilyOtherBlues", "StdHW", "StdVW", "Subrs", "defaultWidthX", "nominalWidthX", "BlueScale", "BlueShift", "BlueFuzz", "StemSnapH", "StemSnapV", "ForceBold", "LanguageGroup", "ExpansionFactor", "initialRandomSeed");

    /**
     * The collector is built from getReader(), so the reader set up by the superclass constructor
     * must exist before this line.
     */
    public PrivateDictParser(FontProgram2 program, CoordinatePoint fontInfo) {
        super(program);
        this.fontInfo = fontInfo;
        this.privateDict = new MetricsCollector(this.getReader());
        this.initialize();
    }

    private void initialize() {
    }

    /**
     * Any keyword whose index matches no case, including names not in the table, is ignored
     * without consuming an operand.
     */
    @Override
    public void processKeyword(String keyword) {
        switch (KEYWORDS.indexOf(keyword)) {
            case 0:
                this.processBlueValues();
                break;
            case 1:
                this.processOtherBlues();
                break;
            case 2:
                this.processFamilyBlues();
                break;
            case 3:
                this.processFamilyOtherBlues();
                break;
            case 4:
                this.processStdHW();
                break;
            case 5:
                this.processStdVW();
                break;
            case 6:
                this.processSubrs();
                break;
            case 7:
                this.processDefaultWidthX();
                break;
            case 8:
                this.processNominalWidthX();
                break;
            case 9:
                this.processBlueScale();
                break;
            case 10:
                this.processBlueShift();
                break;
            case 11:
                this.processBlueFuzz();
                break;
            case 12:
                this.processStemSnapH();
                break;
            case 13:
                this.processStemSnapV();
                break;
            case 14:
                this.processForceBold();
                break;
            case 15:
                this.processLanguageGroup();
                break;
            case 16:
                this.processExpansionFactor();
                break;
            case 17:
                this.processInitialRandomSeed();
                break;
            default:
                break;
        }

    }

    /**
     * The operand is consumed and its value discarded.
     */
    public final void processBlueValues() {
        this.getReader().skipOperand();
    }

    public final void processOtherBlues() {
        this.getReader().skipOperand();
    }

    public final void processFamilyBlues() {
        this.getReader().skipOperand();
    }

    public final void processFamilyOtherBlues() {
        this.getReader().skipOperand();
    }

    public final void processStdHW() {
        this.getReader().skipOperand();
    }

    public final void processStdVW() {
        this.getReader().skipOperand();
    }

    /**
     * When enabled, the operand is read as a real, converted with toFixed and stored in the
     * point's time field.
     */
    public final void processSubrs() {
        if (this.privateDict.isEnabled()) {
            double value = this.getReader().readReal();
            this.fontInfo.time = TypeHelper.toFixed(value, 14);
        }

        // This skip runs whether or not the collector is enabled, and it comes after the read when
        // one took place.
        this.getReader().skipOperand();
    }

    /**
     * Stores the operand in the point's x field when enabled; unlike the skipping handlers,
     * nothing is consumed when the collector is disabled.
     */
    public final void processDefaultWidthX() {
        if (this.privateDict.isEnabled()) {
            double value = this.getReader().readReal();
            this.fontInfo.x = value;
        }

    }

    /**
     * Same as defaultWidthX, but the value goes to the point's y field.
     */
    public final void processNominalWidthX() {
        if (this.privateDict.isEnabled()) {
            double value = this.getReader().readReal();
            this.fontInfo.y = value;
        }

    }

    public final void processBlueScale() {
        this.getReader().skipOperand();
    }

    public final void processBlueShift() {
        this.getReader().skipOperand();
    }

    public final void processBlueFuzz() {
        this.getReader().skipOperand();
    }

    public final void processStemSnapH() {
        this.getReader().skipOperand();
    }

    public final void processStemSnapV() {
        this.getReader().skipOperand();
    }

    public final void processForceBold() {
        this.getReader().skipOperand();
    }

    public final void processLanguageGroup() {
        this.getReader().skipOperand();
    }

    public final void processExpansionFactor() {
        this.getReader().skipOperand();
    }

    public final void processInitialRandomSeed() {
        this.getReader().skipOperand();
    }
}
