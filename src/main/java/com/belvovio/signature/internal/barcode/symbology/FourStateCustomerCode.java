/*
 * Turns a 22- or 26-character code text into a string of four-state bar letters. The text length
 * picks a format, and `decodeFields` splits the text into numeric fields plus a postcode part.
 * `computeValue` packs those fields into one large integer in mixed radix. `toBars` or
 * `toShortBars` then splits that integer back into symbol values, and `ChecksumTables` supplies
 * the check symbols. `interleave` or `interleaveShort` maps and reorders all symbols, and
 * `toBarString` expands each symbol into three bar letters. The `variant` field is set at the
 * start of `encode` and read by the helpers, so they are only correct after `encode` has set it.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.external.library.barcode.BarCodeException;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.checksums.ChecksumTables;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.external.library.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;

import java.math.BigInteger;

public class FourStateCustomerCode extends BaseEncoder
{
    /**
     * Format selector shared by `encode`, `decodeFields` and `computeValue`: 0 for the
     * 22-character text, 1 for the 26-character text. It is instance state, so two concurrent
     * `encode` calls on one instance would overwrite each other's value.
     */
    private int variant;

    public FourStateCustomerCode(BaseBarcodeOptions barcodeOptions)
    {
        super(barcodeOptions);
    }

    // method to encoding text of barcode
    @Override
    public String encode(String text)
    {
        // Length is the only check on the text before parsing; any length other than 22 or 26 is
        // rejected here.
        if (text.length() == 22)
        {
            variant = 0;
        }
        else if (text.length() == 26)
        {
            variant = 1;
        }
        else
        {
            throw new BarCodeException("Incorrect codetext!");
        }

        // `variant` must already be set at this point, because `decodeFields` uses it to choose
        // the field widths and `computeValue` uses it to choose a multiplier.
        BigInteger value = computeValue(decodeFields(text));

        // Variant 1 gives 19 symbol values with a 7-way check, and variant 0 gives 16 values with
        // a 6-way check; interleaving merges data and check symbols into 26 or 22 bar words.
        int[] nbar = variant == 1 ? toBars(value) : toShortBars(value);
        int[] check = variant == 1 ? ChecksumTables.ComputeCheck7(nbar) : ChecksumTables.ComputeCheck6(nbar);
        int[] basicBars = variant == 1 ? interleave(nbar, check) : interleaveShort(nbar, check);

        // Each bar word becomes three letters, so this string has 78 letters for variant 1 and 66
        // for variant 0.
        String barData = toBarString(basicBars);

        StringBuilderHelper sb = new StringBuilderHelper();

        for (int i = 0; i < barData.length(); ++i)
        {
            char c = barData.charAt(i);
            // `A`, `D` and `T` are copied unchanged and `F` becomes `1`; `toBarString` emits no
            // other letters.
            if (c == 'A')
            {
                sb.append('A');
            }
            else if (c == 'D')
            {
                sb.append('D');
            }
            else if (c == 'T')
            {
                sb.append('T');
            }
            else if (c == 'F')
            {
                sb.append('1');
            }
            // A `0` follows every bar, so the result is twice as long as `barData`, for example
            // "DTF" becomes "D0T010".
            sb.append('0');
        }

        // The original text is recorded only after encoding succeeds; any exception above leaves
        // it unset.
        setEncodedData(text);

        return sb.toString();
    }

    /**
     * Method to parsing of encoded data string into Destination Code and DPS
     */
    private ChecksumTables.ChecksumState decodeFields(String text)
    {
        ChecksumTables.ChecksumState box = new ChecksumTables.ChecksumState();
        int Nx = 0;

        // Layout for a 22-character text: index 0 is the first field, 1 the second, 2 the third,
        // 3–4 the fourth, 5–12 the fifth, and 13–21 the 9-character postcode part. A 26-character
        // text differs only in a 6-digit fourth field at 3–8, which shifts the fifth field to 9–16
        // and the postcode part to 17–25.
        box.setFirst(Int32.parse(StringHelper.substring(text, Nx, 1)));
        Nx += 1;
        // The second field is stored one less than its digit, so digit 1 becomes 0; digit 0
        // becomes -1, which can drive the packed value negative and be rejected in `computeValue`.
        box.setSecond(Int32.parse(StringHelper.substring(text, Nx, 1)) - 1);
        Nx += 1;
        box.setThird(Int32.parseWithRadix(StringHelper.substring(text, Nx, 1), 515));
        Nx += 1;
        // These defaults are always overwritten, because `variant` can only be 0 or 1 when this
        // method runs.
        box.setFourth(0);
        box.setFifth(0);
        box.setBigValue(BigInteger.ZERO);

        if (variant == 0)
        {
            box.setFourth(Int32.parse(StringHelper.substring(text, Nx, 2)));
            Nx += 2;
            box.setFifth(Int32.parse(StringHelper.substring(text, Nx, 8)));
            Nx += 8;
            // An 8-digit field always fits in an `int`, since at most 99,999,999 is less than
            // 2^31.
            box.setBigValue(encodePostcode(StringHelper.substring(text, Nx, 9)));
        }

        if (variant == 1)
        {
            box.setFourth(Int32.parse(StringHelper.substring(text, Nx, 6)));
            Nx += 6;
            box.setFifth(Int32.parse(StringHelper.substring(text, Nx, 8)));
            Nx += 8;
            box.setBigValue(encodePostcode(StringHelper.substring(text, Nx, 9)));
        }

        return box;
    }

    /**
     * Compute 4-state value
     */
    private BigInteger computeValue(ChecksumTables.ChecksumState box)
    {
        // calculate the 4-state value
        BigInteger value = BigInteger.ZERO;
        // Packs the fields as ((((postcode·10^8 + fifth)·M + fourth)·15 + third)·5 + first)·4 +
        // second. For example, postcode 0, fifth 0, fourth 0, third 1, first 2 and stored second 2
        // give ((1·5)+2)·4+2 = 30.
        value = value.add(box.getBigValue());
        value = value.multiply(BigInteger.valueOf(100000000));
        value = value.add(BigInteger.valueOf(box.getFifth()));
        // M is 100 for the 2-digit fourth field of variant 0 and 10^6 for the 6-digit field of
        // variant 1, so each field fills its own digit slot without overlap.
        value = value.multiply(BigInteger.valueOf(
                variant == 0 ? 100 : 1000000));
        value = value.add(BigInteger.valueOf(box.getFourth()));
        value = value.multiply(BigInteger.valueOf(15));
        value = value.add(BigInteger.valueOf(box.getThird()));
        value = value.multiply(BigInteger.valueOf(5));
        value = value.add(BigInteger.valueOf(box.getFirst()));
        value = value.multiply(BigInteger.valueOf(4));
        value = value.add(BigInteger.valueOf(box.getSecond()));

        // check if value is in correct range
        if (value.compareTo(BigInteger.ZERO) < 0
                || value.compareTo(new BigInteger("6233760000029999999999999999")) > 0)
        {
            // Rejects a negative result, for example from a second digit of 0, and any value above
            // the fixed upper bound.
            throw new BarCodeException("Incorrect codetext!");
        }

        return value;
    }

    /**
     * Compute binary value of Post Code and DPS format
     */
    private BigInteger encodePostcode(String postcode)
    {
        // 'XY11     '
        if ("XY11     ".equals(postcode))
        {
            // This exact 9-character text maps to 0 without going through the mask and pattern
            // checks.
            return BigInteger.ZERO;
        }

        // First Pass: check post code and DPS format
        String mask = "";
        // Classifies each character in turn. The default is `F`. A character in the `L` set
        // becomes `L` only from index 4 onward. Membership in the `N` set overrides that, and a
        // space overrides everything.
        for (int i = 0; i < postcode.length(); ++i)
        {
            char str = postcode.charAt(i);
            String postcodeType = "F";
            if (StringHelper.indexOf(ChecksumTables.allowedCharsets.get(Character.valueOf('L')), str) != -1
                    && i > 3)
            {
                postcodeType = "L";
            }
            if (StringHelper.indexOf(ChecksumTables.allowedCharsets.get(Character.valueOf('N')), str) != -1)
            {
                postcodeType = "N";
            }
            // allow space
            if (str == ' ')
            {
                postcodeType = "S";
            }
            mask = StringHelper.concat(mask, postcodeType);
        }

        // check pattern
        if (!ChecksumTables.patterns.contains(mask))
        {
            // The mask must be one of the table's patterns before any weights are summed.
            throw new BarCodeException("Wrong format of 'Destination Post Code plus DPS'.");
        }

        // Second Pass: Account for valid weights.
        BigInteger weight = BigInteger.ONE;

        // "F N F N L L N L S"
        if ("FNFNLLNLS".equals(mask))
        {
            // The six recognised masks are tested in a fixed order. Each failed test adds that
            // pattern's factor before the next test, so a mask's offset is 1 plus the factors of
            // every pattern tested before it. For example, `FFNNNLLNL` starts from 1 + 2·FACTOR_C.
            return weight.add(sumWeights(postcode, mask));
        }
        weight = weight.add(ChecksumTables.FACTOR_C);

        // "F F N N L L N L S"
        if ("FFNNLLNLS".equals(mask))
        {
            return weight.add(sumWeights(postcode, mask));
        }
        weight = weight.add(ChecksumTables.FACTOR_C);

        // "F F N N N L L N L"
        if ("FFNNNLLNL".equals(mask))
        {
            return weight.add(sumWeights(postcode, mask));
        }
        weight = weight.add(ChecksumTables.FACTOR_B);

        // "F F N F N L L N L"
        if ("FFNFNLLNL".equals(mask))
        {
            return weight.add(sumWeights(postcode, mask));
        }
        weight = weight.add(ChecksumTables.FACTOR_A);

        // "F N N L L N L S S"
        if ("FNNLLNLSS".equals(mask))
        {
            return weight.add(sumWeights(postcode, mask));
        }
        weight = weight.add(ChecksumTables.FACTOR_D);

        // "F N N N L L N L S"
        if ("FNNNLLNLS".equals(mask))
        {
            return weight.add(sumWeights(postcode, mask));
        }

        // Reached when the mask is in `ChecksumTables.patterns` but is none of the six masks
        // handled above.
        throw new BarCodeException("Wrong format of 'Destination Post Code plus DPS'.");
    }

    /**
     * Compute sum of weights for symbol
     */
    private BigInteger sumWeights(String postcode, String mask)
    {
        // Reads the characters as mixed-radix digits: each character's index in its class set is
        // one digit, and the set's length is the radix. For example, a mask `NL` with indices 3
        // and 4 and an `L` set of length n gives 3·n + 4.
        BigInteger weight = BigInteger.ZERO;

        // ignore the trailing space
        for (int i = 0; i < postcode.length() && mask.charAt(i) != 'S'; ++i)
        {
            // The loop stops at the first `S` in the mask, so trailing spaces contribute nothing.
            weight = weight.multiply(BigInteger.valueOf(
                    ChecksumTables.allowedCharsets.get(
                            Character.valueOf(mask.charAt(i))).length()));
            weight = weight.add(BigInteger.valueOf(StringHelper.indexOf(
                    ChecksumTables.allowedCharsets.get(Character.valueOf(mask.charAt(i))),
                    postcode.charAt(i))));
        }

        return weight;
    }

    /**
     * Convert 4-states value into bars.
     */
    private int[] toBars(BigInteger value)
    {
        // Splits the value into 19 symbols by repeated division: the lowest 8 digits are taken in
        // base 32, the next 10 in base 30, and whatever quotient remains goes to index 0.
        int[] bars = new int[19];

        bars[18] = (value.mod(BigInteger.valueOf(32))).intValue();
        value = value.divide(BigInteger.valueOf(32));
        bars[17] = (value.mod(BigInteger.valueOf(32))).intValue();
        value = value.divide(BigInteger.valueOf(32));
        bars[16] = (value.mod(BigInteger.valueOf(32))).intValue();
        value = value.divide(BigInteger.valueOf(32));
        bars[15] = (value.mod(BigInteger.valueOf(32))).intValue();
        value = value.divide(BigInteger.valueOf(32));
        bars[14] = (value.mod(BigInteger.valueOf(32))).intValue();
        value = value.divide(BigInteger.valueOf(32));
        bars[13] = (value.mod(BigInteger.valueOf(32))).intValue();
        value = value.divide(BigInteger.valueOf(32));
        bars[12] = (value.mod(BigInteger.valueOf(32))).intValue();
        value = value.divide(BigInteger.valueOf(32));
        bars[11] = (value.mod(BigInteger.valueOf(32))).intValue();
        value = value.divide(BigInteger.valueOf(32));
        // From here on the radix is 30, so the symbols at indices 1–10 range from 0 to 29.
        bars[10] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[9] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[8] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[7] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[6] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[5] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[4] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[3] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[2] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[1] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        // The remaining high part is not reduced by any modulus; it is converted directly.
        bars[0] = (TypeHelper.castToInt32(value.longValue(), 10));

        return bars;
    }

    /**
     * Convert 4-values into short bars
     */
    private int[] toShortBars(BigInteger value)
    {
        // Short-format split into 16 symbols: 7 digits in base 32 at indices 9–15, 8 digits in
        // base 30 at indices 1–8, and the remaining quotient at index 0.
        int[] bars = new int[16];

        bars[15] = (value.mod(BigInteger.valueOf(32))).intValue();
        value = value.divide(BigInteger.valueOf(32));
        bars[14] = (value.mod(BigInteger.valueOf(32))).intValue();
        value = value.divide(BigInteger.valueOf(32));
        bars[13] = (value.mod(BigInteger.valueOf(32))).intValue();
        value = value.divide(BigInteger.valueOf(32));
        bars[12] = (value.mod(BigInteger.valueOf(32))).intValue();
        value = value.divide(BigInteger.valueOf(32));
        bars[11] = (value.mod(BigInteger.valueOf(32))).intValue();
        value = value.divide(BigInteger.valueOf(32));
        bars[10] = (value.mod(BigInteger.valueOf(32))).intValue();
        value = value.divide(BigInteger.valueOf(32));
        bars[9] = (value.mod(BigInteger.valueOf(32))).intValue();
        value = value.divide(BigInteger.valueOf(32));
        bars[8] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[7] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[6] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[5] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[4] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[3] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[2] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[1] = (value.mod(BigInteger.valueOf(30))).intValue();
        value = value.divide(BigInteger.valueOf(30));
        bars[0] = (TypeHelper.castToInt32(value.longValue(), 10));

        return bars;
    }

    /**
     * Method changes places of segments
     */
    private int[] interleave(int[] nbars, int[] check)
    {
        // The fixed indices below read up to `barlist[25]`, so `check` must hold at least 7
        // entries alongside the 19 data symbols.
        int[] barlist = new int[nbars.length + check.length];
        for (int i = 0; i < 11; i++)
        {
            // The first 11 data symbols are mapped through `secondaryPositions`; the remaining
            // data symbols and all check symbols go through `primaryPositions`.
            barlist[i] = (ChecksumTables.secondaryPositions.getItem(nbars[i])).intValue();
        }
        for (int i = 11; i < nbars.length; i++)
        {
            barlist[i] = (ChecksumTables.primaryPositions.getItem(nbars[i])).intValue();
        }
        for (int i = 0; i < check.length; i++)
        {
            barlist[nbars.length + i] = (ChecksumTables.primaryPositions.getItem(check[i])).intValue();
        }

        // Fixed permutation that spreads data symbols (0–10 secondary, 11–18 primary) and check
        // symbols (19–25) across the 26 output words.
        int[] bars = new int[26];

        // long list
        bars[0] = barlist[11];
        bars[1] = barlist[12];
        bars[2] = barlist[0];
        bars[3] = barlist[13];
        bars[4] = barlist[14];
        bars[5] = barlist[1];
        bars[6] = barlist[15];
        bars[7] = barlist[2];
        bars[8] = barlist[3];
        bars[9] = barlist[16];
        bars[10] = barlist[17];
        bars[11] = barlist[18];
        bars[12] = barlist[19];
        bars[13] = barlist[4];
        bars[14] = barlist[5];
        bars[15] = barlist[6];
        bars[16] = barlist[7];
        bars[17] = barlist[20];
        bars[18] = barlist[21];
        bars[19] = barlist[22];
        bars[20] = barlist[23];
        bars[21] = barlist[8];
        bars[22] = barlist[9];
        bars[23] = barlist[10];
        bars[24] = barlist[24];
        bars[25] = barlist[25];

        return bars;
    }

    /**
     * Method changes places of segments for the short format
     */
    private int[] interleaveShort(int[] nbar, int[] check)
    {
        // Short format: the first 9 data symbols use `secondaryPositions`, and `barlist` is read
        // up to index 21, so `check` must hold at least 6 entries alongside the 16 data symbols.
        int[] barlist = new int[nbar.length + check.length];
        for (int i = 0; i < 9; i++)
        {
            barlist[i] = (ChecksumTables.secondaryPositions.getItem(nbar[i])).intValue();
        }
        for (int i = 9; i < nbar.length; i++)
        {
            barlist[i] = (ChecksumTables.primaryPositions.getItem(nbar[i])).intValue();
        }
        for (int i = 0; i < check.length; i++)
        {
            barlist[nbar.length + i] = (ChecksumTables.primaryPositions.getItem(check[i])).intValue();
        }

        // Fixed permutation of the 22 mapped symbols into output order.
        int[] bars = new int[22];

        // short list
        bars[0] = barlist[9];
        bars[1] = barlist[10];
        bars[2] = barlist[11];
        bars[3] = barlist[0];
        bars[4] = barlist[12];
        bars[5] = barlist[1];
        bars[6] = barlist[13];
        bars[7] = barlist[2];
        bars[8] = barlist[14];
        bars[9] = barlist[15];
        bars[10] = barlist[16];
        bars[11] = barlist[3];
        bars[12] = barlist[17];
        bars[13] = barlist[4];
        bars[14] = barlist[5];
        bars[15] = barlist[18];
        bars[16] = barlist[6];
        bars[17] = barlist[7];
        bars[18] = barlist[19];
        bars[19] = barlist[8];
        bars[20] = barlist[20];
        bars[21] = barlist[21];

        return bars;
    }

    private String toBarString(int[] barList)
    {
        // convert the list bars into a 2 barcode word patterns
        StringBuilderHelper sb = new StringBuilderHelper();
        for (int word = 0; word < barList.length; ++word)
        {
            // get 2 bar codewords (up and down)
            byte down = (byte) (barList[word] >> 3);
            // The low 3 bits form `Up` and the bits above them form `down`; only bits 2, 1 and 0
            // of each part are ever tested below.
            byte Up = (byte) (barList[word] & 7);

            // scan each bar code word to get the bar descender height
            for (int bitMask = 2; bitMask >= 0; bitMask--)
            {
                // On odd word positions `Up` and `down` swap roles. For example, 13 (down 1, Up 5)
                // gives "DTF" at an even position and "ATF" at an odd one.
                boolean Direction = (word % 2) != 0;

                boolean scan = Direction ? isBitSet(Up, bitMask)
                        : isBitSet(down, bitMask);

                boolean topNdown = Direction ? isBitSet(down, bitMask)
                        : isBitSet(Up, bitMask);

                // Both bits set gives `F`, only `topNdown` gives `D`, only `scan` gives `A`, and
                // neither gives `T`; each word yields exactly three letters, tested from bit 2
                // down to bit 0.
                if (scan && topNdown)
                {
                    sb.append("F");
                }
                else if ((!scan) && topNdown)
                {
                    sb.append("D");
                }
                else if (scan && (!topNdown))
                {
                    sb.append("A");
                }
                else if ((!scan) && (!topNdown))
                {
                    sb.append("T");
                }
            }
        }

        return sb.toString();
    }

    private boolean isBitSet(byte b, int pos)
    {
        // Tests bit `pos` of the byte after converting it to an `int`; the callers here only pass
        // positions 0–2.
        return ((TypeHelper.castToInt32(Byte.valueOf(b), 6) & (1 << (pos))) != 0);
    }
}
