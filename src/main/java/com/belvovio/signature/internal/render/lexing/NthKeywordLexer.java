/*
 * Splits an nth-style expression into tokens, one per scanToken call. The types are -1 at end of
 * input, 1 for '+', 2 for '-', 3 for a digit run, 4 for 'n', 5 for 'odd', 6 for 'even', and 0 for
 * anything else. Letters match in either case, and the two words count only when they end the
 * input. getExtraLength then gives a length for the current token type.
 */
package com.belvovio.signature.internal.render.lexing;

import com.belvovio.signature.internal.c.a.s.internal.props.CssTokenizer;

public class NthKeywordLexer extends CssTokenizer
{
	public NthKeywordLexer(String str)
	{
		super(str, true);
	}

	@Override
	protected void scanToken()
	{
		do
		{
			switch (this.current)
			{
				case -1:
				{
					this.tokenType = -1;
					return;
				}

				case 32:
				{
					this.scanToken();
					return;
				}
				case 43:
				{
					this.tokenType = 1;
					this.readChar();
					return;
				}
				case 45:
				{
					this.tokenType = 2;
					this.readChar();
					return;
				}
				case 48:
				case 49:
				case 50:
				case 51:
				case 52:
				case 53:
				case 54:
				case 55:
				case 56:
				case 57:
				{
					this.readDigits();
					return;
				}
				// Reads 'e', 'v', 'e', 'n' one character at a time; on any mismatch it breaks out
				// with the matched characters already consumed, which leaves type 0.
				case 69:
				case 101:
				{
					int chr = this.readChar();
					switch (chr)
					{
						case 86:
						case 118:
						{
							chr = this.readChar();
							switch (chr)
							{
								case 69:
								case 101:
								{
									chr = this.readChar();
									switch (chr)
									{
										case 78:
										case 110:
										{
											this.readChar();
											if (this.current == -1)
											{
												this.tokenType = 6;
												return;
											}
											break;
										}
									}
									break;
								}
							}
							break;
						}
					}
					break;
				}
				case 78:
				case 110:
				{
					this.tokenType = 4;
					this.readChar();
					return;
				}
				// Same pattern for 'odd': each letter is consumed as it matches, and type 5 is set
				// only if the input ends right after the second 'd'.
				case 79:
				case 111:
				{
					int chr = this.readChar();
					switch (chr)
					{
						case 68:
						case 100:
						{
							chr = this.readChar();
							switch (chr)
							{
								case 68:
								case 100:
								{
									this.readChar();
									if (this.current == -1)
									{
										this.tokenType = 5;
										return;
									}
									break;
								}
							}
							break;
						}
					}
					break;
				}
			}
			break;
		} while (true);
		// Reached for a character no case matches or for a keyword cut short by a mismatch.
		this.tokenType = 0;
	}

	@Override
	protected int getExtraLength()
	{
		// At end of input this returns 0 whatever the type; otherwise signs, digit runs and 'n'
		// count 1, 'odd' 3 and 'even' 4.
		if (this.current == -1)
		{
			return 0;
		}
		switch (this.tokenType)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			{
				return 1;
			}
			case 5:
			{
				return 3;
			}
			case 6:
			{
				return 4;
			}
		}
		return super.getExtraLength();
	}

	/**
	 * Entered on a digit and reads until a non-digit, so '12n' yields type 3 and leaves 'n'
	 * current for the next call.
	 */
	private void readDigits()
	{
		boolean flag;
		do
		{
			flag = true;
			int chr = this.readChar();
			switch (chr)
			{
				case 48:
				case 49:
				case 50:
				case 51:
				case 52:
				case 53:
				case 54:
				case 55:
				case 56:
				case 57:
				{
					continue;
				}
				default:
				{
					flag = false;
					break;
				}
			}
		} while (flag);
		this.tokenType = 3;
	}
}
