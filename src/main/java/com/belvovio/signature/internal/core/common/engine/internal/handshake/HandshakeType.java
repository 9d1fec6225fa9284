/*
 * Names the handshake message type codes as byte constants and registers each name and value pair
 * with Decoder, through a ValueEnumInfo typed to Byte, when the class loads.
 */
package com.belvovio.signature.internal.core.common.engine.internal.handshake;

import com.belvovio.signature.internal.core.common.engine.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
public final class HandshakeType extends Decoder {

    public static final byte HELLO_REQUEST = 0;
    public static final byte CLIENT_HELLO = 1;
    public static final byte SERVER_HELLO = 2;
    public static final byte CERTIFICATE = 11;
    public static final byte SERVER_KEY_EXCHANGE = 12;
    public static final byte CERTIFICATE_REQUEST = 13;
    public static final byte SERVER_HELLO_DONE = 14;
    public static final byte CERTIFICATE_VERIFY = 15;
    public static final byte CLIENT_KEY_EXCHANGE = 16;
    public static final byte FINISHED = 20;

    /**
     * As a byte, 0xff is -1, so the long passed for None at registration is -1, not 255.
     */
    public static final byte NONE = (byte) 0xff;

    static {
        // The static block runs once at class load, and each byte is widened to long for addValue.
        register(new ValueEnumInfo(HandshakeType.class, Byte.class) {
            {
                addValue("HelloRequest", (long) HELLO_REQUEST);
                addValue("ClientHello", (long) CLIENT_HELLO);
                addValue("ServerHello", (long) SERVER_HELLO);
                addValue("Certificate", (long) CERTIFICATE);
                addValue("ServerKeyExchange", (long) SERVER_KEY_EXCHANGE);
                addValue("CertificateRequest", (long) CERTIFICATE_REQUEST);
                addValue("ServerHelloDone", (long) SERVER_HELLO_DONE);
                addValue("CertificateVerify", (long) CERTIFICATE_VERIFY);
                addValue("ClientKeyExchange", (long) CLIENT_KEY_EXCHANGE);
                addValue("Finished", (long) FINISHED);
                addValue("None", (long) NONE);
            }
        });
    }

    /**
     * The private constructor keeps the class from being instantiated elsewhere; it only holds
     * constants.
     */
    private HandshakeType() {
    }
}
