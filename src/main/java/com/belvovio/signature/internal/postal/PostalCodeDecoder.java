/*
 * Decodes a four-state postal bar string. Each three-letter group becomes a 6-bit bar value, and
 * the values are split by a fixed permutation into user and check symbols. The check symbols are
 * compared with ones recomputed by ChecksumTables. On a match, the user symbols are combined in
 * mixed radix into a BigInteger, peeled into fields by successive mod and divide, and formatted
 * into one string. The 66- and 78-letter layouts share this path but differ in symbol counts,
 * field radix and check length.
 */
package com.belvovio.signature.internal.postal;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeRecognitionException;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.checksums.ChecksumTables;
import com.belvovio.signature.internal.c.a.b.internal.checksums.ChecksumTables.ChecksumState;
import com.belvovio.signature.internal.thirdparty.barcode.core.internal.ms.System.Text.StringBuilderHelper;

import java.math.BigInteger;

public class PostalCodeDecoder {

    /**
     * checks must have at least one element; checks[0] reports whether the length and check test
     * passed. A null return pairs with false. A nonzero lowest field throws from the field
     * decoders after checks[0] is already true.
     */
    public static String decode(String s, boolean[] checks) {
        boolean six;
        // 66 letters make 22 groups and 78 make 26. The longer one sets six.
        if (s.length() == 66)
            six = false;
        else if (s.length() == 78)
            six = true;
        else {
            checks[0] = false;
            return null;
        }
        int[] bars = parseBars(s);
        int[] userCode = null;
        int[] checkCode = null;
        if (six) {
            // Single-element arrays serve as out-parameters filled by the split methods.
            int[][] tmp1 = {userCode};
            int[][] tmp2 = {checkCode};
            splitBits(bars, tmp1, tmp2);
            userCode = tmp1[0];
            checkCode = tmp2[0];
        } else {
            int[][] tmp1 = {userCode};
            int[][] tmp2 = {checkCode};
            splitBitsAlt(bars, tmp1, tmp2);
            userCode = tmp1[0];
            checkCode = tmp2[0];
        }
        if (!verifyChecksum(userCode, checkCode, six ? 1 : 0)) {
            checks[0] = false;
            return null;
        }
        checks[0] = true;
        // Long layout: 19 symbols, 11 of them base 30; short layout: 16 symbols, 9 of them base
        // 30.
        BigInteger number = six ? toBigIntegerBase32(userCode) : toBigIntegerBase30(userCode);
        return formatResult(six ? decodeFields(number) : decodeFieldsAlt(number), six ? 1 : 0);
    }

    /**
     * An entry of -1 means the bar value was absent from its position table, so the string is
     * rejected before any check is computed. The expected check comes from computeCheck7 for the
     * long layout and computeCheck6 for the short. It must match in length and in every element.
     */
    private static boolean verifyChecksum(int[] userCode, int[] checkCode, int poscode) {
        for (int i : userCode) {
            if (i == -1)
                return false;
        }

        for (int i : checkCode) {
            if (i == -1)
                return false;
        }

        int[] result = poscode == 1 ? ChecksumTables.computeCheck7(userCode) : ChecksumTables.computeCheck6(userCode);

        if (checkCode.length != result.length)
            return false;

        for (int i = 0; i < checkCode.length; i++) {
            if (checkCode[i] != result[i])
                return false;
        }
        return true;
    }

    /**
     * Fields are written in order: first, second plus one, third in hex, fourth, fifth, then the
     * letter part padded right with spaces to 9. The field decoders throw unless second is 0, so
     * the second character is always "1". third lies in 0–14, giving one hex digit.
     */
    private static String formatResult(ChecksumState pc, int poscode) {
        StringBuilderHelper sb = new StringBuilderHelper();
        sb.append(Int32.toStringWithFormat(pc.getFirst(), "D1"));
        sb.append(Int32.toStringWithFormat((pc.getSecond() + 1), "D1"));
        sb.append(Int32.toStringWithFormat(pc.getThird(), "X1"));
        if (poscode == 1)
            sb.append(Int32.toStringWithFormat(pc.getFourth(), "D6"));
        else
            sb.append(Int32.toStringWithFormat(pc.getFourth(), "D2"));
        sb.append(Int32.toStringWithFormat(pc.getFifth(), "D8"));
        sb.append(StringHelper.padRight(decodeAlphabet(pc.getBigValue()), 9, ' '));
        return sb.toString();
    }


    /**
     * Reads number as second + 4·(first + 5·(third + 15·(fourth + 10^6·(fifth + 10^8·rest)))).
     * Example: 2168 gives second 0, then 542, so first 2; then 108, so third 3; then fourth 7,
     * fifth 0 and rest 0.
     */
    private static ChecksumState decodeFields(BigInteger number) {
        ChecksumState pc = new ChecksumState();
        pc.setSecond(number.mod(BigInteger.valueOf(4)).intValue());
        BigInteger x = number.divide(BigInteger.valueOf(4));

        if (pc.getSecond() != 0)
            throw new BarCodeRecognitionException("Incorrect codetext!");
        pc.setFirst(x.mod(BigInteger.valueOf(5)).intValue());
        x = x.divide(BigInteger.valueOf(5));
        pc.setThird(x.mod(BigInteger.valueOf(15)).intValue());
        x = x.divide(BigInteger.valueOf(15));
        pc.setFourth(x.mod(BigInteger.valueOf(1000000)).intValue());
        x = x.divide(BigInteger.valueOf(1000000));
        pc.setFifth(x.mod(BigInteger.valueOf(100000000)).intValue());
        x = x.divide(BigInteger.valueOf(100000000));
        pc.setBigValue(x);
        return pc;
    }

    /**
     * Same peeling as decodeFields, except the fourth field has radix 100, which suits the short
     * layout's fewer symbols.
     */
    private static ChecksumState decodeFieldsAlt(BigInteger number) {
        ChecksumState pc = new ChecksumState();
        pc.setSecond(number.mod(BigInteger.valueOf(4)).intValue());
        BigInteger x = number.divide(BigInteger.valueOf(4));
        if (pc.getSecond() != 0)
            throw new BarCodeRecognitionException("Incorrect codetext!");

        pc.setFirst(x.mod(BigInteger.valueOf(5)).intValue());
        x = x.divide(BigInteger.valueOf(5));
        pc.setThird(x.mod(BigInteger.valueOf(15)).intValue());
        x = x.divide(BigInteger.valueOf(15));
        pc.setFourth(x.mod(BigInteger.valueOf(100)).intValue());
        x = x.divide(BigInteger.valueOf(100));
        pc.setFifth(x.mod(BigInteger.valueOf(100000000)).intValue());
        x = x.divide(BigInteger.valueOf(100000000));
        pc.setBigValue(x);
        return pc;
    }

    /**
     * Values below 1 map to a fixed default string. Otherwise one is subtracted and the value
     * walks through consecutive ranges of size FACTOR_C, FACTOR_C, FACTOR_B, FACTOR_A and
     * FACTOR_D. Each range's size is removed before testing the next. The first range that holds
     * the value picks the pattern; anything past all five uses the last pattern.
     */
    private static String decodeAlphabet(BigInteger number) {
        BigInteger v;
        if (number.compareTo(BigInteger.ONE) < 0) {
            return "XY11     ";
        }
        v = number.subtract(BigInteger.ONE);
        if (v.compareTo(ChecksumTables.FACTOR_C) < 0) {
            return encodeBase(v, "FNFNLLNL");
        }
        v = v.subtract(ChecksumTables.FACTOR_C);
        if (v.compareTo(ChecksumTables.FACTOR_C) < 0) {
            return encodeBase(v, "FFNNLLNL");
        }
        v = v.subtract(ChecksumTables.FACTOR_C);
        if (v.compareTo(ChecksumTables.FACTOR_B) < 0) {
            return encodeBase(v, "FFNNNLLNL");
        }
        v = v.subtract(ChecksumTables.FACTOR_B);
        if (v.compareTo(ChecksumTables.FACTOR_A) < 0) {
            return encodeBase(v, "FFNFNLLNL");
        }
        v = v.subtract(ChecksumTables.FACTOR_A);
        if (v.compareTo(ChecksumTables.FACTOR_D) < 0) {
            return encodeBase(v, "FNNLLNLSS");
        }
        v = v.subtract(ChecksumTables.FACTOR_D);
        return encodeBase(v, "FNNNLLNL");
    }

    /**
     * Mixed-radix expansion from the rightmost pattern letter, which is least significant. Each
     * letter names a character set, and the digit is num mod that set's length. With a
     * 10-character set and num 123, the character at index 3 is prepended and 12 carries on. Any
     * value left after the first letter is dropped.
     */
    private static String encodeBase(BigInteger num, String posCodes) {
        StringBuilderHelper sb = new StringBuilderHelper();
        for (int i = posCodes.length() - 1; i >= 0; i--) {
            char c = posCodes.charAt(i);
            int pos = num.mod(BigInteger.valueOf(ChecksumTables.allowedCharsets.get(c).length())).intValue();
            num = num.divide(BigInteger.valueOf(ChecksumTables.allowedCharsets.get(c).length()));
            sb.insert(0, (CharUtil.charToString(ChecksumTables.allowedCharsets.get(c).charAt(pos))));
        }
        return sb.toString();
    }

    /**
     * The first 9 symbols are base-30 digits and the rest base-32, matching splitBitsAlt. There,
     * the first 9 come from secondaryPositions and the other 7 from primaryPositions.
     */
    private static BigInteger toBigIntegerBase30(int[] code) {
        BigInteger res = BigInteger.valueOf(code[0]);
        for (int i = 1; i <= 8; i++) {
            res = res.multiply(BigInteger.valueOf(30)).add(BigInteger.valueOf(code[i]));
        }
        for (int i = 9; i < code.length; i++) {
            res = res.multiply(BigInteger.valueOf(32)).add(BigInteger.valueOf(code[i]));
        }
        return res;
    }

    /**
     * The first 11 symbols are base-30 and the remaining 8 base-32, matching splitBits.
     */
    private static BigInteger toBigIntegerBase32(int[] m) {
        BigInteger res = BigInteger.valueOf(m[0]);
        for (int i = 1; i <= 10; i++) {
            res = res.multiply(BigInteger.valueOf(30)).add(BigInteger.valueOf(m[i]));
        }
        for (int i = 11; i < m.length; i++) {
            res = res.multiply(BigInteger.valueOf(32)).add(BigInteger.valueOf(m[i]));
        }
        return res;
    }

    /**
     * Uses every one of the 26 bar values exactly once. 19 go to the user code: the first 11
     * looked up in secondaryPositions, the next 8 in primaryPositions. The other 7 go to the check
     * code through primaryPositions. An index of -1 marks a bar value the table lacks.
     */
    private static void splitBits(int[] bars, int[][] userCode, int[][] checkCode) {
        int[] U = {bars[2], bars[5], bars[7], bars[8], bars[13], bars[14],
                bars[15], bars[16], bars[21], bars[22], bars[23], bars[0],
                bars[1], bars[3], bars[4], bars[6], bars[9], bars[10], bars[11]};
        int[] C = {bars[12], bars[17], bars[18], bars[19], bars[20], bars[24], bars[25]};

        userCode[0] = new int[19];
        for (int i = 0; i < 11; i++)
            userCode[0][i] = ChecksumTables.secondaryPositions.indexOf(U[i]);

        for (int i = 11; i < U.length; i++)
            userCode[0][i] = ChecksumTables.primaryPositions.indexOf(U[i]);

        checkCode[0] = new int[7];
        for (int i = 0; i < C.length; i++)
            checkCode[0][i] = ChecksumTables.primaryPositions.indexOf(C[i]);
    }

    /**
     * The 22-bar version of splitBits: every bar once, giving 16 user symbols (9 secondary, 7
     * primary) and 6 check symbols.
     */
    private static void splitBitsAlt(int[] bars, int[][] userCode, int[][] checkCode) {
        int[] U = {bars[3], bars[5], bars[7], bars[11], bars[13], bars[14],
                bars[16], bars[17], bars[19], bars[0], bars[1],
                bars[2], bars[4], bars[6], bars[8], bars[9]};
        int[] C = {bars[10], bars[12], bars[15], bars[18], bars[20], bars[21]};

        userCode[0] = new int[16];
        for (int i = 0; i < 9; i++)
            userCode[0][i] = ChecksumTables.secondaryPositions.indexOf(U[i]);

        for (int i = 9; i < U.length; i++)
            userCode[0][i] = ChecksumTables.primaryPositions.indexOf(U[i]);

        checkCode[0] = new int[6];
        for (int i = 0; i < C.length; i++)
            checkCode[0][i] = ChecksumTables.primaryPositions.indexOf(C[i]);
    }

    // Converts each group of three bar letters into one symbol value.
    private static int[] parseBars(String s) {
        // Each letter j sets bits in a 6-bit value. F sets both 0x20>>j and 4>>j. In even groups D
        // sets the low bit and A the high one; odd groups swap them. Other letters add nothing.
        // Example: "FDA" gives 36+2+8 = 46 in an even group and 36+16+1 = 53 in an odd one.
        int[] result = new int[s.length() / 3];
        for (int i = 0; i < s.length(); i += 3) {
            int n = i / 3;
            boolean reverse = n % 2 != 0;
            result[n] = 0;
            for (int j = 0; j < 3; j++) {
                if (reverse) {
                    switch (s.charAt(i + j)) {
                        case 'F':
                            result[n] += (0x24 >> j);
                            break;
                        case 'D':
                            result[n] += (0x20 >> j);
                            break;
                        case 'A':
                            result[n] += (4 >> j);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (s.charAt(i + j)) {
                        case 'F':
                            result[n] += (0x24 >> j);
                            break;
                        case 'D':
                            result[n] += (4 >> j);
                            break;
                        case 'A':
                            result[n] += (0x20 >> j);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return result;
    }


}
