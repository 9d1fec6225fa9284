/*
 * Models parsed CSS value terms as a doubly linked chain: each constructor links the new term
 * after the term it is given, getOperand moves forward and getSecondary moves back. Function terms
 * keep their argument chain apart, exposed through getPrevious. The base class throws from every
 * value accessor, and each nested subclass overrides only those its kind supports and fixes its
 * type code, such as 13 for integers, 35 for identifiers and 36 for strings. Static factories
 * build terms from tokens, and detachChain and attachChain split a chain into free terms and
 * relink them.
 */
package com.belvovio.signature.internal.css.parser;

import com.belvovio.signature.internal.shaded.engine.runtime.collections.generic.list.GenericEnumerable;
import com.belvovio.signature.internal.shaded.engine.runtime.collections.generic.list.GenericIterator;
import com.belvovio.signature.internal.shaded.engine.runtime.collections.generic.list.GenericList;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.shaded.engine.runtime.html.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.shaded.engine.runtime.html.lang.ArrayHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.shaded.engine.runtime.html.lang.IntHelper;
import com.belvovio.signature.internal.shaded.engine.runtime.html.lang.LongHelper;
import com.belvovio.signature.internal.shaded.engine.runtime.html.lang.StringHelper;
import com.belvovio.signature.internal.shaded.engine.runtime.html.lexer.Token;
import com.belvovio.signature.internal.shaded.engine.runtime.html.regex.Match;
import com.belvovio.signature.internal.shaded.engine.runtime.html.regex.MatchEvaluator;
import com.belvovio.signature.internal.shaded.engine.runtime.html.regex.RegexPattern;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public abstract class CssValue implements TermValue
{
    /**
     * The following term, set by the next term's constructor or by attachChain; null at the
     * chain's end.
     */
    private TermValue next;
    /**
     * The preceding term, or null for the first term of a chain.
     */
    private TermValue previous;
    /**
     * Lexical type code; most subclasses pass a fixed code, while NumberValue, KeywordValue and
     * FunctionValue take theirs from the caller.
     */
    private short type;
    private static RegexPattern escapePattern;
    
    protected CssValue(final short type, final TermValue term) {
        this.type = type;
        this.previous = term;
        // Back-links the given term to this one, so creating terms left to right builds the chain;
        // a term that is not a CssValue fails the cast with ClassCastException.
        if (term != null) {
            ((CssValue)term).next = this;
        }
    }
    
    @Override
    public short getType() {
        return this.type;
    }
    
    // Walks back along the chain to its first term
    @Override
    public TermValue getNextTerm() {
        TermValue term;
        // Follows previous links until a term has none; for a chain a-b-c called on c, it visits b
        // and returns a.
        for (term = this; term.getSecondary() != null; term = term.getSecondary()) {}
        return term;
    }
    
    @Override
    public TermValue getOperand() {
        // The operand is simply the next term in the chain, which glyph lists and detachChain use
        // to walk forward.
        return this.next;
    }
    
    @Override
    public TermValue getSecondary() {
        return this.previous;
    }
    
    @Override
    public int getIntValue() {
        // Default for kinds without an integer value; only IntegerValue overrides it.
        throw new InvalidOperationException2();
    }
    
    @Override
    public float getFloatValue() {
        throw new InvalidOperationException2();
    }
    
    @Override
    public String getStringValue() {
        throw new InvalidOperationException2();
    }
    
    @Override
    public TermValue getPrevious() {
        // Overridden only by the function kinds, where it returns the argument chain rather than a
        // neighbouring term.
        throw new InvalidOperationException2();
    }
    
    @Override
    public String getUnit() {
        throw new InvalidOperationException2();
    }
    
    /**
     * Strips one leading and one trailing quote independently, so the two need not match, and
     * unquoted input becomes a StringValue too. For 'abc' (length 5): start 1, length 4, then the
     * trailing quote gives 4 - 1 = 3, producing abc. An empty string throws from charAt(0).
     */
    public static TermValue ofIdentOrString(final TermValue term, final String s) {
        int start = 0;
        int length = s.length();
        final int lastIndex = length - 1;
        int quoted = 0;
        if (s.charAt(0) == '\'' || s.charAt(0) == '\"') {
            start = 1;
            --length;
            quoted = 1;
        }
        // The lastIndex >= start check keeps a lone quote character from counting as both ends; it
        // then yields a substring of length 0.
        if (lastIndex >= start && (s.charAt(lastIndex) == '\'' || s.charAt(lastIndex) == '\"')) {
            length = lastIndex - start;
            quoted = 1;
        }
        if (quoted != 0) {
            return new StringValue(term, StringHelper.substring(s, start, length));
        }
        return new StringValue(term, s);
    }
    
    public static TermValue ofIdent(final TermValue term, final String s) {
        return new IdentValue(term, s);
    }
    
    public static TermValue ofInteger(final TermValue term, final int value) {
        return new IntegerValue(term, value);
    }
    
    public static TermValue ofKeyword(final TermValue term, final short type, final String s) {
        return new KeywordValue(type, s, term);
    }
    
    public static TermValue ofNumber(final TermValue term, final short type, final float value) {
        return new NumberValue(type, value, term);
    }
    
    public static TermValue ofFunctionCall(final TermValue term, final String s, final TermValue term2) {
        return new FunctionCallValue(term, s, term2);
    }
    
    public static TermValue ofUnary(final TermValue term, final short type, final TermValue term2) {
        return new FunctionValue(term, type, term2);
    }
    
    public static TermValue ofList(final TermValue term, final Token token) {
        // Splits the token text on spaces with option 1, drops the first word and rejoins the rest
        // with single spaces, so text a b c yields the type-47 keyword b c.
        final GenericList<String> list = new GenericList<String>(ArrayHelper.toEnumerable(StringHelper.splitWithOptions(token.getText(), new char[] { ' ' }, (short)1)));
        list.removeAt(0);
        return new KeywordValue((short)47, StringHelper.join(" ", list.toArray(new String[0])), term);
    }
    
    // Parses #rgb or #rrggbb into an rgb() term with three integer components
    public static TermValue ofHexColor(final TermValue operand, final Token token) {
        TermValue parsedValue = null;
        final String text = token.getText();
        // Length minus one skips the leading #, so #f80 takes the three-digit branch and #ff8800
        // the six-digit one; any other count is rejected.
        switch (text.length() - 1) {
            case 3: {
                // Digits are upper-cased before the hex check and conversion.
                char currentUpper = CharHelper.toUpperCurrent(text.charAt(1));
                char currentUpper2 = CharHelper.toUpperCurrent(text.charAt(2));
                char currentUpper3 = CharHelper.toUpperCurrent(text.charAt(3));
                if (!CssErrors.isHexDigit(currentUpper) || !CssErrors.isHexDigit(currentUpper2) || !CssErrors.isHexDigit(currentUpper3)) {
                    throw CssErrors.invalidColor(token);
                }
                final int hexValue = CssErrors.hexValue(currentUpper);
                // A short digit fills both nibbles: F gives 15 | 15 << 4 = 255 and 8 gives 136, so
                // #f80 becomes 255, 136, 0.
                currentUpper = (char)(hexValue | hexValue << 4);
                final int hexValue2 = CssErrors.hexValue(currentUpper2);
                currentUpper2 = (char)(hexValue2 | hexValue2 << 4);
                final int hexValue3 = CssErrors.hexValue(currentUpper3);
                currentUpper3 = (char)(hexValue3 | hexValue3 << 4);
                // The innermost call creates red, so the chain runs red, green, blue and
                // parsedValue holds the blue term.
                parsedValue = ofInteger(ofInteger(ofInteger(null, (int)currentUpper), (int)currentUpper2), (int)currentUpper3);
                break;
            }
            case 6: {
                char currentUpper = CharHelper.toUpperCurrent(text.charAt(1));
                char currentUpper2 = CharHelper.toUpperCurrent(text.charAt(2));
                char currentUpper3 = CharHelper.toUpperCurrent(text.charAt(3));
                char currentUpper4 = CharHelper.toUpperCurrent(text.charAt(4));
                char currentUpper5 = CharHelper.toUpperCurrent(text.charAt(5));
                char currentUpper6 = CharHelper.toUpperCurrent(text.charAt(6));
                if (!CssErrors.isHexDigit(currentUpper) || !CssErrors.isHexDigit(currentUpper2) || !CssErrors.isHexDigit(currentUpper3) || !CssErrors.isHexDigit(currentUpper4) || !CssErrors.isHexDigit(currentUpper5) || !CssErrors.isHexDigit(currentUpper6)) {
                    throw CssErrors.invalidColor(token);
                }
                // Each pair forms one byte, high digit first: F and F give 15 << 4 | 15 = 255.
                currentUpper = (char)(CssErrors.hexValue(currentUpper) << 4 | CssErrors.hexValue(currentUpper2));
                currentUpper2 = (char)(CssErrors.hexValue(currentUpper3) << 4 | CssErrors.hexValue(currentUpper4));
                currentUpper3 = (char)(CssErrors.hexValue(currentUpper5) << 4 | CssErrors.hexValue(currentUpper6));
                parsedValue = ofInteger(ofInteger(ofInteger(null, (int)currentUpper), (int)currentUpper2), (int)currentUpper3);
                break;
            }
            default: {
                throw CssErrors.invalidColor(token);
            }
        }
        // getNextTerm rewinds from blue to red so the argument chain starts at the first
        // component; type 27 is the code FunctionValue names rgb.
        return ofUnary(operand, (short)27, parsedValue.getNextTerm());
    }
    
    public static TermValue parseNumber(final TermValue term, final Token token) {
        // Re-tokenizes the number's text so a sign token can be separated from the value.
        final CssTokenizer create = CssTokenizer.create(token);
        int sign = 1;
        final int nextToken = create.nextToken();
        int tokenType = 0;
        // Token type 1 leaves the sign positive and type 2 makes it negative, and in both cases
        // the next token holds the value; otherwise the first token is the value.
        switch (nextToken) {
            case 1: {
                sign = 1;
                tokenType = create.nextToken();
                break;
            }
            case 2: {
                sign = -1;
                tokenType = create.nextToken();
                break;
            }
            default: {
                tokenType = nextToken;
                break;
            }
        }
        switch (tokenType) {
            case 13: {
                // Parsed as a long so out-of-range values can be caught: -3000000000 falls below
                // the int range and becomes Integer.MIN_VALUE.
                long intValue = 0L;
                final long initial = 0L;
                final long[] array = { initial };
                final boolean parsed = LongHelper.tryParse(create.getTokenText(), array);
                intValue = array[0];
                // When tryParse fails, whatever it left in the array is used without sign or
                // clamping.
                if (parsed) {
                    intValue *= sign;
                    // Clamp to the int range
                    if (intValue < -2147483648L) {
                        return new IntegerValue(term, Integer.MIN_VALUE);
                    }
                    if (intValue > 2147483647L) {
                        return new IntegerValue(term, Integer.MAX_VALUE);
                    }
                }
                return new IntegerValue(term, (int)intValue);
            }
            case 42: {
                return new PercentValue(term, 0.0f, create.getTokenText());
            }
            default: {
                // Any other token type becomes a NumberValue carrying that token type, parsed with
                // the default CSS locale and multiplied by the sign.
                return new NumberValue((short)tokenType, FloatHelper.parse(create.getTokenText(), CssContext.DEFAULT_LOCALE) * sign, term);
            }
        }
    }
    
    public static TermValue parseFunction(final TermValue term, final Token token) {
        // Takes the text between the first '(' and the final character: for url(a.png), openIndex
        // is 3, so it starts at 4 with length 10 - 1 - 4 = 5, giving a.png; quotes and whitespace
        // at both ends are then trimmed.
        final int openIndex = StringHelper.indexOf(token.getText(), '(');
        final String[] parts = StringHelper.split(StringHelper.trim(StringHelper.substring(token.getText(), openIndex + 1, token.getText().length() - 1 - (openIndex + 1)), '\'', '\"', '\t', '\n', '\f', '\r', ' '), '%');
        // The text before the first '%' is copied as is; each later part began right after a '%'.
        final CharBuffer charBuffer = new CharBuffer(parts[0]);
        // Decode %XX escapes; anything else keeps its percent sign
        for (int i = 1; i < parts.length; ++i) {
            // A part shorter than two characters, such as the z in a%z, cannot hold an escape and
            // is restored with its '%'.
            if (parts[i].length() >= 2) {
                final String hex = StringHelper.substring(parts[i], 0, 2);
                final int defaultCode = 0;
                int code = 0;
                final int[] array = { code };
                // Style 515 controls how the two characters are read; on success the code becomes
                // one char followed by the rest of the part.
                final boolean parsed = IntHelper.tryParse(hex, 515, CssContext.DEFAULT_LOCALE, array);
                code = array[0];
                if (parsed) {
                    charBuffer.appendFormat("{0}{1}", (char)code, StringHelper.substringFrom(parts[i], 2));
                }
                else {
                    charBuffer.appendFormat("%{0}", parts[i]);
                }
            }
            else {
                charBuffer.appendFormat("%{0}", parts[i]);
            }
        }
        String s = charBuffer.toString();
        // The regex step runs only when a backslash is present; it turns a backslash before a
        // parenthesis, tab, newline, form feed, carriage return, space or quote into that
        // character alone.
        if (StringHelper.indexOf(s, '\\') != -1) {
            s = CssValue.escapePattern.replace(s, new MatchEvaluator() {
                @Override
                public String evaluate(final Match match) {
                    return unescapeIdent(match);
                }
            });
        }
        return new UriValue(term, s);
    }
    
    /**
     * Walks forward from the given term, cutting the links on both sides of each term and
     * collecting the terms in order; the term before the start also loses its link to it. For
     * a-b-c called on a, the result is [a, b, c] with no links left.
     */
    public static GenericEnumerable<TermValue> detachChain(TermValue term) {
        final GenericList<TermValue> list = new GenericList<TermValue>();
        do {
            final CssValue cssValue = (CssValue)term;
            // Read before unlinking, since unlinking clears next and would end the walk after one
            // term.
            final TermValue following = term.getOperand();
            if (cssValue.previous != null) {
                ((CssValue)cssValue.previous).next = null;
                cssValue.previous = null;
            }
            if (cssValue.next != null) {
                ((CssValue)cssValue.next).previous = null;
                cssValue.next = null;
            }
            list.addItem(term);
            term = following;
        } while (term != null);
        return list;
    }
    
    /**
     * Relinks the terms in iteration order and returns the last one, not the first, so getNextTerm
     * reaches the head. Needs at least one term; links at the outer ends are left untouched.
     */
    public static TermValue attachChain(final GenericEnumerable<TermValue> list) {
        final GenericIterator<TermValue> iterator = list.getIterator();
        iterator.hasNext();
        CssValue current = (CssValue)iterator.next();
        while (iterator.hasNext()) {
            final CssValue following = (CssValue)iterator.next();
            following.previous = current;
            current.next = following;
            current = following;
        }
        return current;
    }
    
    private static String unescapeIdent(final Match match) {
        // Drops the leading backslash of a match, keeping the escaped character.
        return StringHelper.substringFrom(match.toString(), 1);
    }
    
    static {
        CssValue.escapePattern = new RegexPattern("\\\\[\\(\\)\\t\\n\\f\\r '\\\"]");
    }
    
    /**
     * Identifier term, type 35; getUnit and toString both return the identifier text.
     */
    static class IdentValue extends CssValue
    {
        private String value;
        
        public IdentValue(final TermValue term, final String value) {
            super((short)35, term);
            this.value = value;
        }
        
        @Override
        public String getUnit() {
            return this.value;
        }
        
        @Override
        public String toString() {
            return this.value;
        }
    }
    
    /**
     * Function term whose argument chain is kept apart from the outer chain; the caller picks its
     * type code.
     */
    private static class FunctionValue extends CssValue
    {
        private TermValue inner;
        
        public FunctionValue(final TermValue term, final short type, final TermValue inner) {
            super(type, term);
            this.inner = inner;
        }
        
        @Override
        public TermValue getPrevious() {
            return this.inner;
        }
        
        @Override
        public String getStringValue() {
            // Only codes 25, 26, 27 and 38 have names; any other type throws from the base class,
            // and so does toString.
            switch (this.getType()) {
                case 25: {
                    return "counter";
                }
                case 26: {
                    return "counters";
                }
                case 27: {
                    return "rgb";
                }
                case 38: {
                    return "rect";
                }
                default: {
                    return super.getStringValue();
                }
            }
        }
        
        @Override
        public String toString() {
            // Prints only the name and empty parentheses, so an rgb term with three arguments
            // shows as rgb().
            final CharBuffer charBuffer = new CharBuffer();
            charBuffer.append(this.getStringValue());
            charBuffer.append("()");
            return charBuffer.toString();
        }
    }
    
    /**
     * Named function term with type 41: getStringValue returns the function name and getPrevious
     * its argument chain.
     */
    static class FunctionCallValue extends CssValue
    {
        private String value;
        private TermValue inner;
        
        public FunctionCallValue(final TermValue term, final String value, final TermValue inner) {
            super((short)41, term);
            this.value = value;
            this.inner = inner;
        }
        
        @Override
        public String getStringValue() {
            return this.value;
        }
        
        @Override
        public TermValue getPrevious() {
            return this.inner;
        }
    }
    
    /**
     * Percentage term, type 42, holding a float and the original text; only the float is exposed.
     */
    static class PercentValue extends CssValue
    {
        private float value;
        private String text;
        
        public PercentValue(final TermValue term, final float value, final String text) {
            super((short)42, term);
            this.value = value;
            this.text = text;
        }
        
        @Override
        public float getFloatValue() {
            return this.value;
        }
    }
    
    /**
     * Numeric term whose type code comes from the caller; toString prints only the formatted
     * float.
     */
    static class NumberValue extends CssValue
    {
        private float value;
        
        public NumberValue(final short type, final float value, final TermValue term) {
            super(type, term);
            this.value = value;
        }
        
        @Override
        public float getFloatValue() {
            return this.value;
        }
        
        @Override
        public String toString() {
            return FloatHelper.format(this.value);
        }
    }
    
    static class KeywordValue extends CssValue
    {
        private String value;
        
        public KeywordValue(final short type, final String value, final TermValue term) {
            super(type, term);
            this.value = value;
        }
        
        @Override
        public String getUnit() {
            // A null keyword text falls back to the base method, which throws.
            if (this.value != null) {
                return this.value;
            }
            return super.getUnit();
        }
    }
    
    /**
     * Integer term, type 13; getFloatValue widens the int, so integer terms also answer float
     * queries.
     */
    static class IntegerValue extends CssValue
    {
        private int value;
        
        public IntegerValue(final TermValue term, final int value) {
            super((short)13, term);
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
            return IntHelper.format(this.value);
        }
    }
    
    /**
     * URI term, type 24; getUnit gives the bare text and toString wraps it as url(...).
     */
    static class UriValue extends CssValue
    {
        private String value;
        
        public UriValue(final TermValue term, final String value) {
            super((short)24, term);
            this.value = value;
        }
        
        @Override
        public String getUnit() {
            return this.value;
        }
        
        @Override
        public String toString() {
            return StringHelper.concat(new String[] { "url(", this.value, ")" });
        }
    }
    
    /**
     * String term, type 36; toString returns the stored text without adding quotes.
     */
    static class StringValue extends CssValue
    {
        private String value;
        
        public StringValue(final TermValue term, final String value) {
            super((short)36, term);
            this.value = value;
        }
        
        @Override
        public String getUnit() {
            return this.value;
        }
        
        @Override
        public String toString() {
            return this.value;
        }
    }
}
