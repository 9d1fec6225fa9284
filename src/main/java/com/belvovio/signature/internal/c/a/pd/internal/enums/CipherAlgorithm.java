/*
 * Defines named int codes for cipher algorithms and registers every name with its value in a
 * static initializer, so the codes serve both as compile-time constants and as entries of the
 * EnumBase registration.
 */
package com.belvovio.signature.internal.c.a.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class CipherAlgorithm extends EnumBase {
    public static final int None = 0x0000;
    public static final int Null = 0x6000;
    public static final int Aes = 0x6611;
    public static final int Aes128 = 0x660E;
    public static final int Aes192 = 0x660F;
    public static final int Aes256 = 0x6610;
    public static final int Des = 0x6601;
    public static final int Rc2 = 0x6602;
    public static final int Rc4 = 0x6801;
    public static final int TripleDes = 0x6603;


    /**
     * The private constructor keeps the class from being instantiated; it only carries constants.
     */
    private CipherAlgorithm() {
    }

    static {
        // The anonymous EnumDefinition's initializer block runs the addValue calls, each value
        // boxed as a Long; None (0) and Null are separate entries with different values.
        register(new EnumDefinition(CipherAlgorithm.class, Integer.class) {
            {

                addValue("None", new Long(None));
                addValue("Null", new Long(Null));
                addValue("Aes", new Long(Aes));
                addValue("Aes128", new Long(Aes128));
                addValue("Aes192", new Long(Aes192));
                addValue("Aes256", new Long(Aes256));
                addValue("Des", new Long(Des));
                addValue("Rc2", new Long(Rc2));
                addValue("Rc4", new Long(Rc4));
                addValue("TripleDes", new Long(TripleDes));


            }
        });
    }
}
