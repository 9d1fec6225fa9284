/*
 * Bit flags describing certificate-check failures; the values combine with bitwise OR.
 */
package com.belvovio.signature.internal.secure;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

@FlagsAttribute
public final class SslPolicyErrors extends Enum
{
    public static final int NONE = 0;
    public static final int REMOTE_CERTIFICATE_NOT_AVAILABLE = 1;
    public static final int REMOTE_CERTIFICATE_NAME_MISMATCH = 2;
    public static final int REMOTE_CERTIFICATE_CHAIN_ERRORS = 4;

    private SslPolicyErrors()
    {
    }

    static
    {
        // Registered as a FlaggedEnum with one bit per error. NameMismatch plus ChainErrors is 2 |
        // 4 = 6. A single error is tested with (errors & REMOTE_CERTIFICATE_CHAIN_ERRORS) != 0,
        // and None, 0, means no bit is set.
        Enum.register(new FlaggedEnum(SslPolicyErrors.class, Integer.class) {{
            addConstant("None", 0l);
            addConstant("RemoteCertificateNotAvailable", 1l);
            addConstant("RemoteCertificateNameMismatch", 2l);
            addConstant("RemoteCertificateChainErrors", 4l);
        }});
    }
}
