/*
 * Static factories that choose which fixer or subsetting step to create. Most are thin wrappers.
 * createCMapFixer also picks one of two lazily built arrays of integer pairs and passes it to the
 * step it builds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontsubset;

import com.belvovio.signature.internal.c.a.pd.internal.chars.NameFixer;
import com.belvovio.signature.internal.c.a.pd.internal.chars.TextFixer;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

public class FixerFactory {
	public static TextFixer createToUnicodeFixer(final Frame context) {
		return new ToUnicodeFixer(context);
	}

	/**
	 * Returns a new CachedFontProvider on every call.
	 */
	public static FontProvider createNullFixer() {
		return new CachedFontProvider();
	}

	public static NameFixer createNamedFixer(final Frame context, final String key) {
		return new SymbolicEncodingFixer(context, key);
	}

	/**
	 * Each seed array is built on first use and then shared by every step created afterwards.
	 */
	private static KeyValuePair2<Integer, Integer>[] cmapSeedsPlain = null;
	private static KeyValuePair2<Integer, Integer>[] cmapSeedsUnicode = null;

	public static SubsetStep createCMapFixer(final FontResource openTypeSource, final Frame context, final int index,
		final String key, final boolean forced) {
		// When forced is set, a ForcedCMapFixer gets the array whose first pair is (3, 0).
		// Otherwise a plain FontSubsetter gets the array whose first pair is (3, 1). Both arrays
		// have (1, 0) as their second pair.
		if (forced) {
			if (cmapSeedsUnicode == null) {
				cmapSeedsUnicode = (KeyValuePair2<Integer, Integer>[]) ArrayHelper
					.newArray(ArrayHelper.newArrayInstance(TypeConverter.typeOf(KeyValuePair2.class), 2));
				cmapSeedsUnicode[0] = new KeyValuePair2<Integer, Integer>(Integer.valueOf(3), Integer.valueOf(0));
				cmapSeedsUnicode[1] = new KeyValuePair2<Integer, Integer>(Integer.valueOf(1), Integer.valueOf(0));
			}

			return new ForcedCMapFixer(openTypeSource, context, index, key, cmapSeedsUnicode);
		}

		if (cmapSeedsPlain == null) {
			cmapSeedsPlain = (KeyValuePair2<Integer, Integer>[]) ArrayHelper
				.newArray(ArrayHelper.newArrayInstance(TypeConverter.typeOf(KeyValuePair2.class), 2));
			cmapSeedsPlain[0] = new KeyValuePair2<Integer, Integer>(Integer.valueOf(3), Integer.valueOf(1));
			cmapSeedsPlain[1] = new KeyValuePair2<Integer, Integer>(Integer.valueOf(1), Integer.valueOf(0));
		}

		return new FontSubsetter(openTypeSource, context, index, key, cmapSeedsPlain);
	}
}
