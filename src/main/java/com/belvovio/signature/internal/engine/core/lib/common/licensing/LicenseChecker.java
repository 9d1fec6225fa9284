/*
 * Single shared instance that decides whether a watermark is needed.
 */
package com.belvovio.signature.internal.engine.core.lib.common.licensing;

public class LicenseChecker {
    private LicenseChecker() {
    }

    private static final LicenseChecker instance = new LicenseChecker();

    public static LicenseChecker getInstance() {
        return instance;
    }

    /**
     * Null flags give true only in Evaluation state with build flag 0. Otherwise the flag comes
     * from WatermarkHelper, which also refreshes its cached watermark. A flag of 1 always gives
     * true, 0 gives true when the state is not Licensed and the build flag is 0, and any other
     * value gives false.
     */
    public boolean needsWatermark(Object licenseFlags) {
        if (licenseFlags == null) {
            return com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseProvider.getCurrentState() == com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseState.Evaluation && com.belvovio.signature.internal.purchase.MeteredLicense.getBuildFlag() == 0;
        }

        int prop = WatermarkHelper.getLicenseFlag(licenseFlags);
        return (prop == 0 && com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseProvider.getCurrentState() != com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseState.Licensed && com.belvovio.signature.internal.purchase.MeteredLicense.getBuildFlag() == 0) || prop == 1;
    }
}
