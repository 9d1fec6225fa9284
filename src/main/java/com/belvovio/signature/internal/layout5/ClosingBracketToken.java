package com.belvovio.signature.internal.layout5;

/** Token that represents a closing bracket. */
final class ClosingBracketToken extends CharacterToken
{
    ClosingBracketToken()
    {
        // Fixes this token to ')' under the CLOSING_BRACKET kind.
        super(RunAttributes.CLOSING_BRACKET, ')', 4);
    }
}
