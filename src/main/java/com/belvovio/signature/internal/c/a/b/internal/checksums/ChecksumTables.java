/*
 * Holds lookup tables filled once at class load, and two routines that compute check symbols over
 * GF(32). Each routine builds a 32 by 32 multiplication table by repeated doubling reduced with
 * 37. It then places the input in reverse above a block of zeros, divides by a fixed generator
 * polynomial and returns the remainder with the highest term first: seven symbols from
 * computeCheck7 and six from computeCheck6. The routines use none of the static tables, and
 * ChecksumState is a separate mutable holder.
 */
package com.belvovio.signature.internal.c.a.b.internal.checksums;

import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;

import java.math.BigInteger;

public class ChecksumTables
{
    public static final BigInteger FACTOR_A = BigInteger.valueOf(140608000000L);
    public static final BigInteger FACTOR_B = BigInteger.valueOf(54080000000L);
    public static final BigInteger FACTOR_C = BigInteger.valueOf(5408000000L);
    public static final BigInteger FACTOR_D = BigInteger.valueOf(208000000L);
    /**
     * Maps each letter used in patterns to the characters allowed at that position: F gives 26
     * letters, L gives 20 letters, N gives ten digits and S a single space.
     */
    public static Dictionary2<Character, String> allowedCharsets;
    /**
     * Six layouts, each nine letters long, and every letter in them is a key of allowedCharsets.
     */
    public static GenericList<String> patterns;
    /**
     * Thirty-two positions; together with the thirty in secondaryPositions they cover 1 to 62
     * exactly once, and no value appears in both lists.
     */
    public static GenericList<Integer> primaryPositions;
    /**
     * Thirty positions, the complement of primaryPositions within 1 to 62.
     */
    public static GenericList<Integer> secondaryPositions;

    static
    {
        allowedCharsets = new Dictionary2<>();
        allowedCharsets.add(Character.valueOf('F'), "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        allowedCharsets.add(Character.valueOf('L'), "ABDEFGHJLNPQRSTUWXYZ");
        allowedCharsets.add(Character.valueOf('N'), "0123456789");
        allowedCharsets.add(Character.valueOf('S'), " ");
        patterns = new GenericList<>();
        patterns.append("FNFNLLNLS");
        patterns.append("FFNNLLNLS");
        patterns.append("FFNNNLLNL");
        patterns.append("FFNFNLLNL");
        patterns.append("FNNLLNLSS");
        patterns.append("FNNNLLNLS");
        primaryPositions = new GenericList<>();
        primaryPositions.append(Integer.valueOf(1));
        primaryPositions.append(Integer.valueOf(2));
        primaryPositions.append(Integer.valueOf(4));
        primaryPositions.append(Integer.valueOf(7));
        primaryPositions.append(Integer.valueOf(8));
        primaryPositions.append(Integer.valueOf(11));
        primaryPositions.append(Integer.valueOf(13));
        primaryPositions.append(Integer.valueOf(14));
        primaryPositions.append(Integer.valueOf(16));
        primaryPositions.append(Integer.valueOf(19));
        primaryPositions.append(Integer.valueOf(21));
        primaryPositions.append(Integer.valueOf(22));
        primaryPositions.append(Integer.valueOf(25));
        primaryPositions.append(Integer.valueOf(26));
        primaryPositions.append(Integer.valueOf(28));
        primaryPositions.append(Integer.valueOf(31));
        primaryPositions.append(Integer.valueOf(32));
        primaryPositions.append(Integer.valueOf(35));
        primaryPositions.append(Integer.valueOf(37));
        primaryPositions.append(Integer.valueOf(38));
        primaryPositions.append(Integer.valueOf(41));
        primaryPositions.append(Integer.valueOf(42));
        primaryPositions.append(Integer.valueOf(44));
        primaryPositions.append(Integer.valueOf(47));
        primaryPositions.append(Integer.valueOf(49));
        primaryPositions.append(Integer.valueOf(50));
        primaryPositions.append(Integer.valueOf(52));
        primaryPositions.append(Integer.valueOf(55));
        primaryPositions.append(Integer.valueOf(56));
        primaryPositions.append(Integer.valueOf(59));
        primaryPositions.append(Integer.valueOf(61));
        primaryPositions.append(Integer.valueOf(62));
        secondaryPositions = new GenericList<>();
        secondaryPositions.append(Integer.valueOf(3));
        secondaryPositions.append(Integer.valueOf(5));
        secondaryPositions.append(Integer.valueOf(6));
        secondaryPositions.append(Integer.valueOf(9));
        secondaryPositions.append(Integer.valueOf(10));
        secondaryPositions.append(Integer.valueOf(12));
        secondaryPositions.append(Integer.valueOf(15));
        secondaryPositions.append(Integer.valueOf(17));
        secondaryPositions.append(Integer.valueOf(18));
        secondaryPositions.append(Integer.valueOf(20));
        secondaryPositions.append(Integer.valueOf(23));
        secondaryPositions.append(Integer.valueOf(24));
        secondaryPositions.append(Integer.valueOf(27));
        secondaryPositions.append(Integer.valueOf(29));
        secondaryPositions.append(Integer.valueOf(30));
        secondaryPositions.append(Integer.valueOf(33));
        secondaryPositions.append(Integer.valueOf(34));
        secondaryPositions.append(Integer.valueOf(36));
        secondaryPositions.append(Integer.valueOf(39));
        secondaryPositions.append(Integer.valueOf(40));
        secondaryPositions.append(Integer.valueOf(43));
        secondaryPositions.append(Integer.valueOf(45));
        secondaryPositions.append(Integer.valueOf(46));
        secondaryPositions.append(Integer.valueOf(48));
        secondaryPositions.append(Integer.valueOf(51));
        secondaryPositions.append(Integer.valueOf(53));
        secondaryPositions.append(Integer.valueOf(54));
        secondaryPositions.append(Integer.valueOf(57));
        secondaryPositions.append(Integer.valueOf(58));
        secondaryPositions.append(Integer.valueOf(60));
    }

    /**
     * Every entry of values must lie between 0 and 31, because each is used as a column of the
     * table; anything else throws ArrayIndexOutOfBoundsException. An empty array yields seven
     * zeros. For {1}, the division leaves 22, 25, 17, 26, 5, 9, 5 in newValues[0..6], and the
     * method returns {5, 9, 5, 26, 17, 25, 22}.
     */
    public static int[] computeCheck7(int[] values) {
        // exps[a][b] ends up holding the GF(32) product of a and b, with row 0 all zero and row 1
        // the identity.
        final int[][] exps = new int[32][32];
        for (int i = 0; i < 32; ++i) {
            exps[0][i] = 0;
            exps[1][i] = i;
        }
        int current = 1;
        int fieldSize = 32;
        final int polynomial = 37;
        // multiplication table over GF(32), one row per power of two
        for (int j = 1; j < 32; ++j) {
            // A doubling that reaches bit 5 is folded back by XOR with 37. From 16 the next row is
            // 32 ^ 37 = 5, and in row 2 column 20 becomes 40 ^ 37 = 13.
            int next = current << 1;
            if ((next & fieldSize) != 0x0) {
                next ^= polynomial;
            }
            // Each new row is the previous row times two, so row next holds products with next.
            // The 31 steps visit all 31 nonzero elements, and the last step rebuilds row 1 with
            // the same values.
            for (int k = 0; k < 32; ++k) {
                exps[next][k] = exps[current][k] << 1;
                if ((exps[next][k] & fieldSize) != 0x0) {
                    exps[next][k] ^= polynomial;
                }
            }
            current = next;
        }
        // Coefficients run from the constant term at index 0 up to the leading 1 at index 7.
        final int[] generator = new int[8];
        generator[7] = 1;
        generator[6] = 5;
        generator[5] = 9;
        generator[4] = 5;
        generator[3] = 26;
        generator[2] = 17;
        generator[1] = 25;
        generator[0] = 22;
        int index = 0;
        // values[0] lands in the highest slot and the last value at index 7; slots 0 to 6 start at
        // zero and receive the remainder.
        final int[] newValues = new int[values.length + 7];
        for (int l = 7; l < newValues.length; ++l) {
            newValues[l] = values[newValues.length - l - 1];
        }
        // remainder of the reversed values divided by the generator polynomial
        for (int pos = values.length - 1; pos >= 0; --pos) {
            for (int term = 0; term < generator.length - 1; ++term) {
                // Each step multiplies the generator by the current leading coefficient at pos + 7
                // and XORs it into the seven slots below. That slot is not cleared, because no
                // later step reads it.
                newValues[pos + term] = (newValues[pos + term] ^ exps[generator[term]][newValues[pos + generator.length - 1]]);
            }
        }
        // The remainder is reversed so the highest-degree term comes first.
        final int[] result = new int[7];
        while (index < result.length) {
            result[result.length - 1 - index] = newValues[index];
            ++index;
        }
        return result;
    }

    /**
     * Same steps as computeCheck7 with a degree-6 generator, returning six symbols, and entries
     * must again lie in 0 to 31. For {1} it returns {17, 26, 30, 27, 30, 24}.
     */
    public static int[] computeCheck6(int[] values) {
        final int[][] exps = new int[32][32];
        for (int i = 0; i < 32; ++i) {
            exps[0][i] = 0;
            exps[1][i] = i;
        }
        int current = 1;
        int fieldSize = 32;
        final int polynomial = 37;
        // multiplication table over GF(32), one row per power of two
        for (int j = 1; j < 32; ++j) {
            int next = current << 1;
            if ((next & fieldSize) != 0x0) {
                next ^= polynomial;
            }
            for (int k = 0; k < 32; ++k) {
                exps[next][k] = exps[current][k] << 1;
                if ((exps[next][k] & fieldSize) != 0x0) {
                    exps[next][k] ^= polynomial;
                }
            }
            current = next;
        }
        final int[] generator = new int[7];
        generator[6] = 1;
        generator[5] = 17;
        generator[4] = 26;
        generator[3] = 30;
        generator[2] = 27;
        generator[1] = 30;
        generator[0] = 24;
        int index = 0;
        final int[] newValues = new int[values.length + 6];
        for (int l = 6; l < newValues.length; ++l) {
            newValues[l] = values[newValues.length - l - 1];
        }
        // remainder of the reversed values divided by the generator polynomial
        for (int pos = values.length - 1; pos >= 0; --pos) {
            for (int term = 0; term < generator.length - 1; ++term) {
                newValues[pos + term] = (newValues[pos + term] ^ exps[generator[term]][newValues[pos + generator.length - 1]]);
            }
        }
        final int[] result = new int[6];
        while (index < result.length) {
            result[result.length - 1 - index] = newValues[index];
            ++index;
        }
        return result;
    }

    /**
     * Mutable holder of five ints and a BigInteger with plain getters and setters; the ints start
     * at 0 and bigValue starts at null.
     */
    public static class ChecksumState
    {
        private int first;
        private int second;
        private int third;
        private int fourth;
        private int fifth;
        private BigInteger bigValue;

        public int getFirst() {
            return first;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public int getThird() {
            return third;
        }

        public void setThird(int third) {
            this.third = third;
        }

        public int getFourth() {
            return fourth;
        }

        public void setFourth(int fourth) {
            this.fourth = fourth;
        }

        public int getFifth() {
            return fifth;
        }

        public void setFifth(int fifth) {
            this.fifth = fifth;
        }

        public BigInteger getBigValue() {
            return bigValue;
        }

        public void setBigValue(BigInteger bigValue) {
            this.bigValue = bigValue;
        }
    }
}
