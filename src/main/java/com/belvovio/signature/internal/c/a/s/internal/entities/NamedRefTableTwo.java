/*
 * Resolves another group of named character references with the same nested-switch scheme. Each
 * level reads one char code and picks a branch, and a char is stored only when the full sequence,
 * always ending in code 59, is matched. Results are single chars or, for code points above FFFF, a
 * high/low surrogate pair. Sequences starting with the same codes share their outer switches.
 */
package com.belvovio.signature.internal.c.a.s.internal.entities;

public final class NamedRefTableTwo
{
	/**
	 * The result is written to cm[0]. Reading stops at the first code with no matching case, so
	 * input is consumed only up to that point. The longest path here reads 10 chars.
	 */
	public static void lookup(EntityTables.CharReader input, char[][] cm)
	{
		// Reset first so that any partial match yields null.
		cm[0] = null;
		switch (input.read())
		{
			case 97:
				switch (input.read())
				{
					case 99:
						switch (input.read())
						{
							case 107:
								switch (input.read())
								{
									case 115:
										switch (input.read())
										{
											case 108:
												switch (input.read())
												{
													case 97:
														switch (input.read())
														{
															case 115:
																switch (input.read())
																{
																	case 104:
																		switch (input.read())
																		{
																			case 59:
																				cm[0] = new char[] { 8726 };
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
								}
								break;
						}
						break;
					// After 97, the second code splits the paths: 99 leads to a nine-code
					// sequence, and 114 leads to two shorter ones.
					case 114:
						switch (input.read())
						{
							// Under 97, 114, code 118 finishes with 59 after four reads, while 119
							// needs 101 and 100 before 59, six reads in all.
							case 118:
								switch (input.read())
								{
									case 59:
										cm[0] = new char[] { 10983 };
										break;
								}
								break;
							case 119:
								switch (input.read())
								{
									case 101:
										switch (input.read())
										{
											case 100:
												switch (input.read())
												{
													case 59:
														cm[0] = new char[] { 8966 };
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
			case 99:
				switch (input.read())
				{
					case 121:
						switch (input.read())
						{
							case 59:
								cm[0] = new char[] { 1041 };
								break;
						}
						break;
				}
				break;
			// Three sequences share the leading 101 and split on the second code: 99, 114 or 116.
			case 101:
				switch (input.read())
				{
					case 99:
						switch (input.read())
						{
							case 97:
								switch (input.read())
								{
									case 117:
										switch (input.read())
										{
											case 115:
												switch (input.read())
												{
													case 101:
														switch (input.read())
														{
															case 59:
																cm[0] = new char[] { 8757 };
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
					// This is the deepest path, with ten reads: 101, 114, 110, 111, 117, 108, 108,
					// 105, 115 and 59.
					case 114:
						switch (input.read())
						{
							case 110:
								switch (input.read())
								{
									case 111:
										switch (input.read())
										{
											case 117:
												switch (input.read())
												{
													case 108:
														switch (input.read())
														{
															case 108:
																switch (input.read())
																{
																	case 105:
																		switch (input.read())
																		{
																			case 115:
																				switch (input.read())
																				{
																					case 59:
																						// The same value, 8492, is also produced by the much
																						// shorter 115, 99, 114, 59 path, so different names
																						// can map to one char.
																						cm[0] = new char[] { 8492 };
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
										}
										break;
								}
								break;
						}
						break;
					case 116:
						switch (input.read())
						{
							case 97:
								switch (input.read())
								{
									case 59:
										cm[0] = new char[] { 914 };
										break;
								}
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
								// Two chars are stored here because the target lies above FFFF and
								// must be written as a surrogate pair.
								cm[0] = new char[] { '\ud835', '\udd05' };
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
										cm[0] = new char[] { '\ud835', '\udd39' };
										break;
								}
								break;
						}
						break;
				}
				break;
			case 114:
				switch (input.read())
				{
					case 101:
						switch (input.read())
						{
							case 118:
								switch (input.read())
								{
									case 101:
										switch (input.read())
										{
											case 59:
												cm[0] = new char[] { 728 };
												break;
										}
										break;
								}
								break;
						}
						break;
				}
				break;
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
										cm[0] = new char[] { 8492 };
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
					case 109:
						switch (input.read())
						{
							case 112:
								switch (input.read())
								{
									case 101:
										switch (input.read())
										{
											case 113:
												switch (input.read())
												{
													case 59:
														cm[0] = new char[] { 8782 };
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
		}
	}
}
