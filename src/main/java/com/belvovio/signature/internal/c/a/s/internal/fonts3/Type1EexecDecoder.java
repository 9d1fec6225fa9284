/*
 * Decrypts the eexec section of a Type 1 font. The ContentParser base detects the section by its
 * "currentfile eexec" start, with any of three line endings, and by a run of zeros at the end.
 * Each byte then reaches processByte: hex input is paired into bytes, while binary input may carry
 * 6-byte segment headers that give segment lengths. Decrypted bytes pile up in a buffer, and onEnd
 * copies them out for getDecryptedData.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class Type1EexecDecoder extends ContentParser {

    /**
     * Holds the running decryption state; it is created only in reset, so reset must run before
     * the first processByte.
     */
    private AlignParser charStringDecoder;
    private ByteWriter decryptedBuffer;
    private byte[] decryptedData;
    /**
     * Bytes left in the current binary segment; set to Integer.MAX_VALUE when the data has no
     * segment header.
     */
    private int remainingBytes;

    /**
     * Collects the 6-byte segment header in binary mode.
     */
    private List<Byte> headerBytes;
    /**
     * Hex digits waiting to form one byte; hexPairCount says how many slots are filled.
     */
    private byte[] hexPair = new byte[2];
    private int hexPairCount;

    public Type1EexecDecoder(FontStreamState fontStream, ContentParser parent) {
        super(fontStream, parent);

        startPatterns = new byte[][]{
                Encoding2.getAscii().getBytes("currentfile eexec\n"),
                Encoding2.getAscii().getBytes("currentfile eexec\r\n"),
                Encoding2.getAscii().getBytes("currentfile eexec\r"),
        };

        endPatterns = new byte[][]{
                Encoding2.getAscii().getBytes("0000000000000000000")
        };

        headerBytes = new List<>(6);
    }

    public final byte[] getDecryptedData() {
        return decryptedData;
    }

    @Override
    public void reset() {
        charStringDecoder = new AlignParser(0);
        remainingBytes = 0;
        hexPairCount = 0;
        headerBytes.clear();
        decryptedBuffer = null;

        super.reset();
    }

    /**
     * Copies only the written part of the buffer into an exact-size array, then drops the buffer.
     */
    @Override
    protected void onEnd() {
        decryptedData = new byte[decryptedBuffer.getPosition()];
        SystemArray.copy(SystemArray.wrap(decryptedBuffer.getBuffer()), 0,
                SystemArray.wrap(decryptedData), 0, decryptedBuffer.getPosition());

        decryptedBuffer = null;
        super.onEnd();
    }

    @Override
    protected void processByte(int index) {
        boolean ready = false;
        byte value = data[index];
        if (decryptedBuffer == null) {
            if (getSource().isHex()) {
                decryptedBuffer = new ByteWriter(data.length - index / 2);
            } else {
                decryptedBuffer = new ByteWriter(data.length - index);
            }
        }

        // decode hex data
        if (getSource().isHex()) {
            byte[] digitRef = {0}; // out parameter
            boolean isDigit = decodeHexDigit(data[index], digitRef);
            byte digit = digitRef[0];
            // Characters that are not hex digits, such as line breaks, are skipped; two digits
            // make one byte, e.g. '4' then '1' give 4*16+1 = 65.
            if (isDigit) {
                hexPair[hexPairCount++] = digit;
                if (hexPairCount >= 2) {
                    value = (byte) (hexPair[0] * 16 + hexPair[1]);
                    ready = true;
                    hexPairCount = 0;
                }
            }
        } else {
            // extract length of decoded data
            if (remainingBytes <= 0) {
                // A first byte other than 128, or a second byte other than 1 or 2, means there is
                // no segment header, so the rest is decrypted as one unbounded stream starting
                // with this byte.
                if (headerBytes.size() == 0 && ((data[index] & 0xff) != 128) ||
                        headerBytes.size() == 1 && (data[index] & 0xff) != 2 && (data[index] & 0xff) != 1) {
                    remainingBytes = Integer.MAX_VALUE;
                    ready = true;
                }

                headerBytes.addItem(data[index]);
                // Bytes 2 to 5 hold the segment length, least significant first, so 0x10 0x00 0x00
                // 0x00 gives 16. Header bytes are not decrypted, and once the count runs out the
                // next six bytes are read as a new header.
                if (headerBytes.size() == 6) {
                    remainingBytes = (headerBytes.get_Item(5) & 0xff) << 24;
                    remainingBytes += (headerBytes.get_Item(4) & 0xff) << 16;
                    remainingBytes += (headerBytes.get_Item(3) & 0xff) << 8;
                    remainingBytes += (headerBytes.get_Item(2) & 0xff);
                    headerBytes.clear();
                }
            } else {
                ready = true;
            }
        }

        if (ready) {
            decryptedBuffer.write(charStringDecoder.decrypt(value));

            if (!getSource().isHex()) {
                remainingBytes--;
            }
        }

        super.processByte(index);
    }

    /**
     * Maps '0'-'9' to 0-9 and 'A'-'F' or 'a'-'f' to 10-15 (65-55 and 97-87 both give 10); any
     * other byte returns false and leaves the raw byte in result.
     */
    private static boolean decodeHexDigit(byte b, byte[] result) {
        result[0] = b;
        if ((result[0] & 0xff) >= 48 && (result[0] & 0xff) <= 57) {
            result[0] = (byte) ((result[0] & 0xff) - 48);
            return true;
        }
        if ((result[0] & 0xff) >= 65 && (result[0] & 0xff) <= 70) {
            result[0] = (byte) ((result[0] & 0xff) - 55);
            return true;
        }
        if ((result[0] & 0xff) >= 97 && (result[0] & 0xff) <= 102) {
            result[0] = (byte) ((result[0] & 0xff) - 87);
            return true;
        }

        return false;
    }
}
