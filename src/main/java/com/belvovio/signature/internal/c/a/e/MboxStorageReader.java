package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.b.Disposal;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;

public abstract class MboxStorageReader implements IDisposable, Closeable
{
    protected static final byte[] mboxrdPrefixA = {};
    protected static final byte[] mboxrdPrefixB = {};
    protected static final byte[] mboxrdPrefixC = {};
    protected static final byte[] mboxrdPrefixD = {};

    protected static final byte[] fromLineMarker = {};

    private boolean disposed;
    private final Stream stream;

    Stream getStream() {
        return stream;
    }

    private final boolean leaveOpen;
    int messageCount = 0;
    Object storeHandle = new MessageContainer();

    protected MboxStorageReader(Stream stream, MboxLoadOptions options) {
        if (stream == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}));
        }
        if (options == null) {
            options = new MboxLoadOptions();
        }
        leaveOpen = options.getLeaveOpen();
        this.stream = stream;
        messageCount = 0;
        this.storeHandle = options.getStore();
    }

    private long messageLength;

    public final long getMessageLength() {
        return messageLength;
    }

    protected final void setMessageLength(long value) {
        messageLength = value;
    }

    @Override
    public final void dispose() {
        dispose(true);
        Disposal.suppressFinalize(this);
    }

    @Override
    public void close() {
        dispose();
    }

    final int readStatus() {
        byte[][] firstBodyLine = new byte[][]
        { null
        };
        int result = MessageContainer.getStatus(((MessageContainer) storeHandle), firstBodyLine);

        return result;
    }

    protected void dispose(boolean disposing) {
        if (!disposed && disposing && !leaveOpen) {
            stream.dispose();
        }
        disposed = true;
    }

    // <summary>
    // Finds if a byte array starts with a specific sequence of bytes.
    // A leading carriage return in the array is skipped.
    // </summary>
    // <param name="array">Byte array to search within.</param>
    // <param name="prefix">Prefix bytes to search for.</param>
    // <returns>True if the byte array begins with the matching sequence of bytes.</returns>
    protected static boolean startsWithBytes(byte[] array, byte[] prefix) {
        if (array == null || array.length < prefix.length) // Too short.
        {
            return false;
        }

        int bytesToCompare = prefix.length;
        int byteOffset = 0;

        for (int i = 0; i < bytesToCompare; i++) {
            if (i == 0 && (int)(array[i] & (byte) 0xFF) == 13) {
                byteOffset++;
                continue;
            }
            if ((int)(array[i] & (byte) 0xFF) != (int)(prefix[i - byteOffset] & (byte) 0xFF)) {
                return false;
            }
        }
        return true;
    }

    // <summary>
    // Reads an input line (up to and including the next line feed or carriage return) from the specified stream. This is intended to read lines from the Mbox file.
    // </summary>
    // <param name="stream">Stream to read from.</param>
    // <returns>A byte array containing the read line, or null at the end of the stream.</returns>
    protected static byte[] readLine(Stream stream) {
        ByteArrayOutputStream ms = new ByteArrayOutputStream(100);
        int num;
        while ((num = stream.readByte()) != -1) {
            ms.write((byte) num);

            if (num == (int)'\n' || num == (int)'\r') {
                break;
            }
        }

        byte[] output = null;
        if (ms.size() > 0) {
            output = ms.toByteArray();
        }

        return output;
    }
}
