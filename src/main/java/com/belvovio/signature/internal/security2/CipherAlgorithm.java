/*
 * Holds int codes for cipher algorithms as static constants and, when the class is initialized,
 * registers each display name with its code through Decoder so names and codes can be mapped by
 * that registry.
 */
package com.belvovio.signature.internal.security2;

import com.belvovio.signature.internal.shaded.vendor.product.internal.arrayutil.Decoder;

public final class CipherAlgorithm extends Decoder {
    
    /**
     * Private so the class only holds constants and is never instantiated.
     */
    private CipherAlgorithm() {}
    static {
        // The block may read the fields declared below because they are constant variables, which
        // get their values before any static initializer runs.
        Decoder.register(new Decoder.ValueEnumInfo(CipherAlgorithm.class, Integer.class) {
            {
                addValue("None", CipherAlgorithm.none);
                addValue("Null", CipherAlgorithm.nullCipher);
                addValue("Aes", CipherAlgorithm.aes);
                addValue("Aes128", CipherAlgorithm.aes128);
                addValue("Aes192", CipherAlgorithm.aes192);
                addValue("Aes256", CipherAlgorithm.aes256);
                addValue("Des", CipherAlgorithm.des);
                addValue("Rc2", CipherAlgorithm.rc2);
                addValue("Rc4", CipherAlgorithm.rc4);
                addValue("TripleDes", CipherAlgorithm.tripleDes);
            }
        });
    }
    
    public static final int none = 0;
    public static final int nullCipher = 24576;
    public static final int aes = 26129;
    public static final int aes128 = 26126;
    public static final int aes192 = 26127;
    public static final int aes256 = 26128;
    public static final int des = 26113;
    public static final int rc2 = 26114;
    public static final int rc4 = 26625;
    public static final int tripleDes = 26115;
}
