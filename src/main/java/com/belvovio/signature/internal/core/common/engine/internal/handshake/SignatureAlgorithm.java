/*
 * Gives the signature algorithm codes as int constants and registers each name and value with
 * Decoder, typed to Integer, when the class loads.
 */
package com.belvovio.signature.internal.core.common.engine.internal.handshake;

import com.belvovio.signature.internal.core.common.engine.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

/**
 * <para>Specifies the signature algorithm used during the authentication process.</para>
 */
@FormatInfoMarker
public final class SignatureAlgorithm extends Decoder {
    /**
     * <para>The RSA signature algorithm.</para>
     */
    public static final int RSA = 1;
    /**
     * <para>The DSS signature algorithm.</para>
     */
    public static final int DSS = 2;
    /**
     * Registered below as RSAFixed and DSSFixed, without the underscore.
     */
    public static final int RSA_FIXED = 3;
    public static final int DSS_FIXED = 4;
    /**
     * <para>An unknown signature algorithm.</para>
     */
    public static final int UNKNOWN = 0xff;

    static {
        // Since the constants are int, Unknown registers as 255, unlike the byte None in
        // HandshakeType, which widens to -1.
        register(new ValueEnumInfo(SignatureAlgorithm.class, Integer.class) {
            {
                addValue("RSA", (long) RSA);
                addValue("DSS", (long) DSS);
                addValue("RSAFixed", (long) RSA_FIXED);
                addValue("DSSFixed", (long) DSS_FIXED);
                addValue("Unknown", (long) UNKNOWN);
            }
        });
    }

    private SignatureAlgorithm() {
    }
}
