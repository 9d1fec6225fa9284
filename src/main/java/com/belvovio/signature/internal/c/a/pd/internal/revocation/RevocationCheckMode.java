/*
 * Lists four revocation check modes as int constants from 0 to 3. The static block registers each
 * under a name spelled exactly like its constant, and the class cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.revocation;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class RevocationCheckMode extends EnumBase {

    public static final int OCSP = 0;
    public static final int CRL = 1;
    public static final int OCSP_AND_CRL = 2;
    public static final int OCSP_OR_CRL = 3;

    private RevocationCheckMode() {
    }

    static {
        // Values must stay equal to the constants above, e.g. "OCSP_OR_CRL" with 3.
        register(new EnumDefinition(RevocationCheckMode.class, Integer.class) {
            {
                addConstant("OCSP", 0L);
                addConstant("CRL", 1L);
                addConstant("OCSP_AND_CRL", 2L);
                addConstant("OCSP_OR_CRL", 3L);
            }
        });
    }
}
