/*
 * Base for handshake messages that build a body by writing into the inherited big-endian stream,
 * then frame it as one type byte plus a three-byte length and append it to the context's shared
 * handshake buffer. Subclasses supply processRecord and processLegacy, and processByProtocol picks
 * one from the context's security protocol value. A caller writes the body, then calls
 * flushBuffer. It encodes, or reuses an earlier encodeMessage result, writes to the context,
 * resets the stream and drops the cached bytes, so the same object can build another message.
 */
package com.belvovio.signature.internal.core.common.engine.internal.handshake;

import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.streams.BigEndianStream;
import com.belvovio.signature.internal.core.common.engine.internal.streams.Candidate;

/**
 * <para>Representation of a handshake message.</para>
 * <para>Extends <see cref="BigEndianStream"/> to provide message serialization functionality.</para>
 */
public abstract class HandshakeMessage extends BigEndianStream {
    /**
     * Shared with other messages: flushBuffer appends to its handshake buffer and
     * processByProtocol reads its protocol, so both need it non-null.
     */
    private Candidate context;

    private byte messageType;
    private byte recordType;

    /**
     * <para>Returns the associated context.</para>
     */
    public Candidate getContext() {
        return context;
    }

    /**
     * <para>Returns the handshake message type
     * as defined by the <see cref="HandshakeType"/> values.</para>
     */
    public byte getMessageType() {
        return messageType;
    }

    public byte getRecordType() {
        return recordType;
    }

    public HandshakeMessage(Candidate context, byte messageType) {
        // 22 is the handshake record content type
        this(context, messageType, (byte) 22);
    }

    public HandshakeMessage(Candidate context, byte messageType, byte recordType) {
        this.context = context;

        this.messageType = messageType;
        this.recordType = recordType;
    }

    /**
     * Wraps a given buffer as the stream content through the superclass constructor.
     */
    public HandshakeMessage(Candidate context, byte messageType, byte[] buffer) {
        super(buffer);

        this.context = context;
        this.messageType = messageType;
    }

    protected abstract void processRecord();

    protected abstract void processLegacy();

    public void processByProtocol() {
        // Both -1073741824 and 192 go to processRecord and 48 goes to processLegacy; any other
        // value throws NotSupportedException2, so a new protocol needs its own case here.
        switch (getContext().getSecurityProtocol()) {
            case -1073741824:
            case 192:
                processRecord();
                break;

            case 48:
                processLegacy();
                break;

            default:
                throw new NotSupportedException2("Unsupported security protocol type");
        }
    }

    /**
     * <para>Writes the encoded message to the context's handshake buffer and resets this stream.</para>
     */
    public void flushBuffer() {
        if (canWrite()) {
            // Reuses the bytes left by an earlier encodeMessage call; otherwise encodes now.
            if (encodedMessage == null) {
                encodedMessage = encodeMessage();
            }

            context.getHandshakeBuffer().write(encodedMessage);
            reset();

            // Dropping the cached bytes after the write makes the next flush encode whatever the
            // stream then holds rather than resend this message.
            encodedMessage = null;
        }
    }

    /**
     * Last framed message from encodeMessage; null when nothing is cached.
     */
    private byte[] encodedMessage;

    public byte[] encodeMessage() {
        // Cleared first, so the method returns null when the stream cannot be written.
        encodedMessage = null;

        if (canWrite()) {
            byte[] content = toByteArray();
            int length = content.length;

            // The frame is one type byte, three length bytes, then the body; the length bytes come
            // from length shifted right by 16, 8 and 0 bits, high part first, so a 300-byte body
            // gives shifted values 0, 1 and 300 and a 304-byte array.
            encodedMessage = new byte[4 + length];
            encodedMessage[0] = getMessageType();
            encodedMessage[1] = TypeHelper.toByte(length >> 16, 9);
            encodedMessage[2] = TypeHelper.toByte(length >> 8, 9);
            encodedMessage[3] = TypeHelper.toByte(length, 9);

            ArrayCopy.copy(content, 0, encodedMessage, 4, length);
        }
        return encodedMessage;
    }

    /**
     * <para>Compares two arrays; returns false if either is null.</para>
     */
    public static boolean arrayEquals(byte[] array1, byte[] array2) {
        // Two null arrays also give false, while two empty arrays give true.
        if (array1 == null || array2 == null)
            return false;
        if (array1.length != array2.length)
            return false;
        for (int i = 0; i < array1.length; i++) {
            // Bytes are compared after TypeHelper.toUnsigned, stopping at the first mismatch.
            if (TypeHelper.toUnsigned(array1[i], 6) != TypeHelper.toUnsigned(array2[i], 6))
                return false;
        }
        return true;
    }
}
