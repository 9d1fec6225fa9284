/*
 * Verifies an incoming handshake message of type 15. The whole body is read as the peer's value, a
 * calculator is fed every byte of the context's handshake stream, and the value is checked against
 * the peer's public key. The legacy and record paths differ only in the calculator: a
 * DecodedSymbol seeded with the master secret, or an Md5Sha1Digest. A failed check throws
 * DataReadException with code 40.
 */
package com.belvovio.signature.internal.handshake;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.crypto.Md5Sha1Digest;
import com.belvovio.signature.internal.core.shared.base.internal.streams.AsciiStringComparer;
import com.belvovio.signature.internal.core.shared.base.internal.streams.Candidate;
import com.belvovio.signature.internal.c.a.b.internal.streams.DataReadException;
import com.belvovio.signature.internal.core.shared.base.internal.streams.DecodedSymbol;

public class FinishedMessage extends com.belvovio.signature.internal.core.common.engine.internal.handshake.HandshakeMessage {
    public FinishedMessage(Candidate context, byte[] buffer) {
        super(context, (byte) 15, buffer);
    }

    @Override
    protected void processLegacy() {
        AsciiStringComparer context = (AsciiStringComparer) this.getContext();

        int bytes = (int) this.getLength();
        // The full body length reported by getLength is read as the value to verify.
        byte[] serverFinished = this.readBytes(bytes);

        DecodedSymbol calculator = new DecodedSymbol(
                context.getMasterSecret());

        calculator.update(context.getHandshakeStream().toByteArray(), 0,
                TypeHelper.castLong(
                        Long.valueOf(context.getHandshakeStream().getLength()),
                        11));

        // Verification covers whatever the handshake stream holds at this point, from offset 0 to
        // its full length.
        if (!calculator.verify(context.getPeerSettings().getPublicKey(), serverFinished)) {
            throw new DataReadException((byte) 40, "Handshake Failure.");
        }
    }

    @Override
    protected void processRecord() {
        AsciiStringComparer context = (AsciiStringComparer) this.getContext();

        int bytes = (int) this.getLength();
        byte[] serverFinished = this.readBytes(bytes);

        Md5Sha1Digest calculator = new Md5Sha1Digest();

        calculator.update(context.getHandshakeStream().toByteArray(), 0,
                TypeHelper.castLong(
                        Long.valueOf(context.getHandshakeStream().getLength()),
                        11));

        if (!calculator.verify(context.getPeerSettings().getPublicKey(), serverFinished)) {
            throw new DataReadException((byte) 40, "Handshake Failure.");
        }
    }
}
