/*
 * Turns a string of '0' and '1' characters into text by reading it in 5-bit groups (4-bit in the
 * digit group) and mapping each group through one of five code tables chosen by a current group
 * number. changeGroup switches that number either until the next switch or for one character only,
 * and previousGroup, shiftReturn and shiftRemaining carry the way back. Other codes open a flag
 * escape or a run of 8-bit bytes. readHeader can strip a leading marker and start a prefix check
 * that feeds output through applyShiftState into the public DecoderState. decodeText returns the
 * text, or a string rebuilt from that state when the check fails.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeRecognitionException;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.api.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.core.api.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

/**
 * Each decode call overwrites the group fields and the public state field, so an instance holds
 * the results of only its latest call, and two calls running at once on one instance would share
 * them.
 */
public class AztecDecoder {
    /**
     * These four fields are reset at the start of each decode call. State is also rebuilt for
     * each call.
     */
    private int previousGroup = 0;
    /**
     * currentGroup picks both the table (0 upper, 1 lower, 2 mixed, 3 punctuation, 4 digit) and
     * the group width. previousGroup is the group a one-character shift goes back to.
     */
    private int currentGroup = 0;
    /**
     * Holds the shiftRemaining value that was in force before the last switch, so it can be
     * restored when a one-character shift ends.
     */
    private int shiftReturn = 1;
    /**
     * 0 means the current group is a one-character shift and decodeText returns to previousGroup
     * after the next character or flag block; 1 means the group stays until another switch code.
     */
    private int shiftRemaining = 1;

    private static final int ZERO_CODE = 0;
    private static final int ZERO_CODE_ALT = 0;
    /**
     * FLG_CODE_A to FLG_CODE_D are the 5-bit values changeGroup matches as switch codes (28, 29,
     * 30, 30). FLG_CODE_B is also the value readHeader requires in the first five bits.
     */
    private static final int FLG_CODE_A = 28;
    private static final int FLG_CODE_B = 29;
    private static final int FLG_CODE_C = 30;
    private static final int FLG_CODE_D = 30;
    private static final int FLG_CODE_E = 29;
    private static final int FLG_CODE_F = 31;
    private static final int DIGIT_CODE_A = 14;
    private static final int DIGIT_CODE_B = 15;
    private static final int LATCH_CODE_A = 28;
    /**
     * The value isLatchCode treats as the start of a byte block in groups 0 to 2.
     */
    private static final int LATCH_CODE_B = 31;


    private static final int BYTE_LENGTH_A = 8;
    private static final int BYTE_LENGTH_B = 5;
    private static final int BYTE_LENGTH_C = 11;

    /**
     * Each table maps a group value to its text by linear search and gives null for values it does
     * not list, which decodeText then skips.
     */
    private final UpperTable upperTable;
    private final LowerTable lowerTable;
    private final MixedTable mixedTable;
    private final PunctuationTable punctTable;
    private final DigitTable digitTable;

    public AztecDecoder() {
        upperTable = new UpperTable();
        lowerTable = new LowerTable();
        mixedTable = new MixedTable();
        punctTable = new PunctuationTable();
        digitTable = new DigitTable();
    }

    /**
     * Returns null when bits is null or shorter than five characters. Otherwise it reads an
     * optional header, then consumes groups until fewer bits remain than the current group width.
     * Each group is tried in order as a flag escape, a byte block, a group switch and finally a
     * table character. The order matters: value 0 in group 3 and 31 in groups 0 to 2 would
     * otherwise match neither changeGroup nor a table and be dropped. Example: "0001000011" has no
     * header (shorter than 20), so group 0 reads 00010 = 2 → "A" and 00011 = 3 → "B", giving "AB".
     */
    private String decodeText(String bits) {
        if ((bits == null) || (bits.length() < 5))
            return null;

        previousGroup = 0;
        currentGroup = 0;
        shiftReturn = 1;
        shiftRemaining = 1;

        // A one-element array lets readHeader, takeBits and the block readers shorten the stream
        // in place. bits is copied in before each call and read back after, because the local
        // string and the array must agree.
        final String[] bitstreamBuffer = new String[1];
        bitstreamBuffer[0] = bits;

        // May drop the first ten bits and start the prefix check. A call that returns null above
        // leaves state from the previous call untouched.
        state = readHeader(bitstreamBuffer);

        bits = bitstreamBuffer[0];

        StringBuilderHelper text = new StringBuilderHelper();

        new StringBuilderHelper();

        // Leftover bits narrower than the current group are ignored. For example, three trailing
        // bits end the loop in groups 0 to 3 (width 5) but would still be read in group 4 only if
        // four or more remain.
        while (bits.length() >= groupBitLength(currentGroup)) {

            bitstreamBuffer[0] = bits;
            final String bitGroup = takeBits(groupBitLength(currentGroup), bitstreamBuffer);
            bits = bitstreamBuffer[0];

            // Value 0 in the punctuation group starts a flag block. Example: reached by a shift
            // from group 0, bits 00000 010 0011 0100 read a count of 2 and digits 1 and 2,
            // appending the char-256 marker plus the character with code 12.
            if (isShiftCode(currentGroup, bitGroup))
            {
                bitstreamBuffer[0] = bits;
                text.append(readFlagBlock(bitstreamBuffer));
                bits = bitstreamBuffer[0];

                // A flag block counts as the single character of a one-character shift, so the
                // group returns just as it would after a table character.
                if (shiftRemaining == 0) {
                    currentGroup = previousGroup;
                    shiftRemaining = shiftReturn;
                }
                continue;
            } else if (isLatchCode(currentGroup, bitGroup))
            {
                // Value 31 in groups 0 to 2 starts a byte block. The current group is unchanged
                // afterwards.
                bitstreamBuffer[0] = bits;
                String binaryText = readBinaryBlock(bitstreamBuffer);
                bits = bitstreamBuffer[0];

                // An empty result means the block did not fit in the remaining bits. Its length
                // bits are already consumed, and nothing is appended.
                if (ErrorText.isNullOrEmpty(binaryText))
                    continue;

                // While the prefix check is still collecting, bytes pass through applyShiftState,
                // which may hold some or all of them back in state.
                if (state.hasError) {
                    binaryText = applyShiftState(state, binaryText);
                }

                text.append(binaryText);
                continue;
            }


            // changeGroup reports back through one-element arrays. All four fields are copied in
            // and out even when nothing changes, so the fields always match what changeGroup left.
            int[] previousGroupBuffer = new int[1];
            previousGroupBuffer[0] = previousGroup;
            int[] currentGroupBuffer = new int[1];
            currentGroupBuffer[0] = currentGroup;
            int[] shiftReturnBuffer = new int[1];
            shiftReturnBuffer[0] = shiftReturn;
            int[] shiftRemainingBuffer = new int[1];
            shiftRemainingBuffer[0] = shiftRemaining;
            boolean changeResult = changeGroup(previousGroupBuffer, currentGroupBuffer, shiftReturnBuffer, shiftRemainingBuffer, bitGroup);
            previousGroup = previousGroupBuffer[0];
            currentGroup = currentGroupBuffer[0];
            shiftReturn = shiftReturnBuffer[0];
            shiftRemaining = shiftRemainingBuffer[0];
            // A switch code produces no output and does not end a one-character shift. The next
            // group is read at the new group's width.
            if (changeResult)
                continue;


            // Values the table does not list give null and add nothing.
            String decodeResult = decodeGroupChar(currentGroup, bitGroup);
            if (decodeResult != null) {
                if (state.hasError) {
                    decodeResult = applyShiftState(state, decodeResult);
                }
                text.append(decodeResult);
            }

            // Ends a one-character shift after one table lookup, even when the lookup gave null.
            // Example: group 0 reads 00000 (shift to 3, shiftReturn 1, shiftRemaining 0), then
            // 00110 = 6 → "!", and here the group goes back to 0 with shiftRemaining 1.
            if (shiftRemaining == 0) {
                currentGroup = previousGroup;
                shiftRemaining = shiftReturn;
            }

        }

        // A failed prefix check replaces the whole decoded text with a string rebuilt from state:
        // the buffered word, then the letters found so far.
        if (!state.isValid()) {
            String error = "";

            if (state.buffer.getLength() > 0) {
                error = state.buffer.toString();

                // The word is put between spaces only once its collection has finished, matching
                // how applyShiftState puts it back.
                if (!state.expectingSpace)
                    error = ErrorText.concat4(new String[]{" ", error, " "});
            }

            // Turns the stored 1 to 26 index back into 'A' to 'Z'. Example: index 5 appends "E".
            if (state.firstLetterIndex != 0) {
                error = ErrorText.concat8(new Object[]{error, TypeHelper.fromChar((char) ('A' + state.firstLetterIndex - 1))});
            }
            if (state.secondLetterIndex != 0) {
                error = ErrorText.concat8(new Object[]{error, TypeHelper.fromChar((char) ('A' + state.secondLetterIndex - 1))});
            }

            // Clears the check so a later isValid on this state returns true.
            state.inProgress = false;
            state.expectingSpace = false;
            state.hasError = false;

            return error;
        }

        // On a passing or absent check this is the decoded text. A completed prefix (word and two
        // letters) stays in state and is not part of it.
        return text.toString();
    }

    /**
     * Runs the prefix check on one decoded piece and returns whatever part of it belongs in the
     * output text. First it collects a space-delimited word into state.buffer, then the first and
     * second letters 'A' to 'Z'. A piece that breaks the check ends it and is returned with the
     * held-back parts put in front. Empty or null input is returned unchanged.
     */
    private String applyShiftState(DecoderState state, String result) {
        if (ErrorText.isNullOrEmpty(result)) {
            return result;
        }

        // Word collection: if the first piece does not start with a space and nothing is buffered,
        // no word is collected at all.
        if (state.expectingSpace) {
            int startIndex = 0;

            if ((state.buffer.getLength() == 0) && (result.charAt(0) != ' ')) {
                state.expectingSpace = false;
            } else {
                // A leading space opens the word and is not taken as its closing space.
                if ((state.buffer.getLength() == 0) && (result.charAt(0) == ' ')) {
                    startIndex++;
                }

                int spaceIndex = ErrorText.indexOf(result, ' ', startIndex);

                // No closing space yet, so the whole piece is buffered and nothing is output.
                if (spaceIndex == -1) {
                    //append , return ""
                    state.buffer.append(result);
                    return "";
                } else {
                    // Example: buffer empty, result " AB CD" → startIndex 1, spaceIndex 3, buffer
                    // gets " AB", its first character is removed to leave "AB", and result becomes
                    // "CD".
                    state.buffer.append(ErrorText.substring(result, 0, spaceIndex));
                    state.buffer.remove(0, 1);
                    state.expectingSpace = false;

                    result = ErrorText.removeRange(result, 0, spaceIndex + 1);
                }
            }
        }

        if (ErrorText.isNullOrEmpty(result)) {
            return result;
        }


        // The first character after the word must be an uppercase letter. Otherwise the check is
        // dropped: inProgress and hasError are cleared and the piece is output with the word in
        // front. Example: buffer "AB", result "1X" → " AB 1X".
        if (state.firstLetterIndex == 0) {
            if ((result.charAt(0) > 'Z') || (result.charAt(0) < 'A')) {
                state.inProgress = false;
                state.hasError = false;

                if (state.buffer.getLength() > 0) {
                    result = ErrorText.concat4(new String[]{" ", state.buffer.toString(), " ", result});
                }

                return result;
            }

            // Stores the letter as 1 to 26. Example: 'C' → 3.
            state.firstLetterIndex = result.charAt(0) - 'A' + 1;


            result = ErrorText.removeRange(result, 0, 1);
        }

        if (ErrorText.isNullOrEmpty(result)) {
            return result;
        }


        // Same test for the second letter. On failure the first letter is put back in front of the
        // piece, then the word.
        if (state.secondLetterIndex == 0) {
            if ((result.charAt(0) > 'Z') || (result.charAt(0) < 'A')) {
                state.inProgress = false;
                state.hasError = false;

                result = ErrorText.concat8(new Object[]{TypeHelper.fromChar((char) ('A' + state.firstLetterIndex - 1)), result});

                if (state.buffer.getLength() > 0) {
                    result = ErrorText.concat4(new String[]{" ", state.buffer.toString(), " ", result});
                }

                return result;
            }

            state.secondLetterIndex = result.charAt(0) - 'A' + 1;
            result = ErrorText.removeRange(result, 0, 1);

            // Both letters found: clearing hasError stops decodeText from calling this method
            // again and makes isValid judge the letter order. Example: "CD" gives 3 and 4, which
            // passes.
            state.hasError = false;
        }

        return result;
    }

    /**
     * Returns a fresh state with the check off unless the stream has at least 20 bits and its
     * first five bits equal FLG_CODE_B (29).
     */
    private DecoderState readHeader(String[] bitstream) {
        DecoderState state = new DecoderState();

        // With the check off, isValid returns true and hasError is false, so no output goes
        // through applyShiftState.
        if (bitstream[0].length() < 20)
            return state;
        if (TypeConverter.toInt32(ErrorText.substring(bitstream[0], 0, 5), 2) != FLG_CODE_B)
            return state;

        if (TypeConverter.toInt32(ErrorText.substring(bitstream[0], 0, 5), 2) != FLG_CODE_B)
            return state;

        // Only five bits are compared, but ten are removed from the stream.
        bitstream[0] = ErrorText.removeRange(bitstream[0], 0, 10);

        // Turns the check on: output goes through applyShiftState, and at the end isValid decides
        // between the text and the rebuilt state.
        state.inProgress = true;
        state.hasError = true;
        state.expectingSpace = true;

        return state;
    }

    /**
     * Builds a decimal number from length 4-bit digits, each stored as its value plus 2, and
     * returns it as a char. Example: length 2 with 0011 and 0100 gives digits 1 and 2, so 12.
     */
    private static char readCharValue(int length, String[] bitstream) {
        int value = 0;

        for (int i = 0; i < length; i++)
            value = (value * 10) + (TypeConverter.toInt32(takeBits(4, bitstream), 2) - 2);

        return (char) value;
    }

    /**
     * Parses the bits as base 2 and looks the value up in the table for the group.
     */
    private String decodeGroupChar(int group, String bits) {
        int bitVal = TypeConverter.toInt32(bits, 2);

        switch (group) {
            case 0:
                return upperTable.lookup(bitVal);

            case 1:
                return lowerTable.lookup(bitVal);

            case 2:
                return mixedTable.lookup(bitVal);

            case 3:
                return punctTable.lookup(bitVal);

            case 4:
                return digitTable.lookup(bitVal);

            default:
                // Thrown for a group number outside 0 to 4.
                throw new BarCodeRecognitionException("Aztec - Unexpected group");
        }
    }

    /**
     * Returns true and updates the four one-element arrays when bits is a switch code for the
     * current group, and false with nothing changed otherwise. Every switch saves the old group in
     * previousGroup and the old shiftRemaining in shiftReturn. It then sets shiftRemaining to 0
     * for a one-character shift or 1 for a lasting switch.
     */
    private static boolean changeGroup(int[] previousGroup, int[] currentGroup, int[] shiftReturn, int[] shiftRemaining, String bits) {
        int bitVal = TypeConverter.toInt32(bits, 2);

        switch (currentGroup[0]) {
            // Upper: 0 shifts to punctuation for one character; 28 switches to lower, 29 to mixed
            // and 30 to digit.
            case 0:
                switch (bitVal) {
                    case 0:
                        previousGroup[0] = currentGroup[0];
                        currentGroup[0] = 3;
                        shiftReturn[0] = shiftRemaining[0];
                        shiftRemaining[0] = 0;
                        return true;

                    case FLG_CODE_A:
                        previousGroup[0] = currentGroup[0];
                        currentGroup[0] = 1;
                        shiftReturn[0] = shiftRemaining[0];
                        shiftRemaining[0] = 1;
                        return true;

                    case FLG_CODE_B:
                        previousGroup[0] = currentGroup[0];
                        currentGroup[0] = 2;
                        shiftReturn[0] = shiftRemaining[0];
                        shiftRemaining[0] = 1;
                        return true;

                    case FLG_CODE_C:
                        previousGroup[0] = currentGroup[0];
                        currentGroup[0] = 4;
                        shiftReturn[0] = shiftRemaining[0];
                        shiftRemaining[0] = 1;
                        return true;

                    default:
                        return false;
                }


            // Lower: 0 shifts to punctuation and 28 shifts to upper, each for one character; 29
            // switches to mixed and 30 to digit.
            case 1:
                switch (bitVal) {
                    case 0:
                        previousGroup[0] = currentGroup[0];
                        currentGroup[0] = 3;
                        shiftReturn[0] = shiftRemaining[0];
                        shiftRemaining[0] = 0;
                        return true;

                    case FLG_CODE_A:
                        previousGroup[0] = currentGroup[0];
                        currentGroup[0] = 0;
                        shiftReturn[0] = shiftRemaining[0];
                        shiftRemaining[0] = 0;
                        return true;

                    case FLG_CODE_B:
                        previousGroup[0] = currentGroup[0];
                        currentGroup[0] = 2;
                        shiftReturn[0] = shiftRemaining[0];
                        shiftRemaining[0] = 1;
                        return true;

                    case FLG_CODE_D:
                        previousGroup[0] = currentGroup[0];
                        currentGroup[0] = 4;
                        shiftReturn[0] = shiftRemaining[0];
                        shiftRemaining[0] = 1;
                        return true;

                    default:
                        return false;
                }


            // Mixed: 0 shifts to punctuation for one character; 28 switches to lower, 29 to upper
            // and 30 to punctuation.
            case 2:
                switch (bitVal) {
                    case 0:
                        previousGroup[0] = currentGroup[0];
                        currentGroup[0] = 3;
                        shiftReturn[0] = shiftRemaining[0];
                        shiftRemaining[0] = 0;
                        return true;

                    case FLG_CODE_A:
                        previousGroup[0] = currentGroup[0];
                        currentGroup[0] = 1;
                        shiftReturn[0] = shiftRemaining[0];
                        shiftRemaining[0] = 1;
                        return true;

                    case FLG_CODE_B:
                        previousGroup[0] = currentGroup[0];
                        currentGroup[0] = 0;
                        shiftReturn[0] = shiftRemaining[0];
                        shiftRemaining[0] = 1;
                        return true;

                    case FLG_CODE_C:
                        previousGroup[0] = currentGroup[0];
                        currentGroup[0] = 3;
                        shiftReturn[0] = shiftRemaining[0];
                        shiftRemaining[0] = 1;
                        return true;

                    default:
                        return false;
                }

            // Punctuation: only 31 switches, back to upper. Value 0 never gets here because
            // isShiftCode handles it first.
            case 3:
                switch (bitVal) {
                    case 31:
                        previousGroup[0] = currentGroup[0];
                        currentGroup[0] = 0;
                        shiftReturn[0] = shiftRemaining[0];
                        shiftRemaining[0] = 1;
                        return true;

                    default:
                        return false;
                }

            // Digit, with 4-bit values: 0 shifts to punctuation for one character, 14 switches to
            // upper, and 15 shifts to upper for one character.
            case 4:
                switch (bitVal) {
                    case 0:
                        previousGroup[0] = currentGroup[0];
                        currentGroup[0] = 3;
                        shiftReturn[0] = shiftRemaining[0];
                        shiftRemaining[0] = 0;
                        return true;

                    case 14:
                        previousGroup[0] = currentGroup[0];
                        currentGroup[0] = 0;
                        shiftReturn[0] = shiftRemaining[0];
                        shiftRemaining[0] = 1;
                        return true;

                    case 15:
                        previousGroup[0] = currentGroup[0];
                        currentGroup[0] = 0;
                        shiftReturn[0] = shiftRemaining[0];
                        shiftRemaining[0] = 0;
                        return true;

                    default:
                        return false;
                }

            default:
                throw new BarCodeRecognitionException("Unexpected Group value");
        }
    }

    /**
     * True only for value 0 in the punctuation group.
     */
    private static boolean isShiftCode(int group, String bits) {
        int bitVal = TypeConverter.toInt32(bits, 2);
        return (group == 3) && (bitVal == 0);
    }

    /**
     * Reads a 3-bit count. Count 0 returns the ASCII group-separator character (0x1D). Counts 1 to
     * 6 read that many 4-bit digits through readCharValue and return a two-character string: the
     * character with code 256 followed by the number as a char.
     */
    private static String readFlagBlock(String[] bitstream) {
        int flagCount = TypeConverter.toInt32(takeBits(3, bitstream), 2);

        // Three bits allow 0 to 7, so only 7 is rejected.
        if (flagCount > 6)
            throw new BarCodeRecognitionException("Unexpected FLG value");

        if (flagCount == 0)
            return CharUtil.charToString('\u001d');

        char charValue = readCharValue(flagCount, bitstream);

        String result = ErrorText.concat8(new Object[]{"", TypeHelper.fromChar((char) 256), TypeHelper.fromChar(charValue)});

        return result;
    }


    /**
     * True for value 31 in upper, lower and mixed; punctuation and digit use 31 or 15 otherwise.
     */
    private static boolean isLatchCode(int group, String bits) {
        if ((group == 0) || (group == 1) || (group == 2)) {
            int bitVal = TypeConverter.toInt32(bits, 2);

            return bitVal == LATCH_CODE_B;
        } else {
            return false;
        }
    }

    /**
     * Reads a 5-bit byte count and then that many 8-bit bytes, each becoming one char from 0 to
     * 255. Example: 00010 then 0100000101000010 gives codes 65 and 66. It returns "" if any part
     * does not fit.
     */
    private static String readBinaryBlock(String[] bitstream) {
        if (bitstream[0].length() < 5)
            return "";

        int length = TypeConverter.toInt32(takeBits(5, bitstream), 2);

        // A count of 0 means an 11-bit count follows, offset by 31. Example: 00000000001 → 1 + 31
        // = 32 bytes, needing 256 more bits.
        if (length == 0) {
            if (bitstream[0].length() < 11)
                return "";

            String byteCount = takeBits(11, bitstream);
            length = TypeConverter.toInt32(byteCount, 2) + 31;
        }

        String result = "";

        // Bits read for the count stay consumed when the bytes do not fit.
        if (bitstream[0].length() < length * 8)
            return "";

        for (int i = 0; i < length; i++) {
            String charBits = takeBits(8, bitstream);
            int bitVal = TypeConverter.toInt32(charBits, 2);

            result = result + CharUtil.charToString((char) bitVal);
        }

        return result;
    }

    /**
     * Removes the first count characters from bits[0] and returns them.
     */
    private static String takeBits(int count, String[] bits) {
        String result = ErrorText.substring(bits[0], 0, count);
        bits[0] = ErrorText.removeRange(bits[0], 0, count);

        return result;
    }

    /**
     * Group 4 (digit) uses 4-bit values; groups 0 to 3 use 5-bit values.
     */
    private static int groupBitLength(int group) {
        switch (group) {
            case 0:
            case 1:
            case 2:
            case 3:
                return 5;

            case 4:
                return 4;

            default:
                throw new BarCodeRecognitionException("Unexpected CurrentGroup");
        }
    }


    /**
     * Set by each decode call that gets past the null and length check, and still holds that
     * call's prefix data (word, letters, flags) after it returns.
     */
    public DecoderState state;

    /**
     * Public entry point. See decodeText for the null and short-input results.
     */
    public String decode(String bits) {
        return decodeText(bits);
    }

    /**
     * Upper table: 1 is a space and 2 to 27 are 'A' to 'Z'. Values 0 and 28 to 31 are switch,
     * shift or latch codes and have no entry.
     */
    private static class UpperTable {
        private final GenericList<CodeEntry> entries = new GenericList<>();

        public UpperTable() {
            entries.append(new CodeEntry(1, " "));
            entries.append(new CodeEntry(2, "A"));
            entries.append(new CodeEntry(3, "B"));
            entries.append(new CodeEntry(4, "C"));
            entries.append(new CodeEntry(5, "D"));
            entries.append(new CodeEntry(6, "E"));
            entries.append(new CodeEntry(7, "F"));
            entries.append(new CodeEntry(8, "G"));
            entries.append(new CodeEntry(9, "H"));
            entries.append(new CodeEntry(10, "I"));
            entries.append(new CodeEntry(11, "J"));
            entries.append(new CodeEntry(12, "K"));
            entries.append(new CodeEntry(13, "L"));
            entries.append(new CodeEntry(14, "M"));
            entries.append(new CodeEntry(15, "N"));
            entries.append(new CodeEntry(16, "O"));
            entries.append(new CodeEntry(17, "P"));
            entries.append(new CodeEntry(18, "Q"));
            entries.append(new CodeEntry(19, "R"));
            entries.append(new CodeEntry(20, "S"));
            entries.append(new CodeEntry(21, "T"));
            entries.append(new CodeEntry(22, "U"));
            entries.append(new CodeEntry(23, "V"));
            entries.append(new CodeEntry(24, "W"));
            entries.append(new CodeEntry(25, "X"));
            entries.append(new CodeEntry(26, "Y"));
            entries.append(new CodeEntry(27, "Z"));
        }

        /**
         * Returns the first entry whose value matches, or null.
         */
        public String lookup(int value) {
            for (CodeEntry entry : entries) {
                if (entry.value == value)
                    return entry.text;
            }

            return null;
        }
    }

    /**
     * Punctuation table, 1 to 30. Entries 2 to 5 give two-character strings, so one value can add
     * two characters.
     */
    private static class PunctuationTable {
        private final GenericList<CodeEntry> entries = new GenericList<>();

        public PunctuationTable() {
            entries.append(new CodeEntry(1, "\r"));
            entries.append(new CodeEntry(2, "\r\n"));
            entries.append(new CodeEntry(3, ". "));
            entries.append(new CodeEntry(4, ", "));
            entries.append(new CodeEntry(5, ": "));
            entries.append(new CodeEntry(6, "!"));
            entries.append(new CodeEntry(7, "\""));
            entries.append(new CodeEntry(8, "#"));
            entries.append(new CodeEntry(9, "$"));
            entries.append(new CodeEntry(10, "%"));
            entries.append(new CodeEntry(11, "&"));
            entries.append(new CodeEntry(12, "'"));
            entries.append(new CodeEntry(13, "("));
            entries.append(new CodeEntry(14, ")"));
            entries.append(new CodeEntry(15, "*"));
            entries.append(new CodeEntry(16, "+"));
            entries.append(new CodeEntry(17, ","));
            entries.append(new CodeEntry(18, "-"));
            entries.append(new CodeEntry(19, "."));
            entries.append(new CodeEntry(20, "/"));
            entries.append(new CodeEntry(21, ":"));
            entries.append(new CodeEntry(22, ";"));
            entries.append(new CodeEntry(23, "<"));
            entries.append(new CodeEntry(24, "="));
            entries.append(new CodeEntry(25, ">"));
            entries.append(new CodeEntry(26, "?"));
            entries.append(new CodeEntry(27, "["));
            entries.append(new CodeEntry(28, "]"));
            entries.append(new CodeEntry(29, "{"));
            entries.append(new CodeEntry(30, "}"));
        }

        public String lookup(int value) {
            for (CodeEntry entry : entries) {
                if (entry.value == value)
                    return entry.text;
            }

            return null;
        }
    }

    /**
     * Mixed table: 1 is a space, then control characters with codes 1 to 13 and 27 to 31, then the
     * symbols and code 127 at 27. Its lookup walks the list with an explicit iterator but gives
     * the same results as the other tables.
     */
    private static class MixedTable {
        private final GenericList<CodeEntry> entries = new GenericList<>();

        public MixedTable() {
            entries.append(new CodeEntry(1, " "));
            entries.append(new CodeEntry(2, CharUtil.charToString((char) 1)));
            entries.append(new CodeEntry(3, CharUtil.charToString((char) 2)));
            entries.append(new CodeEntry(4, CharUtil.charToString((char) 3)));
            entries.append(new CodeEntry(5, CharUtil.charToString((char) 4)));
            entries.append(new CodeEntry(6, CharUtil.charToString((char) 5)));
            entries.append(new CodeEntry(7, CharUtil.charToString((char) 6)));
            entries.append(new CodeEntry(8, CharUtil.charToString((char) 7)));
            entries.append(new CodeEntry(9, CharUtil.charToString((char) 8)));
            entries.append(new CodeEntry(10, CharUtil.charToString((char) 9)));
            entries.append(new CodeEntry(11, CharUtil.charToString((char) 10)));
            entries.append(new CodeEntry(12, CharUtil.charToString((char) 11)));
            entries.append(new CodeEntry(13, CharUtil.charToString((char) 12)));
            entries.append(new CodeEntry(14, CharUtil.charToString((char) 13)));
            entries.append(new CodeEntry(15, CharUtil.charToString((char) 27)));
            entries.append(new CodeEntry(16, CharUtil.charToString((char) 28)));
            entries.append(new CodeEntry(17, CharUtil.charToString((char) 29)));
            entries.append(new CodeEntry(18, CharUtil.charToString((char) 30)));
            entries.append(new CodeEntry(19, CharUtil.charToString((char) 31)));
            entries.append(new CodeEntry(20, "@"));
            entries.append(new CodeEntry(21, "\\"));
            entries.append(new CodeEntry(22, "^"));
            entries.append(new CodeEntry(23, "_"));
            entries.append(new CodeEntry(24, "`"));
            entries.append(new CodeEntry(25, "|"));
            entries.append(new CodeEntry(26, "~"));
            entries.append(new CodeEntry(27, CharUtil.charToString((char) 127)));
        }

        public String lookup(int value) {
            Iterator iterator = entries.getIterator();
            while (iterator.hasNext()) {
                CodeEntry entry = (CodeEntry) iterator.next();
                if (entry.value == value)
                    return entry.text;
            }

            return null;
        }
    }

    /**
     * Digit table for 4-bit values: 1 is a space, 2 to 11 are '0' to '9', 12 is ',' and 13 is '.'.
     * Values 0, 14 and 15 are handled by changeGroup.
     */
    private static class DigitTable {
        private final GenericList<CodeEntry> entries = new GenericList<>();

        public DigitTable() {
            entries.append(new CodeEntry(1, " "));
            entries.append(new CodeEntry(2, "0"));
            entries.append(new CodeEntry(3, "1"));
            entries.append(new CodeEntry(4, "2"));
            entries.append(new CodeEntry(5, "3"));
            entries.append(new CodeEntry(6, "4"));
            entries.append(new CodeEntry(7, "5"));
            entries.append(new CodeEntry(8, "6"));
            entries.append(new CodeEntry(9, "7"));
            entries.append(new CodeEntry(10, "8"));
            entries.append(new CodeEntry(11, "9"));
            entries.append(new CodeEntry(12, ","));
            entries.append(new CodeEntry(13, "."));
        }

        public String lookup(int value) {
            for (CodeEntry entry : entries) {
                if (entry.value == value)
                    return entry.text;
            }

            return null;
        }
    }

    /**
     * Lower table: 1 is a space and 2 to 27 are 'a' to 'z', mirroring the upper table.
     */
    private static class LowerTable {
        private final GenericList<CodeEntry> entries = new GenericList<>();

        public LowerTable() {
            entries.append(new CodeEntry(1, " "));
            entries.append(new CodeEntry(2, "a"));
            entries.append(new CodeEntry(3, "b"));
            entries.append(new CodeEntry(4, "c"));
            entries.append(new CodeEntry(5, "d"));
            entries.append(new CodeEntry(6, "e"));
            entries.append(new CodeEntry(7, "f"));
            entries.append(new CodeEntry(8, "g"));
            entries.append(new CodeEntry(9, "h"));
            entries.append(new CodeEntry(10, "i"));
            entries.append(new CodeEntry(11, "j"));
            entries.append(new CodeEntry(12, "k"));
            entries.append(new CodeEntry(13, "l"));
            entries.append(new CodeEntry(14, "m"));
            entries.append(new CodeEntry(15, "n"));
            entries.append(new CodeEntry(16, "o"));
            entries.append(new CodeEntry(17, "p"));
            entries.append(new CodeEntry(18, "q"));
            entries.append(new CodeEntry(19, "r"));
            entries.append(new CodeEntry(20, "s"));
            entries.append(new CodeEntry(21, "t"));
            entries.append(new CodeEntry(22, "u"));
            entries.append(new CodeEntry(23, "v"));
            entries.append(new CodeEntry(24, "w"));
            entries.append(new CodeEntry(25, "x"));
            entries.append(new CodeEntry(26, "y"));
            entries.append(new CodeEntry(27, "z"));
        }

        public String lookup(int value) {
            for (CodeEntry entry : entries) {
                if (entry.value == value)
                    return entry.text;
            }

            return null;
        }
    }

    /**
     * The registered values 0 to 4 are the same group numbers that decodeGroupChar, changeGroup
     * and groupBitLength switch on.
     */
    private static final class ModeTable extends EnumBase {
        // CSOFF: JavadocVariable
        public static final int UPPER = 0;
        public static final int LOWER = 1;
        public static final int MIXED = 2;
        public static final int PUNCT = 3;
        public static final int DIGIT = 4;
        // CSON: JavadocVariable

        static {
            register(new ValueEnumInfo(ModeTable.class, Integer.class) {
                {
                    addValue("Upper", 0L);
                    addValue("Lower", 1L);
                    addValue("Mixed", 2L);
                    addValue("Punct", 3L);
                    addValue("Digit", 4L);
                }
            });
        }

    }

    /**
     * SHIFT 0 and LATCH 1 match the values decodeText keeps in shiftRemaining: 0 returns after one
     * character, 1 stays.
     */
    private static final class ShiftLatchTable extends EnumBase {
        // CSOFF: JavadocVariable
        public static final int SHIFT = 0;
        public static final int LATCH = 1;
        // CSON: JavadocVariable

        static {
            register(new ValueEnumInfo(ShiftLatchTable.class, Integer.class) {
                {
                    addValue("Shift", 0L);
                    addValue("Latch", 1L);
                }
            });
        }
    }

    /**
     * Prefix-check data that readHeader creates, that applyShiftState fills and that decodeText
     * reads at the end.
     */
    public static class DecoderState {
        /**
         * True while a header was read and the check has not been dropped. False makes isValid
         * pass regardless of the other fields.
         */
        public boolean inProgress = false;
        /**
         * While true, decodeText passes each decoded piece through applyShiftState. It is cleared
         * when both letters are read or the check is dropped.
         */
        public boolean hasError = false;
        /**
         * While true, applyShiftState collects a space-delimited word into buffer.
         */
        public boolean expectingSpace = false;
        /**
         * The collected word, without its opening space.
         */
        public StringBuilderHelper buffer = new StringBuilderHelper();
        /**
         * 1 to 26 for 'A' to 'Z', or 0 while not yet read. The same holds for secondLetterIndex.
         */
        public int firstLetterIndex = 0;
        public int secondLetterIndex = 0;

        /**
         * Passes when no check is running. Otherwise it needs hasError cleared and 1 ≤ first ≤
         * second ≤ 26. Example: "CD" (3, 4) passes and "DC" (4, 3) fails.
         */
        boolean isValid() {
            if (!inProgress)
                return true;

            if (hasError) {
                return false;
            }

            if ((firstLetterIndex < 1) || (firstLetterIndex > secondLetterIndex)) {
                return false;
            }

            if ((secondLetterIndex < 1) || (secondLetterIndex > 26)) {
                return false;
            }

            return true;
        }
    }

    /**
     * One table row: the group value and the text it decodes to.
     */
    private static class CodeEntry {
        public final int value;
        public final String text;

        public CodeEntry(int value, String text) {
            this.value = value;
            this.text = text;
        }

    }
}
