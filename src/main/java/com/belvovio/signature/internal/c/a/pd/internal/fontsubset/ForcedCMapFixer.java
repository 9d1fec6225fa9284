/*
 * A FontSubsetter variant that FixerFactory builds when a CMap fix is forced. It changes only the
 * test that decides when a glyph needs fallback handling.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontsubset;

import com.belvovio.signature.internal.c.a.pd.internal.chars.WidthFixer;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.SimpleFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.CacheKey;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

public class ForcedCMapFixer extends FontSubsetter {
	public ForcedCMapFixer(final FontResource openTypeSource, final Frame context, final int index, final String key,
		final KeyValuePair2<Integer, Integer>[] cmapSeeds) {
		super(openTypeSource, context, index, key, cmapSeeds);
	}

	/**
	 * The decision rests on the glyph alone; the cache key, source font and font program are
	 * ignored. Fallback applies whenever WidthFixer reports the glyph as fixable.
	 */
	@Override
	protected boolean needsFallback(final GlyphId glyph, final CacheKey key, final SimpleFont source,
		final TrueTypeFontProgram font) {
		return WidthFixer.isFixable(glyph);
	}
}
