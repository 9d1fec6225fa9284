/*
 * Reads the values that follow control codewords in a codeword list and writes them into a
 * DecodeResult passed in a one-element array. decodeSegment reads a selector codeword and
 * dispatches to a reader for text, a number, a timestamp or an int. decodeMacro reads two
 * codewords as one base-900 number, followed by a run of data codewords. The one-element index
 * array carries the read position in and out. readNumeric and decodeMacro step it back by one,
 * because TextCompaction2.decode increments the position after each step.
 */
package com.belvovio.signature.internal.shaded.engine.barcode.internal.compaction;

import com.belvovio.signature.internal.lib.barcode.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.lib.barcode.core.internal.arrayutil.EciUtils;
import com.belvovio.signature.internal.arrayutil.Int64Helper;
import com.belvovio.signature.internal.c.a.b.internal.codec.CodePageDecoder;
import com.belvovio.signature.internal.lib.barcode.core.internal.collections.IntList;

public class SegmentDecoder2 {

    /**
     * index[0] must point at the selector codeword. Every reader skips the selector itself before
     * it reads.
     */
    public static void decodeSegment(IntList input, int[] index, DecodeResult[] result) {
        int v = (Integer) input.get(index[0]);
        // Example: selector 5 calls readInt, which steps past the 5, numeric-decodes the codewords
        // that follow and stores the parsed value as the count.
        switch (v) {
            // Text
            case 0: {
                result[0].setText(SegmentDecoder2.readText(input, index));
                break;
            }
            // Numeric
            case 1: {
                result[0].setSecond(SegmentDecoder2.readNumeric(input, index));
                break;
            }
            // Time
            case 2: {
                result[0].setTimestamp(SegmentDecoder2.readTimestamp(input, index));
                break;
            }
            // Prefix
            case 3: {
                result[0].setPrefix(SegmentDecoder2.readText(input, index));

                break;
            }
            // Suffix
            case 4: {
                result[0].setSuffix(SegmentDecoder2.readText(input, index));

                break;
            }
            // Count
            case 5: {
                result[0].setCount(SegmentDecoder2.readInt(input, index));
                break;
            }
            // Index
            case 6: {
                result[0].setIndex(SegmentDecoder2.readInt(input, index));

                break;
            }
            // An unknown selector skips forward from the selector itself over codewords of 899 or
            // below. It stops on the first codeword of 900 or more.
            default: {
                while ((Integer) input.get(index[0]) <= 899) {
                    (index[0])++;
                }

            }
        }
    }

    public static void decodeMacro(IntList input, int[] index, DecodeResult[] result) {
        // Both fields are marked -1 first, so an early return leaves them recognisable as unread.
        result[0].setFirst(-1);
        result[0].setState(-1);

        // With fewer than two codewords left, nothing is consumed and index is unchanged.
        if (SegmentDecoder2.countRemaining(input, index[0]) < 2) {
            return;
        }

        // Combines two codewords in base 900. For example, codewords 1 and 5 give 1*900+5 = 905.
        java.math.BigInteger number = java.math.BigInteger.ZERO.multiply(java.math.BigInteger.valueOf((long) 900)).add(java.math.BigInteger.valueOf(((Integer) input.get(index[0]++)))).multiply(java.math.BigInteger.valueOf((long) 900)).add(java.math.BigInteger.valueOf(((Integer) input.get(index[0]++))));
        StringBuilder temp = new StringBuilder();
        IntList tempList = new IntList();

        while (number.compareTo(java.math.BigInteger.ZERO) > 0) {
            // Collects the decimal digits least significant first, so 905 produces "509". A value
            // of zero produces an empty string.
            temp.append(number.mod(java.math.BigInteger.valueOf((long) 10)));
            number = number.divide(java.math.BigInteger.valueOf((long) 10));
        }

        String copy = temp.toString();
        // Reverse the digits, dropping the most significant one
        for (int i = copy.length() - 2; i > -1; i--) {
            // Integer.valueOf(char) stores the character's code point, and the loop below casts it
            // back. So first ends up holding digit characters: "509" becomes "05".
            tempList.add(Integer.valueOf(copy.charAt(i)));
        }

        String first = "";
        for (int i = 0; i < tempList.size(); i++) {
            first += (char) (int) tempList.get(i);
        }

        StringBuilder temp2 = new StringBuilder();
        IntList indexList = new IntList();

        // Gathers the run of data codewords below 900. It stops at the end of input or at the
        // first control codeword.
        while (0 < countRemaining(input, index[0]) && 900 > (Integer) input.getItem(index[0])) {
            indexList.addItem(input.getItem(index[0]++));
        }

        for (int i = 0; i < indexList.size(); i++) {
            // A codeword of 899 that is not last is added to the next codeword and written without
            // padding, and both are consumed. For example, 899 followed by 5 appends "904".
            if ((Integer) indexList.get(i) >= 899 && i != indexList.size() - 1) {
                int temp1 = (Integer) indexList.get(i) + (Integer) indexList.get(i + 1);
                temp2.append(temp1);
                i++;
            }

            else {
                // Other codewords are written as three digits, so 7 appends "007" and 123 appends
                // "123".
                temp2.append(ErrorText.padLeft(
                        String.valueOf((Integer) indexList.get(i)), 3, '0'));
            }
        }

        // parseInt throws NumberFormatException on an empty string or on digits beyond int range.
        // That happens for a two-codeword value below 10 or when no data codewords follow.
        result[0].setFirst(Integer.parseInt(first));
        result[0].setState(Integer.parseInt(temp2.toString()));

        // At the end of input the index stays one past the last codeword, and the caller's
        // increment ends its loop.
        if (0 >= countRemaining(input, index[0])) {
            return;
        }

        // Leave the following mode codeword for the caller
        if ((Integer) input.getItem(index[0]) >= 900) {
            // Stepping back cancels the caller's increment, so the control codeword is examined
            // next.
            index[0]--;
        }
    }

    private static int countRemaining(IntList input, int index) {
        // Clamped so that an index past the end counts as zero remaining instead of a negative
        // number.
        return Math.max(input.size() - index, 0);
    }

    /**
     * Skips the selector and lets NumericCompaction append digits to the buffer. parseInt throws
     * if no digits were produced or the number exceeds int range.
     */
    private static int readInt(IntList input, int[] index) {
        (index[0])++;

        StringBuilder[] temp = { new StringBuilder() };
        new NumericCompaction(ModeSwitch.Latch, null).decode(input, index, temp);
        return Integer.parseInt(temp[0].toString());
    }

    private static java.time.LocalDateTime readTimestamp(IntList input, int[] index) {
        (index[0])++; // Skip the field selector

        StringBuilder[] temp = { new StringBuilder() };
        new NumericCompaction(ModeSwitch.Latch, null).decode(input, index, temp);
        // The decoded digits are a count of seconds added to the UTC epoch. For example, 86400
        // gives exactly one day after the epoch.
        long epoch = Int64Helper.parse(temp[0].toString());

        java.time.LocalDateTime result =
                java.time.Instant.EPOCH.atZone(java.time.ZoneId.of("UTC")).toLocalDateTime().plusSeconds(epoch);
        return result;
    }

    private static String readText(IntList input, int[] index) {
        (index[0])++; // Skip the field selector
        StringBuilder[] temp = { new StringBuilder() };
        // readEciValue returns -1 and leaves index unchanged when the current codeword is not an
        // ECI codeword. Otherwise it moves index past the ECI codewords.
        int eciValue = TextCompaction2.readEciValue(input, index);

        if (eciValue != -1) {
            // With an ECI present, codeword 901 selects byte compaction and any other codeword
            // selects text compaction. The bytes or text are then converted with that ECI value.
            if ((Integer) input.getItem(index[0]) == 901) {
                // Skip the compaction mode codeword
                index[0]++;
                new ByteCompaction(ModeSwitch.Latch, null, false).decode(input, index, temp);
            }

            else {
                // Skip the compaction mode codeword
                index[0]++;
                new TextCompaction(ModeSwitch.Latch, null).decode(input, index, temp);
            }

            return CodePageDecoder.decode(eciValue, temp[0].toString());
        }

        // Without an ECI, text compaction starts at the current position and no code page
        // conversion is applied.
        new TextCompaction(ModeSwitch.Latch, null).decode(input, index, temp);
        return temp[0].toString();
    }

    private static int readNumeric(IntList input, int[] index) {
        java.math.BigInteger number = java.math.BigInteger.ZERO;

        (index[0])++; // Skip the field selector

        // Reads at most two data codewords in base 900 and stops early at a control codeword. For
        // example, 12 and 34 give 12*900+34 = 10834.
        for (int i = 0; i < 2 && (Integer) input.getItem(index[0]) <= 899; i++) {
            number = number.multiply(java.math.BigInteger.valueOf((long) 900)).add(
                    java.math.BigInteger.valueOf(((Integer) input.get(index[0]++))));
        }

        StringBuilder temp = new StringBuilder();
        IntList tempList = new IntList();

        while (number.compareTo(java.math.BigInteger.ZERO) > 0) {
            // 10834 yields "43801" here, and the reversal below keeps "0834". If no codeword was
            // read, an empty string reaches EciUtils.parse.
            temp.append(number.mod(java.math.BigInteger.valueOf((long) 10)));
            number = number.divide(java.math.BigInteger.valueOf((long) 10));
        }

        String copy = temp.toString();
        // Reverse the digits, dropping the most significant one
        for (int i = copy.length() - 2; i > -1; i--) {
            tempList.add(Integer.valueOf(copy.charAt(i)));
        }

        String result = "";
        for (int i = 0; i < tempList.size(); i++) {
            result += (char) (int) tempList.get(i);
        }

        index[0]--; // The caller advances past the last codeword
        return EciUtils.parse(result);
    }
}
