/*
 * Maps sound encoding codes 0 to 3 to a display name or a lowercase keyword, and parses either
 * spelling back to its code.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

class SoundCodecMapper
{
	/**
	 * Names come in pairs, display spelling then keyword, so each pair of cases in parseEncoding
	 * shares one code.
	 */
	private static final ElementTagIndex names = new
			ElementTagIndex(
			"Raw", "raw",
			"Signed", "signed",
			"muLaw", "mulaw",
			"ALaw", "alaw");


	public static String toDisplayName(int value)
	{
		switch (value)
		{
			case 0:
				return "Raw";
			case 1:
				return "Signed";
			case 2:
				return "muLaw";
			case 3:
				return "ALaw";
		}
		throw new UnsupportedOperationException("Unknown enum element");
	}


	public static String toKeyword(int value)
	{
		switch (value)
		{
			case 0:
				return "raw";
			case 1:
				return "signed";
			case 2:
				return "mulaw";
			case 3:
				return "alaw";
		}
		throw new UnsupportedOperationException("Unknown enum element");
	}


	/**
	 * Both spellings give the same code, for example muLaw or mulaw give 2; an unmatched string
	 * falls back to 0, Raw, instead of throwing like the two lookups above.
	 */
	public static int parseEncoding(String value)
	{
		switch (names.indexOf(value))
		{
			case 0:
			case 1:
				return 0;
			case 2:
			case 3:
				return 1;
			case 4:
			case 5:
				return 2;
			case 6:
			case 7:
				return 3;
		}
		return 0;
	}
}
