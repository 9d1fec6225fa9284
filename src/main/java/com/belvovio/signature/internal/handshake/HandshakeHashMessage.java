/*
 * Builds an outgoing handshake message of type 11 listing the local certificates. Each certificate
 * is written into a BigEndianStream as a 24-bit length followed by its raw bytes. The message body
 * is that buffer's total length as a 24-bit value, followed by the buffer itself, and the legacy
 * path produces the same output.
 */
package com.belvovio.signature.internal.handshake;

import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.core.shared.base.internal.certificates.ClusterPlanner;
import com.belvovio.signature.internal.c.a.b.internal.streams.BigEndianStream;
import com.belvovio.signature.internal.core.shared.base.internal.streams.Candidate;

public class HandshakeHashMessage extends com.belvovio.signature.internal.core.common.engine.internal.handshake.HandshakeMessage {
    public HandshakeHashMessage(Candidate context) {
        super(context, (byte) 11);
    }

    @Override
    protected void processLegacy() {
        this.processRecord();
    }

    @Override
    protected void processRecord() {
        BigEndianStream bw = new BigEndianStream();

        for (ClusterPlanner certifcate : (Iterable<ClusterPlanner>) this.getContext().getLocalSettings().getCertificates()) {
            bw.writeInt24(certifcate.getRawData().length);
            bw.writeBytes(certifcate.getRawData());
        }

        this.writeInt24(TypeConverter.toInt(Long.valueOf(bw.getLength())));
        this.write(bw.toByteArray());
        bw.close();
    }
}
