/*
 * Fixes a punctuation rule to the closing-punctuation kind, the ')' char and the value 3.
 */
package com.belvovio.signature.internal.layout5;

final class ClosingParenthesisRule extends PunctuationRule
{
	ClosingParenthesisRule()
	{
		super(CharClassKind.CLOSING_PUNCTUATION, ')', 3);
	}
}
