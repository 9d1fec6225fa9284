/*
 * Classifies a CSS-style number with an optional unit suffix. scanToken dispatches on the first
 * character: a sign gives 1 or 2, and a digit, or a dot followed by a digit, starts a number.
 * Anything else swallows the rest of the input as type 42. readDecimal and readDigits consume the
 * integer and fraction parts, then readUnit matches a suffix that must end the input and returns a
 * type per unit. getExtraLength maps that type back to the suffix length.
 */
package com.belvovio.signature.internal.render.lexing;

import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTokenizer;
import com.belvovio.signature.internal.c.a.s.internal.text.CharReader;

public class NumberWithUnitLexer extends CssTokenizer
{
	public NumberWithUnitLexer(CharReader charReader)
	{
		super(charReader);
	}

	@Override
	protected void scanToken()
	{
		try
		{
			switch (this.current)
			{
				case -1:
				{
					this.tokenType = -1;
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

				// A leading '.' starts a fraction only if a digit follows, as in '.5'; otherwise
				// type 43 is set and the character after the dot is consumed as well.
				case 46:
				{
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
							this.tokenType = this.readDigits();
							return;
						}
						default:
						{
							this.tokenType = 43;
							this.readChar();
							return;
						}
					}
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
					this.tokenType = this.readDecimal();
					return;
				}

				default:
				{
					// Any other first character turns the whole remaining input into one token of
					// type 42.
					this.consumeAll();
					this.tokenType = 42;
					return;
				}
			}
		}
		catch (RuntimeException e)
		{
			// Runtime exceptions raised while reading characters are rethrown through
			// CssErrors.wrap.
			throw CssErrors.wrap(e);
		}
	}

	@Override
	protected int getExtraLength()
	{
		// Returns the length of the unit suffix for the current type so the number can be split
		// from its unit. For example, '12px' has type 17 and length 2, and '50%' has 23 and 1. A
		// bare number (13 or 14) or an unlisted type gives 0.
		int i = 0;
		switch (this.tokenType)
		{
			case 1:
			case 2:
			case 23:
			case 32:
			{
				i++;
				break;
			}
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 31:
			case 33:
			{
				i += 2;
				break;
			}
			case 28:
			case 30:
			case 34:
			case 44:
			{
				i += 3;
				break;
			}
			case 29:
			case 45:
			case 46:
			{
				i += 4;
				break;
			}
		}
		return i;
	}

	/**
	 * Called with current on the first digit and consumes the integer digits. On a '.' it requires
	 * at least one digit after it and throws otherwise, as for '5.'. Without a dot it calls
	 * readUnit(true); with one it goes through readDigits and so readUnit(false).
	 */
	private int readDecimal()
	{
		do
		{
			int chr = this.readChar();
			switch (chr)
			{
				case 46:
				{
					chr = this.readChar();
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
							return this.readDigits();
						}
					}
					throw CssErrors.error(this.getName());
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
					continue;
				}
			}
			break;
		} while (true);
		return this.readUnit(true);
	}

	/**
	 * Consumes digits after the one already current, then reads the unit with dot false; it serves
	 * fractions both after a leading '.' and after 'digits.'.
	 */
	private int readDigits()
	{
		do
		{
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
			}
			break;
		} while (true);
		return this.readUnit(false);
	}

	/**
	 * Each branch consumes one suffix letter per readChar, case-insensitively, and returns that
	 * unit's type only if the input ends right after the last letter; a known suffix followed by
	 * more text leaves through break label0.
	 */
	private int readUnit(boolean dot)
	{
		label0:
		switch (this.current)
		{
			// '%' gives 23, as in '50%'.
			case 37:
			{
				this.readChar();
				if (this.current != -1)
				{
					break;
				}
				else
				{
					return 23;
				}
			}
			// 'c' followed by 'm' gives 19, as in '2cm'.
			case 67:
			case 99:
			{
				switch (this.readChar())
				{
					case 77:
					case 109:
					{
						this.readChar();
						if (this.current != -1)
						{
							break label0;
						}
						else
						{
							return 19;
						}
					}
				}
				break;
			}
			// After 'd', 'deg' gives 28; after the shared 'dp', 'dpcm' gives 45, 'dpi' 44 and
			// 'dppx' 46.
			case 68:
			case 100:
			{
				switch (this.readChar())
				{
					case 69:
					case 101:
					{
						switch (this.readChar())
						{
							case 71:
							case 103:
							{
								this.readChar();
								if (this.current != -1)
								{
									break label0;
								}
								else
								{
									return 28;
								}
							}
						}
						break;
					}
					case 80:
					case 112:
					{
						switch (this.readChar())
						{
							case 67:
							case 99:
							{
								switch (this.readChar())
								{
									case 77:
									case 109:
									{
										this.readChar();
										if (this.current != -1)
										{
											break label0;
										}
										else
										{
											return 45;
										}
									}
								}
								break;
							}
							case 73:
							case 105:
							{
								this.readChar();
								if (this.current != -1)
								{
									break label0;
								}
								else
								{
									return 44;
								}
							}
							case 80:
							case 112:
							{
								switch (this.readChar())
								{
									case 88:
									case 120:
									{
										this.readChar();
										if (this.current != -1)
										{
											break label0;
										}
										else
										{
											return 46;
										}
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
			// 'em' gives 15 and 'ex' gives 16.
			case 69:
			case 101:
			{
				switch (this.readChar())
				{
					case 77:
					case 109:
					{
						this.readChar();
						if (this.current != -1)
						{
							break label0;
						}
						else
						{
							return 15;
						}
					}
					case 88:
					case 120:
					{
						this.readChar();
						if (this.current != -1)
						{
							break label0;
						}
						else
						{
							return 16;
						}
					}
				}
				break;
			}
			case 71:
			case 103:
			{
				switch (this.readChar())
				{
					case 82:
					case 114:
					{
						switch (this.readChar())
						{
							case 65:
							case 97:
							{
								switch (this.readChar())
								{
									case 68:
									case 100:
									{
										this.readChar();
										if (this.current != -1)
										{
											break label0;
										}
										else
										{
											return 29;
										}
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
			case 72:
			case 104:
			{
				switch (this.readChar())
				{
					case 90:
					case 122:
					{
						this.readChar();
						if (this.current != -1)
						{
							break label0;
						}
						else
						{
							return 33;
						}
					}
				}
				break;
			}
			case 73:
			case 105:
			{
				switch (this.readChar())
				{
					case 78:
					case 110:
					{
						this.readChar();
						if (this.current != -1)
						{
							break label0;
						}
						else
						{
							return 18;
						}
					}
				}
				break;
			}
			// 'khz' gives 34, while 'hz' alone is handled above with 33.
			case 75:
			case 107:
			{
				switch (this.readChar())
				{
					case 72:
					case 104:
					{
						switch (this.readChar())
						{
							case 90:
							case 122:
							{
								this.readChar();
								if (this.current != -1)
								{
									break label0;
								}
								else
								{
									return 34;
								}
							}
						}
						break;
					}
				}
				break;
			}
			// 'm' leads to 'mm' (20) or 'ms' (31).
			case 77:
			case 109:
			{
				switch (this.readChar())
				{
					case 77:
					case 109:
					{
						this.readChar();
						if (this.current != -1)
						{
							break label0;
						}
						else
						{
							return 20;
						}
					}
					case 83:
					case 115:
					{
						this.readChar();
						if (this.current != -1)
						{
							break label0;
						}
						else
						{
							return 31;
						}
					}
				}
				break;
			}
			// 'p' leads to 'pc' (22), 'pt' (21) or 'px' (17).
			case 80:
			case 112:
			{
				switch (this.readChar())
				{
					case 67:
					case 99:
					{
						this.readChar();
						if (this.current != -1)
						{
							break label0;
						}
						else
						{
							return 22;
						}
					}
					case 84:
					case 116:
					{
						this.readChar();
						if (this.current != -1)
						{
							break label0;
						}
						else
						{
							return 21;
						}
					}
					case 88:
					case 120:
					{
						this.readChar();
						if (this.current != -1)
						{
							break label0;
						}
						else
						{
							return 17;
						}
					}
				}
				break;
			}
			case 82:
			case 114:
			{
				switch (this.readChar())
				{
					case 65:
					case 97:
					{
						switch (this.readChar())
						{
							case 68:
							case 100:
							{
								this.readChar();
								if (this.current != -1)
								{
									break label0;
								}
								else
								{
									return 30;
								}
							}
						}
						break;
					}
				}
				break;
			}
			// A lone 's' gives 32, as in '3s'.
			case 83:
			case 115:
			{
				this.readChar();
				if (this.current == -1)
				{
					return 32;
				}
				break;
			}
		}
		// With no suffix returned, a used-up input gives 13 when dot is true (readDecimal saw no
		// decimal point, as in '12') and 14 otherwise (as in '1.5' or '.5'); leftover text such as
		// '12abc' makes the whole token type 42.
		if (this.current == -1)
		{
			return !dot ? 14 : 13;
		}
		else
		{
			this.consumeAll();
			return 42;
		}
	}
}
