/*
 * Tokenizes one chunk of text into floats and single-digit flags, keeping its position between
 * calls so callers can pull values one at a time. readNumber runs a character-level state machine
 * with states 1 between tokens, 2 after a sign, 3 integer digits, 4 after a point, 5 fraction
 * digits, 6 after an exponent letter, 7 after an exponent sign, 8 exponent digits and 0 invalid.
 * readFlag shares the same position and works only while the machine is between tokens. Once
 * hasMore turns false, every later call returns its failure result at once, and isEnd lets callers
 * tell a real value from that result.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PathDataReader
{
	private String text;
	/**
	 * Index where the pending number starts; set on leaving state 1 and after each returned token.
	 */
	private int tokenStart = 0;
	/**
	 * State of readNumber's machine, kept across calls so a token can end and the next begin on
	 * the same character.
	 */
	private int state = 1;
	private int nextState = 1;
	private int position = 0;
	/**
	 * Once false it stays false, since advance(true) is only reached while it is still true.
	 */
	private boolean hasMore = true;

	public PathDataReader(String text)
	{
		this.text = text;
		// Empty text marks the reader as ended before any read.
		if (StringHelper.isNullOrEmpty(this.text))
		{
			this.hasMore = false;
		}

		// Skip a leading command letter
		if (this.hasMore && CharHelper.isLetter(text.charAt(0)))
		{
			position++;
		}
	}

	public final boolean isEnd()
	{
		return !this.hasMore;
	}

	/**
	 * Records whether reading may go on, and steps past the current character in both cases.
	 */
	private boolean advance(boolean value)
	{
		this.hasMore = value;
		position += 1;
		return this.hasMore;
	}

	/**
	 * Skips separators, then consumes one '0' or '1' and returns false or true; any other
	 * character, a state other than 1, or the end of the text ends the reader and returns false,
	 * so a false result must be checked with isEnd. The machine state is left unchanged.
	 */
	public final boolean readFlag()
	{
		while ((position < this.text.length()) && this.hasMore)
		{
			switch (state)
			{
				case 1:
				{
					if (isSeparator(this.text.charAt(position)))
					{
						nextState = 1;
						position += 1;
					}
					else if (text.charAt(position) == '0')
					{
						nextState = 1;
						tokenStart = position + 1;
						advance(true);
						return false;
					}
					else if (text.charAt(position) == '1')
					{
						nextState = 1;
						tokenStart = position + 1;
						advance(true);
						return true;
					}
					else
					{
						advance(false);
						return false;
					}
					break;
				}
				default:
				{
					advance(false);
					return false;
				}
			}
		}
		advance(false);
		return false;
	}

	/**
	 * Reads the next number; returns -3.4028235E+38f and ends reading when no valid number follows.
	 */
	public final float readNumber()
	{
		while ((position < this.text.length()) && this.hasMore)
		{
			switch (state)
			{
				case 1:
				{
					// A digit starts an integer part, a sign or point leads to states 2 or 4, and
					// any other non-separator character is invalid.
					if (CharHelper.isNumber(text.charAt(position)))
					{
						nextState = 3;
					}
					else if (isSeparator(this.text.charAt(position)))
					{
						nextState = 1;
					}
					else
					{
						switch (text.charAt(position))
						{
							case '+':
							case '-':
								nextState = 2;
								break;

							case '.':
								nextState = 4;
								break;

							default:
								nextState = 0;
								break;
						}
					}
					break;
				}
				case 2:
				{
					if (CharHelper.isNumber(text.charAt(position)))
					{
						nextState = 3;
					}
					else if (text.charAt(position) == '.')
					{
						nextState = 4;
					}
					else
					{
						nextState = 0;
					}
					break;
				}
				case 3:
				{
					if (CharHelper.isNumber(text.charAt(position)))
					{
						nextState = 3;
					}
					else if (isSeparator(text.charAt(position)))
					{
						nextState = 1;
					}
					else
					{
						switch (text.charAt(position))
						{
							case '+':
							case '-':
								nextState = 2;
								break;

							case '.':
								nextState = 4;
								break;

							// An exponent letter is accepted only after integer digits, fraction
							// digits or a point.
							case 'e':
							case 'E':
								nextState = 6;
								break;

							default:
								nextState = 0;
								break;
						}
					}
					break;
				}
				case 4:
				{
					if (CharHelper.isNumber(text.charAt(position)))
					{
						nextState = 5;
					}
					else if (isSeparator(text.charAt(position)))
					{
						nextState = 1;
					}
					else
					{
						switch (text.charAt(position))
						{
							case '+':
							case '-':
								nextState = 2;
								break;

							case 'e':
							case 'E':
								nextState = 6;
								break;

							default:
								nextState = 0;
								break;
						}
					}
					break;
				}
				case 5:
				{
					if (CharHelper.isNumber(text.charAt(position)))
					{
						nextState = 5;
					}
					else if (isSeparator(text.charAt(position)))
					{
						nextState = 1;
					}
					else
					{
						switch (text.charAt(position))
						{
							case '+':
							case '-':
								nextState = 2;
								break;

							case '.':
								nextState = 4;
								break;

							case 'e':
							case 'E':
								nextState = 6;
								break;

							default:
								nextState = 0;
								break;
						}
					}
					break;
				}
				case 6:
				{
					if (CharHelper.isNumber(text.charAt(position)))
					{
						nextState = 8;
					}
					else if (isSeparator(text.charAt(position)))
					{
						// A separator right after the exponent letter makes the number invalid, as
						// in "1e 5".
						nextState = 0;
					}
					else
					{
						switch (text.charAt(position))
						{
							case '+':
							case '-':
								nextState = 7;
								break;

							default:
								nextState = 0;
								break;
						}
					}
					break;
				}
				case 7:
				{
					if (CharHelper.isNumber(text.charAt(position)))
					{
						nextState = 8;
					}
					else
					{
						nextState = 0;
					}
					break;
				}
				case 8:
				{
					if (CharHelper.isNumber(text.charAt(position)))
					{
						nextState = 8;
					}
					else if (isSeparator(text.charAt(position)))
					{
						nextState = 1;
					}
					else
					{
						switch (text.charAt(position))
						{
							case '+':
							case '-':
								nextState = 2;
								break;

							case '.':
								nextState = 4;
								break;

							default:
								nextState = 0;
								break;
						}
					}
					break;
				}
			}

			// A move to a lower state means the pending token ended at this character: in "10,20"
			// the comma takes state 3 to 1, so "10" is parsed and returned. The ending character
			// stays at tokenStart, so in "-5-3" the second sign starts the next number, and ".5.5"
			// yields ".5" twice. Reaching state 0 from an active state also lands here, so "10x"
			// returns 10 and leaves the state at 0.
			if (nextState < state)
			{
				float res = SingleUtils
						.parse(StringHelper.substring(text, tokenStart, position - tokenStart), 167,
								CultureInfo2.getInvariantCulture());
				tokenStart = position;
				state = nextState;
				// Stepping past the ending character loses no sign or point, because tokenStart
				// already points at it and the state records it.
				advance(true);
				return res;
			}
			else if ((nextState != state) && (state == 1))
			{
				tokenStart = position;
			}


			// Only reached while already in state 0, that is on the call after an invalid
			// character; that call ends the reader with the failure value.
			if (nextState == 0)
			{
				advance(false);
				return -3.4028235E+38f;
			}
			else
			{
				state = nextState;
			}

			position += 1;
		}

		// The text ended inside a number, so everything from tokenStart is the last token; moving
		// tokenStart to the end makes the next call find nothing pending and end the reader.
		if ((state != 1) && this.hasMore && (tokenStart < text.length()))
		{
			float res = SingleUtils.parse(
					StringHelper.substring(text, tokenStart, text.length() - tokenStart), 167,
					CultureInfo2.getInvariantCulture());
			tokenStart = text.length();
			advance(true);
			return res;
		}

		advance(false);
		return -3.4028235E+38f;
	}

	/**
	 * Runs of these characters count as a single gap, since state 1 stays in state 1 on each of
	 * them.
	 */
	private static boolean isSeparator (char c)
	{
		switch(c)
		{
			case ' ':
			case '\t':
			case '\n':
			case '\r':
			case ',':
				return true;
			default:
				return false;
		}
	}

}
