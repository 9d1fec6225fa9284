/*
 * Defines chain status codes as bit flags and registers each name with its value as a flags enum
 * over Integer. Each code except NO_ERROR is a single bit, so codes combine with OR;
 * NOT_TIME_VALID | UNTRUSTED_ROOT is 33.
 */
package com.belvovio.signature.internal.x509;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.shaded.dotnet.system.internal.arrayutil.FlagsEnumMarker;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
@FlagsEnumMarker
public final class X509ChainStatusFlags extends EnumBase {

    public static final int INVALID_BASIC_CONSTRAINTS = 1024;

    public static final int NO_ERROR = 0;

    public static final int NOT_SIGNATURE_VALID = 8;

    public static final int NOT_TIME_NESTED = 2;

    public static final int NOT_TIME_VALID = 1;

    public static final int PARTIAL_CHAIN = 65536;

    public static final int UNTRUSTED_ROOT = 32;

    private X509ChainStatusFlags() {
    }

    static {
        // The registered names and numbers mirror the constants above, one entry each.
        register(new FlagsEnumInfo(X509ChainStatusFlags.class, Integer.class) {
            {
                addValue("InvalidBasicConstraints", 1024L);
                addValue("NoError", 0L);
                addValue("NotSignatureValid", 8L);
                addValue("NotTimeNested", 2L);
                addValue("NotTimeValid", 1L);
                addValue("PartialChain", 65536L);
                addValue("UntrustedRoot", 32L);
            }
        });
    }
}
