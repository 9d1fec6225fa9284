/*
 * Represents a character range (chars, start, length) that is filled by setData or append and
 * converted to text, numbers, hex, booleans or bytes. Parse methods report success through valid,
 * leave integer results in intValue, and return the caller's fallback on bad input. The array may
 * be a shared buffer: trimLeadingEquals edits it in place, while append and detach copy the range
 * out when the array is the caller's cs. When trimmed is set, text output and trimLeadingEquals
 * turn each CRLF into LF.
 */
package com.belvovio.signature.internal.shapes4;

class TextToken {
    static char[] EMPTY_CHARS = new char[0];
    /**
     * May be a buffer shared with the caller or other tokens; start and length pick this token's
     * characters out of it.
     */
    char[] chars;
    int start;
    int length;
    /**
     * Set by setData and ORed in by copyFromToken, so once true it stays true until setData resets
     * it.
     */
    boolean trimmed;
    /**
     * Result of parseHex, parseExponent and parseDigits; parseDigits also uses it as its running
     * total.
     */
    int intValue;
    /**
     * Outcome of the last parse; parseBoolean leaves it false on its one- and five-character paths
     * even though it returns a value.
     */
    boolean valid;

    /**
     * Index of the last character; for an empty token it is start - 1.
     */
    int end() {
        return start + length - 1;
    }

    /**
     * Only length is reset; chars and start still point at the old range.
     */
    void clearLength() {
        length = 0;
    }

    public boolean isEmpty() {
        return length == 0;
    }

    /**
     * Does nothing for fewer than two characters. For trimmed tokens, each CR followed by LF is
     * removed by shifting the rest of the range left within chars, so "=a\r\nb" becomes "a\nb"
     * with length 3. This writes into the possibly shared array.
     */
    public void trimLeadingEquals() {
        if (length < 2) {
            return;
        }
        if (chars[start] == '=') {
            start++;
            length--;
        }
        if (!trimmed) {
            return;
        }
        for (int i = 0; i < length; i++) {
            if (chars[i + start] == '\r' && i + 1 < length && chars[i + 1 + start] == '\n') {
                int i1 = i + start + 1;
                System.arraycopy(chars, i1, chars, i1 - 1, length - i - 1);
                length--;
            }
        }
    }

    public void setData(char[] chars, int start, int length, boolean trimmed) {
        this.chars = chars;
        this.start = start;
        this.length = length;
        this.trimmed = trimmed;
    }

    // Expects s in lower case.
    public boolean equalsIgnoreCase(String s) {
        if (length != s.length()) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            // ORing with 0x20 turns 'A'–'Z' into 'a'–'z' and leaves 'a'–'z' unchanged, so "TRUE"
            // matches "true".
            if ((chars[i + start] | 0x20) != s.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public boolean equalsExact(String s) {
        if (length != s.length()) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (chars[i + start] != s.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public byte[] toBytes() {
        return com.belvovio.signature.internal.system.AngleConverter.toBytes(chars, start, length);
    }

    public boolean matches(CellValue2 value) {
        if (length == 0) {
            return false;
        }
        return NumberCodec.parseDecimalChars(chars, start, start + length, value, null);
    }

    private double parseDoubleSlow() {
        double value = com.belvovio.signature.internal.system.DoubleParser.parse(new String(chars, start, length), com.belvovio.signature.internal.system.globalization.CultureInfo.getInvariantCulture());
        valid = true;
        return value;
    }

    /**
     * Parses plain digits itself for up to twelve characters, which keeps the long accumulator far
     * from overflow. Longer text, or any '.', 'E' or 'e', goes to the invariant-culture parser.
     * Spaces and commas are skipped, so "-1,234" gives -1234.0, and a lone "-" gives 0.0. Any
     * other character, including '+', returns the fallback with valid false.
     */
    public double parseDouble(double fallback) {
        char[] chars = this.chars;
        if (this.length == 0) {
            valid = false;
            return fallback;
        }
        if (this.length > 12) {
            return parseDoubleSlow();
        }
        int pos = this.start;
        int sign;
        if (chars[pos] == '-') {
            if (this.length == 1) {
                valid = true;
                return 0.0;
            }
            sign = 1;
            pos++;
        } else {
            sign = 0;
        }
        int end = this.start + this.length;
        long value = 0L;
        for (; pos < end; pos++) {
            switch (chars[pos]) {
                case ' ':
                case ',':
                    break;
                case '.':
                case 'E':
                case 'e':
                    return parseDoubleSlow();
                case '0':
                    value *= 10L;
                    break;
                case '1':
                    value = value * 10L + 1L;
                    break;
                case '2':
                    value = value * 10L + 2L;
                    break;
                case '3':
                    value = value * 10L + 3L;
                    break;
                case '4':
                    value = value * 10L + 4L;
                    break;
                case '5':
                    value = value * 10L + 5L;
                    break;
                case '6':
                    value = value * 10L + 6L;
                    break;
                case '7':
                    value = value * 10L + 7L;
                    break;
                case '8':
                    value = value * 10L + 8L;
                    break;
                case '9':
                    value = value * 10L + 9L;
                    break;
                default:
                    valid = false;
                    return fallback;
            }
        }
        valid = true;
        return sign != 0 ? (double) -value : value;
    }

    public int parseHex(int fallback, int maxLength) {
        // maxLength caps the digit count. Eight digits fill all 32 bits, so "FFFFFFFF" gives -1.
        if (length == 0 || length > maxLength) {
            valid = false;
            return fallback;
        }
        char[] chars = this.chars;

        intValue = 0;
        int end = this.start + length;
        for (int pos = this.start; pos < end; pos++) {
            switch (chars[pos]) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // Subtracting 48, 55 or 87 maps '0'–'9', 'A'–'F' and 'a'–'f' to 0–15, so "1F"
                    // gives 1 * 16 + 15 = 31.
                    intValue = (intValue << 4) + (chars[pos] - 48);
                    break;
                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F':
                    intValue = (intValue << 4) + (chars[pos] - 55);
                    break;
                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f':
                    intValue = (intValue << 4) + (chars[pos] - 87);
                    break;
                default:
                    valid = false;
                    return fallback;
            }
        }

        valid = true;

        return intValue;
    }

    /**
     * Reads an integer with an optional upper-case E exponent, so "12E3" gives 12 * 10^3 = 12000.
     * The exponent must run to the end of the token and be non-negative. When the scan stops at
     * '.' or a lower-case 'e', the digits before it are the result, so "3.7" gives 3.
     */
    public int parseExponent(int fallback) {
        char[] chars = this.chars;
        if (length == 0) {
            valid = false;
            return fallback;
        }
        this.intValue = 0;
        int end = start + length;
        int pos = parseDigits(chars, start, end);
        // A result below 1 covers parseDigits' -1 for a misplaced sign or an unexpected character.
        if (pos < 1) {
            valid = false;
            return fallback;
        }
        if (pos < end) {
            int mantissa = this.intValue;
            if (chars[pos] == 'E') {
                if (parseDigits(chars, pos + 1, end) < end || this.intValue < 0) {
                    valid = false;
                    return fallback;
                } else {
                    // The power is computed in double and the product is cast back to int.
                    this.intValue = (int) (mantissa * Math.pow(10.0, this.intValue));
                }
            }
        }
        valid = true;
        return this.intValue;
    }

    public boolean parseBoolean(boolean fallback) {
        valid = false;

        if (length == 0) {
            valid = false;
            return fallback;
        }

        // One character: '0', 'F' or 'f' gives false, and anything else, such as "x", gives true.
        if (length == 1) {
            switch (chars[start]) {
                case '0':
                case 'F':
                case 'f':
                    return false;
                default:
                    return true;
            }
        }
        // Five characters: false only for "false" in any case.
        if (length == 5) {
            return (chars[0 + start] | 0x20) != 102 || (chars[1 + start] | 0x20) != 97 || (chars[2 + start] | 0x20) != 108 || (chars[3 + start] | 0x20) != 115 || (chars[4 + start] | 0x20) != 101;
        }

        valid = true;
        return true;
    }

    /**
     * Scans cs[from, to) into intValue and returns where it stopped. That is to after a full scan,
     * the position of '.', 'E' or 'e', or -1 for a misplaced sign or any other character. A sign
     * counts only at from, and spaces and commas are skipped, so "-1,200" gives -1200. On -1,
     * intValue keeps the unsigned digits read so far.
     */
    public int parseDigits(char[] cs, int from, int to) {
        intValue = 0;
        int sign = 0;
        int pos;
        for (pos = from; pos < to; pos++) {
            switch (cs[pos]) {
                case ' ':
                case ',':
                    break;
                case '+':
                    if (from == pos) {
                        break;
                    }
                    return -1;
                case '-':
                    if (pos == from) {
                        sign = 1;
                        break;
                    }
                    return -1;
                case '.':
                    intValue = sign != 0 ? -intValue : intValue;
                    return pos;
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    intValue = intValue * 10 + (cs[pos] - 48);
                    break;
                case 'E':
                case 'e':
                    intValue = sign != 0 ? -intValue : intValue;
                    return pos;
                default:
                    return -1;
            }
        }
        // The sign is applied here when the scan reaches to.
        intValue = sign != 0 ? -intValue : intValue;
        return pos;
    }

    // Drops the first and last character of the token.
    public com.belvovio.signature.internal.system.Guid2 toNameToken() {
        if (chars == null || length == 0) {
            return com.belvovio.signature.internal.system.Guid2.EMPTY;
        }
        String s = new String(chars, start + 1, length - 2);
        chars = null;

        if (trimmed) {
            s = com.belvovio.signature.internal.system.StringUtil.replace(s, "\r\n", "\n");
        }
        return new com.belvovio.signature.internal.system.Guid2(s);
    }

    /**
     * Copies the range into a new String, so the result does not change when chars is later
     * rewritten.
     */
    public String toText() {
        if (chars == null || length == 0) {
            return "";
        }
        String s = new String(chars, start, length);
        if (trimmed) {
            s = com.belvovio.signature.internal.system.StringUtil.replace(s, "\r\n", "\n");
        }
        return s;
    }

    /**
     * Adopts the other token's array reference, so both tokens read the same characters.
     */
    void copyFromToken(ExternalRef s) {
        chars = s.chars;
        start = s.start;
        length = s.length;
        trimmed |= s.trimmed;
    }

    /**
     * An empty token simply adopts s. A token still pointing into cs gets both parts copied into a
     * new exact-size array starting at 0. Otherwise the token treats its own array as starting at
     * index 0, as the copy branch and detach leave it. It grows that array to length + length,
     * plus s.length when s is at least as long. So length 10 in a 12-slot array plus 4 characters
     * gives 20 slots, and length 3 plus 5 gives 11.
     */
    public void append(char[] cs, ExternalRef s) {
        if (this.length == 0) {
            copyFromToken(s);
            return;
        }
        if (chars == cs) {
            int total = this.length + s.length;
            char[] cs1 = new char[total];
            System.arraycopy(chars, start, cs1, 0, this.length);
            System.arraycopy(s.chars, s.start, cs1, this.length, s.length);
            chars = cs1;
            start = 0;
            this.length = total;
        } else {
            if (this.length + s.length > chars.length) {
                int grow = this.length;
                if (grow <= s.length) {
                    grow += s.length;
                }
                char[] cs1 = new char[this.length + grow];
                System.arraycopy(chars, 0, cs1, 0, this.length);
                chars = cs1;
            }
            System.arraycopy(s.chars, s.start, chars, this.length, s.length);
            this.length += s.length;
        }
    }

    /**
     * Gives a token still pointing into cs a private copy of its range starting at 0, so later
     * writes to cs no longer reach it. Tokens with their own array are left as they are.
     */
    void detach(char[] cs) {
        if (chars == cs) {
            char[] cs1 = new char[length];
            System.arraycopy(chars, start, cs1, 0, length);
            start = 0;
            chars = cs1;
        }
    }
}
