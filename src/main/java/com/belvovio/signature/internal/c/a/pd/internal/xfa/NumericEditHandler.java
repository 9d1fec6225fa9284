/*
 * Formats a numeric edit field's value against a number picture pattern, and falls back to the raw
 * value when the pattern cannot be applied. formatValue lowercases the first token of the picture
 * source, strips a "num{" or "num(en){" prefix and passes the rest to applyPicture. applyPicture
 * splits the pattern at its '.': it walks the integer part right to left, inserting at the front
 * of the builder, then walks the fractional part left to right, appending. Single-element arrays
 * act as in/out parameters, so the literal readers can return text and also report how far they
 * moved. applyAttributes and the tag-name members plug the element into the surrounding template
 * model.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.binding.ValueDescriptor;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Declares no fields, so each instance carries no state of its own beyond what TextEditField
 * holds.
 */
class NumericEditHandler extends TextEditField {
    public NumericEditHandler() {
    }

    /**
     * Runs its own check only when the bound object is a ValueDescriptor, then always delegates to
     * the superclass with the same arguments.
     */
    @Override
    public void applyAttributes(RenderContext2 renderContext, XmlNode data) {
        ValueDescriptor vd = TypeConverter.as(this.getBoundObject(), ValueDescriptor.class);
        if (vd != null) {
            FormTextField ft = new FormTextField(FloatPoint.origin.copy(), StringHelper.Empty, Size2.from(Size2.Empty).toSizeF(), true);
            // The text field is visible only when the descriptor's kind is neither DATA nor NONE.
            ft.setVisible(!vd.getKind().equals(RefKind.Kinds.DATA) && !vd.getKind().equals(RefKind.Kinds.NONE));
        }

        super.applyAttributes(renderContext, data);
    }

    /**
     * Returns a fresh instance; with no fields here, nothing further needs copying.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.xfa.TemplateElement createCopy() {
        return new NumericEditHandler();
    }

    /**
     * Static so that other elements can refer to this tag without an instance; getTagName returns
     * the same string.
     */
    static String tagName() {
        return "numericEdit";
    }

    @Override
    public String getTagName() {
        return tagName();
    }

    /**
     * Returns four tag names, each taken from the static tagName of an element class, so renaming
     * one of those tags updates this list too.
     */
    @Override
    public String[] getAllowedParents() {
        return new String[]{BorderElement.tagName(), FillElement.tagName(), ExtrasStyle.tagName(), MarginElement.tagName()};
    }

    /**
     * Returns true only when result holds the formatted number. It returns false for a null or
     * empty value or picture, for a non-digit where a digit placeholder reads the value, or when
     * the picture has too few integer positions. result must start empty because the integer walk
     * inserts at index 0.
     */
    private boolean applyPicture(String value, String picture, TextBuilder2 result) {
        if (!StringHelper.isNullOrEmpty(value) && !StringHelper.isNullOrEmpty(picture)) {
            // Stays -1 when the picture has no '.', so pictureIndex starts at -2 and the integer
            // walk never runs; valueIndex is then still at least 0 and the fallback branch below
            // returns false.
            int fraction = StringHelper.indexOf(picture, '.');
            CultureInfo2 ci = CultureInfo2.current();
            int pictureLength = picture.length();
            // Leading zeros are dropped and a single '0' is restored when nothing or only a
            // fraction remains: "007.5" becomes "7.5", "000" becomes "0", "0.5" becomes "0.5".
            value = StringHelper.trimStart(value, new char[]{'0'});
            if (StringHelper.isNullOrEmpty(value) || value.charAt(0) == '.') {
                value = StringHelper.concat(new Object[]{TypeConverter.box(Character.valueOf('0')), value});
            }

            int expPart = 0;
            String[] pictureRef = new String[]{picture};
            boolean[] zeroSuppressedRef = new boolean[]{false};
            countFractionDigits(pictureRef, fraction, zeroSuppressedRef);
            String scannedPicture = pictureRef[0];
            // The group and decimal separators come from the current culture, so the same picture
            // renders differently per locale.
            String groupSeparator = ci.getNumberFormat().getGroupSeparator();
            boolean valueSign = false;
            if (value.charAt(0) == '-') {
                valueSign = true;
                value = StringHelper.substring(value, 0, 1);
            }

            boolean signWritten = false;
            int valueLength = value.length();
            // With no '.' the point is treated as lying just past the last digit: for "1234",
            // valuePoint is 4 and the integer walk starts at index 3.
            int valuePoint = StringHelper.indexOf(value, '.');
            if (valuePoint == -1) {
                valuePoint = valueLength;
            }

            // Integer part: walk the picture and the value backwards from their decimal points
            int pictureIndex = fraction - 1;
            // valueIndex runs out (drops below 0) once every integer digit has been consumed;
            // placeholders met after that decide padding.
            int valueIndex = valuePoint - 1;
            while (pictureIndex >= 0) {
                // Every case moves pictureIndex left and inserts at position 0, so the text ends
                // up in reading order. Example: picture "zz9.99", value "12.5" gives '9'→"2", then
                // 'z'→"12", then 'z' adds nothing.
                switch (picture.charAt(pictureIndex)) {
                    case '$':
                        result.insert(0, '$');
                        pictureIndex--;
                        continue;
                    case '%':
                        result.insert(0, '%');
                        pictureIndex--;
                        continue;
                    case '\'': {
                        int[] literalPos = new int[]{pictureIndex};
                        result.insert(0, readLiteralBackward(picture, literalPos));
                        pictureIndex = literalPos[0];
                        pictureIndex--;
                        continue;
                    }
                    // Parentheses print only for a negative value and otherwise become a space,
                    // which keeps the column width fixed.
                    case '(':
                        result.insert(0, valueSign ? "(" : " ");
                        signWritten = true;
                        pictureIndex--;
                        continue;
                    case ')':
                        result.insert(0, valueSign ? ")" : " ");
                        pictureIndex--;
                        continue;
                    // A group separator is written only while digits remain, so "z,zz9" with "12"
                    // gives "12" and not ",12".
                    case ',':
                        if (valueIndex >= 0) {
                            result.insert(0, groupSeparator);
                        }
                        pictureIndex--;
                        continue;
                    // Past the value's digits, '9' pads with '0': "999" with "5" gives "005".
                    case '9':
                        if (valueIndex >= 0) {
                            if (!CharUtil.isDigit(value.charAt(valueIndex))) {
                                return false;
                            }

                            result.insert(0, value.charAt(valueIndex));
                            valueIndex--;
                        } else {
                            result.insert(0, '0');
                        }
                        pictureIndex--;
                        continue;
                    // Read backwards, a 'B' preceded by 'D' consumes both letters; a positive
                    // value gets two spaces, matching the width of the pair.
                    case 'B':
                        if (pictureIndex - 1 >= 0 && picture.charAt(pictureIndex - 1) == 'D') {
                            result.insert(0, valueSign ? "" : "  ");
                            pictureIndex -= 2;
                            signWritten = true;
                        } else {
                            pictureIndex--;
                        }
                        continue;
                    case 'E':
                        result.insert(0, StringHelper.format("", new Object[]{TypeConverter.box(Integer.valueOf(expPart))}));
                        pictureIndex--;
                        continue;
                    case 'R':
                        if (pictureIndex - 1 >= 0 && picture.charAt(pictureIndex - 1) == 'C') {
                            result.insert(0, valueSign ? "" : "  ");
                            pictureIndex -= 2;
                            signWritten = true;
                        } else {
                            pictureIndex--;
                        }
                        continue;
                    // 'S' always occupies one position: '-' when the value is negative, a space
                    // when it is not.
                    case 'S':
                        if (valueSign) {
                            result.insert(0, '-');
                            signWritten = true;
                        } else {
                            result.insert(0, ' ');
                        }
                        pictureIndex--;
                        continue;
                    // Once the value's digits are used up, 'Z' pads with a space instead of '0'.
                    case 'Z':
                        if (valueIndex >= 0) {
                            if (!CharUtil.isDigit(value.charAt(valueIndex))) {
                                return false;
                            }

                            result.insert(0, value.charAt(0) == '0' ? ' ' : value.charAt(valueIndex));
                            valueIndex--;
                        } else {
                            result.insert(0, ' ');
                        }
                        pictureIndex--;
                        continue;
                    // The lowercase sign pairs also consume both letters and mark the sign as
                    // written, but they add no padding for a positive value.
                    case 'b':
                        if (pictureIndex - 1 >= 0 && picture.charAt(pictureIndex - 1) == 'd') {
                            if (valueSign) {
                                result.insert(0, "");
                            }

                            pictureIndex -= 2;
                            signWritten = true;
                        } else {
                            pictureIndex--;
                        }
                        continue;
                    case 'r':
                        if (pictureIndex - 1 >= 0 && picture.charAt(pictureIndex - 1) == 'c') {
                            if (valueSign) {
                                result.insert(0, "");
                            }

                            pictureIndex -= 2;
                            signWritten = true;
                        } else {
                            pictureIndex--;
                        }
                        continue;
                    // Unlike 'S', 's' writes nothing for a non-negative value.
                    case 's':
                        if (valueSign) {
                            result.insert(0, '-');
                            signWritten = true;
                        }
                        pictureIndex--;
                        continue;
                    // Past the value's digits 'z' writes nothing, so "zz9.9" with "0.5" gives
                    // "0.5" without leading blanks.
                    case 'z':
                        if (valueIndex >= 0) {
                            if (!CharUtil.isDigit(value.charAt(valueIndex))) {
                                return false;
                            }

                            if (value.charAt(0) != '0') {
                                result.insert(0, value.charAt(valueIndex));
                            }

                            valueIndex--;
                        }
                        pictureIndex--;
                        continue;
                    // Any other pattern character is copied as a literal.
                    default:
                        result.insert(0, picture.charAt(pictureIndex));
                        pictureIndex--;
                        continue;
                }
            }

            // The picture has too few integer positions: rebuild the plain grouped number and report failure
            if (valueIndex >= 0) {
                // Digits are regrouped from the left using valuePoint % 3 as the offset: for
                // "1234567", valuePoint is 7 and the offset is 1, so separators go before indexes
                // 1 and 4, giving "1,234,567".
                int groupOffset = valuePoint % 3;
                result.setLength(0);
                result.setCapacity(0);

                for (int index = 0; index < valuePoint; index++) {
                    if (index % 3 == groupOffset && index != 0) {
                        result.append(groupSeparator);
                    }

                    result.append(value.charAt(index));
                }

                if (valuePoint < valueLength) {
                    result.append(ci.getNumberFormat().getDecimalSeparator());
                    result.append(StringHelper.substring(value, valueLength - valuePoint - 1));
                }

                if (valueSign) {
                    result.insert(0, '-');
                }

                return false;
            }

            // When '.' is the picture's last character there is no fractional part, and '-' is
            // added only if no sign placeholder has already written one.
            if (fraction == scannedPicture.length()) {
                if (!signWritten && valueSign) {
                    result.insert(0, '-');
                }

                return true;
            }

            String decimalSeparator = ci.getNumberFormat().getDecimalSeparator();
            // 'V' always emits the decimal separator. A '.' emits it only when the value has a
            // fraction or the next placeholder is '9' or 'Z', so "zz9.zz" with "12" gives "12"
            // with no trailing separator.
            if (picture.charAt(fraction) == 'V') {
                result.append(decimalSeparator);
            } else if (picture.charAt(fraction) == '.') {
                if (valuePoint < valueLength) {
                    result.append(decimalSeparator);
                } else if (fraction + 1 < pictureLength && (picture.charAt(fraction + 1) == '9' || picture.charAt(fraction + 1) == 'Z')) {
                    result.append(decimalSeparator);
                }
            }

            // Fractional part: walk the picture and the value forwards after their decimal points
            int forwardPictureIndex = fraction + 1;
            // Starts one past the value's '.', skipping the point itself; when there is no point
            // this is already past the end.
            int forwardValueIndex = valuePoint + 1;
            while (forwardPictureIndex < pictureLength) {
                switch (picture.charAt(forwardPictureIndex)) {
                    case '$':
                        result.append('$');
                        forwardPictureIndex++;
                        continue;
                    case '%':
                        result.append('%');
                        forwardPictureIndex++;
                        continue;
                    // literalPos is left on the closing quote, and the increment then steps past
                    // it.
                    case '\'': {
                        int[] literalPos = new int[]{forwardPictureIndex};
                        result.append(readLiteralForward(picture, literalPos, pictureLength));
                        forwardPictureIndex = literalPos[0];
                        forwardPictureIndex++;
                        continue;
                    }
                    case '(':
                        result.append(valueSign ? '(' : ' ');
                        forwardPictureIndex++;
                        continue;
                    case ')':
                        result.append(valueSign ? ')' : ' ');
                        forwardPictureIndex++;
                        continue;
                    case ',':
                        result.append(groupSeparator);
                        forwardPictureIndex++;
                        continue;
                    case '8':
                        // A run of '8' takes all remaining fractional digits
                        for (; forwardPictureIndex < pictureLength && picture.charAt(forwardPictureIndex) == '8'; forwardPictureIndex++) {
                        }
                        // Copying stops at the first non-digit, so unlike '9' this case never
                        // fails.
                        for (; forwardValueIndex < valueLength && CharUtil.isDigit(value.charAt(forwardValueIndex)); forwardValueIndex++) {
                            result.append(value.charAt(forwardValueIndex));
                        }
                        continue;
                    // Missing fractional digits are padded with '0': "9.99" with "3.1" gives
                    // "3.10".
                    case '9':
                        if (forwardValueIndex < valueLength) {
                            if (!CharUtil.isDigit(value.charAt(forwardValueIndex))) {
                                return false;
                            }

                            result.append(value.charAt(forwardValueIndex));
                            forwardValueIndex++;
                        } else {
                            result.append('0');
                        }
                        forwardPictureIndex++;
                        continue;
                    // Read forwards, the pair starts with 'C'; a positive value gets two spaces to
                    // keep the width.
                    case 'C':
                        if (forwardPictureIndex + 1 < pictureLength && picture.charAt(forwardPictureIndex + 1) == 'R') {
                            result.append(valueSign ? "" : "  ");
                            forwardPictureIndex += 2;
                        } else {
                            forwardPictureIndex++;
                        }
                        continue;
                    case 'D':
                        if (forwardPictureIndex + 1 < pictureLength && picture.charAt(forwardPictureIndex + 1) == 'B') {
                            result.append(valueSign ? "" : "  ");
                            forwardPictureIndex += 2;
                        } else {
                            forwardPictureIndex++;
                        }
                        continue;
                    case 'E':
                        result.appendFormat("", new Object[]{TypeConverter.box(Integer.valueOf(expPart))});
                        forwardPictureIndex++;
                        continue;
                    // In the fraction 'Z' pads with '0', not with a space as it does in the
                    // integer part.
                    case 'Z':
                        if (forwardValueIndex < valueLength) {
                            if (!CharUtil.isDigit(value.charAt(forwardValueIndex))) {
                                return false;
                            }

                            result.append(value.charAt(forwardValueIndex));
                            forwardValueIndex++;
                        } else {
                            result.append('0');
                        }
                        forwardPictureIndex++;
                        continue;
                    case 'c':
                        if (forwardPictureIndex + 1 < pictureLength && picture.charAt(forwardPictureIndex + 1) == 'r') {
                            if (valueSign) {
                                result.append("");
                            }

                            forwardPictureIndex += 2;
                        } else {
                            forwardPictureIndex++;
                        }
                        continue;
                    case 'd':
                        if (forwardPictureIndex + 1 < pictureLength && picture.charAt(forwardPictureIndex + 1) == 'b') {
                            if (valueSign) {
                                result.append("");
                            }

                            forwardPictureIndex += 2;
                        } else {
                            forwardPictureIndex++;
                        }
                        continue;
                    // Past the value's digits 'z' adds nothing, so trailing positions collapse.
                    case 'z':
                        if (forwardValueIndex < valueLength) {
                            if (!CharUtil.isDigit(value.charAt(forwardValueIndex))) {
                                return false;
                            }

                            result.append(value.charAt(forwardValueIndex));
                            forwardValueIndex++;
                        }
                        forwardPictureIndex++;
                        continue;
                    // In the fractional part, unrecognised pattern characters are skipped instead
                    // of being copied.
                    default:
                        forwardPictureIndex++;
                        continue;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    // Counts the digit placeholders after the decimal point and records whether the last one suppresses zeros
    private static int countFractionDigits(String[] picture, int fraction, boolean[] zeroSuppressed) {
        // A picture without '.' yields 0 and leaves the flag unchanged.
        if (fraction < 0) {
            return 0;
        }

        int pictureLength = picture[0].length();
        int digitCount = 0;
        // Counting begins just after the '.' itself.
        fraction++;
        for (; fraction < pictureLength; fraction++) {
            char c = picture[0].charAt(fraction);
            if (c == 'z' || c == '9' || c == 'Z') {
                digitCount++;
                // The flag is overwritten at each placeholder, so it ends up describing only the
                // last one.
                zeroSuppressed[0] = c != '9';
            }
        }

        return digitCount;
    }

    /**
     * Reads a quoted literal starting at the opening quote and leaves startAt on the closing
     * quote, or at the end of the pattern if no closing quote is found. A doubled quote yields one
     * quote character: "'a''b'" gives "a'b".
     */
    private static String readLiteralForward(String picture, int[] startAt, int pictureLength) {
        if (picture.charAt(startAt[0]) != '\'') {
            return "";
        }

        TextBuilder2 result = new TextBuilder2();
        startAt[0]++;
        // Counts the quotes seen, so an even count on a quote that is not followed by another one
        // marks the closing quote.
        int quoteCount = 1;
        while (startAt[0] < pictureLength) {
            if (picture.charAt(startAt[0]) == '\'') {
                quoteCount++;
                // On a doubled quote, only the index of the first quote is advanced; the append
                // below then copies the second quote and moves past it.
                if (startAt[0] + 1 >= pictureLength || picture.charAt(startAt[0] + 1) != '\'' && quoteCount % 2 == 0) {
                    break;
                }

                quoteCount++;
                startAt[0]++;
            } else if (picture.charAt(startAt[0]) == '\\' && startAt[0] + 1 < pictureLength && picture.charAt(startAt[0] + 1) == 'u') {
                int h = 0;
                startAt[0] += 2;
                int cnt = 0;
                while (startAt[0] < pictureLength && cnt++ < 4) {
                    char c = picture.charAt(startAt[0]++);
                    if (c >= '0' && c <= '9') {
                        h = h * 16 + c - 48;
                    } else if (c >= 'a' && c <= 'f') {
                        h = h * 16 + c - 97 + 10;
                    } else if (c >= 'A' && c <= 'F') {
                        h = h * 16 + c - 65 + 10;
                    }
                }

                // A code of zero appends nothing.
                if (h != 0) {
                    result.append((char) (h & 0xffff));
                }
                continue;
            }

            // Ordinary characters are copied and the index is advanced.
            result.append(picture.charAt(startAt[0]++));
        }

        return result.toString();
    }

    /**
     * Mirrors readLiteralForward from the closing quote leftwards, prepending characters so the
     * literal keeps its order, and leaves startAt on the opening quote.
     */
    private static String readLiteralBackward(String picture, int[] startAt) {
        if (picture.charAt(startAt[0]) != '\'') {
            return "";
        }

        TextBuilder2 result = new TextBuilder2();
        startAt[0]--;
        int quoteCount = 1;
        while (startAt[0] >= 0) {
            if (picture.charAt(startAt[0]) == '\'') {
                quoteCount++;
                if (startAt[0] - 1 < 0 || picture.charAt(startAt[0] - 1) != '\'' && quoteCount % 2 == 0) {
                    break;
                }

                quoteCount++;
                startAt[0]--;
            } else if (picture.charAt(startAt[0]) == '\\' && picture.charAt(startAt[0] + 1) == 'u') {
                // Walking backwards, the 'u' and its hex digits have already been prepended to
                // result, so they are read back from result positions 1 to 4. startAt[0] + 1 is
                // always in range because the walk began to its right.
                startAt[0]--;
                int code = 0;
                int length = result.getLength();
                int i;
                for (i = 1; i < length && i < 5; i++) {
                    char c = result.charAt(i);
                    if (c >= '0' && c <= '9') {
                        code = code * 16 + c - 48;
                    } else if (c >= 'a' && c <= 'f') {
                        code = code * 16 + c - 97 + 10;
                    } else if (c >= 'A' && c <= 'F') {
                        code = code * 16 + c - 65 + 10;
                    }
                }

                if (code != 0) {
                    result.insert(0, i);
                    result.insert(0, (char) (code & 0xffff));
                }
                continue;
            }

            // Characters are prepended as the walk moves left.
            result.insert(0, picture.charAt(startAt[0]--));
        }

        return result.toString();
    }

    /**
     * Returns an empty string for a null or empty value, the formatted text when the picture
     * applies, and the value unchanged otherwise.
     */
    @Override
    String formatValue(String value, PictureElement picture) {
        if (StringHelper.isNullOrEmpty(value)) {
            return StringHelper.Empty;
        }

        if (picture != null && !StringHelper.isNullOrEmpty(picture.getSource())) {
            TextBuilder2 result = new TextBuilder2();
            // The pattern is lowercased, so applyPicture only meets lowercase placeholder letters
            // from this call.
            String number1 = StringHelper.trim(StringHelper.toLowerCase(StringHelper.split(picture.getSource(), new char[]{})[0]), new char[]{});
            if (StringHelper.startsWith(number1, "num{")) {
                number1 = StringHelper.substring(number1, 4);
            }

            if (StringHelper.startsWith(number1, "num(en){")) {
                number1 = StringHelper.substring(number1, 8);
            }

            // Partial output in result is discarded on failure, because a false return falls
            // through to the raw value.
            if (this.applyPicture(value, number1, result)) {
                return result.toString();
            }
        }

        return value;
    }
}
