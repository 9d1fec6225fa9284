/*
 * Builds a handshake message body as a TlsStream, frames it in serialize with a type byte and a
 * 24-bit length, and writes it through the context's record writer in send. The framed bytes are
 * cached in encoded between serialize and send. dispatch picks one of two abstract process steps
 * from the context's security protocol value.
 */
package com.belvovio.signature.internal.c.a.s.internal.handshake;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.security.TlsStream;
import com.belvovio.signature.internal.c.a.s.internal.security.TlsContext;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy;

public abstract class HandshakeMessage extends TlsStream {
    private TlsContext header;
    private byte type;
    private byte flags;
    // encoded message, kept until it has been sent
    private byte[] encoded;

    public TlsContext getHeader() {
        return this.header;
    }

    public byte getType() {
        return this.type;
    }

    public byte getFlags() {
        return this.flags;
    }

    public HandshakeMessage(TlsContext header, byte type)
    {
        this(header, type, (byte) 22);
    }

    public HandshakeMessage(TlsContext header, byte type, byte flags)
    {
        this.header = header;
        this.type = type;
        this.flags = flags;
    }

    /**
     * Wraps existing message data through the TlsStream constructor; on this path flags stays 0.
     */
    public HandshakeMessage(TlsContext header, byte type, byte[] data)
    {
        super(data);
        this.header = header;
        this.type = type;
    }

    protected abstract void processTypeOne();

    protected abstract void processTypeTwo();

    /**
     * Any protocol value other than the three listed throws NotSupportedException before either
     * process step runs.
     */
    public void dispatch()
    {
        switch (getHeader().getSecurityProtocol())
        {
            case -1073741824:
            case 192:
                processTypeOne();
                break;
            case 48:
                processTypeTwo();
                break;
            default:
                throw new NotSupportedException("Unsupported security protocol type");
        }
    }

    /**
     * Does nothing when the stream cannot be written; otherwise it writes the cached or newly
     * built bytes, then resets the stream and drops the cache so the next message starts empty.
     */
    public void send()
    {
        if (canWrite())
        {
            if (encoded == null)
            {
                encoded = serialize();
            }

            getHeader().getRecordWriter().write(this.encoded);
            reset();
            encoded = null;
        }

    }

    /**
     * The cache is cleared first, so the result is null when the stream cannot be written. For a
     * 300-byte body, 0, 1 and 300 go to the three length bytes, giving a 304-byte array.
     */
    public byte[] serialize()
    {
        encoded = null;
        if (canWrite())
        {
            byte[] body = toArray();
            int length = body.length;
            encoded = new byte[length + 4];
            // one type byte followed by a 24-bit big-endian length
            encoded[0] = getType();
            encoded[1] = TypeHelper.convertToByte(Integer.valueOf(length >> 16), 9);
            encoded[2] = TypeHelper.convertToByte(Integer.valueOf(length >> 8), 9);
            encoded[3] = TypeHelper.convertToByte(Integer.valueOf(length), 9);

            BlockCopy.copyBytes(body, 0, encoded, 4, length);
        }
        return encoded;
    }

    /**
     * A null on either side, even both, gives false; two empty arrays give true.
     */
    public static boolean arraysEqual(byte[] first, byte[] second)
    {
        if (first != null && second != null)
        {
            if (first.length != second.length)
            {
                return false;
            }
            else
            {
                for (int i = 0; i < first.length; ++i)
                {
                    if (TypeHelper.convertValue(Byte.valueOf(first[i]), 6) != TypeHelper.convertValue(Byte.valueOf(second[i]), 6))
                    {
                        return false;
                    }
                }
                return true;
            }
        }
        else
        {
            return false;
        }
    }
}
