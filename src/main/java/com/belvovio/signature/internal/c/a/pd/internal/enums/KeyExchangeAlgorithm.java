/*
 * Defines int codes for key exchange algorithms and registers all four names with their values
 * when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class KeyExchangeAlgorithm extends EnumBase {
    public static final int None = 0x0000;
    public static final int DiffieHellman = 0xAA02;
    public static final int RsaKeyX = 0xA400;
    public static final int RsaSign = 0x2400;


    private KeyExchangeAlgorithm() {
    }

    static {
        // Registration runs once, on class initialization, through the anonymous EnumDefinition's
        // initializer block.
        register(new EnumDefinition(KeyExchangeAlgorithm.class, Integer.class) {
            {

                addValue("None", new Long(None));
                addValue("DiffieHellman", new Long(DiffieHellman));
                addValue("RsaKeyX", new Long(RsaKeyX));
                addValue("RsaSign", new Long(RsaSign));


            }
        });
    }
}
