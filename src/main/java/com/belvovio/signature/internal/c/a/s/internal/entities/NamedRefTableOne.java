/*
 * Resolves one group of named character references by matching input char codes one nested switch
 * level at a time. A result is stored only when a whole sequence matches, and every sequence here
 * ends in code 59. The result is either one char or a high/low surrogate pair for a code point
 * above FFFF.
 */
package com.belvovio.signature.internal.c.a.s.internal.entities;

public final class NamedRefTableOne
{
	/**
	 * cm is an out-parameter whose slot 0 receives the result. Each read consumes one char, so a
	 * path of n codes reads n chars; here the longest path has 6. A mismatch at any depth stops
	 * reading.
	 */
	public static void lookup(EntityTables.CharReader input, char[][] cm)
	{
		// Cleared first so that every unmatched path leaves null.
		cm[0] = null;
		switch (input.read())
		{
			case 99:
				switch (input.read())
				{
					case 105:
						switch (input.read())
						{
							case 114:
								switch (input.read())
								{
									case 99:
										switch (input.read())
										{
											case 59:
												cm[0] = new char[] { 308 };
												break;
										}
										break;
								}
								break;
						}
						break;
					// Paths starting with 99 split on their second code, 105 or 121, after sharing
					// the first read.
					case 121:
						switch (input.read())
						{
							case 59:
								cm[0] = new char[] { 1049 };
								break;
						}
						break;
				}
				break;
			case 102:
				switch (input.read())
				{
					case 114:
						switch (input.read())
						{
							case 59:
								cm[0] = new char[] { '\ud835', '\udd0d' };
								break;
						}
						break;
				}
				break;
			case 111:
				switch (input.read())
				{
					case 112:
						switch (input.read())
						{
							case 102:
								switch (input.read())
								{
									case 59:
										cm[0] = new char[] { '\ud835', '\udd41' };
										break;
								}
								break;
						}
						break;
				}
				break;
			// Under 115, the 99 branch reaches a surrogate pair after four reads, while the 101
			// branch needs six reads for a single char.
			case 115:
				switch (input.read())
				{
					case 99:
						switch (input.read())
						{
							case 114:
								switch (input.read())
								{
									case 59:
										cm[0] = new char[] { '\ud835', '\udca5' };
										break;
								}
								break;
						}
						break;
					case 101:
						switch (input.read())
						{
							case 114:
								switch (input.read())
								{
									case 99:
										switch (input.read())
										{
											case 121:
												switch (input.read())
												{
													case 59:
														cm[0] = new char[] { 1032 };
														break;
												}
												break;
										}
										break;
								}
								break;
						}
						break;
				}
				break;
			case 117:
				switch (input.read())
				{
					case 107:
						switch (input.read())
						{
							case 99:
								switch (input.read())
								{
									case 121:
										switch (input.read())
										{
											case 59:
												cm[0] = new char[] { 1028 };
												break;
										}
										break;
								}
								break;
						}
						break;
				}
				break;
		}
	}
}
