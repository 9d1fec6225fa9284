/*
 * Defines int codes for SSL and TLS protocol versions and registers each name and value through an
 * EnumRegistration when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class SslVersion extends EnumBase {
    public static final int None = 0x0000;
    public static final int Ssl2 = 0x000C;
    public static final int Ssl3 = 0x0030;
    public static final int Tls = 0x00C0;
    /**
     * Ssl2, Ssl3 and Tls occupy separate bits (0x0C, 0x30, 0xC0), and Default equals Ssl3 | Tls,
     * since 0x30 | 0xC0 = 0xF0.
     */
    public static final int Default = 0x00F0;

    private SslVersion() {
    }

    static {
        register(new EnumRegistration(SslVersion.class, Integer.class) {
            {

                addValue("None", new Long(None));
                addValue("Ssl2", new Long(Ssl2));
                addValue("Ssl3", new Long(Ssl3));
                addValue("Tls", new Long(Tls));
                addValue("Default", new Long(Default));


            }
        });
    }
}
