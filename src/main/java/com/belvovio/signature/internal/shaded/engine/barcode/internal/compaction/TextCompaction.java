/*
 * Decodes text-compacted codewords into characters. Each codeword below 900 holds two base-30
 * values, the high one first; switchGroup treats certain values (27 to 29, plus 25 in Mixed, but
 * only 29 in Punct) as group changes, and symbolOf looks up every other value in the current
 * group's table and appends it to sb[0]. A latch keeps the new group, while a shift lasts for one
 * symbol before the prior group and mode are restored. Decoding stops at the first codeword of 900
 * or more, or, when the instance was built with mode Shift, after the first symbol.
 */
package com.belvovio.signature.internal.shaded.engine.barcode.internal.compaction;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeRecognitionException;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.lists.IntList;

/**
 * Methods and data structures used for decoding data that has been encoded using Text Compaction
 */
public class TextCompaction
    implements SegmentDecoder
{
    // Latch Table
    private static final int alphaToLower = 27;
    private static final int alphaToMixed = 28;
    private static final int alphaToPunct = 29;

    private static final int lowerToAlpha = 27;
    private static final int lowerToMixed = 28;
    private static final int lowerToPunct = 29;

    private static final int mixedToLower = 27;
    private static final int mixedToAlpha = 28;
    private static final int mixedToPunctShift = 29;
    /**
     * Mixed uses 25 as a latch to Punct, while 29 only shifts to Punct for one symbol.
     */
    private static final int mixedToPunct = 25;

    private static final int punctToAlpha = 29;

    /**
     * The four tables are static, so every instance shares them.
     */
    private static CharsetTableA alphaTable = new CharsetTableA();
    private static CharsetTableB lowerTable = new CharsetTableB();
    private static MixedTable mixedTable = new MixedTable();
    private static PunctTable punctTable = new PunctTable();

    /**
     * Current decoding context whether it is latched or shifted.
     */
    private ModeSwitch mode;

    /**
     * Mode that will be applied after the current context.
     */
    private SegmentDecoder next;

    /**
     * Current execution context upper, lowe, mixed or punctuation.
     */
    private SubMode initialGroup;

    /**
     * Starts in the Alpha group.
     */
    public TextCompaction(ModeSwitch mode, SegmentDecoder copyMode)
    {
        this(mode, copyMode, SubMode.Alpha);
    }

    /**
     * Contructor.
     *
     * @param mode
     * @param copyMode   Mode that will be applied after the current context.
     * @param startGroup Initial group when starting in any control submode.
     */
    public TextCompaction(ModeSwitch mode, SegmentDecoder copyMode, SubMode startGroup)
    {
        this.mode = mode;
        this.next = copyMode;
        this.initialGroup = startGroup;
    }

    @Override
    public SegmentDecoder decode(IntList segment, int[] i, StringBuilder[] sb)
    {
        // Group and mode state live in one-element arrays so switchGroup can update them; both
        // modes start as Latch and both groups as initialGroup, and this state is rebuilt on each
        // call.
        ModeSwitch[] priorMode = new ModeSwitch[] { ModeSwitch.Latch };
        ModeSwitch[] currentMode = new ModeSwitch[] { ModeSwitch.Latch };
        SubMode[] priorGroup = new SubMode[] { initialGroup };
        SubMode[] currentGroup = new SubMode[] { initialGroup };

        // Only codewords below 900 are text; the first value of 900 or more ends the loop without
        // being consumed.
        while (i[0] < segment.size() && ((Integer) segment.get(i[0])).intValue() < 900)
        {
            int cw = (Integer) segment.get(i[0]++);
            // Splits the codeword into two base-30 values, high first: for example 57 gives cw1 =
            // 1 and cw2 = 27, so the second half is a group change in Alpha, Lower or Mixed.
            int cw2 = cw % 30;
            int cw1 = cw / 30;

            int[] cds = new int[] { cw1, cw2 };
            for (int j = 0; j < cds.length; j++)
            {
                int cd = cds[j];

                // A group-change value only updates the state and produces no output.
                boolean isGroupChange = switchGroup(priorGroup, currentGroup, priorMode, currentMode, cd);

                if (!isGroupChange)
                {
                    String symbol = symbolOf(currentGroup[0], cd);

                    // When the table has no entry for the value, the lookup gives null and nothing
                    // is appended.
                    if (symbol != null)
                    {
                        sb[0].append(symbol);
                    }

                    // Check if it should restore the previous group after processing the shift.
                    if (currentMode[0] == ModeSwitch.Shift)
                    {
                        // A shift ends after the next value that is not a group change, even when
                        // its lookup gave null; switchGroup saved priorGroup and priorMode when
                        // the shift began.
                        currentGroup[0] = priorGroup[0];
                        currentMode[0] = priorMode[0];
                    }

                    // When this decoder was itself entered by a shift, it hands back next after
                    // one symbol; i[0] has already moved past the whole codeword at this point.
                    if (mode == ModeSwitch.Shift)
                    {
                        return next;
                    }
                }
            }
        }

        // Only when stopped by a codeword of 900 or more is i[0] moved back one place, to the
        // codeword before it.
        if (i[0] < segment.size() && ((Integer) segment.get(i[0])).intValue() >= 900)
        {
            i[0] -= 1;  // go back.
        }

        // Returns null both at the end of the segment and at a mode-change codeword.
        return null;
    }

    /**
     * Maps a base-30 value to text through the table of the given group.
     */
    private static String symbolOf(SubMode group, int cd)
    {
        switch (group)
        {
        case Alpha:
            return alphaTable.lookup(cd);
        case Lower:
            return lowerTable.lookup(cd);
        case Mixed:
            return mixedTable.charOf(cd);
        case Punct:
            return punctTable.charOf(cd);
        default:
            // Any group value other than the four handled here throws.
            throw new BarCodeRecognitionException("MicroPDF417 - Unexpected group");
        }
    }

    /**
     * Applies a group change if code is one for the current group, saving the current group and
     * mode as prior before switching, and returns true; otherwise leaves the state untouched and
     * returns false.
     */
    private static boolean switchGroup(SubMode[] priorGroup, SubMode[] currentGroup, ModeSwitch[] priorMode, ModeSwitch[] currentMode, int code)
    {
        switch (currentGroup[0])
        {
        case Alpha:
        {
            switch (code)
            {
            case alphaToLower:
                priorGroup[0] = currentGroup[0];
                currentGroup[0] = SubMode.Lower;
                priorMode[0] = currentMode[0];
                currentMode[0] = ModeSwitch.Latch;
                return true;
            case alphaToMixed:
                priorGroup[0] = currentGroup[0];
                currentGroup[0] = SubMode.Mixed;
                priorMode[0] = currentMode[0];
                currentMode[0] = ModeSwitch.Latch;
                return true;

            // From Alpha, Punct is entered only as a shift, while Lower and Mixed are latches.
            case alphaToPunct:
                priorGroup[0] = currentGroup[0];
                currentGroup[0] = SubMode.Punct;
                priorMode[0] = currentMode[0];
                currentMode[0] = ModeSwitch.Shift;
                return true;
            }
            return false;
        }
        case Lower:
        {
            switch (code)
            {
            // From Lower, Alpha is entered as a shift for one symbol, while Mixed is a latch and
            // Punct a shift.
            case lowerToAlpha:
                priorGroup[0] = currentGroup[0];
                currentGroup[0] = SubMode.Alpha;
                priorMode[0] = currentMode[0];
                currentMode[0] = ModeSwitch.Shift;
                return true;
            case lowerToMixed:
                priorGroup[0] = currentGroup[0];
                currentGroup[0] = SubMode.Mixed;
                priorMode[0] = currentMode[0];
                currentMode[0] = ModeSwitch.Latch;
                return true;
            case lowerToPunct:
                priorGroup[0] = currentGroup[0];
                currentGroup[0] = SubMode.Punct;
                priorMode[0] = currentMode[0];
                currentMode[0] = ModeSwitch.Shift;
                return true;
            }
            return false;
        }
        case Mixed:
        {
            switch (code)
            {
            case mixedToLower:
                priorGroup[0] = currentGroup[0];
                currentGroup[0] = SubMode.Lower;
                priorMode[0] = currentMode[0];
                currentMode[0] = ModeSwitch.Latch;
                return true;
            case mixedToAlpha:
                priorGroup[0] = currentGroup[0];
                currentGroup[0] = SubMode.Alpha;
                priorMode[0] = currentMode[0];
                currentMode[0] = ModeSwitch.Latch;
                return true;
            // 25 latches to Punct, whereas 29 below only shifts to it.
            case mixedToPunct:
                priorGroup[0] = currentGroup[0];
                currentGroup[0] = SubMode.Punct;
                priorMode[0] = currentMode[0];
                currentMode[0] = ModeSwitch.Latch;
                return true;
            case mixedToPunctShift:
                priorGroup[0] = currentGroup[0];
                currentGroup[0] = SubMode.Punct;
                priorMode[0] = currentMode[0];
                currentMode[0] = ModeSwitch.Shift;
                return true;
            }
            return false;
        }
        case Punct:
        {
            switch (code)
            {
            // Punct has a single change, 29, which latches to Alpha rather than back to the prior
            // group; every other value is looked up in PunctTable.
            case punctToAlpha:
                priorGroup[0] = currentGroup[0];
                currentGroup[0] = SubMode.Alpha;
                priorMode[0] = currentMode[0];
                currentMode[0] = ModeSwitch.Latch;
                return true;
            }
            return false;
        }
        default:
            throw new BarCodeRecognitionException("Unexpected Group value");
        }
    }
}
