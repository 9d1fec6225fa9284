/*
 * Converts numbers between plain doubles and a compact tagged 32-bit form, and turns the tagged
 * form back into a double or text. The encoders take a long, a double, decimal text or a char
 * range, and write into a CellValue2. A result they pack gets type 6 with the packed int in data;
 * one no packed form holds exactly gets type 1 with the full double. The encoders work down a
 * similar ladder: zero, a 30-bit integer, a whole count of hundredths, a double whose low 34 bits
 * are zero, then that double times 100. The decimal-text paths move the point inside the text
 * instead of multiplying in binary, so 12.34 can land exactly as 1234 hundredths.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateFormatter;
import com.belvovio.signature.internal.engine.cells.core.system.lang.ByteConverter;
import com.belvovio.signature.internal.engine.cells.core.system.lang.DoubleParser;
import com.belvovio.signature.internal.engine.cells.core.system.lang.LongParser;
import com.belvovio.signature.internal.engine.cells.core.system.lang.SeriesIndexMapper;
import com.belvovio.signature.internal.engine.cells.core.system.lang.StringUtil;
import com.belvovio.signature.internal.engine.cells.core.system.lang.globalization.InvariantFormat;

/**
 * Packs numbers into 32-bit values whose low two bits select the form:
 * 0 - the high 32 bits of a double, 1 - the same divided by 100,
 * 2 - a 30-bit integer, 3 - a 30-bit integer divided by 100.
 */
class NumberCodec {

    /**
     * Reads a packed value from the byte array and decodes it.
     */
    static double readPackedDouble(byte[] data, int offset) {
        // Reads the packed int with ByteConverter.readInt and hands it to decodePacked, which
        // picks the decoding from its low two bits.
        int raw = ByteConverter.readInt(data, offset);
        return decodePacked(raw);
    }

    /**
     * Formats a packed value as text.
     */
    static String formatPacked(int value) {
        // The low two bits pick the form. Only forms 1 and 3 need the point moved, because the
        // number they store is the value times 100.
        double d;
        String str;
        switch (value & 3) {
            default:
                // Tag 0: the int becomes the high word of the double's bits over a zero low word.
                // Its tag bits are already zero, so no mask is needed.
                return DateFormatter.toText(Double.longBitsToDouble(((long) value) << 32));
            case 1:
                // Clears the tag bits before the shift, so d is the value times 100; a stored
                // 1234.5 stands for 12.345.
                d = Double.longBitsToDouble((value & -4L) << 32);
                str = DateFormatter.toText(d);
                // 46 is the code of '.'. The digits before it count hundredths and need the point
                // moved two places left; the digits after it are appended unchanged.
                int dot = str.indexOf(46);
                if (dot < 0) {
                    // No point in the text: the whole text is a count of hundredths, so 1250
                    // becomes 12.50.
                    return insertDecimalPoint(str);
                }
                // One char before the point means fewer than ten hundredths: text 5.3 becomes
                // 0.053, with the 0.0 prefix filling the missing places.
                if (dot == 1) {
                    if (str.charAt(0) == '-') {
                        return "-0.00" + str.substring(2);
                    }
                    return "0.0" + str.charAt(0) + str.substring(2);
                }
                // General case: text 1234.5 gives insertDecimalPoint of 1234, which is 12.34, then
                // 5 is appended, giving 12.345.
                return insertDecimalPoint(str.substring(0, 0 + dot)) + str.substring(dot + 1);
            case 2:
                // Tag 2: the arithmetic shift restores the signed 30-bit integer.
                return SeriesIndexMapper.toText(value >> 2);
            case 3:
                // Tag 3: the integer counts hundredths, so 1234 prints as 12.34.
                return insertDecimalPoint(SeriesIndexMapper.toText(value >> 2));
        }
    }

    /**
     * Decodes without going through text. The arithmetic right shift keeps the sign, so -2, which
     * is (-1 << 2) | 2, decodes to -1, and 2 decodes to zero. Both double forms put the 32 bits in
     * the high word of the double over a zero low word.
     */
    static double decodePacked(int value) {
        switch (value & 3) {
            case 1:
                // Masks to an unsigned long with the tag cleared before the shift, then divides by
                // 100, since tag 1 stores the value times 100.
                return Double.longBitsToDouble(((long) value & 0xfffffffcL) << 32) / 100.0;
            case 2:
                return value >> 2;
            case 3:
                return (value >> 2) / 100.0;
            default:
                // Tag 0 needs no mask: its tag bits are zero, and the shift pushes the sign
                // extension from the cast out of the long.
                return Double.longBitsToDouble(((long) value) << 32);
        }
    }

    /**
     * Places a decimal point before the last two digits of an integer text.
     */
    private static String insertDecimalPoint(String digits) {
        // The text is a signed whole count of hundredths. Short texts are padded: 5 gives 0.05, -5
        // gives -0.05, 42 gives 0.42, -42 gives -0.42 and 123 gives 1.23. Empty text gives 0.00.
        switch (digits.length()) {
            case 0:
                return "0.00";
            case 1:
                // A single 0 prints as 0, with no point.
                return digits.charAt(0) == '0' ? "0" : "0.0" + digits;
            case 2:
                if (digits.charAt(0) == '-') {
                    return "-0.0" + digits.charAt(1);
                }
                return "0." + digits;
            case 3:
                if (digits.charAt(0) == '-') {
                    return "-0." + digits.substring(1);
                }
                return digits.charAt(0) + "." + digits.substring(1);
            default:
                {
                    // Four or more chars: the point goes before the last two, and any sign stays
                    // in the leading part, so 12345 gives 123.45 and -123 gives -1.23.
                    int split = digits.length() - 2;
                    return digits.substring(0, 0 + split) + "." + digits.substring(split, split + 2);
                }
        }
    }

    /**
     * Encodes a long value, using a tagged integer when it fits.
     */
    static void encodeLong(long value, CellValue2 dest) {
        // Passes true, so values outside the 30-bit range may still pack as a double form.
        encodeLongChecked(value, dest, true);
    }

    /**
     * Values from -2^29 to 2^29 - 1 take tag 2. Outside that range, when checkHalf is set, the
     * value is tried first as an exact tag 0 double, then as a tag 1 double of value times 100.
     * Otherwise, or when both fail, dest gets type 1.
     */
    static void encodeLongChecked(long value, CellValue2 dest, boolean checkHalf) {
        // 536870911 is 2^29 - 1 and -536870912 is -2^29: the range a signed int still holds once
        // two tag bits take its low end.
        if (value > 536870911L || value < -536870912L) {
            if (checkHalf) {
                long bits = Double.doubleToRawLongBits((double) value);
                // 17179869183 is 2^34 - 1. The low 32 bits must be zero to be dropped, and bits 32
                // and 33 must be zero to leave room for the tag. For 2^40 every significand bit is
                // zero, so it packs as tag 0.
                if ((bits & 17179869183L) == 0L) {
                    dest.type = 6;
                    dest.data = (int) (bits >> 32);
                    return;
                }
                // Tag 1 holds value times 100, which decodePacked divides back by 100.
                bits = Double.doubleToRawLongBits((double) value * 100.0d);
                if ((bits & 17179869183L) == 0L) {
                    dest.type = 6;
                    dest.data = ((int) (bits >> 32)) | 1;
                    return;
                }
            }
            dest.type = 1;
            // The long is widened to double, which may round a long above 2^53 in magnitude.
            dest.data = (double) value;
            return;
        }
        dest.type = 6;
        // Shift and tag: 5 becomes 22 and -1 becomes -2.
        dest.data = (((int) value) << 2) | 2;
    }

    /**
     * Encodes a double value, recovering an exact decimal representation
     * when possible.
     */
    static void encodeDouble(double value, CellValue2 dest) {
        // Zero, negative zero and every subnormal (magnitude below Double.MIN_NORMAL) pack as
        // integer 0, whose tagged form is 2.
        if (value < 2.2250738585072014E-308d && value > -2.2250738585072014E-308d) {
            dest.type = 6;
            dest.data = 2;
            return;
        }
        // The two ends of the range are handled here because the test below uses strict bounds.
        if (value == 536870911.0d || value == -536870912.0d) {
            dest.type = 6;
            dest.data = (((int) value) << 2) | 2;
            return;
        }
        if (value < 536870911.0d && value > -536870912.0d) {
            int integer = (int) value;
            // (int) truncates toward zero, and 4.9E-324 is Double.MIN_VALUE, so the test passes
            // only when the difference is exactly zero, as for 7.0.
            if (Math.abs(value - integer) < 4.9E-324d) {
                dest.type = 6;
                dest.data = (integer << 2) | 2;
                return;
            }
        }
        long bits = Double.doubleToRawLongBits(value);
        // The double is used as is when its low 34 bits are already zero, as for 0.5 or 1.5.
        if ((bits & 17179869183L) == 0L) {
            dest.type = 6;
            dest.data = (int) (bits >> 32);
            return;
        }
        // The bound keeps value times 100 below the largest double.
        if (value <= 1.7976931348623156E306d && value >= -1.7976931348623156E306d) {
            // The value is formatted through DateFormatter.format with 17. Its point is then moved
            // two places right, so value times 100 is read from decimal text instead of multiplied
            // in binary.
            String exponentForm = DateFormatter.format(value, 17);
            String exponentForm2;
            // 69 is 'E'. In exponent form, adding 2 to the exponent multiplies by 100, so 1.5E-7
            // becomes 1.5E-5.
            int exp = exponentForm.indexOf(69) + 1;
            if (exp > 0) {
                exponentForm2 = exponentForm.substring(0, 0 + exp)
                        + (SeriesIndexMapper.parseInt(exponentForm.substring(exp),
                        InvariantFormat.getInstance()) + 2);
            } else {
                // Plain form: the point moves two places right, with zeros padding when fewer than
                // two digits follow it. 12.345 becomes 1234.5, 12.3 becomes 1230 and 12 becomes
                // 1200.
                int decimalPoint = exponentForm.indexOf('.');
                if (decimalPoint < 0) {
                    exponentForm2 = exponentForm + "00";
                } else {
                    switch (exponentForm.length() - decimalPoint) {
                        case 1:
                            // A trailing point with no digits after it.
                            exponentForm2 = exponentForm.substring(0, 0 + decimalPoint) + "00";
                            break;
                        case 2:
                            exponentForm2 = exponentForm.substring(0, 0 + decimalPoint)
                                    + exponentForm.charAt(decimalPoint + 1) + "0";
                            break;
                        case 3:
                            exponentForm2 = exponentForm.substring(0, 0 + decimalPoint)
                                    + exponentForm.substring(decimalPoint + 1);
                            break;
                        default:
                            // Three or more fraction digits: the first two join the integer part
                            // and the point is put back before the rest.
                            exponentForm2 = exponentForm.substring(0, 0 + decimalPoint)
                                    + exponentForm.substring(decimalPoint + 1, decimalPoint + 1 + 2)
                                    + "." + exponentForm.substring(decimalPoint + 3);
                            break;
                    }
                }
            }
            // adjusted is the value times 100, read from decimal text.
            double adjusted = DoubleParser.parse(exponentForm2, InvariantFormat.getInstance());
            // Whole hundredths within 30 bits take tag 3: 12.34 gives adjusted 1234 and data (1234
            // << 2) | 3.
            if (adjusted == 536870911.0d || adjusted == -536870912.0d) {
                dest.type = 6;
                dest.data = (((int) adjusted) << 2) | 3;
                return;
            }
            if (adjusted < 536870911.0d && adjusted > -536870912.0d) {
                int integer = (int) adjusted;
                if (Math.abs(adjusted - integer) < 4.9E-324d) {
                    dest.type = 6;
                    dest.data = (integer << 2) | 3;
                    return;
                }
            }
            bits = Double.doubleToRawLongBits(adjusted);
            // adjusted may still be a double with clear low bits, stored as tag 1.
            if ((bits & 17179869183L) == 0L) {
                dest.type = 6;
                dest.data = ((int) (bits >> 32)) | 1;
                return;
            }
        }
        // Out of range, or no form fits: type 1 keeps the double itself.
        dest.type = 1;
        dest.data = value;
    }

    /**
     * Encodes the decimal text formed by the given integer-part and
     * fractional-part digits.
     */
    static void encodeMantissaFraction(String mantissa, String fractionText, CellValue2 value) {
        // One or two fraction digits become hundredths just by joining the text: 12 and 5 give
        // 1250, 12 and 34 give 1234. encodeLargeDecimal packs that count.
        if (fractionText.length() < 3) {
            String trimmed;
            if (fractionText.length() == 1) {
                trimmed = mantissa + fractionText + "0";
            } else {
                trimmed = mantissa + fractionText;
            }
            encodeLargeDecimal(trimmed, value);
            return;
        }
        // Three or more fraction digits: the parsed value is tried first as an exact tag 0 double.
        double parsed = DoubleParser.parse(mantissa + "." + fractionText, InvariantFormat.getInstance());
        long bits = Double.doubleToRawLongBits(parsed);
        if ((bits & 17179869183L) == 0L) {
            value.type = 6;
            value.data = (int) (bits >> 32);
            return;
        }
        if (fractionText.length() > 2) {
            // Moves the point two places right in the text, so 1.2345 is read as 123.45, and tries
            // that as a tag 1 double.
            bits = Double.doubleToRawLongBits(DoubleParser.parse(
                    mantissa + fractionText.substring(0, 2) + "." + fractionText.substring(2),
                    InvariantFormat.getInstance()));
            if ((bits & 17179869183L) == 0L) {
                value.type = 6;
                value.data = ((int) (bits >> 32)) | 1;
                return;
            }
        }
        // data keeps the value parsed from the unshifted text.
        value.type = 1;
        value.data = parsed;
    }

    /**
     * Encodes a decimal numeric string, packing it exactly when possible.
     */
    static void encodeDecimalText(String text, CellValue2 dest) {
        // Splits the text into integer digits, fraction digits and exponent, and folds any
        // exponent of magnitude below 20 into the digits by moving the point inside the text. The
        // packing helpers then see plain decimal digits. Exponents from -308 down to -20, and from
        // 20 up, fall through to a parse of the whole text.
        String mantissaString;
        // 69 and 101 are 'E' and 'e'; the upper case is searched first.
        int exponentIndex = text.indexOf(69);
        if (exponentIndex < 0) {
            exponentIndex = text.indexOf(101);
        }
        if (exponentIndex < 0) {
            int dotIndex = text.indexOf(46);
            if (dotIndex < 0) {
                // No point and no exponent: the text is an integer.
                encodeDecimalFallback(text, dest);
                return;
            }
            // Walks back from the end over trailing fraction zeros, so 3.1400 hands 3 and 14 to
            // encodeMantissaFraction.
            int i = text.length() - 1;
            while (true) {
                if (i <= dotIndex) {
                    break;
                }
                if (text.charAt(i) != '0') {
                    encodeMantissaFraction(text.substring(0, 0 + dotIndex),
                            text.substring(dotIndex + 1, dotIndex + 1 + (i - dotIndex)), dest);
                    return;
                } else {
                    i--;
                }
            }
            // Every fraction digit was zero. With nothing before the point, as in .000, the value
            // is zero.
            if (dotIndex == 0) {
                dest.type = 6;
                dest.data = 2;
                return;
            }
            // Only the integer part counts, so 42.00 packs as 42.
            mantissaString = text.substring(0, 0 + dotIndex);
            encodeDecimalFallback(mantissaString, dest);
            return;
        }
        String exponentString;
        // A plus sign is skipped before the exponent is parsed; a minus sign stays and makes it
        // negative.
        if (text.charAt(exponentIndex + 1) == '+') {
            exponentString = text.substring(exponentIndex + 2);
        } else {
            exponentString = text.substring(exponentIndex + 1);
        }
        int effectiveExponent = SeriesIndexMapper.parseInt(exponentString, InvariantFormat.getInstance());
        // Exponent zero is handled like text with no exponent, but only the chars before the E are
        // looked at.
        if (effectiveExponent == 0) {
            int closeIndex = text.indexOf(46);
            if (closeIndex > -1 && closeIndex < exponentIndex) {
                exponentIndex--;
                for (; exponentIndex > closeIndex; exponentIndex--) {
                    if (text.charAt(exponentIndex) != '0') {
                        encodeMantissaFraction(text.substring(0, 0 + closeIndex),
                                text.substring(closeIndex + 1, closeIndex + 1 + (exponentIndex - closeIndex)), dest);
                        return;
                    }
                }
            }
            // exponentIndex now stops at the dot when all fraction digits were zeros
            encodeDecimalFallback(text.substring(0, 0 + exponentIndex), dest);
            return;
        }
        // Negative exponent above -20: the point moves left by -effectiveExponent places inside
        // the text.
        if (effectiveExponent < 0) {
            if (effectiveExponent > -20) {
                int closeIndex = text.indexOf(46);
                // With a point before the E, trailing fraction zeros are skipped. A nonzero digit
                // then leads to one of three splits, chosen by how many integer digits stand
                // before the point.
                if (closeIndex > -1 && closeIndex < exponentIndex) {
                    exponentIndex--;
                    for (; exponentIndex > closeIndex; exponentIndex--) {
                        if (text.charAt(exponentIndex) != '0') {
                            // In negative text the sign takes one char, hence 1 -
                            // effectiveExponent where the unsigned cases use -effectiveExponent.
                            if (text.charAt(0) == '-') {
                                // Enough integer digits: -123.45E-2 splits into -1 and 2345, which
                                // is -1.2345.
                                if (closeIndex > 1 - effectiveExponent) {
                                    encodeMantissaFraction(text.substring(0, 0 + (closeIndex + effectiveExponent)),
                                            text.substring(closeIndex + effectiveExponent,
                                                    closeIndex + effectiveExponent + -effectiveExponent)
                                            + text.substring(closeIndex + 1,
                                                    closeIndex + 1 + (exponentIndex - closeIndex)), dest);
                                } else if (closeIndex == 1 - effectiveExponent) {
                                    // As many integer digits as places moved: -12.5E-2 becomes -0
                                    // and 125.
                                    encodeMantissaFraction("-0", text.substring(1, 1 + (closeIndex - 1))
                                            + text.substring(closeIndex + 1,
                                                    closeIndex + 1 + (exponentIndex - closeIndex)), dest);
                                } else {
                                    // Fewer digits: zeros fill the gap, so -1.5E-3 becomes -0 and
                                    // 0015.
                                    encodeMantissaFraction("-0",
                                            StringUtil.repeat('0', 1 - effectiveExponent - closeIndex)
                                            + text.substring(1, 1 + (closeIndex - 1))
                                            + text.substring(closeIndex + 1,
                                                    closeIndex + 1 + (exponentIndex - closeIndex)), dest);
                                }
                            } else if (closeIndex > -effectiveExponent) {
                                // The unsigned forms of the same three splits: 123.45E-2 gives 1
                                // and 2345.
                                encodeMantissaFraction(text.substring(0, 0 + (closeIndex + effectiveExponent)),
                                        text.substring(closeIndex + effectiveExponent,
                                                closeIndex + effectiveExponent + -effectiveExponent)
                                        + text.substring(closeIndex + 1,
                                                closeIndex + 1 + (exponentIndex - closeIndex)), dest);
                            } else if (closeIndex == -effectiveExponent) {
                                // 12.5E-2 gives 0 and 125.
                                encodeMantissaFraction("0", text.substring(0, 0 + closeIndex)
                                        + text.substring(closeIndex + 1,
                                                closeIndex + 1 + (exponentIndex - closeIndex)), dest);
                            } else {
                                // 1.5E-3 gives 0 and 0015.
                                encodeMantissaFraction("0",
                                        StringUtil.repeat('0', -effectiveExponent - closeIndex)
                                        + text.substring(0, 0 + closeIndex)
                                        + text.substring(closeIndex + 1,
                                                closeIndex + 1 + (exponentIndex - closeIndex)), dest);
                            }
                            return;
                        }
                    }
                }
                // No point before the E, or only zeros after it: the integer digits are scanned
                // from the right. Each trailing zero cancels one power of the negative exponent,
                // so 1200E-3 reaches digit 2 at exponent -1 and splits into 1 and 2, giving 1.2.
                exponentIndex--;
                if (text.charAt(0) == '-') {
                    // The scan stops before index 0, which holds the sign.
                    for (; exponentIndex > 0; exponentIndex--) {
                        if (text.charAt(exponentIndex) != '0') {
                            // exponentIndex becomes the length of the signed digits that are kept.
                            exponentIndex++;
                            if (exponentIndex > 1 - effectiveExponent) {
                                encodeMantissaFraction(text.substring(0, 0 + (exponentIndex + effectiveExponent)),
                                        text.substring(exponentIndex + effectiveExponent,
                                                exponentIndex + effectiveExponent + -effectiveExponent), dest);
                            } else if (exponentIndex == 1 - effectiveExponent) {
                                encodeMantissaFraction("-0", text.substring(1, 1 + (exponentIndex - 1)), dest);
                            } else {
                                encodeMantissaFraction("-0",
                                        StringUtil.repeat('0', 1 - effectiveExponent - exponentIndex)
                                        + text.substring(1, 1 + (exponentIndex - 1)), dest);
                            }
                            return;
                        }
                        // Trailing zeros used up the whole exponent: -500E-2 reaches -5 at
                        // exponent 0 and packs as the integer -5.
                        if (++effectiveExponent == 0) {
                            encodeDecimalFallback(text.substring(0, 0 + exponentIndex), dest);
                            return;
                        }
                    }
                } else {
                    // The same scan for unsigned text, which may run down to index 0.
                    for (; exponentIndex > -1; exponentIndex--) {
                        if (text.charAt(exponentIndex) != '0') {
                            exponentIndex++;
                            if (exponentIndex > -effectiveExponent) {
                                encodeMantissaFraction(text.substring(0, 0 + (exponentIndex + effectiveExponent)),
                                        text.substring(exponentIndex + effectiveExponent,
                                                exponentIndex + effectiveExponent + -effectiveExponent), dest);
                            } else if (exponentIndex == -effectiveExponent) {
                                encodeMantissaFraction("0", text.substring(0, 0 + exponentIndex), dest);
                            } else {
                                encodeMantissaFraction("0",
                                        StringUtil.repeat('0', -effectiveExponent - exponentIndex)
                                        + text.substring(0, 0 + exponentIndex), dest);
                            }
                            return;
                        }
                        // 500E-2 reaches 5 at exponent 0 and packs as the integer 5.
                        if (++effectiveExponent == 0) {
                            encodeDecimalFallback(text.substring(0, 0 + exponentIndex), dest);
                            return;
                        }
                    }
                }
                // Every digit was zero, so the value is zero.
                dest.type = 6;
                dest.data = 2;
                return;
            }
            // Below -308 the value is treated as zero; from -308 to -20 it falls through to the
            // full parse.
            if (effectiveExponent < -308) {
                dest.type = 6;
                dest.data = 2;
                return;
            }
        } else if (effectiveExponent < 20) {
            // Positive exponent below 20: the point moves right. Too few fraction digits are
            // padded with zeros (1.5E3 gives 1500), an exact match just joins the digits (1.25E2
            // gives 125), and extra digits stay as a fraction (1.2345E2 gives 123 and 45).
            int closeIndex = text.indexOf(46);
            if (closeIndex >= 0 && closeIndex <= exponentIndex) {
                int fractionLength = exponentIndex - closeIndex - 1;
                if (effectiveExponent > fractionLength) {
                    encodeDecimalFallback(text.substring(0, 0 + closeIndex)
                            + text.substring(closeIndex + 1, closeIndex + 1 + fractionLength)
                            + StringUtil.repeat('0', effectiveExponent - fractionLength), dest);
                } else if (effectiveExponent == fractionLength) {
                    encodeDecimalFallback(text.substring(0, 0 + closeIndex)
                            + text.substring(closeIndex + 1, closeIndex + 1 + fractionLength), dest);
                } else {
                    encodeMantissaFraction(text.substring(0, 0 + closeIndex)
                                    + text.substring(closeIndex + 1, closeIndex + 1 + effectiveExponent),
                            text.substring(closeIndex + 1 + effectiveExponent,
                                    closeIndex + 1 + effectiveExponent + (fractionLength - effectiveExponent)), dest);
                }
                return;
            }
            // No point: the exponent appends zeros, so 15E2 gives 1500.
            encodeDecimalFallback(text.substring(0, 0 + exponentIndex)
                    + StringUtil.repeat('0', effectiveExponent), dest);
            return;
        }
        // Exponent 20 or more, or from -308 to -20: the whole text is parsed as a double.
        double parsed = DoubleParser.parse(text, InvariantFormat.getInstance());
        // At exponent -308 a subnormal result counts as zero.
        if (effectiveExponent == -308 && parsed < 2.2250738585072014E-308d && parsed > -2.2250738585072014E-308d) {
            dest.type = 6;
            dest.data = 2;
            return;
        }
        long bits = Double.doubleToRawLongBits(parsed);
        if ((bits & 17179869183L) == 0L) {
            dest.type = 6;
            dest.data = (int) (bits >> 32);
            return;
        }
        if (effectiveExponent < 306) {
            String exponent = text.substring(0, 0 + exponentIndex) + "E" + (effectiveExponent + 2);
            DoubleParser.parse(exponent, InvariantFormat.getInstance());
            long scaledBits = Double.doubleToRawLongBits(parsed);
            if ((scaledBits & 17179869183L) == 0L) {
                dest.type = 6;
                dest.data = ((int) (scaledBits >> 32)) | 1;
                return;
            }
        }
        // No form fits: type 1 with the parsed double.
        dest.type = 1;
        dest.data = parsed;
    }

    // ------------------------------------------------------------------
    // Numeric parser operating directly on a character array
    // ------------------------------------------------------------------

    /**
     * Parses a number straight from a character array and packs it. The array
     * may be rewritten while parsing.
     *
     * @return {@code true} when the value was encoded; {@code false} when the
     * text is not in a form this parser handles.
     */
    static boolean parseDecimalChars(char[] c, int i, int n, CellValue2 value, String backup) {
        // Scans c[i..n) once. It keeps at most 17 significant integer digits in m, the first
        // nonzero integer digit in start, the point in dot, the last nonzero fraction digit in
        // end, the E in ePos and the exponent's magnitude in ex. The exponent's sign is read later
        // from c[ePos + 1]. c[i] is read first, so i must index a char. When backup is given, the
        // full-precision fallbacks parse it instead of text rebuilt from c.
        boolean neg = false;
        if (c[i] == '-') {
            neg = true;
            i++;
            if (i == n) {
                // A lone minus sign encodes zero.
                value.type = 6;
                value.data = 2;
                return true;
            }
        }

        long m = 0L;
        int start = -1;
        int dot = -1, end = -1, ex = 0, ePos = -1;
        for (; i < n; i++) {
            char ch = c[i];
            switch (ch) {
                case '0':
                    // After the E, leading exponent zeros are ignored and later zeros scale ex;
                    // any exponent over 309 is rejected.
                    if (ePos > -1) { if (ex > 0) { ex *= 10; if (ex > 309) return false; } break; }
                    // Before the point, a zero after the first nonzero digit scales m while fewer
                    // than 17 digits are kept. Leading zeros and fraction zeros leave m alone, so
                    // trailing fraction zeros never move end.
                    if (dot < 0 && m > 0 && i - start < 17) m *= 10;
                    break;
                case '1': case '2': case '3': case '4': case '5':
                case '6': case '7': case '8': case '9':
                    if (ePos > -1) {
                        ex = ex * 10 + (ch - '0');
                        if (ex > 309) return false;
                        break;
                    }
                    if (dot < 0) {
                        // The first nonzero integer digit sets start and seeds m.
                        if (start < 0) { start = i; m = ch - '0'; break; }
                        int s17 = i - start;
                        // Digits 2 to 17 are appended. The 18th rounds m up when it is 5 or more,
                        // and later digits are only counted, through their distance from start.
                        if (s17 < 17) m = m * 10 + (ch - '0');
                        else if (s17 == 17 && ch > '4') m++;
                        break;
                    }
                    // Fraction digits are not added to m here; only the last nonzero one is
                    // recorded.
                    end = i; break;
                case '.':
                    // A second point, or a point inside the exponent, makes the text unsupported.
                    if (dot > -1 || ePos > -1) return false;
                    dot = i; break;
                case 'E':
                case 'e':
                    // An E at the end of the text, or a second E, is rejected.
                    if (ePos > -1 || i + 1 == n) return false;
                    if (start < 0 && end < 0) {
                        // No mantissa digits: the value is zero.
                        value.type = 6;
                        value.data = 2;
                        return true;
                    }
                    ePos = i;
                    {
                        // Steps past an exponent sign; the for loop then moves on to the first
                        // exponent digit.
                        char s = c[i + 1];
                        if (s == '-' || s == '+') i++;
                    }
                    break;
                default:
                    return false;
            }
        }

        if (end < 0) {
            // No nonzero fraction digits: integer or exponent form.
            if (m == 0) {
                // m is 0 here for text such as 000 or 0.00, which packs as zero.
                value.type = 6;
                value.data = 2;
                return true;
            }
            // From here on, m carries the sign.
            if (neg) m = -m;

            if (ePos < 0) {
                // Only the first 17 integer digits were kept in the long.
                int sigLen = dot < 0 ? n - start : dot - start;
                if (sigLen > 17) {
                    encodeScaledDouble(m * Math.pow(10.0, (sigLen - 17)), value);
                } else {
                    encodeLongChecked(m, value, true);
                }
                return true;
            }

            // With no point, the integer digits end at the E.
            if (dot < 0) {
                dot = ePos;
            }
            int sig = dot - start;
            // Positive or unsigned exponent: dropped integer digits add to it, so 25 integer
            // digits with E3 scale m by 10^11.
            if (c[ePos + 1] != '-') {
                if (sig > 17) {
                    if (ex == 0) {
                        encodeScaledDouble(m * Math.pow(10.0, sig - 17), value);
                    } else {
                        encodeScaledDouble(m * Math.pow(10.0, sig - 17 + ex), value);
                    }
                    return true;
                }
                // Up to 17 integer digits: a zero exponent keeps the exact long, and any other
                // exponent scales m as a double.
                if (ex == 0) {
                    encodeLongChecked(m, value, true);
                } else {
                    encodeScaledDouble(m * Math.pow(10d, ex), value);
                }
                return true;
            }
            if (sig > 17) {
                // Integer digits beyond the 17 kept ones offset the negative exponent.
                if (ex == 0) {
                    encodeScaledDouble(m * Math.pow(10.0, sig - 17), value);
                    return true;
                }
                // When the dropped digits outweigh the negative exponent, the result is still m
                // times a power of ten.
                if (sig - 17 > ex) {
                    encodeScaledDouble(m * Math.pow(10.0, sig - 17 - ex), value);
                    return true;
                }
                // Otherwise the dropped digits cancel part of the exponent, leaving ex to apply to
                // m.
                ex -= sig - 17;
            }
            if (ex == 0) {
                encodeLongChecked(m, value, true);
                return true;
            }

            // Negative exponent, e.g. 34122E-2.
            if (ex == 1) {
                // ex 1: if m ends in zero, m / 10 is a whole number. Otherwise m * 10 counts
                // hundredths: 34125E-1 is 341250 hundredths.
                if (m % 10 == 0) encodeLongChecked(m / 10, value, true);
                else if (!tryEncodeLong(m * 10, value)) {
                    // Neither packing fits: the full text is parsed, from backup or from the first
                    // nonzero digit on, and the sign is applied.
                    value.type = 1;
                    if (backup != null) {
                        value.data = DoubleParser.parse(backup, InvariantFormat.getInstance());
                    } else {
                        double d = DoubleParser.parse(new String(c, start, n - start), InvariantFormat.getInstance());
                        value.data = neg ? -d : d;
                    }
                }
                return true;
            }
            if (ex == 2) {
                // ex 2: m itself counts hundredths, so 34122E-2 packs as 34122 with tag 3; m / 100
                // is used when it is whole.
                if (m % 100 == 0) encodeLongChecked(m / 100, value, true);
                else if (!tryEncodeLong(m, value)) {
                    value.type = 1;
                    if (backup != null) {
                        value.data = DoubleParser.parse(backup, InvariantFormat.getInstance());
                    } else {
                        double d = DoubleParser.parse(new String(c, start, n - start), InvariantFormat.getInstance());
                        value.data = neg ? -d : d;
                    }
                }
                return true;
            }
            // ex now counts the tenths beyond hundredths that must come off m.
            ex -= 2;
            // Strip trailing zeros so the value is held in hundredths.
            boolean hasDigits = false;
            int sc = ex;
            // Only when ex is below the number of kept digits are the last ex digits of m checked.
            // If all are zero they are dropped, so 1234500E-4 strips 00 and leaves 12345
            // hundredths, which is 123.45.
            if (sc < Math.min(sig, 17)) {
                hasDigits = true;
                while (sc != 0) {
                    if (m % 10 != 0) { hasDigits = false; break; }
                    m /= 10;
                    sc--;
                }
            }
            if (hasDigits) {
                if (m % 100 == 0) encodeLongChecked(m / 100, value, true);
                else if (!tryEncodeLong(m, value)) {
                    value.type = 1;
                    if (backup != null) {
                        value.data = DoubleParser.parse(backup, InvariantFormat.getInstance());
                    } else {
                        double d = DoubleParser.parse(new String(c, start, n - start), InvariantFormat.getInstance());
                        value.data = neg ? -d : d;
                    }
                }
                return true;
            }
            // Undoes the offset for dropped integer digits, so ex is again the text's exponent
            // less 2 when the general case rewrites it.
            if (sig > 17) ex += sig - 17;
        } else if (start < 0) {
            // Pure fraction "0.0054" (possibly with exponent).
            if (ex == 0) {
                // trail counts fraction digits up to the last nonzero one. One or two fit straight
                // into hundredths: 0.5 gives 50 and 0.54 gives 54.
                int trail = end - dot;
                if (trail == 1) {
                    long t = (c[end] - '0') * 10L;
                    // The sign and the shift are applied to the long before the cast to int, then
                    // tag 3 is set.
                    value.type = 6; value.data = (int) ((neg ? -t : t) << 2) | 3;
                } else if (trail == 2) {
                    long t = c[end] - '0' + (c[end - 1] - '0') * 10L;
                    value.type = 6; value.data = (int) ((neg ? -t : t) << 2) | 3;
                } else {
                    // Three or more digits: the parsed value is tried as an exact double first.
                    double d;
                    if (backup != null) {
                        d = DoubleParser.parse(backup, InvariantFormat.getInstance());
                    } else {
                        // Parses from the point, as in .0054, and negates by hand, since the sign
                        // lies outside that range.
                        d = DoubleParser.parse(new String(c, dot, end + 1 - dot), InvariantFormat.getInstance());
                        if (neg) d = -d;
                    }
                    if (tryEncodeExact(d, value)) return true;
                    // Move the dot right past the first two fraction digits.
                    c[dot] = c[dot + 1]; c[dot + 1] = c[dot + 2]; c[dot + 2] = '.';
                    // The rewritten chars read 00.54 for .0054: the value times 100, tried as tag
                    // 1.
                    double scaled = DoubleParser.parse(new String(c, dot, end + 1 - dot), InvariantFormat.getInstance());
                    if (!tryEncodeScaled(neg ? -scaled : scaled, value)) { value.type = 1; value.data = d; }
                }
                return true;
            }
            // Positive exponent on a pure fraction.
            if (c[ePos + 1] != '-') {
                // This holds when the fraction digits, up to the last nonzero one, number at most
                // the exponent plus two hundredths places.
                if (end - dot <= ex + 2) {
                    // Shift the fraction digits into the integer according to the exponent.
                    for (int k = dot + 1; k <= end; k++) {
                        // Leading fraction zeros only lower ex, and the first nonzero digit sets
                        // start. After 17 digits the rest are dropped, with rounding on the 18th;
                        // ex stops falling there, so it still scales m correctly.
                        if (start < 0) {
                            if (c[k] != '0') { start = k; m = c[k] - '0'; }
                        } else {
                            if (k - start >= 17) {
                                if (k - start == 17 && c[k] > '4') m++;
                                break;
                            }
                            m = m * 10 + (c[k] - '0');
                        }
                        ex--;
                    }
                    // ex 0 means every digit was absorbed: 0.5E1 leaves m 5.
                    if (ex == 0) { encodeLongChecked(neg ? -m : m, value, true); return true; }
                    // ex -1 or -2 means one or two digits are hundredths: 0.54E1 leaves m 54 at ex
                    // -1, scaled to 540 hundredths, 5.40.
                    if (ex < 0) {
                        if (ex == -1) m *= 10;
                        if (!tryEncodeLong(neg ? -m : m, value)) {
                            value.type = 1;
                            if (backup != null) {
                                value.data = DoubleParser.parse(backup, InvariantFormat.getInstance());
                                return true;
                            }
                            // Full text from the point, exponent included.
                            double d = DoubleParser.parse(new String(c, dot, n - dot), InvariantFormat.getInstance());
                            value.data = neg ? -d : d;
                        }
                        return true;
                    }
                    // end - start + ex is one less than the digit count after scaling. Below 18
                    // the result keeps to 18 digits, so the long multiply cannot overflow: 0.05E3
                    // leaves m 5 at ex 1 and gives 50.
                    if (end - start + ex < 18) {
                        while (ex > 0) { m *= 10; ex--; }
                        encodeLongChecked(neg ? -m : m, value, true);
                        return true;
                    }
                    // Too many digits for a long: m is scaled as a double.
                    encodeScaledDouble((neg ? -m : m) * Math.pow(10.0, ex), value);
                    return true;
                }
                // More fraction digits than the exponent plus two can absorb: the value is parsed,
                // then tried times 100.
                double d;
                if (backup != null) {
                    d = DoubleParser.parse(backup, InvariantFormat.getInstance());
                } else {
                    // Shift the fraction digits left over the dot, then re-parse.
                    System.arraycopy(c, dot + 1, c, dot, ex);
                    // The text ends at the last nonzero digit, so the exponent chars are not
                    // parsed: .123456E2 now reads 12.3456.
                    c[dot + ex] = '.';
                    d = DoubleParser.parse(new String(c, dot, end - dot + 1), InvariantFormat.getInstance());
                    if (neg) d = -d;
                }
                if (tryEncodeExact(d, value)) return true;
                // Move the dot two more places right and re-parse.
                if (backup != null) System.arraycopy(c, dot + 1, c, dot, ex + 2);
                else { c[dot + ex] = c[dot + ex + 1]; c[dot + ex + 1] = c[dot + ex + 2]; }
                // If backup was used the array is still unshifted, so all ex + 2 digits move in
                // one copy; otherwise two more chars move. Either way .123456E2 now reads 1234.56.
                c[dot + ex + 2] = '.';
                double scaled = DoubleParser.parse(new String(c, dot, end - dot + 1), InvariantFormat.getInstance());
                if (!tryEncodeScaled(neg ? -scaled : scaled, value)) { value.type = 1; value.data = d; }
                return true;
            }
            // Negative exponent: the general case parses from the point, then rewrites the
            // exponent two lower. .0054E-3 becomes .0054E-1, the value times 100; ex 1 turns into
            // +1.
            start = dot;
            ex -= 2;
        } else {
            // Both integer and nonzero fraction digits. With more than 17 integer digits the
            // fraction lies past the kept precision, and only the scaled m is used.
            if (dot - start > 17) {
                // Integer digits beyond the 17 kept ones scale the value.
                if (ex == 0) encodeScaledDouble((neg ? -m : m) * Math.pow(10.0, dot - start - 17), value);
                else encodeScaledDouble((neg ? -m : m) * Math.pow(10.0, (dot - start - 17) + (c[ePos + 1] == '-' ? -ex : ex)), value);
                return true;
            }
            // Exactly 17 integer digits: m is exact, and the fraction is dropped.
            if (dot - start == 17) {
                // m is still unsigned in this branch, so the sign is applied here.
                if (ex == 0) encodeScaledDouble(neg ? -m : (double) m, value);
                else encodeScaledDouble((neg ? -m : m) * Math.pow(10.0, c[ePos + 1] == '-' ? -ex : ex), value);
                return true;
            }

            if (ex == 0) {
                // ex 0: sig is the fraction length up to the last nonzero digit. One or two digits
                // give hundredths directly: 12.5 gives 1250 and 12.34 gives 1234.
                int sig = (end - dot);
                long m2;
                if (sig == 1) {
                    m2 = m * 100 + (c[end] - '0') * 10;
                } else {
                    if (sig != 2) {
                        double d;
                        // Three or more fraction digits: an exact double first, then the point
                        // moved two places right in the array (12.345 reads 1234.5), tried as tag
                        // 1.
                        if (backup != null) {
                            d = DoubleParser.parse(backup, InvariantFormat.getInstance());
                        } else {
                            d = DoubleParser.parse(new String(c, start, end + 1 - start), InvariantFormat.getInstance());
                            if (neg) d = -d;
                        }
                        if (tryEncodeExact(d, value)) return true;
                        // Move the dot right past the first two fraction digits and re-parse.
                        c[dot] = c[dot + 1]; c[dot + 1] = c[dot + 2]; c[dot + 2] = '.';
                        double scaled = DoubleParser.parse(new String(c, start, end + 1 - start), InvariantFormat.getInstance());
                        if (!tryEncodeScaled(neg ? -scaled : scaled, value)) { value.type = 1; value.data = d; }
                        return true;
                    }
                    m2 = m * 100 + (c[end - 1] - '0') * 10 + (c[end] - '0');
                }
                // A count of hundredths past 30 bits may still pack as a tag 1 double through
                // tryEncodeLong.
                if (!tryEncodeLong(neg ? -m2 : m2, value)) {
                    value.type = 1;
                    if (backup != null) {
                        value.data = DoubleParser.parse(backup, InvariantFormat.getInstance());
                    } else {
                        double d = DoubleParser.parse(new String(c, start, end + 1 - start), InvariantFormat.getInstance());
                        value.data = neg ? -d : d;
                    }
                }
                return true;
            }
            // Positive exponent, with few enough fraction digits to end as whole hundredths.
            if (c[ePos + 1] != '-') {
                if (end - dot <= ex + 2) {
                    // Keep at most 17 digits, rounding on the next one.
                    if (end >= start + 18) {
                        end = start + 17;
                        if (c[end + 1] > '4') m++;
                    }
                    // Appends the kept fraction digits to m, each one lowering ex: 12.5E1 leaves m
                    // 125 and ex 0.
                    dot++;
                    for (; dot <= end; dot++) {
                        m = m * 10 + (c[dot] - '0');
                        ex--;
                    }
                    if (ex == 0) {
                        encodeLongChecked(neg ? -m : m, value, true);
                        return true;
                    }
                    // ex -2: m counts hundredths. ex -1: m * 10 does.
                    if (ex == -2) {
                        if (tryEncodeLong(neg ? -m : m, value)) {
                            return true;
                        }
                    } else {
                        if (ex != -1) {
                            // end - start includes the point char, so this allows at most 18
                            // digits after scaling, which fits a long.
                            if (end - start + ex < 19) {
                                while (ex > 0) { m *= 10; ex--; }
                                encodeLongChecked(neg ? -m : m, value, true);
                                return true;
                            }
                            encodeScaledDouble((neg ? -m : m) * Math.pow(10.0, ex), value);
                            return true;
                        }
                        if (tryEncodeLong(neg ? -m * 10 : m * 10, value)) {
                            return true;
                        }
                    }
                    // The count of hundredths fit neither packing: the text is parsed and tried as
                    // an exact double.
                    double d;
                    if (backup != null) {
                        d = DoubleParser.parse(backup, InvariantFormat.getInstance());
                    } else {
                        d = DoubleParser.parse(new String(c, start, n - start), InvariantFormat.getInstance());
                        if (neg) d = -d;
                    }
                    if (!tryEncodeExact(d, value)) { value.type = 1; value.data = d; }
                } else {
                    // Too many fraction digits: parse, try an exact double, then move the point ex
                    // + 2 places right. 1.23456E1 reads 1234.56, the value times 100.
                    double d;
                    if (backup != null) {
                        d = DoubleParser.parse(backup, InvariantFormat.getInstance());
                    } else {
                        d = DoubleParser.parse(new String(c, start, n - start), InvariantFormat.getInstance());
                        if (neg) d = -d;
                    }
                    if (tryEncodeExact(d, value)) return true;
                    ex += 2;
                    System.arraycopy(c, dot + 1, c, dot, ex);
                    c[dot + ex] = '.';
                    double scaled = DoubleParser.parse(new String(c, start, end - start + 1),
                            InvariantFormat.getInstance());
                    if (!tryEncodeScaled(neg ? -scaled : scaled, value)) {
                        value.type = 1;
                        value.data = d;
                    }
                }
                return true;
            }
            if (ex == 1 && end == dot - 1 && tryEncodeLong(m * 10 + (c[end] - '0'), value)) {
                return true;
            }
        }

        // General case: parse as a double, then retry with the exponent rewritten.
        double d;
        // Parses the full text, from backup or from start with the sign applied; for a pure
        // fraction, start points at the point char.
        if (backup != null) {
            d = DoubleParser.parse(backup, InvariantFormat.getInstance());
        } else {
            d = DoubleParser.parse(new String(c, start, n - start), InvariantFormat.getInstance());
            if (neg) d = -d;
        }

        // A value DoubleUtil.isNearZero accepts packs as zero before any other form is tried.
        if (DoubleUtil.isNearZero(d)) {
            value.type = 6;
            value.data = 2;
            return true;
        }
        if (tryEncodeExact(d, value)) return true;

        // A negative ex flips the exponent sign to plus. The magnitude is then written as one, two
        // or three digits just after the sign char, over the old exponent digits.
        if (ex < 0) {
            c[ePos + 1] = '+';
            ex = -ex;
        }
        if (ex < 10) {
            c[ePos + 2] = (char) ('0' + ex);
            ePos += 2;
        } else if (ex < 100) {
            c[ePos + 2] = (char) ('0' + ex / 10);
            c[ePos + 3] = (char) ('0' + ex % 10);
            ePos += 3;
        } else {
            c[ePos + 2] = (char) ('0' + ex / 100);
            c[ePos + 3] = (char) ('0' + (ex / 10) % 10);
            c[ePos + 4] = (char) ('0' + ex % 10);
            ePos += 4;
        }
        // The text ends after the last digit written, so any old exponent digits past it are cut
        // off. 12345678E-5, reaching here with ex 3, is read as 12345678E-3, the value times 100.
        double v = DoubleParser.parse(new String(c, start, ePos + 1 - start), InvariantFormat.getInstance());
        if (neg) v = -v;
        // The rewritten value is tried as tag 1; if that fails, the unscaled d is kept as type 1.
        if (!tryEncodeScaled(v, value)) { value.type = 1; value.data = d; }
        return true;
    }

    /**
     * Tries d as an exact tag 0 double, then d * 100 as tag 1, else stores d as type 1. (1L << 34)
     * - 1 is the same low-34-bit mask used elsewhere.
     */
    private static void encodeScaledDouble(double d, CellValue2 value) {
        long bits = Double.doubleToRawLongBits(d);
        if ((bits & ((1L << 34) - 1)) == 0) { value.type = 6; value.data = (int) (bits >> 32); return; }
        bits = Double.doubleToRawLongBits(d * 100);
        if ((bits & ((1L << 34) - 1)) == 0) { value.type = 6; value.data = ((int) (bits >> 32)) | 1; return; }
        value.type = 1; value.data = d;
    }

    /**
     * Succeeds only when the low 34 bits of d are zero, which leaves the high word's tag bits
     * clear: 0.75 passes, and 0.1 does not. value is untouched on false.
     */
    private static boolean tryEncodeExact(double d, CellValue2 value) {
        long bits = Double.doubleToRawLongBits(d);
        if ((bits & ((1L << 34) - 1)) != 0) return false;
        value.type = 6; value.data = (int) (bits >> 32);
        return true;
    }

    /**
     * Expects d to be the value times 100 already. Sets tag 1 when its low 34 bits are zero, and
     * leaves value untouched on false.
     */
    private static boolean tryEncodeScaled(double d, CellValue2 value) {
        long bits = Double.doubleToRawLongBits(d);
        if ((bits & ((1L << 34) - 1)) != 0) return false;
        value.type = 6; value.data = ((int) (bits >> 32)) | 1;
        return true;
    }

    /**
     * m2 counts hundredths. From -2^29 to 2^29 - 1 it takes tag 3; otherwise m2 as a double needs
     * clear low 34 bits for tag 1. On false, value is left as it was and the caller stores a full
     * double.
     */
    private static boolean tryEncodeLong(long m2, CellValue2 value) {
        if (m2 <= 0x1FFFFFFFL && m2 >= -0x20000000L) { value.type = 6; value.data = ((int) m2 << 2) | 3; return true; }
        long bits = Double.doubleToRawLongBits(m2);
        if ((bits & ((1L << 34) - 1)) == 0) { value.type = 6; value.data = ((int) (bits >> 32)) | 1; return true; }
        return false;
    }

    /**
     * Packs digit text that holds the value times 100.
     */
    private static void encodeLargeDecimal(String mantissaDigits, CellValue2 value) {
        // Takes digits that already stand for the value times 100. A long within 30 bits gives tag
        // 3; otherwise the count as a double may take tag 1. Failing both, the point goes before
        // the last two digits, and the real value is tried as zero, as tag 0 or as type 1.
        long bits;
        boolean useInt;
        // isShortNumber decides whether LongParser can read the digits without overflow.
        useInt = isShortNumber(mantissaDigits);
        long num;
        if (useInt) {
            num = LongParser.parse(mantissaDigits, InvariantFormat.getInstance());
            if (num <= 0x1FFFFFFFL && num >= -0x20000000L) {
                value.type = 6;
                value.data = (((int) num) << 2) | 3;
                return;
            }
            bits = Double.doubleToRawLongBits((double) num);
        } else {
            double d = DoubleParser.parse(mantissaDigits, InvariantFormat.getInstance());
            bits = Double.doubleToRawLongBits(d);
        }
        if ((bits & 17179869183L) == 0L) {
            value.type = 6;
            value.data = ((int) (bits >> 32)) | 1;
            return;
        }
        // Puts the point before the last two digits, so 1234567890123 hundredths is read as
        // 12345678901.23.
        double d2 = DoubleParser.parse(mantissaDigits.substring(0, 0 + (mantissaDigits.length() - 2)) + "."
                + mantissaDigits.substring(mantissaDigits.length() - 2), InvariantFormat.getInstance());
        // Subnormal results pack as zero.
        if (d2 < 2.2250738585072014E-308d && d2 > -2.2250738585072014E-308d) { value.type = 6; value.data = 2; return; }
        bits = Double.doubleToRawLongBits(d2);
        if ((bits & 17179869183L) == 0L) { value.type = 6; value.data = (int) (bits >> 32); return; }
        value.type = 1; value.data = d2;
    }

    /**
     * Parses an integer digit string and packs it.
     */
    private static void encodeDecimalFallback(String mantissaDigits, CellValue2 value) {
        // Digits that fit a long go through encodeLong. Longer ones are parsed as a double and
        // tried as zero, as an exact tag 0 double and, with 00 appended to the text, as a tag 1
        // double of the value times 100.
        boolean useInt;
        useInt = isShortNumber(mantissaDigits);
        long num;
        if (useInt) {
            num = LongParser.parse(mantissaDigits, InvariantFormat.getInstance());
            encodeLong(num, value);
            return;
        }
        double d = DoubleParser.parse(mantissaDigits, InvariantFormat.getInstance());
        if (d < 2.2250738585072014E-308d && d > -2.2250738585072014E-308d) { value.type = 6; value.data = 2; return; }
        long bits = Double.doubleToRawLongBits(d);
        if ((bits & 17179869183L) == 0L) { value.type = 6; value.data = (int) (bits >> 32); return; }
        // Keeps the appended zeros from overflowing the double.
        if (d <= 1.7976931348623156E306d && d >= -1.7976931348623156E306d) {
            bits = Double.doubleToRawLongBits(DoubleParser.parse(mantissaDigits + "00", InvariantFormat.getInstance()));
            if ((bits & 17179869183L) == 0L) { value.type = 6; value.data = ((int) (bits >> 32)) | 1; return; }
        }
        value.type = 1; value.data = d;
    }

    /**
     * True when the digit string is short enough to be parsed as a long.
     */
    private static boolean isShortNumber(String mantissaDigits) {
        // Any text under 19 chars fits a long, since 18 digits stay below Long.MAX_VALUE,
        // 9223372036854775807.
        if (mantissaDigits.length() < 19) {
            return true;
        }
        int signOffset = mantissaDigits.charAt(0) == '-' ? 1 : 0;
        char first = mantissaDigits.charAt(0 + signOffset);
        // 19 digits fit only when the first digit is below 9, so a leading 9 allows 18 digits and
        // a leading 1 to 8 allows 19.
        if (first == '9') {
            return mantissaDigits.length() - signOffset < 19;
        }
        if (first != '0') {
            return mantissaDigits.length() - signOffset < 20;
        }
        // Leading zeros are skipped, and the same rule applies from the first nonzero digit, so
        // 000123 counts as 123. A text of only zeros returns true.
        int idx = 0 + signOffset + 1;
        while (idx < mantissaDigits.length()) {
            char ch = mantissaDigits.charAt(idx);
            if (ch == '9') {
                return mantissaDigits.length() - idx < 19;
            }
            if (ch != '0') {
                return mantissaDigits.length() - idx < 20;
            }
            idx++;
        }
        return true;
    }
}
