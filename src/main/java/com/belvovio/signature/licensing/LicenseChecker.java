package com.belvovio.signature.licensing;

/**
 * Answers whether the library runs under a trial (evaluation) licence, for the trial rules.
 */
public final class LicenseChecker {

    private LicenseChecker() {
    }

    /**
     * True when no valid licence and no metered licence is applied, so the trial limits apply.
     */
    public static boolean isTrial() {
        return License.isEvaluation();
    }
}
