/*
 * Reads the text of a CSS number (optional sign, integer digits, optional fraction and optional
 * exponent) and returns its parsed Decimal value, the exact text and a type code. The text is
 * built in a pooled TextBuilder whose lease is disposed on every exit. ReferenceParser calls
 * readNumber and then decides from what follows whether the number becomes a dimension, a
 * percentage or a plain number token.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokenstates;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssComponentParser;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.ScannerState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPool;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPools;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Triple;
import com.belvovio.signature.internal.c.a.pd.internal.scanner.TokenParser;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * State-pattern to read only Number.
 */
public class NumberParser extends TokenParser
{
    public Triple<Decimal, String, Byte> readNumber(CssComponentParser cssparser)
    {
        ScannerState scanner = cssparser.getScanner();
        ObjectPool.Lease builder = ObjectPools.getBuilderPool().borrow();

        try
        {
            // 3: integer, 4: number with a fraction or an exponent
            byte type = 3;
            TextBuilder number = (TextBuilder) builder.get();
            // The sign is taken only from the next character, so a number such as +5 keeps its
            // sign in the text.
            int first = scanner.peek(1);

            if ('+' == first || '-' == first)
            {
                number.append((char) scanner.read());
            }

            while (CharUtils.isDigit(scanner.peek()))
            {
                number.append((char) scanner.read());
            }

            first = scanner.peek(1);
            int second = scanner.peek(2);
            // A dot counts only when a digit follows it. For 1.x the dot stays unread and the
            // number is the integer 1, while .5 yields the text .5 with type 4.
            if ('.' == first && CharUtils.isDigit(second))
            {
                number.append((char) scanner.read());
                // The dot and the first fraction digit are both consumed here, because the check
                // above has already confirmed the digit.
                number.append((char) scanner.read());
                type = 4;
                while (CharUtils.isDigit(scanner.peek()))
                {
                    number.append((char) scanner.read());
                }
            }

            first = scanner.peek(1);
            second = scanner.peek(2);
            // Three characters of lookahead cover the signed exponent form, in which the digit
            // comes after both e and the sign.
            int third = scanner.peek(3);

            // An e without digits after it is left unread; for 3em the number text is 3 with type
            // 3, and em remains for the unit.
            if (('e' == first || 'E' == first) && CharUtils.isDigit(second))
            {
                number.append((char) scanner.read());
                number.append((char) scanner.read());
                type = 4;
                while (CharUtils.isDigit(scanner.peek()))
                {
                    number.append((char) scanner.read());
                }
            }
            else if (('e' == first || 'E' == first) && ('+' == second || '-' == second) && CharUtils.isDigit(third))
            {
                number.append((char) scanner.read());
                number.append((char) scanner.read());
                number.append((char) scanner.read());
                type = 4;
                while (CharUtils.isDigit(scanner.peek()))
                {
                    number.append((char) scanner.read());
                }
            }

            String textnum = number.toString();
            Decimal value = Decimal.parse(textnum, 511, DomConstants.NUMBER_FORMAT).copy();
            // Integer-typed values are compared with the int bounds, and the matching bound is
            // assigned when the value lies outside them. Values with a fraction or an exponent are
            // not range-checked.
            if (type == 3)
            {
                if (Decimal.lessThan(value, TypeConverter.toDecimal(Integer.valueOf(Integer.MIN_VALUE), 9)))
                {
                    TypeConverter.toDecimal(Integer.MIN_VALUE, 9).assign(value);
                }
                else if (Decimal.greaterThan(value, TypeConverter.toDecimal(Integer.valueOf(Integer.MAX_VALUE), 9)))
                {
                    TypeConverter.toDecimal(Integer.MAX_VALUE, 9).assign(value);
                }
            }

            // The triple carries the Decimal, the digits as written and the type code 3 or 4,
            // which callers store as the token's number type.
            return new Triple<Decimal, String, Byte>(value.copy(), textnum, type);
        }
        finally
        {
            if (builder != null)
            {
                builder.dispose();
            }
        }
    }

    @Override
    public Object parse(CssComponentParser cssparser)
    {
        return readNumber(cssparser);
    }
}
