/*
 * Bit-flag constants for font embedding, registered as a flagged enum so values can be combined,
 * for example 1 | 2 = 3 for NoneForAscii together with SubsetEmbedding.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.array.FlagsAttribute;

@FlagsAttribute
public final class FontEmbeddingFlags extends com.belvovio.signature.internal.c.a.i.system.Enum
{
	/**
	 * Each constant is a distinct power of two, so a new one must take the next unused bit, 8, to
	 * stay combinable.
	 */
	public static final int NONE_FOR_ASCII = 1;
	public static final int SUBSET_EMBEDDING = 2;
	public static final int FULL_EMBEDDING = 4;

	static
	{
		com.belvovio.signature.internal.c.a.i.system.Enum.register(new FlagValues());
	}

	private FontEmbeddingFlags()
	{
	}

	private static final class FlagValues extends com.belvovio.signature.internal.c.a.i.system.Enum.FlaggedEnum
	{
		FlagValues()
		{
			super(FontEmbeddingFlags.class, Integer.class);
			addConstant("NoneForAscii", 1l);
			addConstant("SubsetEmbedding", 2l);
			addConstant("FullEmbedding", 4l);
		}
	}
}
