package com.belvovio.signature.internal.c.a.b.internal.ntlm;

import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

// Base class for NTLM messages.
public abstract class NtlmMessage
{
    // Type of NTLM message
    private int messageType;

    // NTLM flags
    private int flags;

    // Initializes a new instance of the NtlmMessage class of the supplied type
    // / <param name="type">NTLM message type</param>
    protected NtlmMessage(int type)
    {
        messageType = type;
    }

    // Flags to control negotiation
    public int getFlags()
    {
        return flags;
    }

    public void setFlags(int value)
    {
        flags = value;
    }

    // Type of NTLM message
    public int getMessageType()
    {
        return messageType;
    }

    // NTLM message signature
    private static byte[] signature = {0x4e, 0x54, 0x4c, 0x4d, 0x53, 0x53, 0x50, 0x00};

    // Builds the standard NTLM message header
    // / <param name="minLength">Minimum allowed message length</param>
    // / <returns>An array of bytes with space allocated for the
    // standard header</returns>
    protected byte[] buildHeader(int minLength)
    {
        // minLength must be at least 12, or the writes below run past the array; bytes after the
        // header stay zero for the caller to fill.
        byte[] msg = new byte[minLength];

        // Signature
        ArrayCopy.copy(signature, 0, msg, 0, 8);

        // Message Type
        msg[8] = (byte)messageType;
        // The type is stored little-endian in bytes 8 to 11, lowest byte first: type 3 gives 03 00
        // 00 00.
        msg[9] = (byte)(messageType >> 8);
        msg[10] = (byte)(messageType >> 16);
        msg[11] = (byte)(messageType >> 24);

        return msg;
    }

    // Parses the standard NTLM message header
    // / <param name="msg">The message to parse</param>
    protected void parseMessage(byte[] msg)
    {
        // Checks only the 12-byte header; subclasses validate their own fields after calling this.
        if (msg == null)
        {
            throw new ArgumentNullException2("message");
        }

        // The length check must come before isValidSignature, which reads bytes 0 to 11 without
        // checking.
        if (msg.length < 12)
        {
            throw new ArgumentOutOfRangeException2("message", (int)msg.length,
                "Minimum message length is 12 bytes.");
        }

        if (!isValidSignature(msg))
        {
            String msgString = String.format("Invalid Type%d message.", messageType);
            throw new ArgumentException2(msgString, "message");
        }
    }

    // Reads the standard NTLM message header and returns true if valid
    // / <param name="msg">The message to parse</param>
    protected boolean isValidSignature(byte[] msg)
    {
        // All 8 bytes, including the trailing zero, must match.
        for (int i = 0; i < signature.length; i++)
        {
            if (msg[i] != signature[i])
            {
                return false;
            }
        }

        // the message type is stored as an unsigned 32-bit little-endian value
        return BinaryConverter.toUInt32(msg, 8) == messageType;
    }

    // Generic way of encoding a message
    // / <returns>An array of bytes</returns>
    public abstract byte[] encode();
}
