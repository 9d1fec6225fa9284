package com.belvovio.signature.internal.flags;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.shared.lib.internal.arrayutil.Flags;

/**
 * Defines flags for the secure sockets layer (SSL) policy errors.
 */
@Flags
public final class SslPolicyErrors extends EnumBase {

    /**
     * No SSL policy errors.
     */
    public static final int NONE = 0;

    /**
     * The certificate is not available.
     */
    public static final int REMOTE_CERTIFICATE_NOT_AVAILABLE = 1;

    /**
     * The certificate name does not match the authenticated name.
     */
    public static final int REMOTE_CERTIFICATE_NAME_MISMATCH = 2;

    /**
     * There are certificate chain errors.
     */
    public static final int REMOTE_CERTIFICATE_CHAIN_ERRORS = 4;

    static {
        // Registered as flags, so values combine bitwise; each is a distinct power of two, and 2 |
        // 4 = 6 means a name mismatch plus chain errors. NONE sets no bit.
        EnumBase.register(new FlagsEnumInfo(SslPolicyErrors.class, Integer.class) {
            {
                // These strings are the names registered for each value and must stay paired with
                // their constants.
                addValue("None", NONE);
                addValue("RemoteCertificateNotAvailable", REMOTE_CERTIFICATE_NOT_AVAILABLE);
                addValue("RemoteCertificateNameMismatch", REMOTE_CERTIFICATE_NAME_MISMATCH);
                addValue("RemoteCertificateChainErrors", REMOTE_CERTIFICATE_CHAIN_ERRORS);
            }
        });
    }

    /**
     * Cannot construct this class.
     */
    private SslPolicyErrors() {
    }
}
