package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.metering.MeterSession;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Totals the lengths of metered tokens and reports once the running total passes 10 characters for
 * short tokens or 40 for long ones.
 */
class StringLengthLimiter implements MeterSession {
    /**
     * Short strings length.
     */
    private int shortLength = 0;

    /**
     * Long strings length.
     */
    private int longLength = 0;

    /**
     * Reference to the font cache manager.
     */
    private final FontCacheManager fontCacheManager;

    /**
     * Initializes a new instance of the string length limiter.
     *
     * @param fontCacheManager font cache manager.
     */
    public StringLengthLimiter(FontCacheManager fontCacheManager) {
        this.fontCacheManager = fontCacheManager;
    }

    /**
     * Metered short token handler.
     *
     * @param token metered string.
     */
    @Override
    public void onShortToken(String token) {
        // When isEvaluationRestricted is true, tokens are neither counted nor checked.
        if (fontCacheManager.isEvaluationRestricted()) {
            return;
        }

        // Null or empty tokens add nothing and are skipped.
        if (StringHelper.isNullOrEmpty(token)) {
            return;
        }

        // The total includes this token: with 7 counted, a 4-character token gives 11 and triggers
        // the report, while exactly 10 passes.
        if (shortLength + token.length() > 10) {
            EvaluationLimiter.onLimitExceeded(EvaluationMessages.encodeLimitError, 10);
        }

        // The length is still added after the report, should onLimitExceeded return.
        shortLength += token.length();
    }

    /**
     * Metered long token handler.
     *
     * @param token metered string.
     */
    @Override
    public void onLongToken(String token) {
        if (fontCacheManager.isEvaluationRestricted()) {
            return;
        }

        if (StringHelper.isNullOrEmpty(token)) {
            return;
        }

        if (longLength + token.length() > 40) {
            EvaluationLimiter.onLimitExceeded(EvaluationMessages.decodeLimitError, 40);
        }

        longLength += token.length();
    }
}
