/*
 * Models parsed CSS component values as a doubly linked chain of typed units. Each unit is a
 * CssValue subclass holding a number, text, a URI or function arguments. Static factories build
 * units from lexer tokens, re-scanned source text, hex colour digits and url() text, and every
 * constructor appends the new unit after the `previous` unit it is given. Function units hold a
 * separate argument chain whose head is passed in, and `detachChain` and `linkChain` break a chain
 * into a list and join it back. Base accessors throw InvalidOperationException2 unless a subclass
 * supplies that kind of value, so callers check `getType` before reading.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css2;

import com.belvovio.signature.internal.c.a.pd.internal.globalization.NumberFormat;
import com.belvovio.signature.internal.c.a.pd.internal.location.SourceLocation;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.parser.Lexer;
import com.belvovio.signature.internal.c.a.pd.internal.regex.CssMatchEvaluator;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Default implementation of {@link ComponentValue}.
 */
public abstract class CssValue implements ComponentValue
{
    //region Nested Types
    private static class StringUnit extends CssValue
    {
        //region Properties
        private String text;
        //endregion
        //region Constructors
        public StringUnit(ComponentValue previous, String textValue, SourceLocation source)
        {
            // The super call links this unit after `previous`, so the order in which units are
            // constructed sets their order in the chain.
            super(TYPE_STRING, previous, source);
            this.text = textValue;
        }
        //endregion
        //region Override Methods
        @Override
        public String getText()
        {
            return text;
        }

        @Override
        public String toString()
        {
            return getText();
        }
        //endregion
    }
    /**
     * A function value whose type constant selects its name. `arguments` is the head of a separate
     * chain walked through `next`; it is not part of the chain this unit itself sits in.
     */
    private static class FunctionUnit extends CssValue
    {
        //region Properties
        private ComponentValue arguments;
        //endregion
        //region Constructors
        public FunctionUnit(ComponentValue previous, short type, ComponentValue argumentsValue, SourceLocation source)
        {
            super(type, previous, source);
            this.arguments = argumentsValue;
        }
        //endregion
        //region Override Methods
        /**
         * Gets the first function argument.
         */
        @Override
        public ComponentValue getArgument()
        {
            return arguments;
        }

        /**
         * Gets the function name for the predefined function types.
         */
        @Override
        public String getFunctionName()
        {
            // Only these five types have fixed names. Any other type reaches the base method,
            // which throws, so a FunctionUnit built with, for example, TYPE_FUNCTION can neither
            // report a name nor be printed.
            switch (getType())
            {
                case TYPE_COUNTER:
                    return "counter";

                case TYPE_COUNTERS:
                    return "counters";

                case TYPE_RGB:
                    return "rgb";

                case TYPE_RECT:
                    return "rect";

                case TYPE_LINEAR_GRADIENT:
                    return "linear-gradient";

            }

            return super.getFunctionName();
        }

        @Override
        public String toString()
        {
            // Prints the name, then the argument chain separated by commas with no spaces. The
            // three integers built by `createHashColor` from "#f80" give rgb(255,136,0), and a
            // null argument chain gives rgb().
            TextBuilder2 builder = new TextBuilder2();
            builder.append(getFunctionName());
            builder.append('(');
            {
                if (arguments != null)
                {
                    ComponentValue first = arguments;
                    builder.append(first.toString());
                    // Walks `next` links from the stored argument, so callers pass the head of the
                    // argument chain, as `createHashColor` does through `getFirst`. Passing the
                    // tail would print only the tail.
                    for (ComponentValue item = first.getNext(); item != null; item = item.getNext())
                    {
                        builder.append(',');
                        builder.append(item.toString());
                    }
                }
            }

            builder.append(')');
            return builder.toString();
        }
        //endregion
    }
    /**
     * A function with a free-form name, always typed TYPE_FUNCTION_WITH_NAME. The argument is the
     * head of its own chain, as in FunctionUnit.
     */
    private static class NamedFunctionUnit extends CssValue
    {
        //region Properties
        private String name;
        private ComponentValue argument;
        //endregion
        //region Constructors
        public NamedFunctionUnit(ComponentValue previous, String nameValue, ComponentValue argumentValue, SourceLocation source)
        {
            super(TYPE_FUNCTION_WITH_NAME, previous, source);
            this.name = nameValue;
            this.argument = argumentValue;
        }
        //endregion
        //region Override Methods
        /**
         * Gets the name of the function.
         */
        @Override
        public String getFunctionName()
        {
            return name;
        }

        /**
         * Gets the first function argument.
         */
        @Override
        public ComponentValue getArgument()
        {
            return argument;
        }
        //endregion
    }
    /**
     * A number paired with a unit string kept exactly as received. It is used for units that have
     * no dedicated TYPE_ constant, and `getUnitText` returns the stored text instead of mapping
     * the type.
     */
    private static class DimensionUnit extends CssValue
    {
        //region Properties
        private float number;
        private String unit;
        //endregion
        //region Constructors
        public DimensionUnit(ComponentValue previous, float numberValue, String unitValue, SourceLocation source)
        {
            super(TYPE_DIMENSION, previous, source);
            this.number = numberValue;
            this.unit = unitValue;
        }
        //endregion
        //region Override Methods
        @Override
        public float getFloat()
        {
            return number;
        }

        @Override
        public String getUnitText()
        {
            return unit;
        }
        //endregion
    }
    /**
     * Whole numbers typed TYPE_INTEGER. TYPE_INTEGER has no case in the base `getUnitText`, so
     * asking an integer for its unit throws.
     */
    private static class IntegerUnit extends CssValue
    {
        //region Properties
        private int intValue;
        //endregion
        //region Constructors
        public IntegerUnit(ComponentValue previous, int value, SourceLocation source)
        {
            super(TYPE_INTEGER, previous, source);
            this.intValue = value;
        }
        //endregion
        //region Override Methods
        @Override
        public int getInt()
        {
            return intValue;
        }

        @Override
        public float getFloat()
        {
            // Widening to float lets callers read any numeric unit through `getFloat`, integers
            // included.
            return intValue;
        }

        @Override
        public String toString()
        {
            return IntParser.format(getInt());
        }
        //endregion
    }
    /**
     * One class serves every float measurement. The type passed in decides what `getUnitText`
     * reports, for example TYPE_PIXEL gives "px", while `toString` prints only the number without
     * its unit.
     */
    private static class FloatUnit extends CssValue
    {
        //region Properties
        private float floatValue;
        //endregion
        //region Constructors
        public FloatUnit(short type, float floatValueArg, ComponentValue previous, SourceLocation source)
        {
            super(type, previous, source);
            this.floatValue = floatValueArg;
        }
        //endregion
        //region Override Methods
        @Override
        public float getFloat()
        {
            return floatValue;
        }

        @Override
        public String toString()
        {
            return FloatUtil.format(getFloat());
        }
        //endregion
    }
    /**
     * Stores a URI that has already been unquoted and decoded. `toString` wraps it back as
     * url(...) without adding quotes or escapes.
     */
    private static class UriUnit extends CssValue
    {
        //region Properties
        private String uri;
        //endregion
        //region Constructors
        public UriUnit(ComponentValue previous, String uriValue, SourceLocation source)
        {
            super(TYPE_URI, previous, source);
            this.uri = uriValue;
        }
        //endregion
        //region Override Methods
        @Override
        public String getText()
        {
            return uri;
        }

        @Override
        public String toString()
        {
            return StringHelper.join(new String[] { "url(", getText(), ")" });
        }
        //endregion
    }
    /**
     * Carries any type code with optional keyword text. When built by `createOfType` it has no
     * text, and `getText`, and with it `toString`, falls to the base method and throws.
     */
    private static class KeywordUnit extends CssValue
    {
        //region Properties
        private String keyword;
        //endregion
        //region Constructors
        public KeywordUnit(short type, ComponentValue previous, SourceLocation source)
        {
            super(type, previous, source);
        }

        public KeywordUnit(short type, String keywordValue, ComponentValue previous, SourceLocation source)
        {
            super(type, previous, source);
            this.keyword = keywordValue;
        }
        //endregion
        //region Override Methods
        @Override
        public String getText()
        {
            if (keyword != null)
            {
                return keyword;
            }

            return super.getText();
        }

        @Override
        public String toString()
        {
            return getText();
        }
        //endregion
    }
    /**
     * Identifier text. `parseStringUnit` also uses this class for quoted text with the quotes
     * stripped, so a quoted value ends up typed TYPE_IDENT rather than TYPE_STRING.
     */
    private static class IdentUnit extends CssValue
    {
        //region Properties
        private String text;
        //endregion
        //region Constructors
        public IdentUnit(ComponentValue previous, String textValue, SourceLocation source)
        {
            super(TYPE_IDENT, previous, source);
            this.text = textValue;
        }
        //endregion
        //region Override Methods
        @Override
        public String getText()
        {
            return text;
        }

        @Override
        public String toString()
        {
            return getText();
        }
        //endregion
    }
    //endregion
    //region Static Fields
    public static final short TYPE_NONE = -1;
    /**
     * The codes run consecutively: operators take 0 to 12, TYPE_INTEGER is 13,
     * TYPE_UNITLESS_NUMBER is 14, and so on. `createNumeric` compares lexer scan results against
     * these constants and uses a scan code directly as a unit type, so this numbering must agree
     * with the codes the lexer returns.
     */
    public static final short TYPE_OPERATOR_NONE = 0;
    public static final short TYPE_OPERATOR_PLUS = TYPE_OPERATOR_NONE + 1;
    public static final short TYPE_OPERATOR_MINUS = TYPE_OPERATOR_PLUS + 1;
    public static final short TYPE_OPERATOR_MULTIPLY = TYPE_OPERATOR_MINUS + 1;
    public static final short TYPE_OPERATOR_DIVIDE = TYPE_OPERATOR_MULTIPLY + 1;
    public static final short TYPE_OPERATOR_COMMA = TYPE_OPERATOR_DIVIDE + 1;
    public static final short TYPE_OPERATOR_SLASH = TYPE_OPERATOR_COMMA + 1;
    public static final short TYPE_OPERATOR_EQUALS = TYPE_OPERATOR_SLASH + 1;
    public static final short TYPE_OPERATOR_GREATER = TYPE_OPERATOR_EQUALS + 1;
    public static final short TYPE_OPERATOR_LESS = TYPE_OPERATOR_GREATER + 1;
    public static final short TYPE_OPERATOR_GREATER_OR_EQUAL = TYPE_OPERATOR_LESS + 1;
    public static final short TYPE_OPERATOR_LESS_OR_EQUAL = TYPE_OPERATOR_GREATER_OR_EQUAL + 1;
    public static final short TYPE_OPERATOR_COLON = TYPE_OPERATOR_LESS_OR_EQUAL + 1;
    public static final short TYPE_INTEGER = TYPE_OPERATOR_COLON + 1;
    public static final short TYPE_UNITLESS_NUMBER = TYPE_INTEGER + 1;
    public static final short TYPE_EM = TYPE_UNITLESS_NUMBER + 1;
    public static final short TYPE_EX = TYPE_EM + 1;
    public static final short TYPE_PIXEL = TYPE_EX + 1;
    public static final short TYPE_INCH = TYPE_PIXEL + 1;
    public static final short TYPE_CENTIMETER = TYPE_INCH + 1;
    public static final short TYPE_MILLIMETER = TYPE_CENTIMETER + 1;
    public static final short TYPE_POINT = TYPE_MILLIMETER + 1;
    public static final short TYPE_PICA = TYPE_POINT + 1;
    public static final short TYPE_PERCENTAGE = TYPE_PICA + 1;
    public static final short TYPE_URI = TYPE_PERCENTAGE + 1;
    /**
     * Written as PERCENTAGE + 2, this equals URI + 1, so the sequence continues without a gap.
     */
    public static final short TYPE_COUNTER = TYPE_PERCENTAGE + 2;
    public static final short TYPE_COUNTERS = TYPE_COUNTER + 1;
    public static final short TYPE_RGB = TYPE_COUNTERS + 1;
    public static final short TYPE_DEGREE = TYPE_RGB + 1;
    public static final short TYPE_GRADIAN = TYPE_DEGREE + 1;
    public static final short TYPE_RADIAN = TYPE_GRADIAN + 1;
    public static final short TYPE_MILLISECOND = TYPE_RADIAN + 1;
    public static final short TYPE_SECOND = TYPE_MILLISECOND + 1;
    public static final short TYPE_HERTZ = TYPE_SECOND + 1;
    public static final short TYPE_KILOHERTZ = TYPE_HERTZ + 1;
    public static final short TYPE_STRING = TYPE_KILOHERTZ + 1;
    public static final short TYPE_IDENT = TYPE_STRING + 1;
    public static final short TYPE_ATTRIBUTE = TYPE_IDENT + 1;
    public static final short TYPE_RECT = TYPE_ATTRIBUTE + 1;
    public static final short TYPE_FUNCTION = TYPE_RECT + 1;
    public static final short TYPE_UNICODE_RANGE = TYPE_FUNCTION + 1;
    public static final short TYPE_FUNCTION_WITH_NAME = TYPE_UNICODE_RANGE + 1;
    public static final short TYPE_DIMENSION = TYPE_FUNCTION_WITH_NAME + 1;
    public static final short TYPE_SUBEXPRESSION = TYPE_DIMENSION + 1;
    public static final short TYPE_VIEWPORT_WIDTH = TYPE_SUBEXPRESSION + 1;
    public static final short TYPE_VIEWPORT_HEIGHT = TYPE_VIEWPORT_WIDTH + 1;
    public static final short TYPE_VIEWPORT_MIN = TYPE_VIEWPORT_HEIGHT + 1;
    public static final short TYPE_LINEAR_GRADIENT = TYPE_VIEWPORT_MIN + 1;
    public static final short TYPE_VIEWPORT_MAX = TYPE_LINEAR_GRADIENT + 1;
    /**
     * LINEAR_GRADIENT + 2 equals VIEWPORT_MAX + 1, which again keeps the values consecutive.
     */
    public static final short TYPE_CHARACTER = TYPE_LINEAR_GRADIENT + 2;
    public static final short TYPE_RGBA = TYPE_CHARACTER + 1;
    public static final short TYPE_HSL = TYPE_RGBA + 1;
    public static final String UNIT_CM = "cm";
    public static final String UNIT_DEG = "deg";
    public static final String UNIT_EM = "em";
    public static final String UNIT_EX = "ex";
    public static final String UNIT_GRAD = "grad";
    /**
     * This is returned by `getUnitText`. The lookup table holds the lower-case spellings "hz" and
     * "khz" instead, because `createFromToken` lower-cases a unit before searching the table.
     */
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
    /**
     * `getUnitText` returns this for TYPE_UNITLESS_NUMBER, so unitless numbers report an empty
     * unit instead of throwing.
     */
    public static final String UNIT_EMPTY = "";
    public static final String UNIT_S = "s";
    public static final String UNIT_DPI = "dpi";
    public static final String UNIT_DPCM = "dpcm";
    public static final String UNIT_DPPX = "dppx";
    /**
     * These texts match the literals that `FunctionUnit.getFunctionName` returns for the
     * corresponding TYPE_ constants.
     */
    public static final String FUNCTION_RGB = "rgb";
    public static final String FUNCTION_RECT = "rect";
    public static final String FUNCTION_COUNTER = "counter";
    public static final String FUNCTION_COUNTERS = "counters";
    public static final String FUNCTION_LINEAR_GRADIENT = "linear-gradient";
    // Lower-case unit names; the index selects the unit type in createFromToken.
    private static final ElementTagIndex UNIT_INDEX_TABLE = new ElementTagIndex(
            CssValue.UNIT_CM,
            CssValue.UNIT_DEG,
            CssValue.UNIT_DPI,
            CssValue.UNIT_DPCM,
            CssValue.UNIT_DPPX,
            CssValue.UNIT_EM,
            CssValue.UNIT_EX,
            CssValue.UNIT_GRAD,
            "hz",
            CssValue.UNIT_IN,
            "khz",
            CssValue.UNIT_MM,
            CssValue.UNIT_MS,
            CssValue.UNIT_PC,
            CssValue.UNIT_PT,
            CssValue.UNIT_PX,
            CssValue.UNIT_S,
            CssValue.UNIT_RAD,
            "rem"
    );
    //endregion
    //region Fields
    private static Regex2 ESCAPE_PATTERN = new Regex2("\\\\[\\(\\)\\t\\n\\f\\r '\\\"]");
    /**
     * These are the links of the doubly linked chain. The constructor, `detachChain` and
     * `linkChain` write them through CssValue casts, so every unit placed in a chain must be a
     * CssValue.
     */
    private ComponentValue previous;
    private ComponentValue next;
    /**
     * The type is fixed at construction. It drives the base `getUnitText` and, in FunctionUnit,
     * the function name.
     */
    private short type;
    /**
     * The source is null for units built from tokens, by the create methods without a source
     * argument, and by both hex colour factories.
     */
    private SourceLocation source;
    //endregion
    //region Constructors
    protected CssValue(short type, ComponentValue previous, SourceLocation source)
    {
        this.source = source;
        this.previous = previous;
        this.type = type;
        // Appends this unit by setting `previous.next`, while `this.next` stays null. If
        // `previous` already had a successor, that link is overwritten and the old successor still
        // points back to `previous`.
        if (previous != null)
        {
            ((CssValue)previous).next = this;
        }
    }
    //endregion
    //region Static Methods
    public static ComponentValue parseUnit(ComponentValue previous, SourceLocation source)
    {
        // Uses the whole source text, quotes included, as the input to `parseStringUnit`.
        return parseStringUnit(previous, source.getText(), source);
    }

    public static ComponentValue parseStringUnit(ComponentValue previous, String text, SourceLocation source)
    {
        // `start` and `length` describe the substring to keep. `last_1` is fixed from the original
        // length, so the closing quote is found even after the leading quote has been skipped.
        int start = 0;
        int length = text.length();
        int last_1 = length - 1;
        boolean quoted = false;

        // `charAt(0)` throws on an empty string, so the text must be non-empty.
        if ((text.charAt(0) == '\''))
        {
            ++start;
            --length;
            quoted = true;
        }
        else if ((text.charAt(0) == '\"'))
        {
            ++start;
            --length;
            quoted = true;
        }

        // The `last_1 >= start` test stops a lone quote from counting as both opening and closing.
        // For "'" alone, `start` becomes 1, the trailing test is skipped, and the result is an
        // empty identifier.
        if (last_1 >= start && (text.charAt(last_1) == '\''))
        {
            // `length` becomes the count of characters between the quotes: for "'abc'", `start` is
            // 1 and `last_1` is 4, so `length` is 3 and the result is "abc". The quotes need not
            // match, and text with only a trailing quote also loses it.
            length = last_1 - start;
            quoted = true;
        }
        else if (last_1 >= start && (text.charAt(last_1) == '\"'))
        {
            length = last_1 - start;
            quoted = true;
        }

        if (quoted)
        {
            return new IdentUnit(previous, StringHelper.substring(text, start, length), source);
        }

        return new IdentUnit(previous, text, source);
    }

    public static ComponentValue createIdent(ComponentValue previous, String text)
    {
        return new IdentUnit(previous, text, null);
    }

    public static ComponentValue createString(ComponentValue previous, String text)
    {
        return new StringUnit(previous, text, null);
    }

    public static ComponentValue createStringWithSource(ComponentValue previous, String text, SourceLocation source)
    {
        return new StringUnit(previous, text, source);
    }

    public static ComponentValue createInteger(ComponentValue previous, int value, SourceLocation source)
    {
        return new IntegerUnit(previous, value, source);
    }

    /**
     * The resulting unit has no text, so `getText` on it throws. Use `createKeyword` when the text
     * will be read.
     */
    public static ComponentValue createOfType(ComponentValue previous, short type, SourceLocation source)
    {
        return new KeywordUnit(type, previous, source);
    }

    public static ComponentValue createKeyword(ComponentValue previous, short type, String keyword)
    {
        return new KeywordUnit(type, keyword, previous, null);
    }

    public static ComponentValue createKeywordWithSource(ComponentValue previous, short type, String keyword, SourceLocation source)
    {
        return new KeywordUnit(type, keyword, previous, source);
    }

    /**
     * The type decides the unit that is reported: `createFloat(prev, TYPE_PIXEL, 12f, src)` gives
     * a unit whose `getUnitText` is "px".
     */
    public static ComponentValue createFloat(ComponentValue previous, short type, float value, SourceLocation source)
    {
        return new FloatUnit(type, value, previous, source);
    }

    public static ComponentValue createDimension(ComponentValue previous, float number, String unit, SourceLocation source)
    {
        return new DimensionUnit(previous, number, unit, source);
    }

    public static ComponentValue createNamedFunction(ComponentValue previous, String name, ComponentValue argument, SourceLocation source)
    {
        return new NamedFunctionUnit(previous, name, argument, source);
    }

    public static ComponentValue createFunction(ComponentValue previous, short type, ComponentValue arguments, SourceLocation source)
    {
        return new FunctionUnit(previous, type, arguments, source);
    }

    /**
     * The parameter order differs from `createFunction`: the source comes before the arguments.
     */
    public static ComponentValue createLinearGradient(ComponentValue previous, SourceLocation source, ComponentValue arguments)
    {
        return new FunctionUnit(previous, TYPE_LINEAR_GRADIENT, arguments, source);
    }

    public static ComponentValue createHashColor(ComponentValue previous, HashToken token)
    {
        ComponentValue rgb = null;
        SourceLocation source = null;
        // Prefixing "#" puts the digits at indexes 1 to 6, the same positions `createHexColor`
        // reads, and `text.length() - 1` is the digit count.
        String text = StringHelper.join(new String[] { "#", token.getText() });
        // Only 3 or 6 hex digits are accepted. Every other length, including 4 and 8, throws
        // `invalidColor`.
        switch (text.length() - 1)
        {
            case 3:
            {
                char c0 = CharUtil.toLowerCase(text.charAt(1));
                char c1 = CharUtil.toLowerCase(text.charAt(2));
                char c2 = CharUtil.toLowerCase(text.charAt(3));
                if (CssErrors.isHexDigit(c0) && CssErrors.isHexDigit(c1) && CssErrors.isHexDigit(c2))
                {
                    int d0 = CssErrors.hexValue(c0);
                    int d1 = CssErrors.hexValue(c1);
                    int d2 = CssErrors.hexValue(c2);
                    // Duplicates each nibble into a full byte: 'a' is 10, and 10 | (10 << 4) =
                    // 170. So "#f80" gives 255, 136 and 0.
                    d0 |= d0 << 4;
                    d1 |= d1 << 4;
                    d2 |= d2 << 4;
                    // The nested calls build three linked IntegerUnits starting from a null
                    // `previous`, so the components form a chain of their own. `rgb` ends up
                    // holding the last, blue, unit.
                    rgb = createInteger(createInteger(createInteger(rgb, d0, source), d1, source), d2, source);
                }
                else
                {
                    throw CssErrors.invalidColor(token);
                }

                break;
            }


            case 6:
            {
                char c0 = CharUtil.toLowerCase(text.charAt(1));
                char c1 = CharUtil.toLowerCase(text.charAt(2));
                char c2 = CharUtil.toLowerCase(text.charAt(3));
                char c3 = CharUtil.toLowerCase(text.charAt(4));
                char c4 = CharUtil.toLowerCase(text.charAt(5));
                char c5 = CharUtil.toLowerCase(text.charAt(6));
                if (CssErrors.isHexDigit(c0) &&
                        CssErrors.isHexDigit(c1) &&
                        CssErrors.isHexDigit(c2) &&
                        CssErrors.isHexDigit(c3) &&
                        CssErrors.isHexDigit(c4) &&
                        CssErrors.isHexDigit(c5))
                {
                    // Each pair of digits forms one byte: "ff8000" gives (15 << 4) | 15 = 255,
                    // then (8 << 4) | 0 = 128, then 0.
                    int d0 = (CssErrors.hexValue(c0) << 4) | CssErrors.hexValue(c1);
                    int d1 = (CssErrors.hexValue(c2) << 4) | CssErrors.hexValue(c3);
                    int d2 = (CssErrors.hexValue(c4) << 4) | CssErrors.hexValue(c5);
                    rgb = createInteger(createInteger(createInteger(rgb, d0, source), d1, source), d2, source);
                }
                else
                {
                    throw CssErrors.invalidColor(token);
                }


                break;
            }

            default:
            {
                throw CssErrors.invalidColor(token);
            }

        }

        // `getFirst` walks back to the red component so that FunctionUnit receives the head of the
        // argument chain. Only this outer unit is attached after `previous`.
        return createFunction(previous, TYPE_RGB, rgb.getFirst(), source);
    }

    /**
     * Decodes the same way as `createHashColor`, but reads the digits from the source text, with
     * '#' expected at index 0. Failures throw `invalidToken(null)` instead of `invalidColor`, and
     * none of the resulting units carry a source.
     */
    public static ComponentValue createHexColor(ComponentValue previous, SourceLocation source)
    {
        ComponentValue rgb = null;
        String text = source.getText();

        switch (text.length() - 1)
        {
            case 3:
            {
                char c0 = CharUtil.toLowerCase(text.charAt(1));
                char c1 = CharUtil.toLowerCase(text.charAt(2));
                char c2 = CharUtil.toLowerCase(text.charAt(3));
                if (CssErrors.isHexDigit(c0) && CssErrors.isHexDigit(c1) && CssErrors.isHexDigit(c2))
                {
                    int d0 = CssErrors.hexValue(c0);
                    int d1 = CssErrors.hexValue(c1);
                    int d2 = CssErrors.hexValue(c2);
                    d0 |= d0 << 4;
                    d1 |= d1 << 4;
                    d2 |= d2 << 4;
                    rgb = createInteger(createInteger(createInteger(rgb, d0, null), d1, null), d2, null);
                }
                else
                {
                    throw CssErrors.invalidToken(null);
                }

                break;
            }


            case 6:
            {
                char c0 = CharUtil.toLowerCase(text.charAt(1));
                char c1 = CharUtil.toLowerCase(text.charAt(2));
                char c2 = CharUtil.toLowerCase(text.charAt(3));
                char c3 = CharUtil.toLowerCase(text.charAt(4));
                char c4 = CharUtil.toLowerCase(text.charAt(5));
                char c5 = CharUtil.toLowerCase(text.charAt(6));
                if (CssErrors.isHexDigit(c0) &&
                        CssErrors.isHexDigit(c1) &&
                        CssErrors.isHexDigit(c2) &&
                        CssErrors.isHexDigit(c3) &&
                        CssErrors.isHexDigit(c4) &&
                        CssErrors.isHexDigit(c5))
                {
                    int d0 = (CssErrors.hexValue(c0) << 4) | CssErrors.hexValue(c1);
                    int d1 = (CssErrors.hexValue(c2) << 4) | CssErrors.hexValue(c3);
                    int d2 = (CssErrors.hexValue(c4) << 4) | CssErrors.hexValue(c5);
                    rgb = createInteger(createInteger(createInteger(rgb, d0, null), d1, null), d2, null);
                }
                else
                {
                    throw CssErrors.invalidToken(null);
                }


                break;
            }

            default:
            {
                throw CssErrors.invalidToken(null);
            }

        }

        return createFunction(previous, TYPE_RGB, rgb.getFirst(), null);
    }

    public static ComponentValue createFromToken(ComponentValue previous, CssToken token)
    {
        // The cast runs before the switch. A token that is not a NumericToken therefore fails with
        // ClassCastException before the default branch can throw ArgumentException3.
        final CssToken.NumericToken numeric = (CssToken.NumericToken)token;
        switch (token.getType())
        {
            case 10: // number
            {
                if (numeric.getNumberType() == 3) // integer number
                {
                    return new IntegerUnit(previous, TypeConverter.toInt(numeric.getValue(), 15), null);
                }
                else
                {
                    // Non-integer numbers become TYPE_UNITLESS_NUMBER floats, whose unit text is
                    // empty.
                    return new FloatUnit(TYPE_UNITLESS_NUMBER, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);
                }

            }


            case 11: // dimension
            {
                final CssToken.DimensionToken dimension = (CssToken.DimensionToken)token;
                // The unit is lower-cased before lookup, so "PX" and "px" both reach case 15. The
                // case numbers are positions in UNIT_INDEX_TABLE and must be renumbered whenever
                // its entries move.
                switch (CssValue.UNIT_INDEX_TABLE.indexOf(StringHelper.toLower(dimension.getUnit())))
                {
                    case 0:
                        return new FloatUnit(TYPE_CENTIMETER, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 1:
                        return new FloatUnit(TYPE_DEGREE, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 2:
                        return new FloatUnit(TYPE_VIEWPORT_WIDTH, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 3:
                        return new FloatUnit(TYPE_VIEWPORT_HEIGHT, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 4:
                        return new FloatUnit(TYPE_VIEWPORT_MIN, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 5:
                        return new FloatUnit(TYPE_EM, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 6:
                        return new FloatUnit(TYPE_EX, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 7:
                        return new FloatUnit(TYPE_GRADIAN, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 8:
                        return new FloatUnit(TYPE_HERTZ, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 9:
                        return new FloatUnit(TYPE_INCH, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 10:
                        return new FloatUnit(TYPE_KILOHERTZ, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 11:
                        return new FloatUnit(TYPE_MILLIMETER, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 12:
                        return new FloatUnit(TYPE_MILLISECOND, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 13:
                        return new FloatUnit(TYPE_PICA, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 14:
                        return new FloatUnit(TYPE_POINT, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 15:
                        return new FloatUnit(TYPE_PIXEL, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 16:
                        return new FloatUnit(TYPE_SECOND, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 17:
                        return new FloatUnit(TYPE_RADIAN, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    case 18:
                        return new FloatUnit(TYPE_VIEWPORT_MAX, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);

                    default:
                    {
                        // A unit missing from the table keeps its original-case text in a
                        // DimensionUnit: 2vw becomes the number 2 with the unit "vw".
                        return new DimensionUnit(previous, TypeConverter.toFloat(dimension.getValue(), 15), dimension.getUnit(), null);
                    }

                }

            }


            case 12: // percentage
            {
                return new FloatUnit(TYPE_PERCENTAGE, TypeConverter.toFloat(numeric.getValue(), 15), previous, null);
            }

            default:
            {
                throw new ArgumentException3();
            }

        }
    }

    public static ComponentValue createNumeric(ComponentValue previous, SourceLocation source)
    {
        // The source text is scanned again. `scan` returns codes that are compared directly with
        // the TYPE_ constants.
        Lexer lexer = Lexer.create(source);
        int unit = 0;
        int sign = 1;

        // A leading sign token is consumed and the following scan yields the number. Without a
        // sign, the first scan already yields the number, and `sign` stays 1.
        switch (unit = lexer.scan())
        {
            case TYPE_OPERATOR_PLUS:
            {
                sign = 1;
                unit = lexer.scan();
                break;
            }


            case TYPE_OPERATOR_MINUS:
            {
                sign = -1;
                unit = lexer.scan();
                break;
            }

        }

        switch (unit)
        {
            case TYPE_INTEGER:// <number>
            {
                long[] parsedValue = new long[] { 0 };
                // The sign is applied only when parsing succeeds. On failure, `l` is whatever the
                // holder array contains, initially 0, and it is used unsigned.
                boolean parsed = LongParser.tryParse(lexer.getToken(), parsedValue);
                long l = parsedValue[0];
                if (parsed)
                {
                    if (sign < 0)
                    {
                        l = -l;
                    }

                    // Values outside int range are clamped, not wrapped: "-3000000000" parses, is
                    // negated to -3000000000, and becomes Integer.MIN_VALUE.
                    if (l < Integer.MIN_VALUE)
                    {
                        return new IntegerUnit(previous, Integer.MIN_VALUE, source);
                    }
                    else if (l > Integer.MAX_VALUE)
                    {
                        return new IntegerUnit(previous, Integer.MAX_VALUE, source);
                    }
                }

                return new IntegerUnit(previous, (int)l, source);
            }


            case TYPE_DIMENSION:
            {
                // A dimension scanned here is stored with the number 0 and the lexer's current
                // token as its unit text.
                return new DimensionUnit(previous, 0.0f, lexer.getToken(), source);
            }

            default:
            {
                // Any other scan code is used as the unit type itself. The token text is parsed as
                // a float and multiplied by the sign, so a minus followed by 2.5 gives -2.5f.
                float fvalue = FloatUtil.parse(lexer.getToken(), NumberFormat.NUMBER_FORMAT) * sign;
                return new FloatUnit((short)unit, fvalue, previous, source);
            }

        }
    }

    /**
     * Takes the token text unchanged. Unlike `createFormattedFunction`, it does no percent or
     * backslash decoding.
     */
    public static ComponentValue createUri(ComponentValue previous, HashToken token)
    {
        return new UriUnit(previous, token.getText(), null);
    }

    public static ComponentValue createFormattedFunction(ComponentValue previous, SourceLocation source)
    {
        // Keeps the text between the first '(' and the final character. For "url(a%20b)", '(' is
        // at index 3, so `start` is 4 and the length is 10 - 1 - 4 = 5, giving "a%20b".
        int start = StringHelper.indexOf(source.getText(), '(');
        ++start;
        // Quotes and whitespace are removed first, then the text is split on '%'. Each segment
        // after the first began right after a percent sign: "a%20b" splits into "a" and "20b".
        String[] urlValues = StringHelper.split(StringHelper.removeChars(StringHelper.substring(source.getText(),
                        start,
                        source.getText().length() - 1 - start),
                '\'',
                '\"',
                '\t',
                '\n',
                '\f',
                '\r',
                ' ')
                ,
                '%');
        TextBuilder2 textValue = new TextBuilder2(urlValues[0]);
        for (int i = 1; i < urlValues.length; i++)
        {
            // A segment shorter than two characters cannot hold a hex pair, so '%' and the segment
            // are written back unchanged: "a%2" stays "a%2".
            if (urlValues[i].length() >= 2)
            {
                final String value = StringHelper.substring(urlValues[i], 0, 2);
                int code = 0;
                final int[] parsedCode = new int[] { 0 };
                // 515: hexadecimal number style
                if (IntParser.tryParse(value, 515, NumberFormat.NUMBER_FORMAT, parsedCode))
                {
                    // The two hex digits become one character, followed by the rest of the
                    // segment: "20b" gives a space and then "b".
                    code = parsedCode[0];
                    textValue.appendFormat("{0}{1}", new Object[] { Character.valueOf((char) code), StringHelper.substring(urlValues[i], 2) });
                }
                else
                {
                    code = parsedCode[0];
                    // When the pair is not hex, for example "zz", the '%' removed by the split is
                    // restored together with the whole segment.
                    textValue.appendFormat("%{0}", new Object[] { urlValues[i] });
                }

            }
            else
            {
                textValue.appendFormat("%{0}", new Object[] { urlValues[i] });
            }

        }

        String result = textValue.toString();

        // Backslash unescaping runs only when a backslash is present and happens after percent
        // decoding, so a backslash produced by decoding %5C is also subject to it.
        if (StringHelper.indexOf(result, '\\') != -1)
        {
            // ESCAPE_PATTERN matches a backslash followed by one of ( ) tab, newline, form feed,
            // carriage return, space, ' or ". Each match is replaced by that character alone.
            result = ESCAPE_PATTERN.replace(result, new CssMatchEvaluator()
            {
                @Override
                public String evaluate(Match2 match)
                {
                    return CssValue.unescapeMatch(match);
                }
            });
        }

        return new UriUnit(previous, result, source);
    }

    private static String unescapeMatch(Match2 match)
    {
        // Drops the first character of the two-character match, which is the backslash.
        return StringHelper.substring(match.toString(), 1);
    }

    public static IGenericList<ComponentValue> detachChain(ComponentValue value)
    {
        GenericList<ComponentValue> values = new GenericList<ComponentValue>();
        do
        {
            // The cast requires every unit in the chain to be a CssValue. `value` must be
            // non-null, because `getNext` is called on it.
            CssValue current = (CssValue)value;
            // `next` is read before unlinking because the unlink step below clears `current.next`.
            ComponentValue next = value.getNext();
            // Clearing the back link also cuts the chain before the starting unit. The unit that
            // preceded `value` ends up with a null `next`, even though it is not collected.
            if (current.previous != null)
            {
                ((CssValue)current.previous).next = null;
                current.previous = null;
            }

            if (current.next != null)
            {
                ((CssValue)current.next).previous = null;
                current.next = null;
            }

            values.addItem(value);
            value = next;
        }
        while (value != null);
        // The list holds the units in chain order from `value` to the tail, and each one is now an
        // unlinked single unit.
        return values;
    }

    public static ComponentValue linkChain(IGenericList<ComponentValue> units)
    {
        CssValue last;
        CssValue current;

        IEnumerator2<ComponentValue> en = units.iterator();
        // The result of `hasNext` is ignored and the first element is taken as the start, so the
        // list is expected to hold at least one unit.
        en.hasNext();
        last = (CssValue)en.next();
        while (en.hasNext())
        {
            current = (CssValue)en.next();
            // Only the links between consecutive elements are set. The first unit's `previous` and
            // the last unit's `next` keep whatever they held, which after `detachChain` is null.
            current.previous = last;
            last.next = current;
            last = current;
        }

        // Returns the tail, not the head; call `getFirst` on it to reach the first unit. A
        // one-element list returns that element.
        return last;
    }
    //endregion
    //region Properties
    /**
     * Returns the reference to the location in the source document.
     */
    public SourceLocation getSource()
    {
        return source;
    }
    //endregion
    //region Override Methods

    /**
     * Returns the CSS unit type as one of the TYPE_ constants.
     */
    @Override
    public short getType()
    {
        return type;
    }

    @Override
    public ComponentValue getFirst()
    {
        // Walks the `previous` links, so the cost grows with the unit's position. Applied to the
        // blue component of a colour, it returns the red one.
        ComponentValue first = this;
        while (first.getPrevious() != null)
        {
            first = first.getPrevious();
        }

        return first;
    }

    /**
     * Returns the next unit.
     */
    @Override
    public ComponentValue getNext()
    {
        return next;
    }

    /**
     * Returns the previous unit.
     */
    @Override
    public ComponentValue getPrevious()
    {
        return previous;
    }

    /**
     * Returns the integer value of this unit.
     */
    @Override
    public int getInt()
    {
        // IntegerUnit is the only class in this file that overrides this. Every other unit throws,
        // although `getFloat` also works for integers.
        throw new InvalidOperationException2();
    }

    /**
     * Returns the float value of this unit.
     */
    @Override
    public float getFloat()
    {
        // IntegerUnit, FloatUnit and DimensionUnit override this. Strings, identifiers, keywords,
        // URIs and functions throw.
        throw new InvalidOperationException2();
    }

    /**
     * Returns the string representation of the measurement unit.
     */
    @Override
    public String getUnitText()
    {
        // Maps each float unit type back to its CSS unit text, and DimensionUnit overrides this to
        // return its stored text. Types without a case, such as TYPE_INTEGER and
        // TYPE_VIEWPORT_WIDTH, throw with the numeric type in the message.
        switch (type)
        {
            case TYPE_UNITLESS_NUMBER:
                return UNIT_EMPTY;

            case TYPE_CENTIMETER:
                return UNIT_CM;

            case TYPE_DEGREE:
                return UNIT_DEG;

            case TYPE_EM:
                return UNIT_EM;

            case TYPE_EX:
                return UNIT_EX;

            case TYPE_GRADIAN:
                return UNIT_GRAD;

            case TYPE_HERTZ:
                return UNIT_HZ;

            case TYPE_INCH:
                return UNIT_IN;

            case TYPE_KILOHERTZ:
                return UNIT_KHZ;

            case TYPE_MILLIMETER:
                return UNIT_MM;

            case TYPE_MILLISECOND:
                return UNIT_MS;

            case TYPE_PICA:
                return UNIT_PC;

            case TYPE_PERCENTAGE:
                return UNIT_PERCENT;

            case TYPE_PIXEL:
                return UNIT_PX;

            case TYPE_POINT:
                return UNIT_PT;

            case TYPE_RADIAN:
                return UNIT_RAD;

            case TYPE_SECOND:
                return UNIT_S;

            default:
                throw new InvalidOperationException2(StringHelper.format("Lexical unit type '{0}' is unknown", new Object[] { type }));
        }
    }

    /**
     * Gets the function name.
     */
    @Override
    public String getFunctionName()
    {
        // FunctionUnit returns names for its five predefined types and NamedFunctionUnit returns
        // its stored name. Every other unit, and any other FunctionUnit type, throws.
        throw new InvalidOperationException2();
    }

    /**
     * Gets the first function argument.
     */
    @Override
    public ComponentValue getArgument()
    {
        // FunctionUnit and NamedFunctionUnit return the head of their argument chain from this.
        // All other units throw.
        throw new InvalidOperationException2();
    }

    /**
     * Returns the string value of the current lexical unit.
     */
    @Override
    public String getText()
    {
        // StringUnit, IdentUnit, UriUnit and a KeywordUnit that holds keyword text return their
        // text. Numbers, functions and text-less keywords throw.
        throw new InvalidOperationException2();
    }
    //endregion
}
