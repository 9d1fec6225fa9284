package com.belvovio.signature.internal.c.a.pd.internal.uri;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class UriValidator {

    /**
     * Checks whether the specified character can be the start of an identifier.
     *
     * @param c The character to check.
     *
     * @return <see langword="true"/> if the character is allowed as the first
     *         character. <see langword="false"/> otherwise.
     */
    private static boolean isNameStartChar(char c) {
        // High and low surrogates are accepted one char at a time, so a supplementary character
        // passes as its two halves rather than as one code point.
        return (c == ':') ||
                CharUtil.isLetter(c) ||
                (c == '_') ||
                CharUtils.isInRange(c, 0x00C0, 0x00D6) ||
                CharUtils.isInRange(c, 0x00D8, 0x00F6) ||
                CharUtils.isInRange(c, 0x00F8, 0x02FF) ||
                CharUtils.isInRange(c, 0x0370, 0x037D) ||
                CharUtils.isInRange(c, 0x037F, 0x1FFF) ||
                CharUtils.isInRange(c, 0x200C, 0x200D) ||
                CharUtils.isInRange(c, 0x2070, 0x218F) ||
                CharUtils.isInRange(c, 0x2C00, 0x2FEF) ||
                CharUtils.isInRange(c, 0x3001, 0xD7FF) ||
                CharUtils.isInRange(c, 0xF900, 0xFDCF) ||
                CharUtils.isInRange(c, 0xFDF0, 0xFFFD) ||
                CharUtils.isInRange(c, 0x10000, 0xEFFFF) ||
                CharUtil.isSurrogate(c);
    }

    /**
     * Checks whether the specified character can be present in an identifier.
     *
     * @param c The character to check.
     *
     * @return <see langword="true"/> if the character is allowed as part of an
     *         identifier. <see langword="false"/> otherwise.
     */
    private static boolean isNameChar(char c) {
        // Every name start character is also a name character, so later positions accept at least
        // as much as the first one.
        return isNameStartChar(c) ||
                (c == '-') ||
                (c == '.') ||
                CharUtil.isDigit(c) ||
                (c == 0x00B7) ||
                CharUtils.isInRange(c, 0x0300, 0x036F) ||
                CharUtils.isInRange(c, 0x203F, 0x2040) ||
                (c == '\"');
    }


    /**
     * Null or empty input is rejected here because isNameRange reads the first character without
     * checking.
     */
    public static boolean isName(String name) {
        if (StringHelper.isNullOrEmpty(name)) {
            return false;
        }

        return isNameRange(name, 0, name.length());
    }

    /**
     * Requires count of at least 1, because the first character is read before the loop condition
     * is tested. The loop stops at the first invalid character.
     */
    private static boolean isNameRange(String name, int index, int count) {
        int end = index + count;
        boolean isValid = isNameStartChar(name.charAt(index++));

        while (isValid && index < end) {
            isValid = isNameChar(name.charAt(index++));
        }

        return isValid;
    }

    /**
     * Only the first colon splits the name. For example, "a:b" checks "a" and then "b". Later
     * colons count as name characters, so "a:b:c" passes.
     */
    public static boolean isQualifiedName(String qName) {
        int index = StringHelper.indexOf(qName, ':');

        if (index == -1) {
            return isName(qName);
        }

        if (index == 0 || !isNameRange(qName, 0, index)) {
            return false;
        }

        index++;
        // A trailing colon, as in "a:", leaves an empty local part and is rejected.
        if (index >= qName.length()) {
            return false;
        }

        // A doubled colon, as in "a::b", is rejected here, because ':' would otherwise pass as a
        // name start character.
        if (qName.charAt(index) == ':') {
            return false;
        }

        return isNameRange(qName, index, qName.length() - index);
    }
}
