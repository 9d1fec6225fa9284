/*
 * Formats a number as scientific text by building a character template from the format string
 * once, in the constructor, and then filling one marked slot of that template on each format call.
 * The constructor drops '#', turns '?' into a space, may insert "1." before a dot that follows an
 * E, and records the slot index in pointIndex, where it stores '1'. format works on a copy of the
 * template, so the stored pattern is the same on every call. roundValue rounds values in the range
 * [1, 10.5) or (-10.5, -1] to whole numbers and other values to one significant digit.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.shapes4.system.numeric.RoundingUtil;
import com.belvovio.signature.internal.dateformat.util.ArrayUtil;
import com.belvovio.signature.internal.dateformat.util.DateFormatter;

class ScientificNumberFormat extends SolidBrush2
{
    /**
     * The output template; after construction its character at pointIndex is the digit slot and
     * holds '1'.
     */
    private final char[] pattern;
    private final int pointIndex;

    ScientificNumberFormat(FormatContext context, String value)
    {
        super(context);

        char[] formatArray = value.toCharArray();
        StringBuilder sb = new StringBuilder(formatArray.length);
        // When preprocessing reports full precision and wrote output, that output replaces the raw
        // characters and the builder is cleared so the scan below starts from an empty builder.
        boolean fullPrecision = preprocessFormat(formatArray, 0, formatArray.length, sb);
        if (fullPrecision && sb.length() > 0)
        {
            formatArray = ArrayUtil.toCharArray(sb);
            sb.setLength(0);
        }

        // lastFrom marks the start of characters not yet copied into sb; runs are copied only when
        // a '#', '?' or inserted "1." forces a rewrite, so an untouched format leaves lastFrom at
        // 0.
        int from = 0;
        int lastFrom = 0;
        int digitIndex = -1;
        boolean foundE = false;
        boolean foundDot = false;

        while (from < formatArray.length)
        {
            switch (formatArray[from])
            {
                case '0':
                    // digitIndex tracks the output position of the latest '0' seen before the dot
                    // that follows an E, counting characters already rewritten into sb.
                    if (!foundDot)
                        digitIndex = sb.length() + (from - lastFrom);
                    break;
                case '.':
                    if (foundE && !foundDot)
                    {
                        foundDot = true;
                        // With no '0' before that dot, a '1' slot is inserted ahead of it; for
                        // "E." the result is "E1." with the slot at index 1.
                        if (digitIndex < 0)
                        {
                            if (lastFrom < from)
                                sb.append(formatArray, lastFrom, from - lastFrom);

                            digitIndex = sb.length();
                            sb.append("1.");

                            from++;
                            lastFrom = from;
                            continue;
                        }
                    }
                    break;
                case '#':
                    // '#' placeholders are dropped from the pattern
                    if (lastFrom < from)
                        sb.append(formatArray, lastFrom, from - lastFrom);

                    from++;
                    lastFrom = from;
                    continue;
                case '?':
                    // Each '?' flushes the pending run and then adds a single space in its place.
                    if (lastFrom < from)
                        sb.append(formatArray, lastFrom, from - lastFrom);

                    sb.append(' ');
                    from++;
                    lastFrom = from;
                    continue;
                case 'e':
                case 'E':
                    foundE = true;
                    break;
            }

            from++;
        }

        // lastFrom below 1 means no rewrite happened, so the original array is used directly; when
        // no '0' was found, one extra slot is appended at the end to hold the digit.
        if (lastFrom < 1)
        {
            if (digitIndex < 0)
            {
                digitIndex = formatArray.length;
                pattern = new char[digitIndex + 1];
                System.arraycopy(formatArray, 0, pattern, 0, digitIndex);
            }
            else
            {
                pattern = formatArray;
            }
        }
        else
        {
            if (lastFrom < formatArray.length)
                sb.append(formatArray, lastFrom, formatArray.length - lastFrom);

            // Example: "#.#" leaves sb holding "." with no '0', so pattern becomes ".1" and
            // pointIndex is 1.
            if (digitIndex < 0)
            {
                digitIndex = sb.length();
                pattern = new char[digitIndex + 1];
                sb.getChars(0, digitIndex, pattern, 0);
            }
            else
            {
                pattern = ArrayUtil.toCharArray(sb);
            }
        }

        pattern[digitIndex] = '1';
        pointIndex = digitIndex;
    }

    @Override
    protected double roundValue(double value)
    {
        // Near-zero values return 0 before the logarithm below is taken.
        if (NumberHelper.isNearZero(value))
            return 0;

        // Outside these bands the value keeps one significant digit: 345 gives exp 100 and returns
        // round(3.45) times 100.
        if (value >= 1 ? value < 10.5 : value > -10.5 && value <= -1)
            return RoundingUtil.round(value);

        double exp = Math.pow(10, (int)Math.floor(Math.log10(Math.abs(value))));
        return RoundingUtil.round(value / exp) * exp;
    }

    @Override
    void format(FormatOptions2 options, double value, FormatResult result)
    {
        // Near zero, the template is copied and its slot set to '0'.
        if (NumberHelper.isNearZero(value))
        {
            char[] output = new char[pattern.length];
            System.arraycopy(pattern, 0, output, 0, output.length);
            output[pointIndex] = '0';
            result.setChars(2, output);
        }
        else
        {
            boolean isNegative;
            if (isNegative = value < 0)
                value = -value;

            // exp is the power of ten of the magnitude, and dividing by it brings value into [1,
            // 10); for 500, exp is 2 and value becomes 5.
            int exp = (int)Math.floor(Math.log10(value));
            if (exp != 0)
                value /= Math.pow(10, exp);

            char[] output;

            // When the scaled value is at least 5 and below 10 minus half of 10^-exp (9.995 for
            // exp 2), the one-character slot is replaced by the text DateFormatter gives for exp +
            // 2, so the output grows by that text's length minus one.
            if (value >= 5 && value < 10 - Math.pow(10, -exp) * 0.5)
            {
                String expStr = DateFormatter.format(exp + 2);
                char[] expChars = expStr.toCharArray();

                if (!isNegative)
                {
                    output = new char[pattern.length + expChars.length - 1];
                    System.arraycopy(pattern, 0, output, 0, pointIndex);
                    System.arraycopy(expChars, 0, output, pointIndex, expChars.length);
                    System.arraycopy(pattern, pointIndex + 1, output, pointIndex + expChars.length, pattern.length - pointIndex - 1);
                }
                else
                {
                    // A leading '-' shifts every copied part one position right, hence the extra
                    // character and the +1 offsets.
                    output = new char[pattern.length + expChars.length];
                    output[0] = '-';
                    System.arraycopy(pattern, 0, output, 1, pointIndex);
                    System.arraycopy(expChars, 0, output, pointIndex + 1, expChars.length);
                    System.arraycopy(pattern, pointIndex + 1, output, pointIndex + 1 + expChars.length, pattern.length - pointIndex - 1);
                }
            }
            else
            {
                // Otherwise the template is copied unchanged, so its slot keeps '1'; for 200, exp
                // is 2 and value is 2, so this branch is taken.
                if (!isNegative)
                {
                    output = new char[pattern.length];
                    System.arraycopy(pattern, 0, output, 0, output.length);
                }
                else
                {
                    output = new char[pattern.length + 1];
                    output[0] = '-';
                    System.arraycopy(pattern, 0, output, 1, pattern.length);
                }
            }

            result.setChars(2, output);
        }
    }

    @Override
    public int getFormatType()
    {
        return 5;
    }

    @Override
    public int getFormatCategory()
    {
        return 6;
    }
}
