/*
 * Renders a double as a numeral written with CJK place-value characters. Each integer digit is
 * followed by its unit from a per-language table, and any fractional part follows a '.' as plain
 * converted digits. The constructor fixes the table, the zero handling and the leading-one
 * handling from the context's format type and language id, and format reads only these fields.
 * Without a matching table, the invariant number string is passed through unchanged.
 */
package com.belvovio.signature.internal.shapes4;

class CjkNumberFormatter {
    /**
     * Entry k is the unit for 10 to the power k+1. Entries 3, 7 and 11 are the group units for
     * 10^4, 10^8 and 10^12, and the others repeat ten, hundred and thousand inside each group;
     * null means no table applies.
     */
    private final char[] unitChars;
    private final boolean passThrough;
    private final DigitConverter digitConverter;
    /**
     * When false, a gap of zeros inside the number is dropped rather than written as one zero
     * digit.
     */
    private final boolean appendZeroDigits;
    /**
     * When false, a 1 is left out before any unit except a group unit, so 10 becomes the ten
     * character alone.
     */
    private final boolean showLeadingOne;

    CjkNumberFormatter(FormatContext context) {
        int formatType = context.getFormatType();
        boolean appendZeroDigits = true;
        boolean showLeadingOne = true;
        if (formatType == 2) {
            // Format type 2 uses the alternate unit characters, and takes the language id from the
            // fallback context when its own is 0.
            switch(context.getLanguageId() == 0 ? context.getFallback().getLanguageId() : context.getLanguageId()) {
            case 4:
            case 2052:
                this.unitChars = new char[]{'拾', '佰', '仟', '万', '拾', '佰', '仟', '亿', '拾', '佰', '仟', '兆', '拾', '佰', '仟'};
                break;
            case 17:
            case 18:
            case 1041:
            case 1042:
                this.unitChars = new char[]{'拾', '百', '阡', '萬', '拾', '百', '阡', '億', '拾', '百', '阡', '兆', '拾', '百', '阡'};
                appendZeroDigits = false;
                break;
            case 1028:
            case 3076:
            case 4100:
            case 5124:
            case 31748:
                this.unitChars = new char[]{'拾', '佰', '仟', '萬', '拾', '佰', '仟', '億', '拾', '佰', '仟', '兆', '拾', '佰', '仟'};
                break;
            default:
                this.unitChars = null;
            }
        } else if (formatType != 1 && formatType != 3) {
            this.unitChars = null;
        } else {
            switch(context.getLanguageId()) {
            case 4:
            case 2052:
                this.unitChars = new char[]{'十', '百', '千', '万', '十', '百', '千', '亿', '十', '百', '千', '兆', '十', '百', '千'};
                break;
            case 17:
            case 18:
            case 1041:
            case 1042:
                this.unitChars = new char[]{'十', '百', '千', '万', '十', '百', '千', '億', '十', '百', '千', '兆', '十', '百', '千'};
                appendZeroDigits = false;
                // For this set the leading 1 is kept only for format type 1, and only when
                // hasPrimaryLanguage matches primary language 18; format type 3 always drops it.
                showLeadingOne = formatType == 1 && NumberFormatHelper.hasPrimaryLanguage((short)18, context.getLanguageId());
                break;
            case 1028:
            case 3076:
            case 4100:
            case 5124:
            case 31748:
                this.unitChars = new char[]{'十', '百', '千', '萬', '十', '百', '千', '億', '十', '百', '千', '兆', '十', '百', '千'};
                break;
            default:
                this.unitChars = null;
            }
        }

        if (this.unitChars == null) {
            this.digitConverter = null;
            this.passThrough = true;
        } else {
            this.digitConverter = context.getDigitConverter();
            this.passThrough = false;
        }

        this.appendZeroDigits = appendZeroDigits;
        this.showLeadingOne = showLeadingOne;
    }

    public StringBuilder format(double number, StringBuilder builder) {
        StringBuilder result = null;
        String numberStr = NumberHelper.toInvariantString(number);
        if (this.passThrough) {
            if (builder != null) {
                result = builder.append(numberStr);
            } else {
                result = new StringBuilder(numberStr);
            }

            return result;
        } else {
            char[] digits = numberStr.toCharArray();
            if (builder != null) {
                result = builder;
            } else {
                result = new StringBuilder(digits.length << 1);
            }

            // position starts at the decimal point (or the end of the digits)
            int position;
            for(position = 0; position < digits.length && digits[position] != '.'; ++position) {
            }

            // Two or more integer digits need units; after the decrement, position is the index of
            // the last integer digit.
            if (position > 1) {
                --position;
                // Skips trailing integer zeros, which are never written; for 1200 it stops at
                // index 1, the digit 2.
                int lastNonZeroIndex = position;
                if (digits[lastNonZeroIndex] == '0') {
                    --lastNonZeroIndex;
                    while (lastNonZeroIndex > -1 && digits[lastNonZeroIndex] == '0') {
                        --lastNonZeroIndex;
                    }
                }

                // Past 16 integer digits the table runs out, so a plain prefix is written and the
                // +3 makes the rest begin at the 10^12 unit. For 17 digits, position is 16 and
                // digitIndex goes from 1 to 4, so four digits are written plainly and index 4
                // takes unit 11.
                int digitIndex = position - this.unitChars.length;
                if (digitIndex > 0) {
                    // leading digits beyond the largest unit are written without units
                    digitIndex += 3;
                    this.digitConverter.appendDigits(digits, 0, digitIndex, result);
                } else {
                    digitIndex = 0;
                }

                // From here unitChars[position - i] is the unit of digit i, and a difference of -1
                // marks the ones place.
                --position;
                if (digitIndex < lastNonZeroIndex) {
                    boolean pendingZero = false;
                    boolean groupUnitAllowed = true;

                    do {
                        if (digits[digitIndex] == '0') {
                            // A zero at a group position still writes that group unit, unless the
                            // last unit written was itself a group unit, which would leave the
                            // group empty. For 100000001 this gives the 10^8 unit, no 10^4 unit,
                            // one zero, then 1.
                            if (groupUnitAllowed && (position - digitIndex) % 4 == 3) {
                                result.append(this.unitChars[position - digitIndex]);
                                pendingZero = false;
                                groupUnitAllowed = false;
                            } else {
                                pendingZero = true;
                            }
                        } else {
                            if (pendingZero) {
                                if (this.appendZeroDigits) {
                                    result.append(this.digitConverter.toDigit('0'));
                                }
                                pendingZero = false;
                            }

                            if (this.showLeadingOne || (position - digitIndex + 1) % 4 == 0 || digits[digitIndex] != '1') {
                                result.append(this.digitConverter.toDigit(digits[digitIndex]));
                            }

                            result.append(this.unitChars[position - digitIndex]);
                            groupUnitAllowed = (position - digitIndex) % 4 != 3;
                        }
                    } while(++digitIndex != lastNonZeroIndex);

                    // Flushes a zero run that reaches the last non-zero digit, because the loop
                    // stops just before that digit.
                    if (pendingZero && this.appendZeroDigits && digits[lastNonZeroIndex] != '0') {
                        result.append(this.digitConverter.toDigit('0'));
                    }
                }

                if (this.showLeadingOne || digits[digitIndex] != '1' || (position - digitIndex + 1) % 4 == 0) {
                    result.append(this.digitConverter.toDigit(digits[digitIndex]));
                }

                int unitIndex = position - digitIndex;
                if (unitIndex > -1) {
                    result.append(this.unitChars[unitIndex]);
                    // A last digit inside a group also needs the group's own unit, which its
                    // unvisited trailing zeros would have carried. For 120000000 the 2 gets the
                    // thousand unit and then unitChars[3], the 10^4 unit.
                    if (unitIndex > 3 && unitIndex % 4 != 3) {
                        result.append(this.unitChars[unitIndex - unitIndex % 4 - 1]);
                    }
                }

                // Moves from one before the last integer digit to the first fractional digit, just
                // after the '.'.
                position += 3;
            } else {
                // A single integer digit needs no unit, and the increment steps past the '.'.
                result.append(this.digitConverter.toDigit(digits[0]));
                ++position;
            }

            if (position < digits.length) {
                result.append('.');
                this.digitConverter.appendDigits(digits, position, digits.length, result);
            }

            return result;
        }
    }
}
