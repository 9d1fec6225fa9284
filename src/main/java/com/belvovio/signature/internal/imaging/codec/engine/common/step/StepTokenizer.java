package com.belvovio.signature.internal.imaging.codec.engine.common.step;

import com.belvovio.signature.internal.vendor.graphics.core.formats.step.exception.ParseException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Func1;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.LineReader;
import com.belvovio.signature.internal.step.tokens.AsteriskToken;
import com.belvovio.signature.internal.step.tokens.CommaToken;
import com.belvovio.signature.internal.step.tokens.ConstantInstanceToken;
import com.belvovio.signature.internal.step.tokens.ConstantValueToken;
import com.belvovio.signature.internal.step.tokens.EntityInstanceToken;
import com.belvovio.signature.internal.step.tokens.EnumerationToken;
import com.belvovio.signature.internal.step.tokens.EqualsToken;
import com.belvovio.signature.internal.step.tokens.InstanceValueToken;
import com.belvovio.signature.internal.step.tokens.IntegerToken;
import com.belvovio.signature.internal.step.tokens.KeywordToken;
import com.belvovio.signature.internal.step.tokens.LeftParenToken;
import com.belvovio.signature.internal.step.tokens.OmittedToken;
import com.belvovio.signature.internal.step.tokens.RealToken;
import com.belvovio.signature.internal.step.tokens.RightParenToken;
import com.belvovio.signature.internal.step.tokens.SemicolonToken;
import com.belvovio.signature.internal.step.tokens.StringToken;
import com.belvovio.signature.internal.step.tokens.Token;

import java.util.List;

public class StepTokenizer
{
	/**
	 * The reader for reading the lines.
	 */
	private LineReader reader;

	/**
	 * The current line to parse.
	 */
	private String currentLine;

	/**
	 * The position in the current line.
	 */
	private int position;

	/**
	 * The current line number.
	 */
	private int lineNumber;

	/**
	 * The current column number.
	 */
	private int columnNumber;

	/**
	 * Initializes a new instance of the {@link StepTokenizer} class.
	 *
	 * @param stream the stream.
	 */
	public StepTokenizer(ColorSpace2 stream)
	{
		this.reader = new LineReader(stream);
		this.initialize();
	}

	/**
	 * Initializes this instance.
	 */
	private void initialize()
	{
		this.readNextLine();
	}

	/**
	 * Reads the next line.
	 */
	private void readNextLine()
	{
		this.currentLine = this.reader.readLine();
		this.position = 0;
		this.lineNumber++;
		this.columnNumber = 1;
	}

	/**
	 * Peeks the next character.
	 *
	 * @return The next character.
	 */
	private Character peekChar()
	{
		do
		{
			if (this.currentLine == null)
			{
				return null;
			}
			// Keep reading lines while we have no more data
			while (this.position >= this.currentLine.length())
			{
				this.readNextLine();
				if (this.currentLine == null)
				{
					return null;
				}
			}
			// Check if we have a comment at the next position
			switch (this.currentLine.charAt(this.position))
			{
				case '/':
					if (this.position < this.currentLine.length() - 1 && this.currentLine.charAt(this.position + 1) == '*')
					{
						// Skip the whole comment
						this.advance();
						this.advance();
						int end = StringUtils.indexOf(this.currentLine, "*/", this.position);

						while (end < 0 && this.currentLine != null)
						{
							this.readNextLine();
							if (this.currentLine == null)
							{
								break;
							}
							end = StringUtils.indexOf(this.currentLine, "*/", this.position);
						}

						// If the input ended inside the comment, there are no more characters.
						if (this.currentLine == null)
						{
							return null;
						}
						// Set the position after the comment
						this.position = end + 2;
						break;
					}
				default:
					return this.currentLine.charAt(this.position);
			}
		} while (true);
	}

	/**
	 * Advances this instance to the next character.
	 */
	private void advance()
	{
		this.position++;
		this.columnNumber++;
		// If we reached the end of the line we'll read the next one
		if (this.position > this.currentLine.length())
			this.readNextLine();
	}

	/**
	 * Tokenizes the input stream.
	 * @return The tokens.
	 */
	final List<Token> tokenize()
	{
		List<Token> tokens = new ItemList2<Token>();
		this.skipWhitespace();
		Character nextChar;
		while (null != (nextChar = this.peekChar()))
		{
			final int line = this.lineNumber;
			final int column = this.columnNumber;
			char c = NullCoalescer.coalesce(nextChar, '\0');
			if (c == '$')
			{
				this.advance();
				tokens.add(new OmittedToken(line, column));
			}
			else if (c == ';')
			{
				this.advance();
				tokens.add(new SemicolonToken(line, column));
			}
			else if (c == '=')
			{
				this.advance();
				tokens.add(new EqualsToken(line, column));
			}
			else if (c == '*')
			{
				this.advance();
				tokens.add(new AsteriskToken(line, column));
			}
			else if (this.isNumberStart(c))
			{
				tokens.add(this.readNumber());
			}
			else if (this.isQuote(c))
			{
				tokens.add(this.readString());
			}
			else if (this.isHash(c))
			{
				tokens.add(this.readInstance());
			}

			else if (this.isAt(c))
			{
				tokens.add(this.readInstanceValue());
			}
			else if (this.isDot(c))
			{
				tokens.add(this.readEnumeration());
			}
			else if (this.isLeftParen(c))
			{
				this.advance();
				tokens.add(new LeftParenToken(line, column));
			}
			else if (this.isRightParen(c))
			{
				this.advance();
				tokens.add(new RightParenToken(line, column));
			}
			else if (this.isComma(c))
			{
				this.advance();
				tokens.add(new CommaToken(line, column));
			}
			else if (this.isUpperCase(c))
			{
				tokens.add(this.readKeyword());
			}
			else
			{
				throw new ParseException2("Unexpected character '{c}'", this.lineNumber, this.columnNumber);
			}
			this.skipWhitespace();
		}
		return tokens;
	}

	/**
	 * Skips the whitespace in the input.
	 */
	private void skipWhitespace()
	{
		Character nextChar;
		boolean shouldSkip = true;
		while (shouldSkip && (nextChar = this.peekChar()) != null)
		{
			switch (NullCoalescer.coalesce(nextChar, '\0'))
			{
				case ' ':
				case '\t':
				case '\n':
				case '\r':
				case '\f':
				case '\u000b':
					this.advance();
					break;
				default:
					shouldSkip = false;
					break;
			}
		}
	}

	/**
	 * Determines whether the character is a digit.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is a digit; otherwise <b>false</b>.
	 */
	private boolean isDigit(char c)
	{
		return '0' <= c && c <= '9';
	}

	/**
	 * Determines whether the character is a dot.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is a dot; otherwise <b>false</b>.
	 */
	private boolean isDot(char c)
	{
		return c == '.';
	}

	/**
	 * Determines whether the character is an exponent marker.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is an exponent marker; otherwise <b>false</b>.
	 */
	private boolean isExponentMarker(char c)
	{
		return c == 'e' || c == 'E';
	}

	/**
	 * Determines whether the character is a plus.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is a plus; otherwise <b>false</b>.
	 */
	private boolean isPlus(char c)
	{
		return c == '+';
	}

	/**
	 * Determines whether the character is a minus.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is a minus; otherwise <b>false</b>.
	 */
	private boolean isMinus(char c)
	{
		return c == '-';
	}

	/**
	 * Determines whether the character is an underscore.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is an underscore; otherwise <b>false</b>.
	 */
	private boolean isUnderscore(char c)
	{
		return c == '_';
	}

	/**
	 * Determines whether the character is a valid number start.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is a valid number start; otherwise <b>false</b>.
	 */
	private boolean isNumberStart(char c)
	{
		return isDigit(c) || isMinus(c) || isPlus(c);
	}

	/**
	 * Determines whether the character is a quote.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is a quote; otherwise <b>false</b>.
	 */
	private boolean isQuote(char c)
	{
		return c == '\'';
	}

	/**
	 * Determines whether the character is a backslash.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is a backslash; otherwise <b>false</b>.
	 */
	private boolean isBackslash(char c)
	{
		return c == '\\';
	}

	/**
	 * Determines whether the character is a hash.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is a hash; otherwise <b>false</b>.
	 */
	private boolean isHash(char c)
	{
		return c == '#';
	}

	/**
	 * Determines whether the character is an at.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is an at; otherwise <b>false</b>.
	 */
	private boolean isAt(char c)
	{
		return c == '@';
	}

	/**
	 * Determines whether the character is upper case.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is upper case; otherwise <b>false</b>.
	 */
	private boolean isUpperCase(char c)
	{
		return 'A' <= c && c <= 'Z';
	}

	/**
	 * Determines whether the character is an alpha numeric.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is an alpha numeric; otherwise <b>false</b>.
	 */
	private boolean isAlphaNumeric(char c)
	{
		return this.isUpperCase(c) || this.isDigit(c);
	}

	/**
	 * Determines whether the character is a name character.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is an alpha numeric or an underscore; otherwise <b>false</b>.
	 */
	private boolean isNameChar(char c)
	{

		return this.isAlphaNumeric(c) || this.isUnderscore(c);
	}

	/**
	 * Determines whether the character is a left paren.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is a left paren; otherwise <b>false</b>.
	 */
	private boolean isLeftParen(char c)
	{
		return '(' == c;
	}

	/**
	 * Determines whether the character is a right paren.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is a right paren; otherwise <b>false</b>.
	 */
	private boolean isRightParen(char c)
	{
		return ')' == c;
	}

	/**
	 * Determines whether the character is a comma.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is a comma; otherwise <b>false</b>.
	 */
	private boolean isComma(char c)
	{
		return ',' == c;
	}

	/**
	 * Determines whether the character is a valid keyword character.
	 *
	 * @param c the character.
	 * @return <c>true</c> if the character is a valid keyword character; otherwise <b>false</b>.
	 */
	private boolean isKeywordChar(char c)
	{
		return this.isAlphaNumeric(c) || this.isUnderscore(c) || this.isMinus(c);
	}

	/**
	 * Reads a number.
	 *
	 * @return The integer or real token.
	 */
	private Token readNumber()
	{
		int line = this.lineNumber;
		int column = this.columnNumber;
		CharBuffer buffer = new CharBuffer();
		Character nextChar;
		buffer.appendValue(this.peekChar());
		this.advance();
		boolean containsDot = false;
		boolean containsExponent = false;

		while (null != (nextChar = this.peekChar()))
		{
			char c = NullCoalescer.coalesce(nextChar, '\0');
			if (this.isDigit(c))
			{
				buffer.append(c);
				this.advance();
			}
			else if (this.isDot(c) && !containsDot && !containsExponent)
			{
				buffer.append(c);
				containsDot = true;
				this.advance();
			}
			else if (this.isExponentMarker(c) && !containsExponent)
			{
				buffer.append(c);
				containsExponent = true;
				this.advance();
			}
			else if ((this.isPlus(c) || this.isMinus(c)) && containsExponent)
			{
				buffer.append(c);
				this.advance();
			}
			else
			{
				break;
			}
		}
		String number = buffer.toString();
		if (!containsDot && !containsExponent)
		{
			return new IntegerToken(NumberFormatter.parse(number, Culture.getInvariantCulture()), line, column);
		}
		return new RealToken(DoubleChecks.parse(number, Culture.getInvariantCulture()), line, column);
	}

	/**
	 * Reads a string.
	 *
	 * @return The string token.
	 */
	private Token readString()
	{
		int line = this.lineNumber;
		int column = this.columnNumber;
		CharBuffer buffer = new CharBuffer();
		Character nextChar;
		this.advance();
		boolean containsText = false;
		boolean isEscaped = false;

		while (null != (nextChar = this.peekChar()))
		{
			final char c = NullCoalescer.coalesce(nextChar, '\0');
			if (this.isQuote(c) && containsText)
			{
				buffer.append(c);
				this.advance();
			}
			else if (this.isQuote(c) && !containsText)
			{
				containsText = true;
				this.advance();
			}
			else if (!this.isQuote(c) && containsText)
			{
				break;
			}
			else if (this.isBackslash(c) && !isEscaped)
			{
				isEscaped = true;
				this.advance();
			}
			else if (isEscaped)
			{
				buffer.append(c);
				this.advance();
			}
			else
			{
				buffer.append(c);
				this.advance();
			}
		}

		String url = buffer.toString();
		return new StringToken(url, line, column);
	}

	/**
	 * Reads an instance.
	 * @return The instance token.
	 */
	private Token readInstance()
	{
		int line = this.lineNumber;
		int column = this.columnNumber;
		this.advance();
		Character nextChar = this.peekChar();
		if (null == nextChar)
		{
			throw new ParseException2("Expected constant instance or entity instance", line, column);
		}

		if (this.isDigit(NullCoalescer.coalesce(nextChar, Character.valueOf('\0'))))
		{
			final String rest = this.readWhile(new Func1() {
				public Boolean test(Character t) {
					return isDigit(t);
				}

				@Override
				public Object invoke(Object arg1) { return test((Character)arg1); }
			});

			EntityInstanceToken token = new EntityInstanceToken(NumberFormatter.parse(rest, Culture.getInvariantCulture()), line, column);

			return token;
		}
		if (this.isUpperCase(NullCoalescer.coalesce(nextChar, '\0')))
		{
			final String rest = this.readWhile(new Func1() {
				public Boolean test(Character t) {
					return isAlphaNumeric(t);
				}

				@Override
				public Object invoke(Object arg1) { return test((Character)arg1); }
			});
			ConstantInstanceToken token = new ConstantInstanceToken(rest, line, column);
			return token;
		}
		throw new ParseException2("Expected constant instance or entity instance", line, column);
	}

	/**
	 * Reads an instance value.
	 *
	 * @return The instance value token.
	 */
	private Token readInstanceValue()
	{
		int line = this.lineNumber;
		int column = this.columnNumber;
		this.advance();
		Character nextChar = this.peekChar();
		if (null == nextChar)
		{
			throw new ParseException2("Expected constant value or instance value", line, column);
		}

		if (this.isDigit(NullCoalescer.coalesce(nextChar, Character.valueOf('\0'))))
		{
			final String rest = this.readWhile(new Func1() {
				public Boolean test(Character t) {
					return isDigit(t);
				}

				@Override
				public Object invoke(Object arg1) { return test((Character)arg1); }
			});

			ConstantValueToken token = new ConstantValueToken(rest, line, column);

			return token;
		}

		if (this.isUpperCase(NullCoalescer.coalesce(nextChar, '\0')))
		{
			final String rest = this.readWhile(new Func1() {
				public Boolean test(Character t) {
					return isAlphaNumeric(t);
				}

				@Override
				public Object invoke(Object arg1) { return test((Character)arg1); }
			});

			InstanceValueToken token = new InstanceValueToken(NumberFormatter.parse(rest, Culture.getInvariantCulture()), line, column);

			return token;
		}
		throw new ParseException2("Expected constant value or instance value", line, column);
	}

	/**
	 * Reads an enumeration.
	 * @return The enumeration token.
	 */
	private EnumerationToken readEnumeration()
	{
		int line = this.lineNumber;
		int column = this.columnNumber;
		new CharBuffer();
		this.advance();
		final String enumeration = this.readWhile(new Func1() {
			public Boolean test(Character t) {
				return isNameChar(t);
			}

			@Override
			public Object invoke(Object arg1) { return test((Character)arg1); }
		});

		if (StringUtils.isNullOrEmpty(enumeration))
		{
			throw new ParseException2("Expected enumeration value", line, column);
		}
		Character nextChar = this.peekChar();
		if (null != nextChar && this.isDot(NullCoalescer.coalesce(nextChar, '\0')))
		{
			this.advance();
			return new EnumerationToken(enumeration, line, column);
		}
		throw new ParseException2("Expected enumeration ending dot", this.lineNumber, this.columnNumber);
	}

	/**
	 * Reads a keyword.
	 * @return The keyword token.
	 */
	private KeywordToken readKeyword()
	{
		int line = this.lineNumber;
		int column = this.columnNumber;
		final String rest = this.readWhile(new Func1() {
			public Boolean test(Character t) {
				return isKeywordChar(t);
			}

			@Override
			public Object invoke(Object arg1) { return test((Character)arg1); }
		});

		return new KeywordToken(rest, line, column);
	}

	/**
	 * Reads while the predicate is true.
	 * @param predicate The predicate.
	 * @return The rest of the string.
	 */
	private String readWhile(Func1<Character, Boolean> predicate)
	{
		CharBuffer buffer = new CharBuffer();
		Character nextChar;
		while (null != (nextChar = this.peekChar()) && predicate.invoke(NullCoalescer.coalesce(nextChar, '\0')))
		{
			buffer.appendValue(nextChar);
			this.advance();
		}

		return buffer.toString();
	}
}
