/*
 * Binds the ')' character to ParenSymbols.CLOSE, passing 2 to the base parser.
 */
package com.belvovio.signature.internal.layout5;

final class CloseParenToken extends RomanNumeralParser
{
    CloseParenToken()
    {
        super(ParenSymbols.CLOSE, ')', 2);
    }
}
