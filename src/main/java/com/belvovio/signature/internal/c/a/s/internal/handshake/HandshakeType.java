/*
 * Registers the TLS handshake message kinds as named byte constants in the Enum registry when the
 * class loads; the private constructor keeps the type from being instantiated elsewhere.
 */
package com.belvovio.signature.internal.c.a.s.internal.handshake;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;

@Serializable2
public final class HandshakeType extends Enum {
    private HandshakeType() {
    }

    static {
        Enum.register(new Enum.PlainEnumInfo(HandshakeType.class, Byte.class) {
            {
                this.addConstant("HelloRequest", 0L);
                this.addConstant("ClientHello", 1L);
                this.addConstant("ServerHello", 2L);
                this.addConstant("Certificate", 11L);
                this.addConstant("ServerKeyExchange", 12L);
                this.addConstant("CertificateRequest", 13L);
                this.addConstant("ServerHelloDone", 14L);
                this.addConstant("CertificateVerify", 15L);
                this.addConstant("ClientKeyExchange", 16L);
                this.addConstant("Finished", 20L);
                // None uses -1, outside the listed message codes, to mean no handshake type.
                this.addConstant("None", -1L);
            }
        });
    }
}
