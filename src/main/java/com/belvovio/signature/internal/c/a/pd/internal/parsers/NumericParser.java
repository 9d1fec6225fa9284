/*
 * Reads a leading non-negative decimal number, with an optional fraction and an optional percent
 * sign, into a FlaggedValue. It skips whitespace and accepts a plus sign; a minus sign fails the
 * digit check and gives an empty result. Text after the number is ignored. The two-argument
 * FlaggedValue constructor is used only when '%' directly follows the digits.
 */
package com.belvovio.signature.internal.c.a.pd.internal.parsers;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.FlaggedValue;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.Lexer;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.OptionalValue;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.Parser;

public class NumericParser implements Parser {
    @Override
    public OptionalValue parse(String value) {
        Lexer lexer = new Lexer(value);
        int current;

        do {
            current = lexer.next();
        } while (current != -1 && CharUtils.isWhitespace(current));

        if (current == -1) {
            return OptionalValue.of(FlaggedValue.class);
        }

        if (current == '+') {
            current = lexer.next();
            if (current == -1) {
                return OptionalValue.of(FlaggedValue.class);
            }
        }

        if (!CharUtils.isDigit(current)) {
            return OptionalValue.of(FlaggedValue.class);
        }

        float number = 0;
        do {
            number = number * 10 + (current - '0');
            current = lexer.next();
        } while (current != -1 && CharUtils.isDigit(current));

        // If input ends after the integer digits, the whole number is returned, for example "12"
        // gives 12.
        if (current == -1) {
            return OptionalValue.of(new FlaggedValue(number), FlaggedValue.class);
        }

        if (current == '.') {
            current = lexer.next();
            // A dot with no digit after it ends the number, so "3." and "3.x" both give 3.
            if (current == -1 || !CharUtils.isDigit(current)) {
                return OptionalValue.of(new FlaggedValue(number), FlaggedValue.class);
            }

            // e is the place value of the current fraction digit. For "12.5%", the 5 adds 5/10,
            // making 12.5; the loop then stops at '%'.
            int e = 1;
            do {
                e = e * 10;
                number = number + (current - '0') / (float) e;
                current = lexer.next();
                if (current == -1) {
                    return OptionalValue.of(new FlaggedValue(number), FlaggedValue.class);
                }
            } while (CharUtils.isDigit(current));
        }

        // Only '%' directly after the digits marks the value; "12.5 %" gives 12.5 without the
        // mark, because the space ends the number.
        if (current == '%') {
            return OptionalValue.of(new FlaggedValue(number, true), FlaggedValue.class);
        }

        return OptionalValue.of(new FlaggedValue(number), FlaggedValue.class);
    }
}
