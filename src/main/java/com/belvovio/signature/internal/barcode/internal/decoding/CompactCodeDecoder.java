/*
 * Decodes a 65-symbol bar string over the letters T, A, D and F into a digit string. decode can
 * reverse the string and swap A with D, then decodeChecked turns each symbol into two bits and
 * gathers them through CODE_TABLE into ten 13-bit slot patterns. Each pattern is mapped to a value
 * through the two combination tables built in the static block, and the ten values are combined
 * into one big integer. Unless validation is OFF, a CRC-11 of that integer must equal flags read
 * from the slots. The integer is finally split into leading digits and a trailing 0-, 5-, 9- or
 * 11-digit number.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.vendor.libs.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.barcode.symbology.IntelligentMailBarcode;

import java.math.BigInteger;

/**
 * Decodes the compact code
 */
class CompactCodeDecoder {
    /**
     * Filled by fillCombinations with the 78 13-bit values that have exactly two bits set, mirror
     * pairs first.
     */
    private static final int[] pattern2Table = new int[78];

    /**
     * The 1287 13-bit values with exactly five bits set, laid out the same way; a value's index
     * here is its code value.
     */
    private static final int[] pattern5Table = new int[1287];

    /**
     * Thresholds that choose the width of the trailing number at the end of decodeChecked; a value
     * above LIMIT_HIGH is rejected.
     */
    private static final BigInteger LIMIT_HIGH = BigInteger.valueOf(101000100000L);
    private static final BigInteger LIMIT_MID = BigInteger.valueOf(1000100000L);
    private static final BigInteger LIMIT_LOW = BigInteger.valueOf(100000L);

    /**
     * Per code: code number, then two pairs of slot letter and bit index
     */
    private static final String[] CODE_TABLE =
            new String[]{"1", "H", "2", "E", "3", "2", "B", "10", "A", "0", "3", "J", "12", "C", "8", "4", "F", "5", "G", "11", "5", "I", "9", "D", "1", "6", "A", "1",
                    "F", "12", "7", "C", "5", "B", "8", "8", "E", "4", "J", "11", "9", "G", "3", "I", "10", "10", "D", "9", "H", "6", "11", "F", "11", "B", "4", "12", "I",
                    "5", "C", "12", "13", "J", "10", "A", "2", "14", "H", "1", "G", "7", "15", "D", "6", "E", "9", "16", "A", "3", "I", "6", "17", "G", "4", "C", "7", "18",
                    "B", "1", "J", "9", "19", "H", "10", "F", "2", "20", "E", "0", "D", "8", "21", "G", "2", "A", "4", "22", "I", "11", "B", "0", "23", "J", "8", "D", "12",
                    "24", "C", "6", "H", "7", "25", "F", "1", "E", "10", "26", "B", "12", "G", "9", "27", "H", "3", "I", "0", "28", "F", "8", "J", "7", "29", "E", "6", "C",
                    "10", "30", "D", "4", "A", "5", "31", "I", "4", "F", "7", "32", "H", "11", "B", "9", "33", "G", "0", "J", "6", "34", "A", "6", "E", "8", "35", "C", "1",
                    "D", "2", "36", "F", "9", "I", "12", "37", "E", "11", "G", "1", "38", "J", "5", "H", "4", "39", "D", "3", "B", "2", "40", "A", "7", "C", "0", "41", "B",
                    "3", "E", "1", "42", "G", "10", "D", "5", "43", "I", "7", "J", "4", "44", "C", "11", "F", "6", "45", "A", "8", "H", "12", "46", "E", "2", "I", "1", "47",
                    "F", "10", "D", "0", "48", "J", "3", "A", "9", "49", "G", "5", "C", "4", "50", "H", "8", "B", "7", "51", "F", "0", "E", "5", "52", "C", "3", "A", "10",
                    "53", "G", "12", "J", "2", "54", "D", "11", "B", "6", "55", "I", "8", "H", "9", "56", "F", "4", "A", "11", "57", "B", "5", "C", "2", "58", "J", "1", "E",
                    "12", "59", "I", "3", "G", "6", "60", "H", "0", "D", "7", "61", "E", "7", "H", "5", "62", "A", "12", "B", "11", "63", "C", "9", "J", "0", "64", "G",
                    "8", "F", "3", "65", "D", "10", "I", "2"};

    static {
        // build the code tables
        fillCombinations(pattern5Table, 5, 1287);
        // The sizes passed are the counts of 13-bit values with five and with two bits set, so
        // each table ends up exactly full.
        fillCombinations(pattern2Table, 2, 78);
    }

    /**
     * Fills the table with all 13-bit patterns having oneCount bits set;
     * pattern pairs go to the front, self-mirrored patterns to the back.
     *
     * @return true if the table was filled exactly
     */
    private static boolean fillCombinations(int[] pattern5Table, int oneCount, int codeSize)
    {
        int bitPatternWidth = 13;
        int tablePtr = 0;
        // Self-mirrored patterns are written backward from the last index while pairs are written
        // forward from index 0.
        int complement = codeSize - 1;
        for (int i = 0; i < (1 << bitPatternWidth); i++)
        {
            int oneBits = 0;
            for (int b = 0; b < bitPatternWidth; b++)
                if ((i & (1 << b)) != 0) oneBits++;

            if (oneBits == oneCount)
            {
                // reverse16 mirrors 16 bits, and shifting right by 3 keeps the mirror of the low
                // 13; for example, i = 3 (bits 0 and 1) gives 6144 (bits 11 and 12).
                int reverse = (int) (reverse16(i) >> (16 - bitPatternWidth));

                boolean isSingular = i == reverse;

                // Only the smaller member of each mirror pair passes this test, so each pair is
                // stored once and the two sit next to each other, e.g. 3 then 6144.
                if (reverse >= i)
                    if (isSingular)
                        pattern5Table[complement--] = i;
                    else
                    {
                        pattern5Table[tablePtr++] = i;
                        pattern5Table[tablePtr++] = reverse;
                    }
            }
        }
        // The front and back pointers meet only when the pairs and self-mirrored values together
        // fill the table exactly.
        boolean wentAllTheWayThrough = tablePtr == (complement + 1);
        return wentAllTheWayThrough;
    }


    private static int reverse16(int value)
    {
        int result = 0;
        for (int cnt = 0; cnt < 16; cnt++)
        {
            // Moves the lowest bit of value into result each round, so after 16 rounds bit b sits
            // at 15-b; for example, 1 becomes 32768.
            result = (result << 1) | (value & 0x1);
            value >>= 1;
        }
        return result;
    }


    /**
     * Decode the data
     *
     * @param input     data string to decode
     * @param swap      if set to <c>true</c> reverses the codes and swaps them (A=D D=A)
     * @param validate  validates the checksum unless OFF
     * @param crcResult receives the CRC value of the input data
     * @return Decoded string, or null
     */
    public static String decode(String input, boolean swap, ChecksumValidation validate, String[] crcResult) {
        // Cleared first so the caller sees an empty CRC on every early return.
        crcResult[0] = "";
        // CompactCode encoded into 65 codes. This is the only valid length
        if (input.length() != 65) {
            return null;
        }

        String codeInput = input;
        // Reading backward while exchanging A and D gives the string as read from the other end; T
        // and F are unchanged.
        if (swap) {
            StringBuilderHelper swappedCode = new StringBuilderHelper(codeInput.length());
            for (int i = codeInput.length() - 1; i >= 0; i--) {
                if (codeInput.charAt(i) == 'D') {
                    swappedCode.append('A');
                } else if (codeInput.charAt(i) == 'A') {
                    swappedCode.append('D');
                } else {
                    swappedCode.append(codeInput.charAt(i));
                }
            }
            codeInput = swappedCode.toString();
        }

        String result = codeInput;
        try {
            // Any RuntimeException from decodeChecked, such as an index out of range, ends up
            // here.
            result = decodeChecked(codeInput, validate, crcResult);
        } catch (RuntimeException ex) {
            // on failure the undecoded code string is returned
        }
        return result;
    }

    /**
     * Determines whether length of input data is proper
     *
     * @param input input string
     * @return true if data length is proper
     */
    public static boolean isValidLength(String input) {
        //Intelligent Mail postal barcode consists of 20, 25, 29 or 31 digits
        if (input == null || (input.length() != 20 && input.length() != 25 &&
                input.length() != 29 && input.length() != 31))
            return false;
        return true;
    }

    // Pads the input on the left with ch up to totalLength
    public static String padLeft(String input, char ch, int totalLength) {
        // An input already at or over totalLength comes back unchanged; padLeft("42", '0', 5)
        // gives "00042".
        if (totalLength <= input.length()) {
            return input;
        }

        StringBuilder output = new StringBuilder();
        int charsToPadd = totalLength - input.length();
        for (int i = 0; i < charsToPadd; i++) {
            output.append(ch);
        }
        output.append(input);
        return output.toString();
    }

    private static String decodeChecked(String input, ChecksumValidation validate, String[] crcResult) {
        crcResult[0] = "";
        // Each symbol carries two bits: ASC is 1 for A and F, and DES is 1 for D and F.
        int[] ASC = new int[65];
        int[] DES = new int[65];
        {
            for (int i = 0; i < 65; i++) {
                switch (input.charAt(i)) {
                    case 'T':
                        ASC[i] = 0;
                        DES[i] = 0;
                        break;
                    case 'A':
                        ASC[i] = 1;
                        DES[i] = 0;
                        break;
                    case 'D':
                        ASC[i] = 0;
                        DES[i] = 1;
                        break;
                    case 'F':
                        ASC[i] = 1;
                        DES[i] = 1;
                        break;
                    default:
                        // Any letter other than T, A, D or F rejects the whole string.
                        return null;
                }
            }
        }


        String[][] codeTable = new String[65][];
        for (int i = 0; i < codeTable.length; i++) {
            // Entry i*5 holds the code number and is skipped; for code 1 this row is H, 2, E, 3.
            codeTable[i] = new String[]{CODE_TABLE[i * 5 + 1], CODE_TABLE[i * 5 + 2], CODE_TABLE[i * 5 + 3], CODE_TABLE[i * 5 + 4]};
        }

        // map each code to its slot and bit position
        int[][] slots = new int[10][];
        for (int i = 0; i < 10; i++) {
            slots[i] = new int[13];
        }
        for (int i = 0; i < codeTable.length; i++)
        {
            String[] code = codeTable[i];


            // Subtracting 65 ('A') turns the letters A..J into rows 0..9, and the parsed column is
            // a bit index 0..12.
            int row = (char) (int) code[0].charAt(0);
            row -= 65;
            int column = Int32.parse(code[1]);

            // A negative entry means the bit comes from the DES value of code i+1, a positive one
            // from its ASC value; code 1 sets slots[7][2] = -1 and slots[4][3] = 1.
            slots[row][column] = -(i + 1);

            row = (char) (int) code[2].charAt(0);
            row -= 65;
            column = Int32.parse(code[3]);
            slots[row][column] = i + 1;
        }

        String[] patternASCOfSlot = new String[10];
        String[] patternDESOfSlot = new String[10];
        int[] patternOfSlotASC = new int[10];
        int[] patternOfSlotDES = new int[10];
        int[] valueOfSlotASC = new int[10];
        int[] valueOfSlotDES = new int[10];
        // compute for every slot bit pattern for ASC and DES and compute their real value
        {
            for (int sn = 0; sn < 10; sn++) {
                int[] item = slots[sn];
                for (int i = 0; i < item.length; i++) {
                    int code = item[i];

                    if (code > 0) {
                        // Each new bit is put in front, so the bit at index 12 ends up as the most
                        // significant binary digit.
                        patternASCOfSlot[sn] = StringHelper.concat4(new String[]{Int32.toString(ASC[code - 1]), patternASCOfSlot[sn]});
                        // The DES pattern takes the complement of every bit, so it is the ASC
                        // pattern with all 13 bits inverted.
                        patternDESOfSlot[sn] = StringHelper.concat4(new String[]{Int32.toString((ASC[code - 1] ^ 1) & 1), patternDESOfSlot[sn]});
                    } else {
                        patternASCOfSlot[sn] = StringHelper.concat4(new String[]{Int32.toString(DES[-code - 1]), patternASCOfSlot[sn]});
                        patternDESOfSlot[sn] = StringHelper.concat4(new String[]{Int32.toString((DES[-code - 1] ^ 1) & 1), patternDESOfSlot[sn]});
                    }
                }

                valueOfSlotASC[sn] = TypeConverter.parseRadix(patternASCOfSlot[sn], 2);
                valueOfSlotDES[sn] = TypeConverter.parseRadix(patternDESOfSlot[sn], 2);
                
                // findTableIndex gives -1 when the pattern is in neither table.
                patternOfSlotASC[sn] = findTableIndex(valueOfSlotASC[sn]);
                patternOfSlotDES[sn] = findTableIndex(valueOfSlotDES[sn]);
            }
        }

        // each slot must match exactly one of its two patterns
        int crc = 0;
        int[] bigChar = new int[10];
        for (int i = 0; i < patternOfSlotASC.length; i++) {
            int asc = patternOfSlotASC[i];
            int des = patternOfSlotDES[i];

            if (asc == -1 && des == -1) {
                return null; // neither pattern matched
            } else if (asc > -1 && des > -1) {
                return null; // both patterns matched
            } else if (asc > -1) {
                bigChar[i] = asc;
                // Adds nothing: a slot matched by its plain pattern leaves its CRC bit 0.
                crc += 0 << i;
            } else {
                // des > -1
                bigChar[i] = des;
                // A slot matched by its inverted pattern sets bit i, so bits 0..9 of crc record
                // which slots were inverted.
                crc += 1 << i;
            }
        }


        // if first part is >= 659, subtract 659 and add 1024 to crc
        if (bigChar[0] >= 659) {
            // Bit 10 comes from the size of the first value, making crc an 11-bit number from 0 to
            // 2047.
            crc += 1024;
            bigChar[0] = bigChar[0] - 659;
        }
        crcResult[0] = Int32.toString(crc);

        // normalize last part
        if ((bigChar[9] % 2) == 0) {
            // Only even values are halved: 8 becomes 4, while 7 stays 7.
            bigChar[9] /= 2;
        }
        BigInteger result = BigInteger.ZERO;
        for (int i = 0; i < 8; i++) {
            // findTableIndex returns 0..1364, so the first nine values are packed in base 1365:
            // result is ((b0*1365 + b1)*1365 + ... + b7)*1365 + b8, then times 636 plus b9.
            BigInteger v = BigInteger.valueOf(1365);
            result = result.add(BigInteger.valueOf(bigChar[i]));
            result = result.multiply(v);
        }
        // add last part to result
        result = result.add(BigInteger.valueOf(bigChar[8]));
        result = result.multiply(BigInteger.valueOf(636));
        result = result.add(BigInteger.valueOf(bigChar[9]));

        if (validate != ChecksumValidation.OFF) {
            // calculate crc from result
            byte[] chars = result.toByteArray();

            DotNetArray.dump(DotNetArray.wrap(chars));

            // CRC is calculated from 13 bytes
            int[] data = new int[13];
            for (int i = 0; i < chars.length; i++) {
                // Bytes are right-aligned so unused leading entries stay zero; more than 13 bytes
                // would give a negative index and throw, which decode catches.
                data[13 - chars.length + i] = ((byte) chars[i]) & 0xFF;
            }

            DotNetArray.dump(DotNetArray.wrap(data));

            int checksum = IntelligentMailBarcode.computeCrc11(data);
            // compare the computed crc with the one read from the slots
            if (checksum != crc) {
                // A CRC mismatch rejects the symbol, but crcResult still holds the CRC that was
                // read.
                return null;
            }
        }

        String resultStr = result.toString(10);

        // Padding to 18 digits lets the last 18 always be taken, leaving an empty leading part for
        // small values.
        if (resultStr.length() < 18) {
            resultStr = padLeft(resultStr, '0', 18);
        }
        // split off the last 18 digits
        String resultStr18 = StringHelper.substring(resultStr, resultStr.length() - 18, 18);
        String number = StringHelper.substring(resultStr, 0, resultStr.length() - 18);
        BigInteger num;
        if (number.isEmpty()) {
            // An empty leading part counts as zero, which later gives an empty trailing number.
            num = BigInteger.ZERO;
        } else {
            num = new BigInteger(number);
        }
        // With a leading part of 123: 123 mod 5 = 3 is put in front of the 18 digits, and num
        // becomes 24.
        String result5 = num.mod(new BigInteger(Integer.valueOf(5).toString())) + resultStr18;
        num = num.divide(new BigInteger(Integer.valueOf(5).toString()));

        // Continuing the example, 24 mod 10 = 4 goes in front, num becomes 2, and the later branch
        // gives the trailing number "00001".
        String result2 = num.mod(new BigInteger(Integer.valueOf(10).toString())) + result5;
        num = num.divide(new BigInteger(Integer.valueOf(10).toString()));

        String zipCode = "";
        if (num.compareTo(LIMIT_HIGH) > 0) {
            // Zip code is out of valid range
            return null;
        } else if (num.compareTo(LIMIT_MID) > 0) {
            // Each range subtracts its own offset and left-pads with zeros; num = 1000100001 gives
            // eleven zeros.
            for (zipCode = num.subtract(new BigInteger(Integer.valueOf(1000100001).toString())).toString(); zipCode.length() < 11;
                    zipCode = StringHelper.concat4(new String[]{"0", zipCode})) {
            }
        } else if (num.compareTo(LIMIT_LOW) > 0) {
            for (zipCode = num.subtract(new BigInteger(Integer.valueOf(100001).toString())).toString(); zipCode.length() < 9;
                    zipCode = StringHelper.concat4(new String[]{"0", zipCode})) {
            }
        } else if (num.compareTo(BigInteger.ZERO) > 0) {
            // The > 0 test leaves zipCode empty when num is 0.
            for (zipCode = (num.subtract(new BigInteger(Integer.valueOf(1).toString()))).toString(); zipCode.length() < 5;
                    zipCode = StringHelper.concat4(new String[]{"0", zipCode})) {
            }
        }

        // The digits taken off by mod 10 and mod 5 come first, then the trailing number, if there
        // is one.
        return StringHelper.concat4(new String[]{result2, zipCode});
    }

    // Returns the code value of a 13-bit pattern, or -1 if it is in neither table
    private static int findTableIndex(int valueOfSlot7) {
        // -1 means the pattern is in neither table; since the tables differ in bit count, a value
        // can match only one of them.
        int index = -1;

        for (int i = 0; i < pattern2Table.length; i++) {
            if (valueOfSlot7 == pattern2Table[i]) {
                // Two-bit patterns get the values 1287..1364, after the 1287 five-bit ones.
                return (1287 + i);
            }
        }
        for (int i = 0; i < pattern5Table.length; i++) {
            if (valueOfSlot7 == pattern5Table[i]) {
                return i;
            }
        }
        return index;
    }

}
