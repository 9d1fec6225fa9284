/*
 * Declares int codes for hash algorithms and, when the class initializes, registers the names
 * None, Md5 and Sha1 with their codes through Decoder as a value enumeration.
 */
package com.belvovio.signature.internal.security2;

import com.belvovio.signature.internal.shaded.vendor.product.internal.arrayutil.Decoder;

public final class HashAlgorithm extends Decoder {
    
    private HashAlgorithm() {}
    static {
        Decoder.register(new Decoder.ValueEnumInfo(HashAlgorithm.class, Integer.class) {
            {
                addValue("None", HashAlgorithm.none);
                addValue("Md5", HashAlgorithm.md5);
                addValue("Sha1", HashAlgorithm.sha1);
            }
        });
    }
    
    public static final int none = 0;
    public static final int md5 = 32771;
    public static final int sha1 = 32772;
}
