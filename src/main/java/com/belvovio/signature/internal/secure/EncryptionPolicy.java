/*
 * Three integer levels, 0 None, 1 Sign and 2 EncryptAndSign, registered by name with the Enum
 * runtime.
 */
package com.belvovio.signature.internal.secure;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

public final class EncryptionPolicy extends Enum
{
    public static final int NONE = 0;
    public static final int SIGN = 1;
    public static final int ENCRYPT_AND_SIGN = 2;

    private EncryptionPolicy()
    {
    }

    static
    {
        // Uses SimpleEnum, not FlaggedEnum as SslPolicyErrors does; the long values must match the
        // int fields.
        Enum.register(new SimpleEnum(EncryptionPolicy.class, Integer.class) {{
            addConstant("None", 0l);
            addConstant("Sign", 1l);
            addConstant("EncryptAndSign", 2l);
        }});
    }
}
