/*
 * Returns a cache for a font program according to its type, and creates each of the three caches
 * on first request. It also creates a metering session bound to this manager on first request. A
 * per-thread flag is shared by the evaluation methods: isEvaluationRestricted returns true when
 * the flag is set or a licensed state is found, and it stores a positive result in the flag.
 * suppressEvaluation and resumeEvaluation set and clear the flag directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.licensing.LicenseValidator;
import com.belvovio.signature.internal.c.a.pd.internal.metering.MeterSession;

class FontCacheManager {

	// Per-thread flag; once set, the license check is skipped on this thread.
	private static final ThreadLocal<Boolean> evaluationSuppressed = new ThreadLocal<Boolean>() {
		protected Boolean defaultValue() {
			return false;
		}

		@Override
		protected Boolean initialValue() {
			return defaultValue();
		}
	};

	public void suppressEvaluation() {
		evaluationSuppressed.set(true);
	}

	private TrueTypeFontCache trueTypeCache;

	private TrueTypeFontCache getTrueTypeCache() {
		if (trueTypeCache == null) {
			trueTypeCache = new TrueTypeFontCache();
		}
		return trueTypeCache;
	}

	private Type3FontCache type3Cache;

	private Type3FontCache getType3Cache() {
		if (type3Cache == null) {
			type3Cache = new Type3FontCache();
		}
		return type3Cache;
	}

	private Type1FontCache type1Cache;

	private Type1FontCache getType1Cache() {
		if (type1Cache == null) {
			type1Cache = new Type1FontCache();
		}
		return type1Cache;
	}

	public boolean isEvaluationRestricted() {
		if (evaluationSuppressed.get()) {
			return true;
		}

		// Either source is enough, and the result is stored in the thread flag, so later calls on
		// this thread skip both queries until resumeEvaluation clears it.
		boolean licensed = LicenseInfo.getLicenseType() == LicenseType.Licensed
				|| LicenseValidator.getLicenseState() == 1;
		if (licensed) {
			evaluationSuppressed.set(true);
			return true;
		}

		return false;
	}

	public void resumeEvaluation() {
		evaluationSuppressed.set(false);
	}

	public FontCache getFontCache(FontProgram fontProgram) {
		// OpenTypeFont2 is tested before OpenTypeFont, so an object that matches both gets the
		// Type1 cache. Any other type, including null, fails every instanceof test and throws.
		if (fontProgram instanceof TrueTypeFontProgram) {
			return getTrueTypeCache();
		}
		if (fontProgram instanceof OpenTypeFont2) {
			return getType1Cache();
		}
		if (fontProgram instanceof OpenTypeFont) {
			return getType3Cache();
		}
		throw new IllegalArgumentException("Incorrect font type passed");
	}

	private StringLengthLimiter fontSession;

	/**
	 * The limiter is built once per manager, with a reference back to this manager, and the same
	 * instance is returned as a MeterSession on every later call.
	 */
	public MeterSession getFontSession() {
		if (fontSession == null) {
			fontSession = new StringLengthLimiter(this);
		}
		return fontSession;
	}
}
