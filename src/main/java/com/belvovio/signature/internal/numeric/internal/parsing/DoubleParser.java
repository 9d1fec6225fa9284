/*
 * Converts text to a double in two stages. tryParse first checks the style bits, trims whatever
 * whitespace the style permits, and compares the whole remaining span against the culture's NaN
 * and infinity symbols. If none match, it drives a NumberParseState one character at a time. The
 * state rewrites the accepted input into a plain buffer of digit characters, '.', 'e'/'E' and an
 * exponent sign, and records a leading minus separately. Double.parseDouble then converts that
 * buffer, the leading sign is applied, and an infinite result is reported as overflow. Results and
 * errors travel through one-element arrays; parse throws the stored error, while with
 * suppressExceptions set most failures leave the error slot null.
 */
package com.belvovio.signature.internal.numeric.internal.parsing;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.s.exceptions.OverflowException;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.FormatProvider;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureHolder;

/**
 * Parser for the Double type.
 */
public final class DoubleParser {
    /**
     * Parse a Double value from a string.
     * This only parses base 10 floating point numbers.
     * @param s string to parse
     * @return double value
     */
    public static double parse(String s) {
        // The default style 231 is 1+2+4+32+64+128. Judged by the bits this parser reads, it
        // allows leading and trailing whitespace, a leading sign, the decimal separator, the group
        // separator and an exponent, but not a trailing sign (8) or a currency symbol (256).
        return parse(s, 231, null);
    }

    /**
     * Parse a Double value from a string.
     * This only parses base 10 floating point numbers.
     * @param s string to parse
     * @param provider format provider
     * @return double value
     */
    public static double parse(String s, FormatProvider provider) {
        return parse(s, 231, provider);
    }

    /**
     * Parse a Double value from a string.
     * This only parses base 10 floating point numbers.
     * @param s string to parse
     * @param style parse style
     * @param provider format provider
     * @return double value
     */
    public static double parse(String s, int style, FormatProvider provider) {
        // One-element arrays act as out parameters, so tryParse can return a success flag and
        // still hand back both the value and the failure it recorded.
        double[] result = new double[] { 0.0 };
        RuntimeException[] error = new RuntimeException[] { null };

        // suppressExceptions is false here, so every false return from tryParse leaves an
        // exception in error[0], and the throw below never receives null.
        boolean success = tryParse(s, style, provider, false, result, error);
        double ret = result[0];
        RuntimeException ex = error[0];

        if (!success) {
            throw ex;
        }

        return ret;
    }

    /**
     * Implementation of the parsing, used internally by parse.
     * @param s string to parse
     * @param styles parse style
     * @param format format provider
     * @param suppressExceptions if true, no error is stored on failure
     * @param result resulting double value
     * @param error error output
     * @return true if string was parsed successfully.
     */
    static boolean tryParse(String s, int styles, FormatProvider format, boolean suppressExceptions, double[] result, RuntimeException[] error) {
        // reset the result
        result[0] = 0;
        // Both slots are reset first, so a caller that reuses its arrays never sees a value or
        // error left over from an earlier call.
        error[0] = null;

        if (s == null) {
            if (!suppressExceptions) {
                error[0] = new ArgumentNullException("s");
            }
            return false;
        }

        if (s.length() == 0) {
            if (!suppressExceptions) {
                error[0] = new FormatException();
            }
            return false;
        }

        // This case is thrown directly, even when suppressExceptions is true. It is checked before
        // the range test below because 0x200 is 512 and would otherwise be reported as a plain
        // out-of-range style.
        if ((styles & 0x200) != 0) {
            String msg = StringHelper.format("Double doesn't support parsing with '{0}'.", new Object[] { "AllowHexSpecifier" });
            throw new ArgumentException(msg);
        }

        // 511 is the nine low bits set together; any style with a higher bit becomes an
        // ArgumentException, stored in error[0] only when suppressExceptions is false.
        if (styles > 511) {
            if (!suppressExceptions) {
                error[0] = new ArgumentException();
            }
            return false;
        }

        CultureHolder holder = CultureHolder.getInstance(format);

        if (holder == null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("How did this happen?");
        }

        int length = s.length();
        int endIndex = 0;
        int startIndex = 0;
        char current = 0;
        // Each appended output character consumes at least one input character: a multi-character
        // decimal separator becomes one '.', and a negative sign becomes one '-'. Length + 1
        // therefore always leaves room for the terminating 0 written after the loop.
        byte[] digits = new byte[length + 1];
        char[] digitChars = new char[length + 1];
        boolean allowLeadingWhite = (styles & 1) != 0;
        boolean allowTrailingWhite = (styles & 2) != 0;

        // Leading whitespace is skipped only when style bit 1 is set. An input made entirely of
        // whitespace fails here as a format error before any symbol or digit is examined.
        if (allowLeadingWhite) {
            for (; startIndex < length; startIndex++) {
                if (!CharHelper.isWhiteSpace(s.charAt(startIndex))) {
                    break;
                }
            }

            if (startIndex == length) {
                if (!suppressExceptions) {
                    error[0] = ParseErrors.newFormatError();
                }
                return false;
            }
        }

        // inputEndIndex is inclusive and is never moved below startIndex. With bit 2 clear,
        // trailing whitespace stays inside the span and must be accepted by the state machine
        // instead.
        int inputEndIndex = s.length() - 1;

        if (allowTrailingWhite) {
            for (; inputEndIndex >= startIndex; inputEndIndex--) {
                if (!CharHelper.isWhiteSpace(s.charAt(inputEndIndex))) {
                    break;
                }
            }
        }

        // The special symbols must cover the trimmed span exactly. With leading whitespace
        // allowed, a NaN symbol surrounded by spaces matches, but the same symbol followed by
        // other text falls through to the number parser.
        if (matchesAt(holder.getNaNSymbol(), s, startIndex, inputEndIndex)) {
            result[0] = Double.NaN;
            return true;
        }
        else if (matchesAt(holder.getPositiveInfinitySymbol(), s, startIndex, inputEndIndex)) {
            result[0] = Double.POSITIVE_INFINITY;
            return true;
        }
        else if (matchesAt(holder.getNegativeInfinitySymbol(), s, startIndex, inputEndIndex)) {
            result[0] = Double.NEGATIVE_INFINITY;
            return true;
        }

        // endIndex is 0, so the state starts writing at index 0 of the shared buffers. The
        // leading-whitespace skip above is reflected by starting the input position at startIndex.
        NumberParseState state = new NumberParseState(styles, holder, s, digits, digitChars, startIndex, endIndex, suppressExceptions);
        // Parsing begins in the Whitespace state, so the first character is classified by
        // handleWhitespace. That handler sends it on to the sign, currency or digit handling.
        state.setState(6);

        while (state.getPosition() <= inputEndIndex) {
            current = s.charAt(state.getPosition());
            state.setCurrentChar(current);

            // A NUL character ends parsing early. For "12\0xyz" the position jumps to the end and
            // only the characters before the NUL reach the buffer.
            if (current == 0) {
                state.setPosition(length);
                break;
            }

            step:
            {
                // The state numbers map to handlers as follows: 6 to handleWhitespace, 1 to
                // handleStart, 2 to handleDigits, 3 (ParsingAfterDecimal) to handleExponent, 4
                // (ParsingExponent) to handleAfterDigits, and 5 (ParsingExponentDigits) to
                // handleTrailingDigits. A None action falls through into the next case.
                switch (state.getState()) {
                    case 6: {
                        NumberParseState.ParseAction action = state.handleWhitespace();
                        if (action == NumberParseState.ParseAction.Return) {
                            error[0] = state.getError();
                            return false;
                        }
                        else if (action == NumberParseState.ParseAction.Break) {
                            // Break leaves the switch, reaches the state-7 check, and then
                            // advances the position by one.
                            break;
                        }
                        else if (action == NumberParseState.ParseAction.Continue) {
                            // go on with the next character without the done check
                            break step;
                        }
                    }
                    case 1: {
                        NumberParseState.ParseAction action = state.handleStart();
                        if (action == NumberParseState.ParseAction.Return) {
                            error[0] = state.getError();
                            return false;
                        }
                        else if (action == NumberParseState.ParseAction.Break) {
                            break;
                        }
                        else if (action == NumberParseState.ParseAction.Continue) {
                            break step;
                        }
                    }
                    case 2: {
                        NumberParseState.ParseAction action = state.handleDigits();
                        if (action == NumberParseState.ParseAction.Return) {
                            error[0] = state.getError();
                            return false;
                        }
                        else if (action == NumberParseState.ParseAction.Break) {
                            break;
                        }
                        else if (action == NumberParseState.ParseAction.Continue) {
                            break step;
                        }
                    }
                    case 3: {
                        NumberParseState.ParseAction action = state.handleExponent();
                        if (action == NumberParseState.ParseAction.Return) {
                            error[0] = state.getError();
                            return false;
                        }
                        else if (action == NumberParseState.ParseAction.Break) {
                            break;
                        }
                        else if (action == NumberParseState.ParseAction.Continue) {
                            break step;
                        }
                    }
                    case 4: {
                        NumberParseState.ParseAction action = state.handleAfterDigits();
                        if (action == NumberParseState.ParseAction.Return) {
                            error[0] = state.getError();
                            return false;
                        }
                        else if (action == NumberParseState.ParseAction.Break) {
                            break;
                        }
                        else if (action == NumberParseState.ParseAction.Continue) {
                            break step;
                        }
                    }
                    // Fall-through matters here. handleAfterDigits is the only handler in this
                    // switch that can return None: it does so for a character accepted by
                    // isNonSpacingMark after setting state 5. The same character then drops into
                    // this case and is appended to the buffer.
                    case 5: {
                        NumberParseState.ParseAction action = state.handleTrailingDigits();
                        if (action == NumberParseState.ParseAction.Return) {
                            error[0] = state.getError();
                            return false;
                        }
                        else if (action == NumberParseState.ParseAction.Break) {
                            break;
                        }
                        else if (action == NumberParseState.ParseAction.Continue) {
                            break step;
                        }
                    }
                }

                if (state.getState() == 7) {
                    break;
                }
            }

            // Handlers that match a multi-character token advance the position by the token length
            // minus one. This single increment then moves past the token's last character.
            state.setPosition(state.getPosition() + 1);
        }

        // These are the same arrays handed to the state's constructor, read back after the loop.
        // The 0 written at outputIndex marks where the rewritten number ends.
        digits = state.getDigitBytes();
        digitChars = state.getDigitChars();
        digits[state.getOutputIndex()] = 0;
        digitChars[state.getOutputIndex()] = 0;
        double parsedResult = 0;
        boolean doubleError = false;

        try {
            // The buffer is in Java's own float syntax, for example "1.5e-3". If it holds no
            // digits, as for input "-" under a culture whose negative sign is "-", parseDouble
            // throws. That exception becomes a format error below.
            parsedResult = Double.parseDouble(StringHelper.fromChars(digitChars));
            // A leading sign never enters the buffer; it is kept as a flag and applied here. An
            // exponent sign, in contrast, is written into the buffer by tryTrailingSign.
            if (state.isNegative()) {
                parsedResult = -parsedResult;
            }
        }
        catch (RuntimeException e) {
            doubleError = true;
        }

        if (doubleError) {
            if (!suppressExceptions) {
                error[0] = ParseErrors.newFormatError();
            }
            return false;
        }

        // parseDouble returns an infinity rather than failing when the magnitude is too large, for
        // example for "1e400". That result is turned into an OverflowException. Only the culture
        // symbols checked earlier may yield an infinity.
        if (DoubleUtils.isPositiveInfinity(parsedResult) || DoubleUtils.isNegativeInfinity(parsedResult)) {
            if (!suppressExceptions) {
                error[0] = new OverflowException();
            }
            return false;
        }

        result[0] = parsedResult;
        return true;
    }

    /**
     * Check for a string inside another string at a specific index.
     * @param needle string to look for
     * @param haystack string to search in
     * @param startIndex index where needle should occur.
     * @param endIndex end index of what to match.
     * @return true if found, else false.
     */
    static boolean matchesAt(String needle, String haystack, int startIndex, int endIndex) {
        // The inclusive span must have exactly the needle's length. For startIndex 2 and endIndex
        // 4 the span is 3 characters, so only a 3-character symbol can match, and the compare
        // below never reads past the trimmed end.
        if (endIndex - startIndex + 1 != needle.length()) {
            return false;
        }
        if (StringHelper.compare(needle, 0, haystack, startIndex, needle.length()) == 0) {
            return true;
        }
        return false;
    }

    private static class NumberParseState {
        /**
         * Start of the number, a leading sign may follow.
         */
        private static final int Start = 1;
        /**
         * Parsing before decimal point.
         */
        private static final int ParsingBeforeDecimal = 2;
        /**
         * Parsing after decimal point.
         */
        private static final int ParsingAfterDecimal = 3;
        /**
         * Parsing exponent, right after 'e' or 'E'.
         */
        private static final int ParsingExponent = 4;
        /**
         * Parsing the digits of the exponent.
         */
        private static final int ParsingExponentDigits = 5;

        /**
         * Whitespace around the number.
         */
        private static final int Whitespace = 6;

        private int numberStyles;
        private CultureHolder formatInfo;
        private String input;

        /**
         * Index of the current input character. Matching methods advance it by a token's length
         * minus one, leaving the final step to the caller's loop.
         */
        private int position;
        /**
         * Next free slot in both digit buffers, and so the count of characters written. Each write
         * stores the same character in digitChars and digitBytes and then increments this index
         * once.
         */
        private int outputIndex;

        /**
         * Set only by a leading sign and applied after conversion. A trailing sign writes '-' into
         * the buffer instead of setting this flag.
         */
        private boolean isNegative = false;
        private boolean signSeen = false;
        private boolean currencyMatched = false;
        private boolean digitSeen = false;
        /**
         * Copied from digitSeen when the currency symbol matches. When it is true, handleDigits
         * rejects any further digit, so digits may stand on one side of the currency symbol only.
         */
        private boolean digitsBeforeCurrency = false;

        private String positiveSign;
        private String negativeSign;
        private int decimalSeparatorLength = 0;
        private int groupSeparatorLength = 0;
        private int currencySymbolLength = 0;

        private String decimalSeparator = null;
        private String groupSeparator = null;
        private String currencySymbol = null;

        private char currentChar;

        private byte[] digitBytes;
        private char[] digitChars;

        private int state = Start;
        private boolean suppressErrors;

        /**
         * Filled just before a handler returns Return, and only when suppressErrors is false.
         * tryParse copies it into its error slot.
         */
        private RuntimeException error;

        public void setState(int i) {
            state = i;
        }

        public int getPosition() {
            return position;
        }

        public void setCurrentChar(char c) {
            currentChar = c;
        }

        public void setPosition(int i) {
            position = i;
        }

        public boolean isNegative() {
            return isNegative;
        }

        public int getOutputIndex() {
            return outputIndex;
        }

        public RuntimeException getError() {
            return error;
        }

        public byte[] getDigitBytes() {
            return digitBytes;
        }

        public char[] getDigitChars() {
            return digitChars;
        }

        /**
         * Create a new NumberParseState.
         * @param numberStyles parse options
         * @param formatInfo Culture information
         * @param input input string
         * @param digits buffer for bytes to digits
         * @param digitChars buffer for chars to digits
         * @param inputIndex Start index of input
         * @param outputIndex index into digits and dititChars
         * @param suppressErrors Should errors be suppressed?
         */
        public NumberParseState(int numberStyles, CultureHolder formatInfo, String input, byte[] digits, char[] digitChars, int inputIndex, int outputIndex, boolean suppressErrors) {
            this.numberStyles = numberStyles;
            this.formatInfo = formatInfo;
            this.input = input;

            this.digitBytes = digits;
            this.digitChars = digitChars;
            this.position = inputIndex;
            this.outputIndex = outputIndex;
            this.suppressErrors = suppressErrors;

            this.positiveSign = formatInfo.getPositiveSign();
            this.negativeSign = formatInfo.getNegativeSign();

            // The separators and currency symbol are loaded only when their style bits (32, 64,
            // 256) are set. Otherwise their lengths stay 0, and each check in the handlers is
            // guarded by length > 0, which turns that feature off.
            if ((numberStyles & 32) != 0) {
                this.decimalSeparator = formatInfo.getDecimalSeparator();
                this.decimalSeparatorLength = decimalSeparator.length();
            }
            if ((numberStyles & 64) != 0) {
                this.groupSeparator = formatInfo.getGroupSeparator();
                this.groupSeparatorLength = groupSeparator.length();
            }
            if ((numberStyles & 256) != 0) {
                this.currencySymbol = formatInfo.getCurrencySymbol();
                this.currencySymbolLength = currencySymbol.length();
            }
        }

        /**
         * Try to match leading sign.
         * @return true if is was a sign, else false
         */
        private boolean tryLeadingSign() {
            // Only one leading sign is accepted. A second sign falls through to the caller's
            // remaining checks, which end in a format error.
            if (signSeen) {
                return false;
            }

            boolean isPositive = isPositiveSign();
            if (!(isPositive || isNegativeSign())) {
                return false;
            }

            state = ParsingBeforeDecimal;
            // A sign that is 2 characters long moves the position 1 here and 1 more in the main
            // loop, landing on the first character after the sign.
            position += (isPositive ? positiveSign.length() : negativeSign.length()) - 1;
            isNegative = !isPositive;
            signSeen = true;
            return true;
        }

        /**
         * Try to match trailing sign.
         * @return true if is was a sign, else false
         */
        private boolean tryTrailingSign() {
            if (isPositiveSign()) {
                state = ParsingBeforeDecimal;
                position += positiveSign.length() - 1;
            }
            else if (isNegativeSign()) {
                state = ParsingBeforeDecimal;
                // This path is reached from handleAfterDigits, just after 'e' or 'E', so the '-'
                // becomes the exponent's sign in the buffer. The state then returns to
                // ParsingBeforeDecimal, and the exponent digits pass through handleDigits.
                digitChars[outputIndex] = '-';
                digitBytes[outputIndex++] = '-';
                position += negativeSign.length() - 1;
            }
            else {
                return false;
            }
            return true;
        }

        /**
         * Try leading sign
         * @return true if sign was found
         */
        private boolean trySignAllowed() {
            // Accepts the sign if either style bit 4 or bit 8 is set, but always matches it
            // through tryLeadingSign. That method refuses a second sign.
            if ((numberStyles & 4) != 0 ||
                (numberStyles & 8) != 0) {
                if (!tryLeadingSign()) {
                    return false;
                }
            }
            else {
                return false;
            }
            return true;
        }

        /**
         * Check if current string contents is a positive sign
         * @return true if it is, else false.
         */
        private boolean isPositiveSign() {
            // The first-character test is a cheap filter; the full substring comparison runs only
            // when it passes.
            return ((currentChar == positiveSign.charAt(0)) &&
                    (StringHelper.areEqual(StringHelper.substring(input, position, positiveSign.length()), positiveSign)));
        }

        /**
         * Check if current string contents is a negative sign
         * @return true if it is, else false.
         */
        private boolean isNegativeSign() {
            return ((currentChar == negativeSign.charAt(0)) &&
                    (StringHelper.areEqual(StringHelper.substring(input, position, negativeSign.length()), negativeSign)));
        }

        /**
         * Check if current string contents is a sign
         * @return true if it is, else false.
         */
        private boolean isAnySign() {
            return (isPositiveSign() || isNegativeSign());
        }

        enum ParseAction {
            None,
            Break,
            Continue,
            Return
        }

        /**
         * State machine action for the start state.
         * @return the decided action
         */
        public ParseAction handleStart() {
            if (isAnySign()) {
                // A sign seen in the start state with bit 4 clear is a format error. When bit 4 is
                // set but the sign is refused, for example because one was already seen, the
                // character is handled as a digit-state character.
                if ((numberStyles & 4) == 0) {
                    if (!suppressErrors) {
                        error = new FormatException();
                    }
                    return ParseAction.Return;
                }
                else {
                    if (trySignAllowed()) {
                        return ParseAction.Continue;
                    }
                }
            }
            state = ParsingBeforeDecimal;
            return handleDigits();
        }

        private ParseAction tryCurrency(int nextState) {
            if (currencySymbolLength > 0 &&
                currencySymbol.charAt(0) == currentChar &&
                StringHelper.areEqual(StringHelper.substring(input, position, currencySymbolLength), currencySymbol)) {
                if (!currencyMatched) {
                    position += currencySymbolLength - 1;
                    state = nextState;
                    currencyMatched = true;
                    digitsBeforeCurrency = digitSeen;
                    return ParseAction.Break;
                }
                else {
                    if (!suppressErrors) {
                        error = new FormatException();
                    }
                    return ParseAction.Return;
                }
            }
            return ParseAction.None;
        }

        /**
         * Action for the state of parsing before a decimal point.
         * @return the decided action
         */
        public ParseAction handleDigits() {
            // Characters accepted by CharHelper.isNonSpacingMark are the ones this parser treats
            // as number characters: they set digitSeen and are copied into both buffers as they
            // stand.
            if (CharHelper.isNonSpacingMark(currentChar)) {
                if (!digitsBeforeCurrency) {
                    digitSeen = true;
                    digitChars[outputIndex] = currentChar;
                    digitBytes[outputIndex++] = (byte)currentChar;
                    return ParseAction.Break;
                }
                else {
                    if (!suppressErrors) {
                        error = new FormatException(StringHelper.concat(new Object[] { "Currency inside a number: ", currentChar }));
                    }
                    return ParseAction.Return;
                }
            }
            // 'e' or 'E' before any decimal point moves straight to the after-decimal state and
            // reuses its handling. This makes "1e5" and "1.0e5" follow the same exponent path.
            if ((currentChar == 'e') || (currentChar == 'E')) {
                state = ParsingAfterDecimal;
                return handleExponent();
            }
            // A decimal separator of any length is written as a single '.'. This gives parseDouble
            // a culture-neutral buffer; for a 2-character separator, the position moves 1 here and
            // 1 in the loop.
            if (decimalSeparatorLength > 0 &&
                decimalSeparator.charAt(0) == currentChar &&
                StringHelper.compare(input, position, decimalSeparator, 0, decimalSeparatorLength) == 0) {
                digitChars[outputIndex] = '.';
                digitBytes[outputIndex++] = '.';
                position += decimalSeparatorLength - 1;
                state = ParsingAfterDecimal;
                return ParseAction.Break;
            }
            // A group separator is recognised by its first character alone, or by both characters
            // being whitespace. The full separator length is then skipped and nothing is written,
            // so "1,000" becomes "1000" when the separator is ",".
            if (groupSeparatorLength > 0 &&
                (((groupSeparator.charAt(0) == currentChar || (CharHelper.isWhiteSpace(groupSeparator.charAt(0)) && CharHelper.isWhiteSpace(currentChar)))))) {
                position += groupSeparatorLength - 1;
                state = ParsingBeforeDecimal;
                return ParseAction.Break;
            }

            // A currency symbol inside the digits returns to Start, so a sign may follow it.
            ParseAction action = tryCurrency(Start);
            if (action != ParseAction.None) {
                return action;
            }
            else if (CharHelper.isWhiteSpace(currentChar)) {
                return handleWhitespace();
            }

            if ((numberStyles & 8) != 0) {
                if (trySignAllowed()) {
                    return ParseAction.Continue;
                }
            }

            if (!suppressErrors) {
                error = new FormatException(StringHelper.concat(new Object[] { "Unknown char: ", currentChar }));
            }
            return ParseAction.Return;
        }

        /**
         * Action for the state after the decimal point; an 'e' or 'E'
         * starts the exponent.
         * @return the decided action
         */
        private ParseAction handleExponent() {
            // In this state, number characters after the decimal point are appended as fractional
            // digits.
            if (CharHelper.isNonSpacingMark(currentChar)) {
                digitChars[outputIndex] = currentChar;
                digitBytes[outputIndex++] = (byte)currentChar;
                return ParseAction.Break;
            }

            if ((currentChar == 'e') || (currentChar == 'E')) {
                // The exponent marker is accepted only with style bit 128. The marker is copied
                // into the buffer as written, since parseDouble takes either case.
                if ((numberStyles & 128) == 0) {
                    if (!suppressErrors) {
                        error = new FormatException(StringHelper.concat(new Object[] { "Unknown char: ", currentChar }));
                    }
                    return ParseAction.Return;
                }
                digitChars[outputIndex] = currentChar;
                digitBytes[outputIndex++] = (byte)currentChar;
                state = ParsingExponent;
                return ParseAction.Break;
            }

            // A currency symbol after the decimal point moves back to ParsingBeforeDecimal. Since
            // digitsBeforeCurrency is then true, any further digit is rejected there.
            ParseAction action = tryCurrency(ParsingBeforeDecimal);
            if (action != ParseAction.None) {
                return action;
            }
            else if (CharHelper.isWhiteSpace(currentChar)) {
                return handleWhitespace();
            }

            if (!suppressErrors) {
                error = new FormatException(StringHelper.concat(new Object[] { "Unknown char: ", currentChar }));
            }
            return ParseAction.Return;
        }

        /**
         * Action for the state right after the exponent marker, where a
         * sign may occur.
         * @return the decided action
         */
        public ParseAction handleAfterDigits() {
            if (CharHelper.isNonSpacingMark(currentChar)) {
                state = ParsingExponentDigits;
                return ParseAction.None;
            }

            // Only a sign is allowed directly after 'e' or 'E'. "1e+5" skips the '+', while "1e-5"
            // writes '-' into the buffer.
            if (tryTrailingSign()) {
                return ParseAction.Continue;
            }

            if (CharHelper.isWhiteSpace(currentChar)) {
                return handleWhitespace();
            }

            if (!suppressErrors) {
                error = new FormatException(StringHelper.concat(new Object[] { "Unknown char: ", currentChar }));
            }
            return ParseAction.Return;
        }

        /**
         * Action for the digits of the exponent.
         * @return the decided action
         */
        public ParseAction handleTrailingDigits() {
            if (CharHelper.isNonSpacingMark(currentChar)) {
                digitChars[outputIndex] = currentChar;
                digitBytes[outputIndex++] = (byte) currentChar;
                return ParseAction.Break;
            }
            if (CharHelper.isWhiteSpace(currentChar)) {
                return handleWhitespace();
            }
            if (!suppressErrors) {
                error = new FormatException(StringHelper.concat(new Object[] { "Unknown char: ", currentChar }));
            }
            return ParseAction.Return;
        }

        /**
         * Action for the whitespace state.
         * @return the decided action
         */
        private ParseAction handleWhitespace() {
            if (CharHelper.isWhiteSpace(currentChar)) {
                // Whitespace after a sign but before any digit or currency symbol is always
                // rejected. For example, "- 5" fails even when leading whitespace is allowed.
                if (signSeen && !digitSeen && !currencyMatched) {
                    if (!suppressErrors) {
                        error = new FormatException("Whitespace between sign and number");
                    }
                    return ParseAction.Return;
                }
                // Bit 1 permits whitespace only before the first digit, and bit 2 only after it.
                // Whitespace in the wrong place falls through to the checks below and ends in a
                // format error.
                if ((numberStyles & 1) != 0) {
                    if (!digitSeen) {
                        state = Whitespace;
                        return ParseAction.Break;
                    }
                }
                if ((numberStyles & 2) != 0) {
                    if (digitSeen) {
                        state = Whitespace;
                        return ParseAction.Break;
                    }
                }
            }
            // A number character or the first character of the decimal separator ends the leading
            // whitespace, and handling passes to the digit state. After digits have been seen,
            // this leads to a format error instead.
            if (CharHelper.isNonSpacingMark(currentChar) || (decimalSeparatorLength > 0 && decimalSeparator.charAt(0) == currentChar)) {
                if (!digitSeen) {
                    state = ParsingBeforeDecimal;
                    return handleDigits();
                }
                else {
                    if (!suppressErrors) {
                        error = new FormatException("Unknown char");
                    }
                    return ParseAction.Return;
                }
            }

            ParseAction action = tryCurrency(Whitespace);
            if (action != ParseAction.None) {
                return action;
            }
            // Before any digit, a sign needs bit 4; after digits, it needs bit 8. Both routes use
            // tryLeadingSign, so a number can carry at most one such sign overall.
            if ((numberStyles & 4) != 0 && !digitSeen) {
                if (trySignAllowed()) {
                    return ParseAction.Continue;
                }
            }
            else if ((numberStyles & 8) != 0) {
                if (digitSeen && trySignAllowed()) {
                    return ParseAction.Continue;
                }
            }

            if (!suppressErrors) {
                error = new FormatException("Unknown char");
            }
            return ParseAction.Return;


        }

        /**
         * Getter for the current parsing state.
         * @return current state
         */
        public int getState() {
            return state;
        }
    }
}
