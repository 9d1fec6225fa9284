/*
 * Writes an outgoing handshake message of type 13 from the local settings. It contains a one-byte
 * count of certificate types, then each type as one byte, then a zero value passed through
 * TypeHelper.castInteger. processLegacy delegates to processRecord, so both paths write identical
 * bytes.
 */
package com.belvovio.signature.internal.handshake;

import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.shared.base.internal.streams.AsciiStringComparer;
import com.belvovio.signature.internal.core.shared.base.internal.streams.Candidate;

public class KeyExchangeWriter extends com.belvovio.signature.internal.core.common.engine.internal.handshake.HandshakeMessage {
    public KeyExchangeWriter(Candidate context) {
        super(context, (byte) 13);
    }

    @Override
    protected void processLegacy() {
        processRecord();
    }

    @Override
    protected void processRecord() {
        AsciiStringComparer context = (AsciiStringComparer) this.getContext();
        // The count and every written type come from the same getCertificateTypes array, so the
        // count byte matches the number of type bytes that follow.
        int publicKeySize = context.getLocalSettings().getCertificateTypes().length;
        write(TypeConverter.toByte(publicKeySize));
        for (int i = 0; i < publicKeySize; i++) {
            write((byte) context.getLocalSettings().getCertificateTypes()[i]);
        }
        write(TypeHelper.castInteger(Integer.valueOf(0), 9));
    }

}
