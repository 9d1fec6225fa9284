/*
 * Declares SSL/TLS protocol codes as bit flags, marked @Flags and registered with Decoder through
 * FlagsEnumInfo, so values may be combined with bitwise OR.
 */
package com.belvovio.signature.internal.security2;

import com.belvovio.signature.internal.shaded.vendor.product.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.shaded.vendor.product.internal.arrayutil.Flags;

@Flags
public final class SslProtocol extends Decoder {
    
    private SslProtocol() {}
    static {
        Decoder.register(new Decoder.FlagsEnumInfo(SslProtocol.class, Integer.class) {
            {
                addValue("None", SslProtocol.none);
                addValue("Ssl2", SslProtocol.ssl2);
                addValue("Ssl3", SslProtocol.ssl3);
                addValue("Tls", SslProtocol.tls);
                addValue("Default", SslProtocol.defaultProtocol);
            }
        });
    }
    
    public static final int none = 0;
    public static final int ssl2 = 12;
    public static final int ssl3 = 48;
    public static final int tls = 192;
    /**
     * Equals ssl3 | tls: 48 (0x30) plus 192 (0xC0) gives 240 (0xF0), and ssl2 (0x0C) shares no
     * bits with it, so ssl2 is not part of the default.
     */
    public static final int defaultProtocol = 240;
}
