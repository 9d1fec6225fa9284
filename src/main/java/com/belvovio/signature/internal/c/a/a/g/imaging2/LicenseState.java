package com.belvovio.signature.internal.c.a.a.g.imaging2;

public enum LicenseState {
    /**
     * Evaluation is declared first, so its ordinal is zero.
     */
    Evaluation,
    Licensed;

    static LicenseState[] cachedValues;

    static {
        cachedValues = new LicenseState[]{Evaluation, Licensed, Evaluation};
    }
}
