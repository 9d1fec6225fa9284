/*
 * Moves data between the library's BinaryStream and SeekableStream types and java.io streams.
 * Copies run in 4096-byte chunks until a read returns zero or less. readToEnd pulls the rest of a
 * stream into a memory-backed stream, which toSeekableStream then wraps. wrapInputStream tries to
 * expose a ByteArrayInputStream's array directly and falls back to a plain adapter. Failures while
 * copying or reading are rethrown through CellsUtil.newException with code 18.
 */
package com.belvovio.signature.internal.dateformat.util;

import com.belvovio.signature.internal.shapes4.CellsUtil;
import com.belvovio.signature.internal.core.impl.common.framework.system.io.BinaryStream;
import com.belvovio.signature.internal.core.impl.common.framework.system.io.StreamFactory;
import com.belvovio.signature.internal.core.impl.common.runtime.GrowableMemoryStream;
import com.belvovio.signature.internal.io.streams.StreamBase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class StreamUtils {

    public static void copyStream(BinaryStream srcStream, BinaryStream dstStream) {

        // The null checks sit inside the try, so their IllegalArgumentException is also caught and
        // rethrown wrapped with code 18.
        try {

            if (srcStream == null) {
                throw new IllegalArgumentException("srcStream");
            }

            if (dstStream == null) {
                throw new IllegalArgumentException("dstStream");
            }

            byte[] buffer = new byte[4096];
            while (true) {
                int bytesRead = srcStream.read(buffer, 0, buffer.length);
                if (bytesRead <= 0) {
                    break;
                }
                dstStream.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            throw CellsUtil.newException(18, "Failed to copy stream", e);
        }
    }

    /**
     * The stream is closed only when close is true and toByteArray succeeded; if toByteArray
     * fails, the stream is left open.
     */
    public static byte[] readAllBytes(BinaryStream stream, boolean close) {

        try {
            byte[] data = stream.toByteArray();
            if (close) {
                stream.close();
            }
            return data;

        } catch (Exception e) {
            throw CellsUtil.newException(18, "Failed to read data from stream", e);
        }
    }

    /**
     * Returns null instead of throwing when the path is missing, is a directory or cannot be
     * opened, so callers must check for null.
     */
    public static BinaryStream openFile(String fileName) {

        File file = new File(fileName);
        if (file.exists() && file.isFile()) {
            try {
                return StreamFactory.open(fileName);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * origin 0 sets an absolute position, 1 moves from the current one, and 2 counts from the end,
     * clamped to the stream. With length 100, offset -30 gives 70, -150 gives 0, and any offset of
     * zero or more gives 100. Returns the resulting position.
     */
    public static long seek(com.belvovio.signature.internal.core.impl.common.runtime.SeekableStream stream,
                            long offset, int origin) throws Exception {

        if (!stream.canSeek()) {
            throw new IOException("Seek is not supported by given stream");
        }
        switch (origin) {
            case 0:
                stream.setPosition(offset);
                break;
            case 1:
                stream.seekBy(offset);
                break;
            case 2:
                long length = stream.getLength();
                if (offset >= 0) {
                    stream.setPosition(length);
                } else if (length < -offset) {
                    stream.setPosition(0);
                } else {
                    stream.setPosition(length + offset);
                }
                break;
            default:
                throw new IllegalStateException("Unknown SeekOrigin type.");
        }
        return stream.getPosition();
    }

    public static StreamBase readToEnd(com.belvovio.signature.internal.core.impl.common.runtime.SeekableStream stream) throws Exception {

        if (stream.canSeek()) {
            // Sized to the bytes remaining from the current position. The int cast limits it to
            // 2 GB. If the stream ends early, the unread tail stays zero.
            byte[] buffer = new byte[(int) (stream.getLength() - stream.getPosition())];
            int read = stream.read(buffer, 0, buffer.length);
            if (read < buffer.length) {
                // A read may return fewer bytes than asked for, so reading repeats until the
                // buffer is full or no more data comes.
                do {
                    int currentBytesRead = stream.read(buffer, read, buffer.length - read);
                    if (currentBytesRead <= 0) {
                        break;
                    }
                    read += currentBytesRead;
                } while (read < buffer.length);
            }
            return new com.belvovio.signature.internal.io.streams.ByteArrayStream(buffer, false);
        } else {
            // Without a known length, data is gathered through 4096-byte reads into a growable
            // buffer until a read returns zero or less.
            GrowableMemoryStream buffer = new GrowableMemoryStream(0x10000);
            byte[] tempBuffer = new byte[4096];
            while (true) {
                int read = stream.read(tempBuffer, 0, tempBuffer.length);
                if (read <= 0) {
                    break;
                }
                buffer.write(tempBuffer, 0, read);
            }
            return buffer.toByteArrayStream(false, true);
        }
    }

    /**
     * The source is read to its end and the in-memory copy is what gets wrapped.
     */
    public static BinaryStream toSeekableStream(com.belvovio.signature.internal.core.impl.common.runtime.SeekableStream stream) throws Exception {

        return new com.belvovio.signature.internal.core.impl.common.runtime.ByteStreamAdapter(readToEnd(stream));
    }

    /**
     * Reads ByteArrayInputStream's protected pos, count and buf fields by reflection and wraps the
     * unread span buf[pos..count) around that same array object. The source's pos is not advanced.
     */
    private static com.belvovio.signature.internal.io.streams.ByteArrayStream readByteArrayInputBuffer(ByteArrayInputStream inputStream) throws Exception {

        Field field = ByteArrayInputStream.class.getDeclaredField("pos");
        field.setAccessible(true);
        int position = field.getInt(inputStream);

        field = ByteArrayInputStream.class.getDeclaredField("count");
        field.setAccessible(true);
        int length = field.getInt(inputStream);

        field = ByteArrayInputStream.class.getDeclaredField("buf");
        field.setAccessible(true);
        byte[] buffer = (byte[]) field.get(inputStream);

        return new com.belvovio.signature.internal.io.streams.ByteArrayStream(buffer, position, length - position, false);
    }

    public static BinaryStream wrapInputStream(InputStream inputStream) {

        // Limited to Java versions below 9, since the module system restricts reflective access
        // into java.io from 9 on. If reflection fails, the error is logged and the general adapter
        // is used.
        if (com.belvovio.signature.internal.core.impl.common.runtime.JavaEnvironment.javaVersion < 9 && inputStream instanceof ByteArrayInputStream) {
            try {
                return new com.belvovio.signature.internal.core.impl.common.runtime.ByteStreamAdapter(
                        readByteArrayInputBuffer((ByteArrayInputStream) inputStream));
            } catch (Exception e) {
                if (ErrorLogger.isEnabled()) {
                    ErrorLogger.log("Cannot reflect data from java.io.ByteArrayInputStream");
                    ErrorLogger.logException(e);
                }
            }
        }
        return new com.belvovio.signature.internal.core.impl.common.framework.system.io.InputStreamAdapter(inputStream);
    }

    public static BinaryStream wrapOutputStream(OutputStream outputStream) {

        return new com.belvovio.signature.internal.core.impl.common.framework.system.io.OutputStreamAdapter(outputStream);
    }
}
