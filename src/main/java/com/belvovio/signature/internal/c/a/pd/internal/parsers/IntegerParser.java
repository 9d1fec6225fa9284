/*
 * Reads a leading integer from a string. It skips whitespace, accepts one optional sign, then
 * reads decimal digits until the first non-digit and ignores the rest. If no digit follows, it
 * returns an OptionalValue with no value. For example, "  -42px" yields -42.
 */
package com.belvovio.signature.internal.c.a.pd.internal.parsers;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.Lexer;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.OptionalValue;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.Parser;

public class IntegerParser implements Parser<Integer> {
	
    @Override
    public OptionalValue<Integer> parse(String value) {
        Lexer lexer = new Lexer(value);

        int current;
        // The lexer returns -1 at the end of input.
        do {
            current = lexer.next();
        } while (current != -1 && CharUtils.isWhitespace(current));

        if (current == -1) {
            return OptionalValue.of(Integer.class);
        }

        boolean negative = false;
        if (current == '-') {
            negative = true;
            current = lexer.next();
            if (current == -1) {
                return OptionalValue.of(Integer.class);
            }
        } else if (current == '+') {
            current = lexer.next();
            if (current == -1) {
                return OptionalValue.of(Integer.class);
            }
        }

        // A second sign, such as in "+-3", or any other non-digit here gives an empty result.
        if (!CharUtils.isDigit(current)) {
            return OptionalValue.of(Integer.class);
        }

        int number = 0;
        do {
            number = number * 10 + (current - '0');
            current = lexer.next();
        } while (current != -1 && CharUtils.isDigit(current));

        // The sign is applied only after all digits are read.
        number = negative ? 0 - number : number;
        return OptionalValue.of(Integer.valueOf(number), Integer.class);
    }
}
