package com.belvovio.signature.internal.c.a.i.internal.binarystream;

import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.collections.ArrayHelper;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * BinaryStreamHelper class , contains helper methods for work with binary stream
 */
public class BinaryStreamHelper {
    private static final String INPUT_ARG_NAME = "input";

    /**
     * Used only by readString and writeString. All static members work on raw bytes.
     */
    private final Encoding2 encoding;

    public BinaryStreamHelper(Encoding2 encoding) {
        if (encoding == null) {
            throw new ArgumentNullException("encoding");
        }

        this.encoding = encoding;
    }

    public Encoding2 getEncoding() {
        return this.encoding;
    }

    /**
     * Read bytes from stream.
     *
     * @param input - stream
     * @param count - count of bytes
     * @return readed bytes
     * @throws ArgumentNullException
     */
    public static byte[] readBytes(Stream input, int count) {
        if (input == null) {
            throw new ArgumentNullException(INPUT_ARG_NAME);
        }

        // A negative count fails here with NegativeArraySizeException. A count of 0 yields an
        // empty array.
        byte[] bytes = new byte[count];
        // A single read call must return all count bytes. A shorter result throws rather than
        // returning a partly filled array.
        if (input.read(bytes, 0, count) != bytes.length) {
            throw new FrameworkException("Invalid bytes count.");
        }

        return bytes;
    }

    /**
     * Read byte from stream.
     *
     * @param input - stream
     * @return readed byte
     * @throws ArgumentNullException
     */
    public static byte readByte(Stream input) {
        if (input == null) {
            throw new ArgumentNullException(INPUT_ARG_NAME);
        }

        int b = input.readByte();
        // A negative value signals end of stream and is reported as a FrameworkException.
        if (b < 0) {
            throw new FrameworkException("Invalid bytes count.");
        }

        return (byte) b;
    }

    /**
     * Read string from stream.
     *
     * @param input - stream
     * @param count - count of bytes
     * @return readed string
     * @throws ArgumentNullException
     */
    public String readString(Stream input, int count) {
        if (input == null) {
            throw new ArgumentNullException(INPUT_ARG_NAME);
        }

        byte[] data = BinaryStreamHelper.readBytes(input, count);
        return this.encoding.getString(data, 0, data.length);
    }

    /**
     * Read 64bits INT from stream.
     *
     * @param input - stream
     * @param count - count of bytes
     * @param isBigEndian - BigEndian flag
     * @return readed number
     * @throws ArgumentNullException
     */
    public static long readInt64(Stream input, int count, boolean isBigEndian) {
        if (input == null) {
            throw new ArgumentNullException(INPUT_ARG_NAME);
        }

        byte[] data = BinaryStreamHelper.readBytes(input, count);
        // The whole count-byte array is reversed. count should equal the value width (8 here, 4
        // and 2 below) so the swapped bytes land where the converter reads from index 0.
        if (isBigEndian) {
            ArrayHelper.reverse(data);
        }

        return BitConverter2.toInt64(data, 0);
    }

    /**
     * Read 32bits INT from stream.
     *
     * @param input - stream
     * @param count - count of bytes
     * @param isBigEndian - BigEndian flag
     * @return readed number
     * @throws ArgumentNullException
     */
    public static int readInt32(Stream input, int count, boolean isBigEndian) {
        if (input == null) {
            throw new ArgumentNullException(INPUT_ARG_NAME);
        }

        byte[] data = BinaryStreamHelper.readBytes(input, count);
        if (isBigEndian) {
            ArrayHelper.reverse(data);
        }

        return BitConverter2.toInt32(data, 0);
    }

    /**
     * Read 16bits INT from stream.
     *
     * @param input - stream
     * @param count - count of bytes
     * @param isBigEndian - BigEndian flag
     * @return readed number
     * @throws ArgumentNullException
     */
    public static int readInt16(Stream input, int count, boolean isBigEndian) {
        if (input == null) {
            throw new ArgumentNullException(INPUT_ARG_NAME);
        }

        byte[] data = BinaryStreamHelper.readBytes(input, count);
        if (isBigEndian) {
            ArrayHelper.reverse(data);
        }

        return BitConverter2.toInt16(data, 0);
    }

    /**
     * Write bytes to stream.
     *
     * @param input - stream
     * @param bytes - bytes for writing
     * @throws ArgumentNullException
     */
    public static void writeBytes(Stream input, byte[] bytes) {
        if (input == null) {
            throw new ArgumentNullException(INPUT_ARG_NAME);
        }

        input.write(bytes, 0, bytes.length);
    }

    /**
     * Write 32bits number to stream.
     *
     * @param input - stream
     * @param number - number for writing
     * @param isBigEndian - BigEndian flag
     * @throws ArgumentNullException
     */
    public static void writeInt32(Stream input, int number, boolean isBigEndian) {
        if (input == null) {
            throw new ArgumentNullException(INPUT_ARG_NAME);
        }

        byte[] bytes = BitConverter2.getBytes(number);
        if (isBigEndian) {
            ArrayHelper.reverse(bytes);
        }

        BinaryStreamHelper.writeBytes(input, bytes);
    }

    /**
     * Seeks to index and buffers the tail in memory. It then writes bytes followed by the tail.
     * For example, length 10, index 4 and 3 inserted bytes give a 6-byte tail and a final length
     * of 13.
     */
    public static void insertBytes(Stream input, long index, byte[] bytes) {
        if (input == null) {
            throw new ArgumentNullException(INPUT_ARG_NAME);
        }

        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        // origin 0 seeks from the beginning of the stream
        input.seek(index, 0);
        // The tail length is cast to int, so the tail must fit in a single array.
        byte[] temp = BinaryStreamHelper.readBytes(input, (int) (input.getLength() - index));

        input.seek(index, 0);
        BinaryStreamHelper.writeBytes(input, bytes);
        BinaryStreamHelper.writeBytes(input, temp);
    }

    /**
     * Write String to stream.
     *
     * @param input - stream
     * @param string - string for writing
     * @throws ArgumentNullException
     */
    public void writeString(Stream input, String string) {
        if (input == null) {
            throw new ArgumentNullException(INPUT_ARG_NAME);
        }

        BinaryStreamHelper.writeBytes(input, this.encoding.getBytes(string));
    }

    /**
     * Returns a new MemoryStream and leaves input's content unchanged, but input's position ends
     * at its length. Position is tested before each read, so positions index+1 through index+count
     * are dropped. For example, index 2 with count 3 drops positions 3, 4 and 5 and keeps position
     * 2.
     */
    public static Stream removeBytes(Stream input, long index, int count) {

        if (input == null) {
            throw new ArgumentNullException(INPUT_ARG_NAME);
        }

        Stream ms = new MemoryStream();
        input.seek(0L, 0);
        while (input.getPosition() < input.getLength()) {
            boolean isOmmitedByte = input.getPosition() > index && input.getPosition() <= index + count;
            byte b = (byte) input.readByte();
            if (!isOmmitedByte) {
                ms.writeByte(b);
            }

        }
        return ms;
    }

    /**
     * Either array being null throws. Two empty arrays are equal.
     */
    public static boolean bytesEqual(byte[] first, byte[] second) {
        if (first == null) {
            throw new ArgumentNullException("first");
        }

        if (second == null) {
            throw new ArgumentNullException("second");
        }

        if (first.length != second.length) {
            return false;
        }

        for (int i = 0; i < first.length; i++) {
            if ((0xff & first[i]) != (0xff & second[i])) {
                return false;
            }
        }

        return true;
    }
}
