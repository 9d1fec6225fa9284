/*
 * Builds CSS values as doubly linked chains of units, and supplies static factories that turn
 * parser text into concrete units. Each constructor takes the unit that comes before it and links
 * itself after that unit, so passing each new result as previous builds a chain from left to
 * right. The previous field is exposed by getParent and the next field by getPrevious, while
 * getNext walks back to the head. unlinkUnits breaks a chain into a list of loose units, and
 * linkUnits rebuilds a chain from such a list. The typed accessors throw unless a subclass
 * overrides them.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.MatchEvaluator;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int64Utils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Base implementation of Css Value as linked list.
 */
public abstract class AbstractCssUnit implements CssValue
{

    /**
     * Unit before this one, or null at the head of the chain; getParent returns it.
     */
    private CssValue previous;
    /**
     * Unit after this one, or null at the tail; getPrevious returns it, and the following unit's
     * constructor sets it.
     */
    private CssValue next;
    /**
     * Unit type code given at construction; nothing shown here changes it afterwards.
     */
    private short type;

    /**
     * Appends this unit after value, which must be an AbstractCssUnit because it is cast; value's
     * next link is overwritten with this unit.
     */
    protected AbstractCssUnit(short unitType, CssValue value)
    {
        previous = value;
        type = unitType;
        if (value != null)
        {
            ((AbstractCssUnit) value).next = this;
        }
    }

    @Override
    public final short getType()
    {
        return type;
    }

    @Override
    public final CssValue getNext()
    {
        // Follows getParent links back to the unit whose previous is null, so for any unit of a
        // chain this returns the head; a lone unit returns itself.
        CssValue unit = this;
        while (unit.getParent() != null)
        {
            unit = unit.getParent();
        }
        return unit;
    }

    @Override
    public final CssValue getPrevious()
    {
        return next;
    }

    @Override
    public final CssValue getParent()
    {
        return previous;
    }

    @Override
    public int getIntValue()
    {
        throw new InvalidOperationException();
    }

    @Override
    public float getFloatValue()
    {
        throw new InvalidOperationException();
    }

    @Override
    public String getName()
    {
        throw new InvalidOperationException();
    }

    @Override
    public CssValue getContainer()
    {
        throw new InvalidOperationException();
    }

    @Override
    public String getText()
    {
        throw new InvalidOperationException();
    }

    /**
     * Strips one leading and one trailing quote, each checked on its own, so single-sided or
     * mismatched quotes are removed too. For example, 'abc' gives first=1 and length=4, then
     * length=3, which yields abc. Unquoted text is kept whole. The literal must not be empty,
     * since charAt(0) is read unconditionally.
     */
    public static CssValue createString(CssValue previous, String literal)
    {
        int length = literal.length();
        int last = length - 1;
        boolean string = false;
        int first = 0;
        if (literal.charAt(0) == '\'' || literal.charAt(0) == '"')
        {
            string = true;
            first = 1;
            length--;
        }

        // The last >= first test stops a one-character literal that is only a quote from counting
        // as both ends; such a literal yields an empty string.
        if (last >= first && (literal.charAt(last) == '\'' || literal.charAt(last) == '"'))
        {
            string = true;
            length = last - first;
        }
        if (string)
        {
            return new CssStringValue(previous, StringHelper.substring(literal, first, length));
        }
        return new CssStringValue(previous, literal);
    }

    public static CssValue createIdentifier(CssValue previous, String name)
    {
        return new StringValue(previous, name);
    }

    public static CssValue createInteger(CssValue previous, int value)
    {
        return new IntValue(previous, value);
    }

    public static CssValue createNamedUnit(CssValue previous, short unitType, String name)
    {
        return new StringCssUnit(unitType, name, previous);
    }

    public static CssValue createFloat(CssValue previous, short unitType, float floatValue)
    {
        return new CssFloatValue(unitType, floatValue, previous);
    }

    public static CssValue createFunction(CssValue previous, String name, CssValue expr)
    {
        return new NamedValue(previous, name, expr);
    }

    public static CssValue createBlock(CssValue previous, short symbol, CssValue components)
    {
        return new CssFunctionValue(previous, symbol, components);

    }

    /**
     * Splits the reader text on spaces, drops the first word and joins the rest with a space into
     * a unit of type 47; for example, a b c gives b c.
     */
    public static CssValue createWordList(CssValue previous, CharReader invokeReader)
    {
        List<String> lst = new List<>(SystemArray.wrap(StringHelper.split(invokeReader.getText(), new char[]{' '}, (short) 1)));
        lst.removeAt(0);
        return new StringCssUnit((short) 47, StringHelper.join(" ", (String[]) lst.toArray(new String[0])), previous);
    }

    /**
     * Turns #rgb or #rrggbb text into a block with symbol 27 that holds three linked integer units
     * for red, green and blue. The first character is skipped and not checked. Digits are
     * lowercased before the hex check, and any other digit count or any non-hex digit throws
     * invalidColor.
     */
    public static CssValue createHexColor(CssValue previous, CharReader reader)
    {
        CssValue unit = null;
        String text = reader.getText();
        int i;
        int j;
        int k;
        switch (text.length() - 1)
        {
            case 6:
                i = CharHelper.toLowerCurrentCulture(text.charAt(1));
                j = CharHelper.toLowerCurrentCulture(text.charAt(2));
                k = CharHelper.toLowerCurrentCulture(text.charAt(3));
                int p = CharHelper.toLowerCurrentCulture(text.charAt(4));
                int q = CharHelper.toLowerCurrentCulture(text.charAt(5));
                int r = CharHelper.toLowerCurrentCulture(text.charAt(6));
                if (CssErrors.isHexDigit((char) i) && CssErrors.isHexDigit((char) j) && CssErrors.isHexDigit((char) k) && CssErrors.isHexDigit((char) p) && CssErrors.isHexDigit((char) q) && CssErrors.isHexDigit((char) r))
                {
                    // Each pair forms one byte, high nibble first: #1a2b3c gives 0x1a=26, 0x2b=43
                    // and 0x3c=60.
                    i = (CssErrors.hexDigitValue((char) i) << 4) | CssErrors.hexDigitValue((char) j);
                    j = (CssErrors.hexDigitValue((char) k) << 4) | CssErrors.hexDigitValue((char) p);
                    k = (CssErrors.hexDigitValue((char) q) << 4) | CssErrors.hexDigitValue((char) r);
                    // The three integers are chained with no predecessor, and unit keeps the head,
                    // which becomes the block's components.
                    unit = createInteger(null, i);
                    createInteger(createInteger(unit, j), k);
                }
                else
                {
                    throw CssErrors.invalidColor(reader);
                }
                break;
            case 3:
                i = CharHelper.toLowerCurrentCulture(text.charAt(1));
                j = CharHelper.toLowerCurrentCulture(text.charAt(2));
                k = CharHelper.toLowerCurrentCulture(text.charAt(3));
                if (CssErrors.isHexDigit((char) i) && CssErrors.isHexDigit((char) j) && CssErrors.isHexDigit((char) k))
                {
                    i = CssErrors.hexDigitValue((char) i);
                    // A short digit is copied into both nibbles, so a (10) becomes 10 | 160 = 170;
                    // #abc therefore means #aabbcc.
                    i = i | (i << 4);
                    j = CssErrors.hexDigitValue((char) j);
                    j = j | (j << 4);
                    k = CssErrors.hexDigitValue((char) k);
                    k = k | (k << 4);
                    unit = createInteger(null, i);
                    createInteger(createInteger(unit, j), k);
                }
                else
                {
                    throw CssErrors.invalidColor(reader);
                }
                break;
            default:
                throw CssErrors.invalidColor(reader);
        }

        unit = createBlock(previous, (short) 27, unit);
        return unit;
    }

    /**
     * Tokenizes the reader text with the lexer from CssTokenizer.create and takes an optional sign
     * token, 2 for minus and 1 for plus, before the value token.
     */
    public static CssValue createNumber(CssValue previous, CharReader reader)
    {
        CssTokenizer tokenizer = CssTokenizer.create(reader);
        int tok = tokenizer.nextToken();
        int sign = 1;
        switch (tok)
        {
            case 2:
                sign = -1;
                tok = tokenizer.nextToken();
                break;
            case 1:
                sign = 1;
                tok = tokenizer.nextToken();
                break;
        }
        long lx = 0;
        switch (tok)
        {
            // Token 13 is parsed as a 64-bit integer so that values outside the int range can be
            // clamped: -3000000000 becomes Integer.MIN_VALUE. The sign and the clamping apply only
            // when the parse succeeds.
            case 13:
                long[] parsed = {lx};
                boolean success = Int64Utils.tryParse(tokenizer.getTokenText(), parsed);
                lx = parsed[0];
                if (success)
                {
                    lx *= sign;
                    if (lx < Integer.MIN_VALUE)
                    {
                        return new IntValue(previous, Integer.MIN_VALUE);
                    }
                    if (lx > Integer.MAX_VALUE)
                    {
                        return new IntValue(previous, Integer.MAX_VALUE);
                    }
                }
                return new IntValue(previous, (int) lx);
            case 42:
                // Token 42 keeps its raw token text in a CssUnitValue, with 0 passed alongside it.
                return new CssUnitValue(previous, 0, tokenizer.getTokenText());
            default:
                // Any other token is parsed as a float with StyleResolver.ENGLISH_US_LOCALE rather
                // than the default locale; the token type becomes the unit type.
                float fx = SingleUtils.parse(tokenizer.getTokenText(), StyleResolver.ENGLISH_US_LOCALE) * sign;
                return new CssFloatValue((short) tok, fx, previous);
        }
    }

    /**
     * Takes the text between the first '(' and the final character, trims quotes and whitespace,
     * decodes percent escapes, then removes backslashes before delimiters. For example, url(
     * 'a%20b' ) has 14 chars, so index is 4 and length is 9; trimming gives a%20b, and 0x20
     * decodes to a space.
     */
    public static CssValue createUrl(CssValue previous, CharReader reader)
    {
        int index = StringHelper.indexOf(reader.getText(), '(') + 1;
        String value = StringHelper.substring(reader.getText(), index, reader.getText().length() - 1 - index);
        value = StringHelper.trim(value, '\'', '"', '\t', '\n', '\f', '\r', ' ');
        String[] segment = StringHelper.split(value, '%');
        TextBuilder2 sb = new TextBuilder2(segment[0]);
        // Decode %XX hex escapes; anything else keeps its percent sign.
        for (int i = 1; i < segment.length; i++)
        {
            String p = segment[i];
            // A segment shorter than two characters, or one whose first two characters fail to
            // parse (as in %zz), is written back with its percent sign.
            if (p.length() >= 2)
            {
                int[] parsed = {0};
                boolean success = Int32Helper.tryParse(StringHelper.substring(p, 0, 2), 0x203, StyleResolver.ENGLISH_US_LOCALE, parsed);
                char c = (char) parsed[0];
                if (success)
                {
                    sb.appendFormat("{0}{1}", new Object[]{c, StringHelper.substring(p, 2)});
                    continue;
                }
            }
            sb.appendFormat("%{0}", new Object[]{p});
        }
        String urlValue = sb.toString();
        // The regex pass runs only when a backslash is present; each match drops the backslash and
        // keeps the escaped character, so a\(b becomes a(b.
        if (StringHelper.indexOf(urlValue, '\\') != -1)
        {
            urlValue = ESCAPE_PATTERN.replace(urlValue, new MatchEvaluator()
            {
                @Override
                public String getDelegateId()
                {
                    return "Aspose.Css.Parser.AbstractCSSLexicalUnit.ReplaceEscapedIdentifiers(System.Text.RegularExpressions.Match)";
                }

                @Override
                public String evaluate(Match2 m)
                {
                    return stripLeadingChar(m);
                }
            });
        }
        return new UriValue(previous, urlValue);
    }

    private static String stripLeadingChar(Match2 m)
    {
        return StringHelper.substring(m.toString(), 1);
    }

    /**
     * Matches a backslash followed by one of: open or close parenthesis, tab, newline, form feed,
     * carriage return, space, single quote or double quote.
     */
    private static final PatternCompiler ESCAPE_PATTERN = new PatternCompiler("\\\\[\\(\\)\\t\\n\\f\\r '\\\"]");

    /**
     * Walks forward from start through getPrevious, which returns the following unit, and detaches
     * each unit from both neighbours, collecting them in chain order. start must be non-null; a
     * unit before start is cut off from it but not collected.
     */
    public static IGenericList<CssValue> unlinkUnits(CssValue start)
    {
        IGenericList<CssValue> list = (IGenericList) new List();
        do
        {
            AbstractCssUnit current = (AbstractCssUnit) start;
            // The successor is read before the links are cleared, because afterwards it can no
            // longer be reached.
            CssValue node = start.getPrevious();
            if (current.previous != null)
            {
                ((AbstractCssUnit) current.previous).next = null;
                current.previous = null;
            }
            if (current.next != null)
            {
                ((AbstractCssUnit) current.next).previous = null;
                current.next = null;
            }
            list.addItem(start);
            start = node;
        }
        while (start != null);
        return list;
    }

    /**
     * Chains the units in iteration order and returns the last one; calling getNext on it walks
     * back to the first. The list must be non-empty. The first unit's previous and the last unit's
     * next are left as they were, so the units need to be loose, as unlinkUnits returns them.
     */
    public static CssValue linkUnits(IGenericEnumerable<CssValue> list)
    {
        IGenericEnumerator<CssValue> e = list.iterator();
        e.hasNext();
        AbstractCssUnit prev = (AbstractCssUnit) e.next();
        while (e.hasNext())
        {
            AbstractCssUnit current = (AbstractCssUnit) e.next();
            current.previous = prev;
            prev.next = current;
            prev = current;
        }
        return prev;
    }
}
