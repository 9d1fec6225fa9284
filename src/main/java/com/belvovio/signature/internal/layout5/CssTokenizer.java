/*
 * Splits CSS text into tokens, one per call to moveNext, which the caller reads back through
 * getCurrent. moveNext first skips comments and whitespace, then looks at the next character and
 * either returns a shared punctuation or delimiter token or hands off to a consume method for
 * identifiers, functions, URLs, numbers, hashes, strings and escapes. All consume methods read
 * through the one LookaheadReader, stepping with advance and looking up to three characters ahead.
 * Most of them share textBuffer and clear it before use.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.markup.internal.CodePointUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class CssTokenizer
{
	private LookaheadReader source;
	/**
	 * Holds the token from the latest moveNext; punctuation and common delimiters are shared
	 * static instances, so the same object can come back on different calls.
	 */
	private Token current;

	CssTokenizer(String text) {
		source = new LookaheadReader(text);
	}

	/**
	 * Returns false only when no whitespace was skipped and the reader is at its end; otherwise
	 * current holds the next token, and a run of whitespace mixed with comments yields a single
	 * space token.
	 */
	final boolean moveNext() {
		this.current = Token.endToken;
		if (this.consumeComments()) {
			this.current = spaceToken;
		}
		else if (source.isAtEnd()) {
			return false;
		}
		else
		{
			// After this advance, current is the character that decides the token kind and peek1
			// to peek3 are the ones after it.
			source.advance();
			if (isNameStart(source.current()))
			{
				// step back so that the token is read from its first character
				source.reconsume();
				this.current = consumeIdentLike();
			}
			else if (StringUtil2.isDigit(source.current()))
			{
				source.reconsume();
				this.current = consumeNumeric();
			}
			else
			{
				switch (source.current())
				{
					case '#':
						this.current = consumeHash();
						break;

					case '(':
						this.current = openParenToken;
						break;

					case ')':
						this.current = closeParenToken;
						break;

					case '+':
						// A sign starts a number only if a digit follows, or a '.' and then a
						// digit: "+5" and "+.5" go to consumeNumeric, while "+." gives a '+'
						// delimiter.
						if (startsNumber(source.current(), source.peek1(), source.peek2()))
						{
							source.reconsume();
							this.current = consumeNumeric();
						}
						else {
							this.current = delimToken(source.current());
						}
						break;

					case ',':
						this.current = commaToken;
						break;

					case '-':
						// For '-' the tests run in the order number, identifier, CDC, so "-5" is
						// numeric, "-x" is an identifier, and "-->" fails both and reaches the CDC
						// check.
						if (startsNumber(source.current(), source.peek1(), source.peek2()))
						{
							source.reconsume();
							this.current = consumeNumeric();
						}
						else
						{
							if (startsIdent(source.current(), source.peek1(), source.peek2()))
							{
								source.reconsume();
								this.current = consumeIdentLike();
							}
							else
							{
								if ((source.peek1() == '-') && (source.peek2() == '>'))
								{
									// the CDC sequence "-->": skip the following characters ('-' and '>')
									source.advance();
									source.advance();
									this.current = cdcToken;
								}
								else {
									this.current = delimToken(source.current());
								}
							}
						}

						break;

					case '.':
						if (startsNumber(source.current(), source.peek1(), source.peek2()))
						{
							source.reconsume();
							this.current = consumeNumeric();
						}
						else {
							this.current = delimToken(source.current());
						}
						break;

					case ':':
						this.current = colonToken;
						break;

					case ';':
						this.current = semicolonToken;
						break;

					case '<':
						if ((source.peek1() == '!') && (source.peek2() == '-') && (source.peek3() == '-'))
						{
							// the CDO sequence "<!--": skip the following characters ('!', '-' and '-')
							source.advance();
							source.advance();
							source.advance();
							this.current = cdoToken;
						}
						else {
							this.current = delimToken(source.current());
						}
						break;

					case '@':
						// The test looks past the '@', and consumeName starts at the character
						// after it, so the name carries no '@': for "@media" the name is "media".
						if (startsIdent(source.peek1(), source.peek2(), source.peek3()))
						{
							String name = consumeName();
							this.current = new CssValueToken(2, name);
						}
						else {
							this.current = delimToken(source.current());
						}
						break;

					case '[':
						this.current = openBracketToken;
						break;

					case '\\':
						// A backslash followed by anything but '\0' or a newline starts an
						// identifier, which is read from the backslash itself after reconsume.
						if (isValidEscape(source.current(), source.peek1()))
						{
							source.reconsume();
							this.current = consumeIdentLike();
						}
						else {
							this.current = delimToken(source.current());
						}
						break;

					case ']':
						this.current = closeBracketToken;
						break;

					case '{':
						this.current = openBraceToken;
						break;

					case '}':
						this.current = closeBraceToken;
						break;

					case '"':
					case '\'':
						// consumeString takes the current quote as the closing character, so a
						// string opened with an apostrophe may hold double quotes, and the
						// reverse.
						this.current = consumeString();
						break;

					default:
						this.current = delimToken(source.current());
						break;
				}
			}
		}

		return true;
	}

	final Token getCurrent() {
		return current;
	}

	/**
	 * Scratch buffer shared by consumeName, consumeString, consumeUrl, consumeBadUrl and
	 * consumeNumeric; each clears it first, so its text must be copied out before another of them
	 * runs.
	 */
	private StringBuilder textBuffer = new StringBuilder();
	/**
	 * Reads a name and, if '(' follows, consumes the '(': "url(" in any letter case continues into
	 * consumeUrl, other names become a token of type 1, and a name with no '(' becomes type 0.
	 */
	private Token consumeIdentLike()
	{
		Token token;
		String name = consumeName();
		if (source.peek1() == '(')
		{
			if ("url".equals(StringUtil2.toLower(name)))
			{
				source.advance();
				token = consumeUrl();
			}
			else
			{
				source.advance();
				token = new CssValueToken(1, name);
			}
		}
		else {
			token = new CssValueToken(0, name);
		}

		return token;
	}

	/**
	 * Entered just after "url(". Leading whitespace is skipped, then a quote selects the quoted
	 * form and anything else the unquoted form. In both forms only whitespace may stand between
	 * the value and ')', else the rest goes through consumeBadUrl; reaching the end of input
	 * without ')' still returns the collected text.
	 */
	private Token consumeUrl()
	{
		boolean closed;

		consumeWhitespace();
		// at the end of input the result is an empty URL token
		if (source.isAtEnd()) {
			return new CssValueToken(6, "");
		}
		if ((source.peek1() != '"') && (source.peek1() != '\''))
		{
			textBuffer.setLength(0);
			while (true)
			{
				source.advance();
				if (isWhitespace(source.current()))
				{
					consumeWhitespace();
					closed = (source.peek1() == ')');

					if (!closed && !source.isAtEnd())
					{
						// if not, then there's garbage here; an invalid URL
						return consumeBadUrl();
					}

					if (closed) {
						source.advance();
					}

					return new CssValueToken(6, textBuffer.toString());
				}

				// Control characters as isNonPrintable defines them are not allowed in an unquoted
				// URL.
				if (isNonPrintable(source.current()))
				{
					// a bad URL token
					return consumeBadUrl();
				}

				switch (source.current())
				{
					case '\0': // or the input stream is exhausted, then return what we've got
					case (char)41:
						return new CssValueToken(6, textBuffer.toString());
					case '"':
					case '\'':
					// A quote or '(' inside an unquoted URL makes it bad: "url(a(b)" ends in
					// consumeBadUrl.
					case '(':
						return consumeBadUrl();

					case '\\':
						if (isValidEscape(source.current(), source.peek1())) {
							consumeEscape(textBuffer);
						}
						else
						{
							return consumeBadUrl();
						}
						break;

					default:
						textBuffer.append(source.current());
						break;
				}
			}
		}
		else
		{
			// Step onto the quote so that consumeString takes it as the closing character.
			source.advance();
			Token stringToken;
			// Type 5 is the type of badStringToken, which consumeString returns on an unescaped
			// newline.
			if ((stringToken = consumeString()).getType() == 5) {
				return consumeBadUrl();
			}

			consumeWhitespace();
			closed = source.peek1() == ')';

			if (!closed && !source.isAtEnd()) {
				return consumeBadUrl();
			}

			if (closed) {
				source.advance();
			}

			return new CssValueToken(6, ((CssValueToken)stringToken).getText());
		}
	}

	private static Token badUrlToken = new Token(7);

	private Token consumeBadUrl()
	{
		// skip the rest of a bad URL up to ')' or the end of input
		textBuffer.setLength(0);

		// Stops when current is ')' or '\0'; the ')' is consumed, so the next token starts after
		// it. Text decoded from escapes lands in textBuffer and is then dropped.
		while (true)
		{
			source.advance();
			if ((source.current() != ')') && (source.current() != '\0')) {
				if (isValidEscape(source.current(), source.peek1())) {
					// A significant use case for consuming an escaped code point is to include the ")" (U+0029) code point in a url,
					// despite that code point normally ending the url.

					consumeEscape(textBuffer);
				}
			}
			else {
				break;
			}
		}

		return badUrlToken;
	}

	private Token consumeHash()
	{
		Token token;

		// A hash token needs a name character or a valid escape right after '#': "#fff" qualifies,
		// while a lone "#" becomes a '#' delimiter. The identifier flag is computed from lookahead
		// before consumeName moves the reader.
		if (isNameChar(source.peek1()) ||
			isValidEscape(source.peek1(), source.peek2()))
		{
			boolean isIdentifier = startsIdent(source.peek1(), source.peek2(), source.peek3());
			token = new FlaggedString(consumeName(), isIdentifier);
		}
		else {
			token = delimToken(source.current());
		}

		return token;
	}

	/**
	 * Entered with the reader just before the first character. Example "-1.5e+3px": the sign sets
	 * negative and hasSign, digits give "-1", ".5" makes it non-integer, and 'e', '+', '3' match
	 * prefixLength 3, so "-1.5e+3" parses to -1500 and "px" becomes the unit of a TextToken.
	 */
	private Token consumeNumeric()
	{
		String str;
		double value;
		boolean isInteger, hasSign, negative, negativeExponent;
		int prefixLength = 0;

		isInteger = true;
		hasSign = false;
		negative = false;
		textBuffer.setLength(0);
		if (source.peek1() == '-') {
			negative = true;
		}

		if ((source.peek1() == '+') || (source.peek1() == '-'))
		{
			hasSign = true;
			source.advance();
			textBuffer.append(source.current());
		}

		while (StringUtil2.isDigit(source.peek1()))
		{
			source.advance();
			textBuffer.append(source.current());
		}

		// A '.' belongs to the number only with a digit after it, so in "1." the '.' is left for
		// the next token.
		if ((source.peek1() == '.') && StringUtil2.isDigit(source.peek2()))
		{
			isInteger = false;

			// consume the '.' and the first digit and append them to the representation
			source.advance();
			textBuffer.append(source.current());

			source.advance();
			textBuffer.append(source.current());

			// eat all digits
			while (StringUtil2.isDigit(source.peek1()))
			{
				source.advance();
				textBuffer.append(source.current());
			}
		}

		negativeExponent = false;
		char next1 = source.peek1();
		char next2 = source.peek2();
		char next3 = source.peek3();
		if ((next1 == 'e') || (next1 == 'E'))
		{
			if (next2 == '-') {
				negativeExponent = true;
			}

			// number of characters to take: 'e', an optional sign and the first digit
			if (StringUtil2.isDigit(next2)) {
				// Example: "2e5" takes 'e' and '5' (2), "2e-5" takes 'e', '-', '5' (3), and "2em"
				// takes nothing, so the 'e' stays for the unit.
				prefixLength = 2;
			}
			else if (((next2 == '+') || (next2 == '-')) &&
				StringUtil2.isDigit(next3)) {
				prefixLength = 3;
			}

			if (prefixLength > 0)
			{
				isInteger = false;
				for (int i = 0; i < prefixLength; i++)
				{
					source.advance();
					textBuffer.append(source.current());
				}

				while (StringUtil2.isDigit(source.peek1()))
				{
					source.advance();
					textBuffer.append(source.current());
				}
			}
		}

		// Parsing happens before any consumeName below, which would clear textBuffer.
		value = NumberParser.parseDouble(textBuffer.toString());
		// An infinite result is clamped to the largest finite value, signed by the leading '-'; a
		// NaN result becomes 0 when the exponent was negative and the same clamp otherwise.
		if (Double.isInfinite(value))
		{
			value = (negative) ? -Double.MAX_VALUE : Double.MAX_VALUE;
		}

		if (Double.isNaN(value))
		{
			value = (negativeExponent) ? 0d : (negative) ? -Double.MAX_VALUE : Double.MAX_VALUE;
		}

		if (startsIdent(source.peek1(), source.peek2(), source.peek3()))
		{
			str = consumeName();
			return new TextToken(value, str, isInteger, hasSign);
		}

		// With no unit, a following '%' is consumed and switches the type from 9 to 10.
		int type = 9;
		if (source.peek1() == '%')
		{
			source.advance();
			type = 10;
		}

		return new NumericValue2(type, value, isInteger, hasSign);
	}

	private static boolean startsNumber(char first, char second, char third)
	{
		if (StringUtil2.isDigit(first)) {
			return true;
		}

		switch (first)
		{
			case '+':
			case '-':
				return StringUtil2.isDigit(second) ||
					((second == '.') && StringUtil2.isDigit(third));

			case '.':
				return StringUtil2.isDigit(second);

			default:
				return false;
		}
	}

	/**
	 * True for a name-start character, for '-' followed by a name-start character or a valid
	 * escape ("-a"), or for a valid escape; "--x" fails because '-' is not a name-start character.
	 */
	private static boolean startsIdent(char first, char second, char third)
	{
		if (isNameStart(first)) {
			return true;
		}

		if (first == '-')
		{
			// if the second or third input code points are a name-start code point or a valid escape, return true. Otherwise, return false.
			if (isNameStart(second) ||
				isValidEscape(second, third)) {
				return true;
			}
		}
		else if (first == '\\') {
			return isValidEscape(first, second);
		}

		return false;
	}

	/**
	 * Starts with advance, so the caller leaves the reader just before the first name character.
	 * Stops at the first character that is neither a name character nor a valid escape and steps
	 * back so it is read again. Returns "" if no name character follows.
	 */
	private String consumeName()
	{
		textBuffer.setLength(0);

		while (source.advance())
		{
			if (isNameChar(source.current()))
			{
				textBuffer.append(source.current());
			}
			else if (isValidEscape(source.current(), source.peek1())) {
				consumeEscape(textBuffer);
			}
			else {
				source.reconsume();
				break;
			}
		}

		return textBuffer.toString();
	}

	private static boolean isValidEscape(char c1, char c2)
	{
		// If the first and second characters of the input can start a valid escape,
		if ((c1 != '\\') || (c2 == '\0') || (c2 == '\n')) {
			return false;
		}

		return true;
	}

	private static Token badStringToken = new Token(5);

	/**
	 * Called with the opening quote as current. A backslash before a newline drops both, and other
	 * escapes are decoded. An unescaped newline is left in the reader and the shared
	 * badStringToken is returned.
	 */
	private Token consumeString()
	{
		textBuffer.setLength(0);
		char endingCharacter = source.current();

		while (source.advance())
		{
			if (source.current() == endingCharacter)
			{
				return new CssValueToken(4, textBuffer.toString());
			}

			switch (source.current())
			{
				case '\\':
					if (source.isAtEnd()) {
						// a backslash at the end of input is ignored
						continue;
					}

					if (source.peek1() == '\n')
					{
						source.advance();
					}
					else {
						consumeEscape(textBuffer);
					}
					break;

				case '\n':
					source.reconsume();
					return badStringToken;

				default:
					textBuffer.append(source.current());
					break;
			}
		}

		return new CssValueToken(4, textBuffer.toString()); // the end of input closes the string
	}

	/**
	 * Holds the hex digits of one escape, reused on each call.
	 */
	private StringBuilder hexBuffer = new StringBuilder(6);

	/**
	 * Called with the backslash as current. "\41 " reads hex 41, eats the single space after it
	 * and appends 'A'; a non-hex character after the backslash is appended as it stands, so "\)"
	 * yields ')'.
	 */
	private void consumeEscape(StringBuilder sb)
	{
		String decoded;

		if (source.isAtEnd()) { // This is a parse error. Return U +FFFD REPLACEMENT CHARACTER.
			sb.append('\uFFFD');
			return;
		}

		source.advance();

		if (StringUtil2.isHexDigit(source.current()))
		{
			// the current character is the first hex digit; at most six hex digits are read
			hexBuffer.setLength(0);
			hexBuffer.append(source.current());
			while ((hexBuffer.length() < 6))
			{
				if (StringUtil2.isHexDigit(source.peek1()))
				{
					source.advance();
					hexBuffer.append(source.current());
				}
				else {
					break;
				}
			}

			if (isWhitespace(source.peek1())) {
				source.advance(); // one whitespace after the hex digits belongs to the escape
			}

			decoded = decodeEscape(hexBuffer.toString());
			CodePointUtil.append(sb, decoded);
		}
		else {
			// Otherwise, return the current input character.
			sb.append(source.current());
		}
	}

	/**
	 * Returns U+FFFD for code point 0, for one that isValidCodePoint rejects, and for a
	 * non-supplementary value in the surrogate range; otherwise the text of the code point.
	 */
	private static String decodeEscape(String hex)
	{
		int codePoint;
		boolean invalid;
		boolean surrogate;
		codePoint = NumberParser.parseHex(hex);
		invalid = !CodePointUtil.isValidCodePoint(codePoint);
		surrogate = !CodePointUtil.isSupplementary(codePoint) && CodePointUtil.isSurrogate((char) codePoint);

		return (codePoint == 0 || invalid || surrogate) ? "\uFFFD" : CodePointUtil.fromCodePoint(codePoint);
	}

	/**
	 * Reports whether at least one whitespace character was skipped; consumeComments uses this to
	 * decide whether to loop again.
	 */
	private boolean consumeWhitespace()
	{
		boolean z = false;

		while (isWhitespace(source.peek1()))
		{
			source.advance();
			z = true;
		}

		return z;
	}

	private boolean consumeComments()
	{
		// skip comments and whitespace until neither of them follows
		boolean z = true;
		boolean result = false;

		while (z)
		{
			consumeCommentBlock();
			if (z = consumeWhitespace()) {
				result = true;
			}
		}

		return result;
	}

	private void consumeCommentBlock()
	{
		while (source.peek1() == '/' &&
			source.peek2() == '*')
		{
			source.advance();
			source.advance();
			// from now on we wait to hit */
			while ((!source.isAtEnd()))
			{
				source.advance();

				if (source.current() == '*')
				{
					if (source.peek1() == '/')
					{
						source.advance();
						break;
					}
				}
			}
		}
	}

	// Utility methods
	private static boolean isWhitespace(char c) {
		// Only space, newline and tab count as whitespace here.
		return ((c == ' ') || (c == '\n') || (c == '\t'));
	}

	private static boolean isNameStart(char c) {
		// Any character at or above U+0080 counts as a name start.
		return (StringUtil2.isLetter(c) || ((c == '_') || (c >= '\u0080')));
	}

	private static boolean isNameChar(char c) {
		return (isNameStart(c) || (StringUtil2.isDigit(c) || (c == '-')));
	}

	private static boolean isNonPrintable(char c) {
	    //01 – 08
	    //11
	    //14 – 1F
	    //7f

	    return (((c > 0) && (c <= 8)) || (c == 11) ||
		    ((c >= 14) && (c <= 31)) || (c == 127));
    }

	// Token instances
	private static Token spaceToken = new Token(12);
	private static Token commaToken = new Token(17);
	private static Token colonToken = new Token(15);
	private static Token semicolonToken = new Token(16);
	private static Token cdoToken = new Token(13);
	private static Token cdcToken = new Token(14);
	private static Token openParenToken = new Token(18);
	private static Token closeParenToken = new Token(19);
	private static Token openBracketToken = new Token(22);
	private static Token closeBracketToken = new Token(23);
	private static Token openBraceToken = new Token(20);
	private static Token closeBraceToken = new Token(21);

	private static Token bangDelimToken = new CharNode('!');
	private static Token tildeDelimToken = new CharNode('~');
	private static Token equalsDelimToken = new CharNode('=');
	private static Token greaterDelimToken = new CharNode('>');
	private static Token pipeDelimToken = new CharNode('|');
	private static Token plusDelimToken = new CharNode('+');
	private static Token minusDelimToken = new CharNode('-');
	private static Token starDelimToken = new CharNode('*');
	private static Token slashDelimToken = new CharNode('/');

	/**
	 * Nine common delimiters reuse a shared instance; any other character gets a new CharNode on
	 * each call.
	 */
	private static Token delimToken(char c)
	{
		switch (c)
		{
			case '!':
				return bangDelimToken ;
			case '~':
				return tildeDelimToken;
			case '=':
				return equalsDelimToken;
			case '>':
				return greaterDelimToken;
			case '|':
				return pipeDelimToken;
			case '+':
				return plusDelimToken;
			case '-':
				return minusDelimToken;
			case '*':
				return starDelimToken;
			case '/':
				return slashDelimToken;

			default:
				return new CharNode(c);
		}
	}
}
