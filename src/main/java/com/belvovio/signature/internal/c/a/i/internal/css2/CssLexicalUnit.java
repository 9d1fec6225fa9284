/*
 * Represents parsed CSS values as units in a doubly linked chain, each carrying a short type code
 * that decides which accessors work. The constructor appends every new unit after the one passed
 * as previous, so the factories build a chain when each call receives the unit made just before
 * it; getRoot walks back to the first unit. Base accessors throw InvalidOperationException, and
 * each nested subclass overrides only those its kind of value supports. The token factories parse
 * lexer text: they strip quotes, turn hex colors into rgb functions, clamp integers, build
 * dimensions and decode url contents. unlinkToList and linkAll split a chain into standalone units
 * and join a list back into a chain.
 */
package com.belvovio.signature.internal.c.a.i.internal.css2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.CadHandle;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public abstract class CssLexicalUnit implements LexicalUnit
{
    /**
     * Link to the preceding unit, null for the first unit of a chain. The constructor,
     * unlinkToList and linkAll write it.
     */
    private LexicalUnit previous;
    
    /**
     * Link to the following unit. It is set by the next unit's constructor, not by this one.
     */
    private LexicalUnit next;
    
    /**
     * Type code fixed at construction. It selects the suffix in getUnitString and the name in
     * FunctionUnit.getFunctionName.
     */
    private final short unitType;
    
    /**
     * Pattern used by createUri once the text contains a backslash; unescapeMatch rewrites each
     * match.
     */
    private static final com.belvovio.signature.internal.regex2.RegexUtil ESCAPE_PATTERN = new com.belvovio.signature.internal.regex2.RegexUtil(new String(new char[] { (char)92, (char)92, (char)91, (char)92, (char)40, (char)92, (char)41, (char)92, (char)116, (char)92, (char)110, (char)92, (char)102, (char)92, (char)114, (char)32, (char)39, (char)92, (char)34, (char)93 }));
    
    public static final short NONE = (short)-1;
    
    public static final short OPERATOR_NONE = (short)0;
    
    public static final short OPERATOR_PLUS = (short)1;
    
    public static final short OPERATOR_MINUS = (short)2;
    
    public static final short OPERATOR_COMMA = (short)4;
    
    /**
     * Type codes reported by getUnitType. Subclasses, factories and CounterStyleSetter use these
     * numbers as literals (for example 36 in StringUnit and 27 in createHexColor), so changing a
     * code means changing those literals too.
     */
    public static final short SYMBOL = (short)12;
    
    public static final short INTEGER = (short)13;
    
    public static final short UNITLESS = (short)14;
    
    public static final short EM = (short)15;
    
    public static final short EX = (short)16;
    
    public static final short PX = (short)17;
    
    public static final short INCH = (short)18;
    
    public static final short CM = (short)19;
    
    public static final short MM = (short)20;
    
    public static final short POINT = (short)21;
    
    public static final short PICA = (short)22;
    
    public static final short PERCENTAGE = (short)23;
    
    public static final short URI = (short)24;
    
    public static final short COUNTER = (short)25;
    
    public static final short COUNTERS = (short)26;
    
    public static final short RGB = (short)27;
    
    public static final short DEGREE = (short)28;
    
    public static final short GRADIAN = (short)29;
    
    public static final short RADIAN = (short)30;
    
    public static final short MILLISECOND = (short)31;
    
    public static final short SECOND = (short)32;
    
    public static final short HERTZ = (short)33;
    
    public static final short KILOHERTZ = (short)34;
    
    public static final short IDENT = (short)35;
    
    public static final short STRING = (short)36;
    
    public static final short RECT = (short)38;
    
    public static final short COUNTER_FUNCTION = (short)41;
    
    public static final short UNICODE_RANGE = (short)42;
    
    public static final short HEX_COLOR = (short)43;
    
    public static final short ATTRIBUTE = (short)44;
    
    public static final short FUNCTION_CALL = (short)45;
    
    public static final short ALIAS = (short)46;
    
    public static final short SPACE_LIST = (short)47;
    
    public static final short COMMA_LIST = (short)48;
    
    public static final short SLASH_LIST = (short)49;
    
    /**
     * Unit suffixes. getUnitString returns the same texts as literals, so the two lists must
     * agree.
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
    
    public static final String UNIT_EMPTY = "";
    
    public static final String UNIT_S = "s";
    
    public static final String UNIT_DPI = "dpi";
    
    public static final String UNIT_DPCM = "dpcm";
    
    public static final String UNIT_DPPX = "dppx";
    
    /**
     * Function names. FunctionUnit.getFunctionName repeats these texts as literals.
     */
    public static final String RGB_NAME = "rgb";
    
    public static final String RECT_NAME = "rect";
    
    public static final String COUNTER_NAME = "counter";
    
    public static final String COUNTERS_NAME = "counters";
    
    protected CssLexicalUnit(short unitType, LexicalUnit previous)
    {
        this.previous = previous;
        this.unitType = unitType;
        // Writing previous's next link is what appends this unit to the chain. previous must be a
        // CssLexicalUnit because of the cast, and any next unit it already had is replaced.
        if (previous != null)
        {
            ((CssLexicalUnit)previous).next = this;
        }
    }
    
    @Override
    public short getUnitType()
    {
        return this.unitType;
    }
    
    @Override
    public LexicalUnit getRoot()
    {
        // Follows previous links back to the first unit, so the cost grows with the unit's
        // position; a unit with no previous returns itself.
        LexicalUnit lu = this;
        while (lu.getPrevious() != null)
        {
            lu = lu.getPrevious();
        }
        return lu;
    }
    
    @Override
    public LexicalUnit getNext()
    {
        return this.next;
    }
    
    @Override
    public LexicalUnit getPrevious()
    {
        return this.previous;
    }
    
    @Override
    public int getIntegerValue()
    {
        // The base accessors throw. Only subclasses that hold such a value override them, for
        // example IntegerUnit and DimensionUnit for numbers.
        throw new InvalidOperationException();
    }
    
    @Override
    public float getFloatValue()
    {
        throw new InvalidOperationException();
    }
    
    @Override
    public String getUnitString()
    {
        // Codes 14 to 23 and 28 to 34 map to suffixes, and 14 (UNITLESS) gives an empty string.
        // Codes 24 to 27 and every code outside 14 to 34, including IDENT and STRING, throw.
        switch (this.unitType)
        {
            case 14:
                return "";
            case 15:
                return "em";
            case 16:
                return "ex";
            case 17:
                return "px";
            case 18:
                return "in";
            case 19:
                return "cm";
            case 20:
                return "mm";
            case 21:
                return "pt";
            case 22:
                return "pc";
            case 23:
                return "%";
            case 28:
                return "deg";
            case 29:
                return "grad";
            case 30:
                return "rad";
            case 31:
                return "ms";
            case 32:
                return "s";
            case 33:
                return "Hz";
            case 34:
                return "kHz";
            default:
                throw new InvalidOperationException(StringFormatter.format("Lexical unit type '{0}' is unknown", new Object[] { Short.valueOf(this.unitType) }));
        }
    }
    
    @Override
    public String getFunctionName()
    {
        throw new InvalidOperationException();
    }
    
    @Override
    public LexicalUnit getArguments()
    {
        throw new InvalidOperationException();
    }
    
    @Override
    public String getStringValue()
    {
        throw new InvalidOperationException();
    }
    
    // Strips surrounding quotes from a string token.
    public static LexicalUnit createString(LexicalUnit previous, String value)
    {
        int length = value.length();
        int start = 0;
        int end = length - 1;
        boolean plain = true;
        // charAt(0) throws on an empty value, so callers must pass at least one character. The
        // quote at each end is checked on its own, and the two quotes need not match.
        if ((value.charAt(0) == '\'') || (value.charAt(0) == '"'))
        {
            start = 1;
            length--;
            plain = false;
        }
        // The end >= start test handles a lone quote character: start becomes 1 while end stays 0,
        // so the branch is skipped and substring(value, 1, 0) yields an empty string.
        if (end >= start && ((value.charAt(end) == '\'') || (value.charAt(end) == '"')))
        {
            // Recomputed from end, not decremented again. For 'abc', start is 1 and end is 4, so
            // length becomes 3 and the result is abc; for abc', start stays 0 and length 3 also
            // gives abc.
            length = end - start;
            plain = false;
        }
        if (!plain)
        {
            return new CssLexicalUnit.StringUnit(previous, StringFormatter.substring(value, start, length));
        }
        return new CssLexicalUnit.StringUnit(previous, value);
    }
    
    public static LexicalUnit createIdent(LexicalUnit previous, String value)
    {
        return new CssLexicalUnit.IdentUnit(previous, value);
    }
    
    public static LexicalUnit createInteger(LexicalUnit previous, int value)
    {
        return new CssLexicalUnit.IntegerUnit(previous, value);
    }
    
    public static LexicalUnit createKeyword(LexicalUnit previous, short type, String value)
    {
        return new CssLexicalUnit.KeywordUnit(type, value, previous);
    }
    
    public static LexicalUnit createDimension(LexicalUnit previous, short unitType, float value)
    {
        return new CssLexicalUnit.DimensionUnit(unitType, value, previous);
    }
    
    public static LexicalUnit createCounter(LexicalUnit previous, String identifier, LexicalUnit arguments)
    {
        return new CssLexicalUnit.CounterUnit(previous, identifier, arguments);
    }
    
    public static LexicalUnit createFunction(LexicalUnit previous, short type, LexicalUnit arguments)
    {
        return new CssLexicalUnit.FunctionUnit(previous, type, arguments);
    }
    
    public static LexicalUnit createSpaceList(LexicalUnit previous, com.belvovio.signature.internal.c.a.i.internal.lexer.ShapeState token)
    {
        // Splits the token text on spaces, drops the first piece and rejoins the rest with single
        // spaces into a SPACE_LIST (47) keyword unit. For example, text a b c becomes b c.
        List<String> tokens = new List<String>(StringFormatter.splitWithOptions(token.getText(), new char[] { (char)32 }, (short)1));
        
        tokens.removeAt(0);
        return new CssLexicalUnit.KeywordUnit((short)47, StringFormatter.join(" ", tokens.toArray(new String[0])), previous);
    }
    
    // Turns #rgb or #rrggbb into an rgb() function with three integer arguments.
    public static LexicalUnit createHexColor(LexicalUnit previous, com.belvovio.signature.internal.c.a.i.internal.lexer.ShapeState token)
    {
        LexicalUnit converted;
        // Subtracting one skips character 0. Only 6 or 3 remaining characters are accepted, each
        // lowercased and checked as a hex digit, and any other count throws invalidToken.
        switch (token.getText().length() - 1)
        {
            case 6:
                char hc1 = CharConverter.toLower(token.getText().charAt(1));
                char hc2 = CharConverter.toLower(token.getText().charAt(2));
                char hc3 = CharConverter.toLower(token.getText().charAt(3));
                char hc4 = CharConverter.toLower(token.getText().charAt(4));
                char hc5 = CharConverter.toLower(token.getText().charAt(5));
                char hc6 = CharConverter.toLower(token.getText().charAt(6));
                if ((!ErrorInfo.isHexDigit(hc1)) || (!ErrorInfo.isHexDigit(hc2))
                    || (!ErrorInfo.isHexDigit(hc3)) || (!ErrorInfo.isHexDigit(hc4))
                    || (!ErrorInfo.isHexDigit(hc5)) || (!ErrorInfo.isHexDigit(hc6)))
                {
                    throw ErrorInfo.invalidToken(token);
                }
                // Each pair forms one value, with the high digit shifted left by 4: #1a2b3c gives
                // 26, 43 and 60. The innermost createInteger (red) is created first with no
                // previous, so converted ends on blue.
                converted = createInteger(createInteger(createInteger(null, ErrorInfo.hexValue(hc1) << 4 | ErrorInfo.hexValue(hc2)), ErrorInfo.hexValue(hc3) << 4 | ErrorInfo.hexValue(hc4)), ErrorInfo.hexValue(hc5) << 4 | ErrorInfo.hexValue(hc6));
                break;
            case 3:
                char hc1_3 = CharConverter.toLower(token.getText().charAt(1));
                char hc2_3 = CharConverter.toLower(token.getText().charAt(2));
                char hc3_3 = CharConverter.toLower(token.getText().charAt(3));
                if ((!ErrorInfo.isHexDigit(hc1_3)) || (!ErrorInfo.isHexDigit(hc2_3)) || (!ErrorInfo.isHexDigit(hc3_3)))
                {
                    throw ErrorInfo.invalidToken(token);
                }
                int c1 = ErrorInfo.hexValue(hc1_3);
                int c2 = ErrorInfo.hexValue(hc2_3);
                int c3 = ErrorInfo.hexValue(hc3_3);
                // Each digit is doubled into a full value, c | c << 4: #f80 gives 255, 136 and 0.
                converted = createInteger(createInteger(createInteger(null, c1 | c1 << 4), c2 | c2 << 4), c3 | c3 << 4);
                break;
            default:
                throw ErrorInfo.invalidToken(token);
        }
        // getRoot moves from blue back to red, so the arguments start at the first integer. The
        // three integers form their own chain, while the rgb unit (27) links after previous.
        return createFunction(previous, (short)27, converted.getRoot());
    }
    
    public static LexicalUnit createNumeric(LexicalUnit previous, com.belvovio.signature.internal.c.a.i.internal.lexer.ShapeState token)
    {
        PreviewContext termTokenizer = PreviewContext.create(token);
        int sign = 1;
        // The numeric token is tokenized again. A leading token of type 1 is skipped, type 2 sets
        // the sign to -1, and the token after that picks the branch below.
        int type = termTokenizer.nextToken();
        switch (type)
        {
            case 1:
                type = termTokenizer.nextToken();
                break;
            case 2:
                sign = -1;
                type = termTokenizer.nextToken();
                break;
        }
        switch (type)
        {
            // Unicode ranges keep their raw text and ignore the sign; the offset passed here is 0.
            case 42:
                return new CssLexicalUnit.UnicodeRangeUnit(previous, 0.0F, termTokenizer.getText());
            case 13:
            {
                int intVal;
                long[] ilv = new long[] { 0L };
                // Parsed as a long so that values beyond the int range can be detected:
                // -3000000000 becomes Integer.MIN_VALUE and 3000000000 becomes Integer.MAX_VALUE.
                boolean validInt = CadHandle.tryParse(termTokenizer.getText(), ilv);
                long il = ilv[0];
                if (validInt)
                {
                    // The sign is applied before clamping, so 2147483648 with a minus sign becomes
                    // -2147483648, which fits and stays exact.
                    il = sign * il;
                    // Clamp to the int range.
                    if (il < -2147483648L)
                    {
                        intVal = Integer.MIN_VALUE;
                        return new CssLexicalUnit.IntegerUnit(previous, intVal);
                    }
                    if (il > 2147483647L)
                    {
                        intVal = Integer.MAX_VALUE;
                        return new CssLexicalUnit.IntegerUnit(previous, intVal);
                    }
                }
                
                // Reached when the value fits, or when tryParse reports failure. In the failure
                // case the number left in ilv is cast as is, with no sign applied.
                intVal = (int)il;
                break;
            }
            default:
                // Any other token type becomes a dimension, and the tokenizer's type code is used
                // directly as the unit type. The two code sets must therefore match, so that
                // getUnitString finds a suffix, for example 17 for px.
                float val = sign
                    * SingleHelper.parse(termTokenizer.getText(), com.belvovio.signature.internal.c.a.i.internal.listener.StyleEngine.defaultLocale);
                return new CssLexicalUnit.DimensionUnit((short)type, val, previous);
        }
        return new CssLexicalUnit.IntegerUnit(previous, intVal);
    }
    
    // Extracts the content of url(...), decodes %XX escapes and removes backslash escapes.
    public static LexicalUnit createUri(LexicalUnit previous, com.belvovio.signature.internal.c.a.i.internal.lexer.ShapeState token)
    {
        // The content runs from just after the first ( up to, but not including, the last
        // character. For url(a%20b), parIndex becomes 4 and the count 10 - 1 - 4 = 5 gives a%20b.
        int parIndex = StringFormatter.indexOf(token.getText(), '(');
        parIndex++;
        String content = StringFormatter.substring(token.getText(), parIndex, token.getText().length() - 1 - parIndex);
        
        // Characters in this set are trimmed from both ends only; any that appear inside the
        // content stay.
        content = StringFormatter.trim(content, new char[] { (char)39, (char)34, (char)9, (char)10, (char)12, (char)13, (char)32 });
        // Text before the first % is copied unchanged. Every later piece began right after a %.
        String[] entities = StringFormatter.split(content, '%');
        TextBuilder2 decodedContent = new TextBuilder2(entities[0]);
        for (int i = 1; i < entities.length; i++)
        {
            if (entities[i].length() >= 2)
            {
                // Only a piece's first two characters form an escape, and the rest is appended
                // after the decoded character. For a%20b, the piece 20b gives the character with
                // the parsed code, followed by b.
                String entity = StringFormatter.substring(entities[i], 0, 2);
                int[] result = new int[] { 0 };
                boolean success = IntParser.tryParse(entity, 515,
                                                                   com.belvovio.signature.internal.c.a.i.internal.listener.StyleEngine.defaultLocale,
                                                                   result);
                int val = result[0];
                if (success)
                {
                    decodedContent.appendFormat("{0}{1}", new Object[] { Character.valueOf((char)val), StringFormatter.substringFrom(entities[i], 2) });
                }
                else
                {
                    // A piece whose first two characters do not parse, or one shorter than two
                    // characters, is put back behind its % unchanged.
                    decodedContent.appendFormat("%{0}", new Object[] { entities[i] });
                }
            }
            else
            {
                decodedContent.appendFormat("%{0}", new Object[] { entities[i] });
            }
        }
        String uriValue = decodedContent.toString();
        // The regex pass runs after % decoding and only when a backslash is present, so a
        // backslash produced by decoding is handled as well.
        if (StringFormatter.indexOf(uriValue, '\\') != -1)
        {
            uriValue = ESCAPE_PATTERN.replace(uriValue, new com.belvovio.signature.internal.regex2.MatchEvaluator() {
                @Override
                public String evaluate(com.belvovio.signature.internal.regex2.RegexMatch regexMatch)
                {
                    return CssLexicalUnit.unescapeMatch(regexMatch);
                }
            });
        }
        return new CssLexicalUnit.UriUnit(previous, uriValue);
    }
    
    /**
     * Walks forward from root, which must be non-null, and returns the units in chain order, each
     * with both links cleared. Units before root are not collected, but the link between root and
     * its predecessor is cut in both directions.
     */
    public static IGenericList<LexicalUnit> unlinkToList(LexicalUnit root)
    {
        List<LexicalUnit> nodes = new List<LexicalUnit>();
        for (;;)
        {
            CssLexicalUnit node = (CssLexicalUnit)root;
            // Read before the links are cleared, because clearing sets node.next to null and the
            // walk would otherwise stop after one unit.
            LexicalUnit nextRoot = root.getNext();
            if (node.getPrevious() != null)
            {
                ((CssLexicalUnit)node.getPrevious()).next = null;
                node.previous = null;
            }
            if (node.getNext() != null)
            {
                ((CssLexicalUnit)node.getNext()).previous = null;
                node.next = null;
            }
            nodes.addItem(root);
            if (nextRoot == null)
            {
                break;
            }
            root = nextRoot;
        }
        return nodes;
    }
    
    private static String unescapeMatch(com.belvovio.signature.internal.regex2.RegexMatch eventMatch)
    {
        // Keeps everything after the first character of the matched text, so a two-character match
        // becomes its second character.
        return StringFormatter.substringFrom(eventMatch.toString(), 1);
    }
    
    /**
     * Links the units in list order by setting previous and next for each adjacent pair. The first
     * unit's previous and the last unit's next are left as they were.
     */
    public static LexicalUnit linkAll(IGenericList<LexicalUnit> nodes)
    {
        IGenericEnumerator<LexicalUnit> enumerator = nodes.iterator();
        if (!enumerator.hasNext())
        {
            // An empty list throws; a single unit comes back with its links untouched.
            throw new ArgumentOutOfRangeException("Parameter name: index");
        }
        CssLexicalUnit previousNode = (CssLexicalUnit)enumerator.next();
        
        while (enumerator.hasNext())
        {
            CssLexicalUnit currNode = (CssLexicalUnit)enumerator.next();
            currNode.previous = previousNode;
            previousNode.next = currNode;
            previousNode = currNode;
        }
        // Returns the last unit, not the first, so call getRoot on the result to reach the start.
        return previousNode;
    }
    
    /**
     * Quoted-text unit of type 36 (STRING). createString has already removed the quotes, so
     * toString returns the text without them.
     */
    static class StringUnit extends CssLexicalUnit
    {
        private final String value;
        
        public StringUnit(LexicalUnit previous, String value)
        {
            super((short)36, previous);
            this.value = value;
        }
        
        @Override
        public String getStringValue()
        {
            return this.value;
        }
        
        @Override
        public String toString()
        {
            return this.value;
        }
    }
    
    /**
     * A URI unit. toString wraps the stored text as url(...) without quoting or re-escaping.
     */
    static class UriUnit extends CssLexicalUnit
    {
        private final String value;
        
        public UriUnit(LexicalUnit previous, String value)
        {
            super((short)24, previous);
            this.value = value;
        }
        
        @Override
        public String getStringValue()
        {
            return this.value;
        }
        
        @Override
        public String toString()
        {
            return StringFormatter.concat(new String[] { "url(", this.value, ")" });
        }
    }
    
    /**
     * Integer unit of type 13, which createInteger, createNumeric and createHexColor produce.
     */
    static class IntegerUnit extends CssLexicalUnit
    {
        private final int value;
        
        public IntegerUnit(LexicalUnit previous, int value)
        {
            super((short)13, previous);
            this.value = value;
        }
        
        @Override
        public int getIntegerValue()
        {
            return this.value;
        }
        
        @Override
        public float getFloatValue()
        {
            // Widening to float rounds values above 2^24: 16777217 reads back as 16777216.0.
            return this.value;
        }
        
        @Override
        public String toString()
        {
            return IntParser.format(this.value);
        }
    }
    
    /**
     * Unit whose type the caller chooses, as in createKeyword and createSpaceList. If its text is
     * null, getStringValue falls back to the base method, which throws.
     */
    static class KeywordUnit extends CssLexicalUnit
    {
        private final String value;
        
        public KeywordUnit(short type, String value, LexicalUnit previous)
        {
            super(type, previous);
            this.value = value;
        }
        
        @Override
        public String getStringValue()
        {
            if (this.value != null)
            {
                return this.value;
            }
            return super.getStringValue();
        }
    }
    
    /**
     * Number with a caller-chosen unit type. toString prints the number alone; the suffix comes
     * from the inherited getUnitString.
     */
    static class DimensionUnit extends CssLexicalUnit
    {
        private final float value;
        
        public DimensionUnit(short unitType, float value, LexicalUnit previous)
        {
            super(unitType, previous);
            this.value = value;
        }
        
        @Override
        public float getFloatValue()
        {
            return this.value;
        }
        
        @Override
        public String toString()
        {
            return SingleHelper.format(this.value);
        }
    }
    
    /**
     * Type 42 unit. getUnitString returns the stored range text instead of using the base mapping,
     * which would throw for 42.
     */
    static class UnicodeRangeUnit extends CssLexicalUnit
    {
        private final float offset;
        
        private final String range;
        
        public UnicodeRangeUnit(LexicalUnit previous, float offset, String range)
        {
            super((short)42, previous);
            this.offset = offset;
            this.range = range;
        }
        
        @Override
        public float getFloatValue()
        {
            return this.offset;
        }
        
        @Override
        public String getUnitString()
        {
            return this.range;
        }
    }
    
    /**
     * Type 41 unit that reports its identifier as the function name. Its arguments form a separate
     * chain, not linked to this unit's neighbours.
     */
    static class CounterUnit extends CssLexicalUnit
    {
        private final String identifier;
        
        private final LexicalUnit arguments;
        
        public CounterUnit(LexicalUnit previous, String identifier, LexicalUnit arguments)
        {
            super((short)41, previous);
            this.identifier = identifier;
            this.arguments = arguments;
        }
        
        @Override
        public String getFunctionName()
        {
            return this.identifier;
        }
        
        @Override
        public LexicalUnit getArguments()
        {
            return this.arguments;
        }
    }
    
    /**
     * Identifier unit of type 35, the only type CounterStyleSetter accepts for the type
     * descriptor.
     */
    static class IdentUnit extends CssLexicalUnit
    {
        private final String value;
        
        public IdentUnit(LexicalUnit previous, String value)
        {
            super((short)35, previous);
            this.value = value;
        }
        
        @Override
        public String getStringValue()
        {
            return this.value;
        }
        
        @Override
        public String toString()
        {
            return this.value;
        }
    }
    
    /**
     * Function unit created through createFunction. Its name is derived from its type code rather
     * than stored.
     */
    private static class FunctionUnit extends CssLexicalUnit
    {
        private final LexicalUnit arguments;
        
        public FunctionUnit(LexicalUnit previous, short type, LexicalUnit arguments)
        {
            super(type, previous);
            this.arguments = arguments;
        }
        
        @Override
        public LexicalUnit getArguments()
        {
            return this.arguments;
        }
        
        @Override
        public String getFunctionName()
        {
            // Only 25, 26, 27 and 38 have names. Any other code reaches the base method and
            // throws, and toString throws with it.
            switch (getUnitType())
            {
                case 27:
                    return "rgb";
                case 26:
                    return "counters";
                case 25:
                    return "counter";
                case 38:
                    return "rect";
            }
            return super.getFunctionName();
        }
        
        @Override
        public String toString()
        {
            // Writes the name followed by empty parentheses without the arguments, so the rgb unit
            // from createHexColor prints as rgb().
            TextBuilder2 sb = new TextBuilder2();
            sb.append(getFunctionName());
            sb.append("()");
            return sb.toString();
        }
    }
}
