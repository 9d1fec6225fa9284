/*
 * Parses the fixed 34-byte header at the start of an escape record's data and keeps the remaining
 * bytes as payload. The constructor reads nine fields in sequence and copies every byte after
 * offset 34. isEnhancedMetafile is a cheap pre-check on the first four bytes. isValid compares the
 * parsed fields with fixed expected values and the payload length.
 */
package com.belvovio.signature.internal.wmf.escape;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

/**
 * A class for parsing EMF header that is sometimes included into a
 * META_ESCAPE_ENHANCED_METAFILE record.
 */
public class EnhancedMetafileHeader
{
    private final long signature;
    private final long version;
    private final long revision;
    public final int flags;
    private final long reserved;
    public final long frameLeft;
    public final long dataSize;
    public final long frameRight;
    public final long frameBottom;

    public final byte[] payload;

    public EnhancedMetafileHeader(byte[] buffer)
    {
        // Shorter buffers cannot hold the nine header fields, which take 4+4+4+2+4+4+4+4+4 = 34
        // bytes.
        if (buffer.length < 34)
            throw new RenderException("META_ESCAPE_ENHANCED_METAFILE record is too short.");

        int position = 0;

        signature = ByteUtils.readUInt(buffer, position);
        position += 4;

        version = ByteUtils.readUInt(buffer, position);
        position += 4;

        revision = ByteUtils.readUInt(buffer, position);
        position += 4;

        flags = ByteUtils.readUShort(buffer, position);
        position += 2;

        reserved = ByteUtils.readUInt(buffer, position);
        position += 4;

        frameLeft = ByteUtils.readUInt(buffer, position);
        position += 4;

        dataSize = ByteUtils.readUInt(buffer, position);
        position += 4;

        frameRight = ByteUtils.readUInt(buffer, position);
        position += 4;

        frameBottom = ByteUtils.readUInt(buffer, position);
        position += 4;

        assert position == 34;

        // Everything after the header is copied; a buffer of exactly 34 bytes yields an empty
        // payload.
        int payloadLength = buffer.length - position;
        payload = new byte[payloadLength];
        System.arraycopy(buffer, position, payload, 0, payloadLength);
    }

    public static boolean isEnhancedMetafile(byte[] buffer)
    {
        // Buffers of four bytes or fewer return false without reading. Otherwise only the first
        // field is compared, against the same constant isValid checks.
        if (buffer.length > 4) {
            long signature = ByteUtils.readUInt(buffer, 0);
            return (signature == 0x43464D57);
        }
        return false;
    }

    public boolean isValid()
    {
        if (signature != 0x43464D57) return false; // Do not process other signatures
        if (version != 1) return false;
        if (revision != 0x00010000) return false;
        if (reserved != 0) return false;
        // Payloads over 8192 bytes are rejected, and the declared size must equal the copied
        // payload; for example, a 40-byte buffer is valid only when dataSize is 6.
        if (dataSize > 8 * 1024) return false;
        if (dataSize != payload.length) return false;
        return true;
    }
}
