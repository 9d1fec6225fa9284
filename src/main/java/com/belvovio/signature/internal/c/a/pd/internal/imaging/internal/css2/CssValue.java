/*
 * Models parsed CSS property values as terms in a doubly linked chain, each carrying a short type
 * code and links to its neighbours. Static factories turn token text into nested subclasses:
 * quoted strings are unwrapped, numbers get their sign and clamping to the int range, hex colors
 * become an rgb term over three integer terms, and url() bodies have percent and backslash escapes
 * decoded. Passing an existing term as previous to any constructor appends the new term after it,
 * so chains grow by handing each factory the last term built. detachChain and linkChain split a
 * chain into loose terms and join a list back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css.CssStyleEngine;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CssLongParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.CssTextSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regex.CssMatch;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regex.CssMatchEvaluator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regex.CssRegex;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.PageList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterator;

public abstract class CssValue implements CssTerm {
    /**
     * Matches a backslash followed by one of: open or close parenthesis, tab, newline, form feed,
     * carriage return, space, single quote or double quote. createUri replaces each match with the
     * escaped character alone, via unescapeMatch.
     */
    private final static CssRegex ESCAPE_PATTERN = new CssRegex("\\\\[\\(\\)\\t\\n\\f\\r '\\\"]");
    /**
     * Type codes reported by getType; the numbering has gaps (3, 5 to 11, 37, 39 and 40), so code
     * that switches on them cannot treat them as a contiguous range.
     */
    public static final short TYPE_UNKNOWN = -1;
    public static final short TYPE_END = 0;
    public static final short TYPE_PLUS = 1;
    public static final short TYPE_MINUS = 2;
    public static final short TYPE_SLASH = 4;
    public static final short TYPE_HASH = 12;
    public static final short TYPE_INTEGER = 13;
    public static final short TYPE_NUMBER = 14;
    public static final short TYPE_EM = 15;
    public static final short TYPE_EX = 16;
    public static final short TYPE_PX = 17;
    public static final short TYPE_IN = 18;
    public static final short TYPE_CM = 19;
    public static final short TYPE_MM = 20;
    public static final short TYPE_PT = 21;
    public static final short TYPE_PC = 22;
    public static final short TYPE_PERCENT = 23;
    public static final short TYPE_URI = 24;
    public static final short TYPE_COUNTER = 25;
    public static final short TYPE_COUNTERS = 26;
    public static final short TYPE_RGB = 27;
    public static final short TYPE_DEG = 28;
    public static final short TYPE_GRAD = 29;
    public static final short TYPE_RAD = 30;
    public static final short TYPE_MS = 31;
    public static final short TYPE_S = 32;
    public static final short TYPE_HZ = 33;
    public static final short TYPE_KHZ = 34;
    public static final short TYPE_IDENT = 35;
    public static final short TYPE_STRING = 36;
    public static final short TYPE_RECT = 38;
    public static final short TYPE_FUNCTION = 41;
    public static final short TYPE_DIMENSION = 42;
    public static final short TYPE_ARGUMENT = 43;
    public static final short TYPE_SEPARATOR = 44;
    public static final short TYPE_OPERATOR = 45;
    public static final short TYPE_GROUP = 46;
    public static final short TYPE_BLOCK = 47;
    public static final short TYPE_VALUE = 48;
    public static final short TYPE_LIST = 49;
    /**
     * Unit suffixes that getUnitName returns for the matching TYPE_ codes; the strings are case
     * sensitive as written, so Hz and kHz keep their capitals.
     */
    public static final String UNIT_CM = "cm";
    public static final String UNIT_DEG = "deg";
    public static final String UNIT_EM = "em";
    public static final String UNIT_EX = "ex";
    public static final String UNIT_GRAD = "grad";
    public static final String UNIT_HZ = "Hz";
    public static final String UNIT_IN = "in";
    public static final String UNIT_KHZ = "kHz";
    public static final String UNIT_MM = "mm";
    public static final String UNIT_MS = "ms";
    public static final String UNIT_PERCENT = "%";
    public static final String UNIT_PC = "pc";
    public static final String UNIT_PX = "px";
    public static final String UNIT_PT = "pt";
    public static final String UNIT_RAD = "rad";
    public static final String EMPTY_UNIT = "";
    public static final String UNIT_S = "s";
    public static final String RESOLUTION_DPI = "dpi";
    public static final String RESOLUTION_DPCM = "dpcm";
    public static final String RESOLUTION_DPPX = "dppx";
    /**
     * Names that CssFunctionCall.getName returns for TYPE_RGB, TYPE_RECT, TYPE_COUNTER and
     * TYPE_COUNTERS.
     */
    public static final String COLOR_MODEL_RGB = "rgb";
    public static final String SHAPE_RECT = "rect";
    public static final String COUNTER_NAME = "counter";
    public static final String COUNTERS_NAME = "counters";
    private final short type;
    /**
     * Neighbour links of the chain; in this file only the constructor, detachChain and linkChain
     * write them, and each writes through a cast to CssValue.
     */
    private CssTerm previous;
    private CssTerm next;

    /**
     * Appends the new term after previous by setting previous.next, which replaces whatever next
     * link previous already had. previous must be a CssValue or the cast throws
     * ClassCastException; null starts a new chain.
     */
    protected CssValue(short type, CssTerm previous) {
        this.previous = previous;
        this.type = type;
        if (previous != null) {
            ((CssValue) previous).next = this;
        }
    }

    @Override
    public short getType() {
        return this.type;
    }

    @Override
    public CssTerm getFirst() {
        CssTerm result = this;
        while (result.getPrevious() != null) {
            result = result.getPrevious();
        }

        return result;
    }

    @Override
    public CssTerm getNext() {
        return this.next;
    }

    @Override
    public CssTerm getPrevious() {
        return this.previous;
    }

    /**
     * The value accessors here throw InvalidOperationException by default; only subclasses that
     * hold a matching value override them.
     */
    @Override
    public int getIntValue() {
        throw new InvalidOperationException();
    }

    @Override
    public float getFloatValue() {
        throw new InvalidOperationException();
    }

    @Override
    public String getUnitName() {
        switch (this.type) {
            case TYPE_NUMBER:
                return "";
            case TYPE_EM:
                return UNIT_EM;
            case TYPE_EX:
                return UNIT_EX;
            case TYPE_PX:
                return UNIT_PX;
            case TYPE_IN:
                return UNIT_IN;
            case TYPE_CM:
                return UNIT_CM;
            case TYPE_MM:
                return UNIT_MM;
            case TYPE_PT:
                return UNIT_PT;
            case TYPE_PC:
                return UNIT_PC;
            case TYPE_PERCENT:
                return UNIT_PERCENT;
            case TYPE_DEG:
                return UNIT_DEG;
            case TYPE_GRAD:
                return UNIT_GRAD;
            case TYPE_RAD:
                return UNIT_RAD;
            case TYPE_MS:
                return UNIT_MS;
            case TYPE_S:
                return UNIT_S;
            case TYPE_HZ:
                return UNIT_HZ;
            case TYPE_KHZ:
                return UNIT_KHZ;
            default:
                throw new InvalidOperationException(StringUtils.format("Lexical unit type '{0}' is unknown", new Object[]{Short.valueOf(this.type)}));
        }
    }

    @Override
    public String getName() {
        throw new InvalidOperationException();
    }

    @Override
    public CssTerm getOperand() {
        throw new InvalidOperationException();
    }

    @Override
    public String getStringValue() {
        throw new InvalidOperationException();
    }

    /**
     * Strips one leading and one trailing quote, each checked on its own, so a term that opens
     * with a single quote and closes with a double quote is stripped too. StringUtils.substring
     * takes a start and a length: 'abc' (length 5, end 4) gives begin 1 and length 3, so abc, and
     * abc' gives begin 0 and length 3. A lone quote ends with length 0, an empty literal. An empty
     * term throws from charAt(0).
     */
    public static CssTerm createString(CssTerm previous, String term) {
        int begin = 0;
        int length = term.length();
        boolean modified = false;

        int end = length - 1;

        if ((term.charAt(0) == '\'') || (term.charAt(0) == '\"')) {
            begin = 1;
            length--;
            modified = true;
        }

        if (end >= begin && ((term.charAt(end) == '\'') || (term.charAt(end) == '\"'))) {
            length = end - begin;
            modified = true;
        }

        return modified
                ? new CssStringLiteral(previous, StringUtils.substring(term, begin, length))
                : new CssStringLiteral(previous, term);
    }

    public static CssTerm createIdentifier(CssTerm previous, String text) {
        return new CssIdentifier(previous, text);
    }

    public static CssTerm createInteger(CssTerm previous, int intValue) {
        return new CssIntegerValue(previous, intValue);
    }

    /**
     * Wraps the value in a CssKeywordValue with the caller's type code, while createIdentifier
     * always uses TYPE_IDENT.
     */
    public static CssTerm createStringValue(CssTerm previous, short type, String value) {
        return new CssKeywordValue(type, value, previous);
    }

    public static CssTerm createFloat(CssTerm previous, short type, float value) {
        return new CssFloatValue(type, value, previous);
    }

    public static CssTerm createFunction(CssTerm previous, String name, CssTerm argumentsList) {
        return new CssNamedOperation(previous, name, argumentsList);
    }

    /**
     * Builds a CssFunctionCall, whose name comes from the type code instead of being passed in;
     * createHexColor uses it with TYPE_RGB.
     */
    public static CssTerm createUnaryOperation(CssTerm previous, short type, CssTerm operand) {
        return new CssFunctionCall(previous, type, operand);
    }

    /**
     * Splits the text on spaces, drops the first piece and joins the rest with single spaces into
     * a TYPE_BLOCK keyword term, so a b c stores b c.
     */
    public static CssTerm createSpaceSeparatedList(CssTerm previous, CssTextSource term) {
        ObjectList list = new ObjectList(ArrayUtils.asList(StringUtils.split(term.getText(), new char[]{' '}, (short) 1)));
        list.removeAt(0);
        return new CssKeywordValue(TYPE_BLOCK, StringUtils.join(" ", (String[]) list.toArray(new String[0])), previous);
    }

    public static CssTerm createHexColor(CssTerm previous, CssTextSource term) {
        // charAt(0) is skipped without a check, so the digit count is the length minus one. Only 3
        // or 6 digits are accepted; any other count, or any character that is not a hex digit,
        // throws the error from CssHexDigits.createError.
        String text = term.getText();
        CssTerm args;
        switch (text.length() - 1) {
            case 3: {
                char ch = CharUtils.toLowerCase(text.charAt(1));
                char ch2 = CharUtils.toLowerCase(text.charAt(2));
                char ch3 = CharUtils.toLowerCase(text.charAt(3));

                if (!CssHexDigits.isHexDigit(ch) || !CssHexDigits.isHexDigit(ch2) || !CssHexDigits.isHexDigit(ch3)) {
                    throw CssHexDigits.createError(term);
                }

                // The short form repeats each digit in both nibbles, so a digit of value 10 gives
                // 10 | 160 = 170, the same as writing that digit twice in the long form.
                int r = CssHexDigits.digitValue(ch);
                r |= r << 4;
                int g = CssHexDigits.digitValue(ch2);
                g |= g << 4;
                int b = CssHexDigits.digitValue(ch3);
                b |= b << 4;
                args = createInteger(createInteger(createInteger(null, r), g), b);
                break;
            }

            case 6: {
                char ch = CharUtils.toLowerCase(text.charAt(1));
                char ch2 = CharUtils.toLowerCase(text.charAt(2));
                char ch3 = CharUtils.toLowerCase(text.charAt(3));
                char ch4 = CharUtils.toLowerCase(text.charAt(4));
                char ch5 = CharUtils.toLowerCase(text.charAt(5));
                char ch6 = CharUtils.toLowerCase(text.charAt(6));

                if (!CssHexDigits.isHexDigit(ch) || !CssHexDigits.isHexDigit(ch2) || !CssHexDigits.isHexDigit(ch3)
                        || !CssHexDigits.isHexDigit(ch4) || !CssHexDigits.isHexDigit(ch5) || !CssHexDigits.isHexDigit(ch6)) {
                    throw CssHexDigits.createError(term);
                }

                // The long form reads each pair as high and low nibble: digits of value 15 and 0
                // give (15 << 4) | 0 = 240.
                int r = (CssHexDigits.digitValue(ch) << 4) | CssHexDigits.digitValue(ch2);
                int g = (CssHexDigits.digitValue(ch3) << 4) | CssHexDigits.digitValue(ch4);
                int b = (CssHexDigits.digitValue(ch5) << 4) | CssHexDigits.digitValue(ch6);

                args = createInteger(createInteger(createInteger(null, r), g), b);
                break;
            }
            default:
                throw CssHexDigits.createError(term);
        }
        // args is the blue term at the tail of the red, green, blue chain, so getFirst is needed
        // to give the rgb term the red term as its operand. This operand chain is separate from
        // the chain that previous belongs to.
        return createUnaryOperation(previous, TYPE_RGB, args.getFirst());
    }

    public static CssTerm createNumber(CssTerm previous, CssTextSource term) {
        // A leading plus or minus token only sets the sign; the number itself is read from the
        // next token.
        CssToken token = CssToken.read(term);
        int sign = 1;

        int type = token.getType();
        switch (type) {
            case TYPE_PLUS:
                sign = 1;
                token = CssToken.read(term);
                type = token.getType();
                break;
            case TYPE_MINUS:
                sign = -1;
                token = CssToken.read(term);
                type = token.getType();
                break;
        }

        switch (type) {
            case TYPE_INTEGER: {
                // The long is clamped to the int range after the sign is applied, so -3000000000
                // becomes Integer.MIN_VALUE and 3000000000 becomes Integer.MAX_VALUE, where the
                // int cast would wrap. The sign and the clamping apply only when tryParse
                // succeeds.
                final long negativeIntMinValue = -2147483648L;
                final long positiveIntMaxValue = 2147483647L;
                long[] intVal = new long[] {0};
                boolean result = CssLongParser.tryParse(token.getValue(), intVal);
                long value = intVal[0];
                if (result) {
                    value = value * sign;
                    if (value < negativeIntMinValue) {
                        return new CssIntegerValue(previous, Integer.MIN_VALUE);
                    }

                    if (value > positiveIntMaxValue) {
                        return new CssIntegerValue(previous, Integer.MAX_VALUE);
                    }
                }

                return new CssIntegerValue(previous, (int) value);
            }
            case TYPE_DIMENSION:
                // Dimension tokens are stored with a float value of 0 and the token's value as the
                // unit name that getUnitName returns.
                return new CssDimensionValue(previous, 0, token.getValue());
            default:
                // Any other token type, such as a length or a percentage, is parsed as a float in
                // the engine's default language and signed. It keeps the token's own type code,
                // which is how getUnitName later finds its unit.
                float floatVal = (float) NumberFormatter.parseFloat(token.getValue(), CssStyleEngine.DEFAULT_LANGUAGE) * sign;
                return new CssFloatValue((short) type, floatVal, previous);
        }
    }

    public static CssTerm createUri(CssTerm previous, CssTextSource term) {
        // The body starts after the first open parenthesis, and its length leaves out the final
        // character: url(a.png) has length 10 and begin 4, giving 10 - 1 - 4 = 5 characters,
        // a.png.
        int begin = StringUtils.indexOf(term.getText(), '(') + 1;
        String url = StringUtils.substring(term.getText(), begin, term.getText().length() - 1 - begin);
        url = StringUtils.replaceChars(url, '\'', '\"', '\t', '\n',  '\f', '\r', ' ');

        // decode two-digit escapes that follow each '%'
        String[] arr = StringUtils.split(url, '%');
        // The piece before the first percent sign is copied unchanged. Each later piece followed a
        // percent sign, which is put back when the piece is shorter than two characters or its
        // first two characters fail to parse, so a%4 stays a%4.
        TextBuilder2 handler = new TextBuilder2(arr[0]);
        for (int i = 1; i < arr.length; i++) {
            if (arr[i].length() >= 2) {
                String hex = StringUtils.substring(arr[i], 0, 2);
                int styles = 515;

                int[] intVal = new int[] {0};
                boolean result = IntFormatter.tryParse(hex, styles, CssStyleEngine.DEFAULT_LANGUAGE, intVal);

                int code = intVal[0];
                if (result) {
                    // On success the two characters become the single char cast from the parsed
                    // code, followed by the rest of the piece; only the first two characters after
                    // each percent sign are read.
                    handler.appendFormat("{0}{1}", new Object[]{Character.valueOf((char) code), StringUtils.substring(arr[i], 2)});
                }
                else {
                    handler.appendFormat("%{0}", new Object[]{arr[i]});
                }
            }
            else {
                handler.appendFormat("%{0}", new Object[]{arr[i]});
            }
        }

        url = handler.toString();
        // Backslash unescaping runs after percent decoding, so a decoded character can itself
        // start a backslash escape. It is skipped when the text has no backslash.
        if (StringUtils.indexOf(url, '\\') != -1) {
            url = ESCAPE_PATTERN.replace(url, new CssMatchEvaluator() {

                @Override
                public String evaluate(CssMatch match) {
                    return unescapeMatch(match);
                }
            });
        }

        return new CssUriValue(previous, url);
    }

    /**
     * Breaks the chain from first onward into loose terms, both links null, returned in chain
     * order. next is read before the links are cleared, because clearing sets value.next to null.
     * Clearing the first term's previous link also cuts the term before it off from the rest.
     * first must not be null.
     */
    public static PageList<CssTerm> detachChain(CssTerm first) {
        ObjectList<CssTerm> list = new ObjectList<CssTerm>();
        for (; ; ) {
            CssValue value = (CssValue) first;
            CssTerm next = first.getNext();
            if (value.previous != null) {
                ((CssValue) value.previous).next = null;
                value.previous = null;
            }

            if (value.next != null) {
                ((CssValue) value.next).previous = null;
                value.next = null;
            }

            list.addItem(first);
            if (next == null) {
                break;
            }

            first = next;
        }

        return list;
    }

    /**
     * Links the items in iteration order and returns the last one, so callers reach the head
     * through getFirst; an empty list throws ArgumentOutOfRangeException. The first item's
     * previous and the last item's next are left as they are, so items from detachChain give a
     * chain with open ends, while items still linked elsewhere keep those outer links.
     */
    public static CssTerm linkChain(PageList<CssTerm> items) {
        ResettableIterator enumerator = items.iterator();
        if (! enumerator.hasNext())
            throw new ArgumentOutOfRangeException("Parameter name: index");

        CssValue first = (CssValue) enumerator.next();
        CssValue value = first;
        while (enumerator.hasNext()) {
            CssValue next = (CssValue) enumerator.next();
            next.previous = value;
            value.next = next;
            value = next;
        }

        return value;
    }

    /**
     * Drops the leading backslash of the match and keeps the escaped character, so a backslash
     * followed by an open parenthesis becomes just the parenthesis.
     */
    private static String unescapeMatch(CssMatch match) {
        return StringUtils.substring(match.toString(), 1);
    }

    /**
     * Holds a float under the caller's type code, so getUnitName uses the base mapping on that
     * code; TYPE_PX, for example, gives px.
     */
    static class CssFloatValue extends CssValue {
        private final float value;

        public CssFloatValue(short type, float value, CssTerm previous) {
            super(type, previous);
            this.value = value;
        }

        @Override
        public float getFloatValue() {
            return this.value;
        }

        @Override
        public String toString() {
            return NumberFormatter.formatFloat(this.value);
        }
    }

    /**
     * Always typed TYPE_INTEGER, so getUnitName throws for it; getFloatValue widens the int for
     * callers that read every number as a float.
     */
    static class CssIntegerValue extends CssValue {
        private final int value;

        public CssIntegerValue(CssTerm previous, int value) {
            super(CssValue.TYPE_INTEGER, previous);
            this.value = value;
        }

        @Override
        public int getIntValue() {
            return this.value;
        }

        @Override
        public float getFloatValue() {
            return this.value;
        }

        @Override
        public String toString() {
            return IntFormatter.format(this.value);
        }
    }

    /**
     * Typed term for rgb, rect, counter and counters, named after its type code; any other code
     * makes getName throw. toString prints only the name followed by (), without the operand, so
     * an rgb term prints rgb().
     */
    private static class CssFunctionCall extends CssValue {
        private final CssTerm operand;

        public CssFunctionCall(CssTerm previous, short type, CssTerm operand) {
            super(type, previous);
            this.operand = operand;
        }

        @Override
        public CssTerm getOperand() {
            return this.operand;
        }

        @Override
        public String getName() {
            switch (getType()) {
                case CssValue.TYPE_RGB:
                    return CssValue.COLOR_MODEL_RGB;
                case CssValue.TYPE_RECT:
                    return CssValue.SHAPE_RECT;
                case CssValue.TYPE_COUNTER:
                    return CssValue.COUNTER_NAME;
                case CssValue.TYPE_COUNTERS:
                    return CssValue.COUNTERS_NAME;
            }

            return super.getName();
        }

        @Override
        public String toString() {
            TextBuilder2 text = new TextBuilder2();
            text.append(getName());
            text.append("()");
            return text.toString();
        }
    }

    /**
     * General function term, always TYPE_FUNCTION; createFunction supplies the name and the head
     * of the argument chain.
     */
    static class CssNamedOperation extends CssValue {
        private final String name;
        private final CssTerm operand;

        public CssNamedOperation(CssTerm previous, String name, CssTerm operand) {
            super(CssValue.TYPE_FUNCTION, previous);
            this.name = name;
            this.operand = operand;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public CssTerm getOperand() {
            return this.operand;
        }
    }

    /**
     * Overrides getUnitName with the stored unit, because the base mapping has no case for
     * TYPE_DIMENSION.
     */
    static class CssDimensionValue extends CssValue {
        private final float value;
        private final String unit;

        public CssDimensionValue(CssTerm previous, float value, String unit) {
            super(CssValue.TYPE_DIMENSION, previous);
            this.value = value;
            this.unit = unit;
        }

        @Override
        public float getFloatValue() {
            return this.value;
        }

        @Override
        public String getUnitName() {
            return this.unit;
        }
    }

    static class CssKeywordValue extends CssValue {
        private final String value;

        public CssKeywordValue(short type, String value, CssTerm previous) {
            super(type, previous);
            this.value = value;
        }

        @Override
        public String getStringValue() {
            // A null value falls through to the base method, which throws
            // InvalidOperationException instead of returning null.
            return this.value != null ? this.value : super.getStringValue();
        }
    }

    static class CssIdentifier extends CssValue {
        private final String value;

        public CssIdentifier(CssTerm previous, String value) {
            super(CssValue.TYPE_IDENT, previous);
            this.value = value;
        }

        /**
         * Returns the value even when it is null, unlike CssKeywordValue.
         */
        @Override
        public String getStringValue() {
            return this.value;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

    static class CssStringLiteral extends CssValue {
        private final String value;

        public CssStringLiteral(CssTerm previous, String value) {
            super(CssValue.TYPE_STRING, previous);
            this.value = value;
        }

        @Override
        public String getStringValue() {
            return this.value;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

    static class CssUriValue extends CssValue {
        private final String uri;

        public CssUriValue(CssTerm previous, String uri) {
            super(CssValue.TYPE_URI, previous);
            this.uri = uri;
        }

        @Override
        public String getStringValue() {
            return this.uri;
        }

        /**
         * Prints the decoded uri between url( and ) with no quotes, so escapes that createUri
         * removed are not restored.
         */
        @Override
        public String toString() {
            return StringUtils.concat(new String[]{"url(", this.uri, ")"});
        }
    }
}
