/*
 * Turns a single CSS value string into a StyleValue. parseValue builds a lexer chain over the
 * string and reads only the first token. parseTokenValue converts that token to a CssValue, and
 * the value's type is then mapped to a CssFloatLength carrying its own unit code. Any value type
 * outside the mapped set raises an unsupported-unit error. Lexer failures are rethrown as
 * CssException with the cause kept.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

/** Parser for CSS units, property values.  */
public class CssValueParser {
	public final com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleValue parseValue(
			String text) {
		// Wraps the text in a StringSource, then a tokenizer, a lexer adapter and a token stream,
		// innermost first; nextToken pulls tokens through this chain.
		com.belvovio.signature.internal.c.a.s.internal.i8.CssTokenStream tokens = new com.belvovio.signature.internal.c.a.s.internal.i8.CssTokenStream(
				new com.belvovio.signature.internal.c.a.s.internal.lexer.LexerAdapter(
						new com.belvovio.signature.internal.c.a.s.internal.i8.CssTokenizer(
								new com.belvovio.signature.internal.c.a.s.internal.lexer.StringSource(
										text))));

		try {
			// Only the first token is read, so any tokens after it in the text are ignored.
			CssValue value = parseTokenValue(tokens.nextToken());

			switch (value.getType()) {
			// Type 13 is read through getIntValue. Types 13 and 14 both map to unit code 1; every
			// other case gets a distinct code.
			case 13:
				return new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value.getIntValue(), (short) 1);

			case 14:
				return new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value.getFloatValue(), (short) 1);

			case 19:
				return new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value.getFloatValue(), (short) 6);

			case 20:
				return new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value.getFloatValue(), (short) 7);

			case 21:
				return new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value.getFloatValue(), (short) 9);

			case 22:
				return new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value.getFloatValue(), (short) 10);

			case 15:
				return new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value.getFloatValue(), (short) 3);

			case 23:
				return new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value.getFloatValue(), (short) 2);

			case 16:
				return new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value.getFloatValue(), (short) 4);

			case 17:
				return new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value.getFloatValue(), (short) 5);

			case 18:
				return new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value.getFloatValue(), (short) 8);

			default:
				throw CssErrors.unsupportedUnit(value.getType());
			}
		} catch (com.belvovio.signature.internal.c.a.s.internal.lexer.LexerException ex) {
			throw new CssException(ex.getMessage(), ex);
		}
	}

	/**
	 * Maps one token to a CssValue with no parent: type 44 becomes an identifier, 53 a string, and
	 * 67 to 69 a number.
	 */
	private CssValue parseTokenValue(
			com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader value) {
		CssValue cssValue = null;

		switch (value.getType()) {
		case 44:
			cssValue = AbstractCssUnit.createIdentifier(null, value.getText());
			break;

		case 53:
			cssValue = AbstractCssUnit.createString(null, value.getText());
			break;

		case 67:
		case 68:
		case 69:
			cssValue = AbstractCssUnit.createNumber(null, value);
			break;

		default:
			// Type 0 marks the end of input and gets its own exception subtype, so callers can
			// tell it apart from a bad token.
			if (value.getType() == 0)
				throw new CssEndOfInputException(value.getText());

			throw CssErrors.invalidTokenType(value.getType(), value.getText());
		}

		return cssValue;
	}
}
