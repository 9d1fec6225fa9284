/*
 * Declares int codes for key exchange algorithms and, on class initialization, registers each name
 * with its code through Decoder as a plain value enumeration rather than a flags set.
 */
package com.belvovio.signature.internal.security2;

import com.belvovio.signature.internal.shaded.vendor.product.internal.arrayutil.Decoder;

public final class KeyExchangeAlgorithm extends Decoder {
    
    /**
     * Private so only the constants are used.
     */
    private KeyExchangeAlgorithm() {}
    static {
        Decoder.register(new Decoder.ValueEnumInfo(KeyExchangeAlgorithm.class, Integer.class) {
            {
                addValue("None", KeyExchangeAlgorithm.none);
                addValue("DiffieHellman", KeyExchangeAlgorithm.diffieHellman);
                addValue("RsaKeyX", KeyExchangeAlgorithm.rsaKeyX);
                addValue("RsaSign", KeyExchangeAlgorithm.rsaSign);
            }
        });
    }
    
    public static final int none = 0;
    public static final int diffieHellman = 43522;
    public static final int rsaKeyX = 41984;
    public static final int rsaSign = 9216;
}
