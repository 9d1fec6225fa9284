/*
 * Keeps a byte buffer seeded with the constructor's bytes, a pair of low and high bytes, a
 * counter, and a second buffer that collects encoded text. The constructor may take low and high
 * from the first two input bytes, and it calls computeOffset(0) on the outer CipherState unless
 * that state is already flagged. writeText appends encoded text and steps the counter and the low
 * byte. flush walks the tail of the seeded buffer and compares it with the indexes of the
 * CipherState given to attachEncoder. That makes attachEncoder a precondition for flush and for
 * CodeReader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

class BitEncoder {
    private MemoryStream2 buffer = new MemoryStream2();
    private byte low = TypeConverter.toByte(Integer.valueOf(0), 9);
    private byte high = TypeConverter.toByte(Integer.valueOf(255), 9);
    private byte[] tempBuffer;
    /**
     * Set to 10 by the constructor when isSpecial holds. Once it is exactly 10, advance no longer
     * adds 5. flush adds one for each 255 byte it visits.
     */
    private int bitCount = 0;
    private MemoryStream2 outputBuffer = new MemoryStream2();
    /**
     * lastEncoder stays null until attachEncoder runs, and both flush and CodeReader.readCodes
     * dereference it.
     */
    private CipherState outerEncoder, lastEncoder;

    BitEncoder(CipherState outerEncoder, byte[] bytes, boolean flag, boolean other) {
        // low and high are replaced only when the two flags differ, and the input then needs at
        // least two bytes.
        if (flag != other) {
            low = bytes[0];
            high = bytes[1];
        }
        buffer.write(bytes, 0, ArrayHelper.wrap(bytes).getLength());
        if (isSpecial(bytes)) {
            bitCount = 10;
        }
        if (!outerEncoder.isFlagged()) {
            outerEncoder.computeOffset(0);
        }
        this.outerEncoder = outerEncoder;
    }

    /**
     * Rebuilds tempBuffer from the input as a side effect, keeping only bit 0x80 of each byte and
     * then setting bit 2.
     */
    boolean isSpecial(byte[] bytes) {
        tempBuffer = new byte[ArrayHelper.wrap(bytes).getLength()];
        for (int i = 0; i < ArrayHelper.wrap(bytes).getLength(); i++) {
            tempBuffer[i] = TypeConverter.toByte(Integer.valueOf(TypeConverter.toInt(Byte.valueOf(bytes[i]), 6) & 0x80), 9);
            tempBuffer[i] = TypeConverter.toByte(Integer.valueOf(TypeConverter.toInt(Byte.valueOf(tempBuffer[i]), 6) | 2), 9);
        }
        return (TypeConverter.toInt(Byte.valueOf(tempBuffer[0]), 6)
                & TypeConverter.toInt(Byte.valueOf(TypeConverter.toByte(Integer.valueOf(8), 9)), 6)) == 8;
    }


    boolean writeText(byte[] bytes, String s) {
        byte[] byteBuffer = EncodingHelper.getDefault().getBytes(s);
        outputBuffer.write(byteBuffer, 0, ArrayHelper.wrap(byteBuffer).getLength());
        advance();
        // The output buffer grows across calls, so this turns false once all text written so far
        // reaches 16 bytes.
        return outputBuffer.getLength() < 16L;
    }

    CipherState attachEncoder(int[] is, CipherState encoder) {
        lastEncoder = encoder;
        return outerEncoder;
    }

    /**
     * When the buffer holds data, lastEncoder must have been set by attachEncoder first.
     */
    void flush(boolean z) {
        if (z) {
            low = TypeConverter.toByte(Integer.valueOf(0), 9);
        }
        if (buffer.getLength() > 0) {
            // n bytes are visited backwards from the last one. For example, 4 bytes give n = 3 and
            // visit indexes 3, 2 and 1.
            int n = TypeConverter.toInt(buffer.getLength(), 11) / 2 + 1;
            byte[] bytes = buffer.toArray();
            if (EngineState.getCode() == 255)
                EngineState.setCode(128);
            int i = ArrayHelper.wrap(bytes).getLength()-1;
            for (int j = 0; j < n; j++) {
                if (TypeConverter.toInt(Byte.valueOf(bytes[i]), 6) == 255)
                    bitCount++;
                if (TypeConverter.toInt(Byte.valueOf(bytes[i]), 6)
                        != TypeConverter.toInt(Byte.valueOf(TypeConverter.toByte(Integer.valueOf(lastEncoder.getIndexes()[i]), 9)), 6))
                    EngineState.setCounter(128);
                i--;
            }
        }
    }

    void updateLevel(String c, boolean z) {
        // high is changed only when the returned codes reach ten entries, that is, when the buffer
        // holds at least ten bytes.
        int[] is = new CodeReader(this).readCodes(TypeConverter.toLong(Integer.valueOf(5), 9), TypeConverter.toLong(Integer.valueOf(5), 9));
        if (ArrayHelper.wrap(is).getLength() >= 10)
            high = TypeConverter.toByte(Integer.valueOf(is[9]), 9);
    }

    private void advance() {
        if (bitCount != 10)
            bitCount += 5;
        // low is a byte, so decrementing 0 wraps it to -1.
        --low;
    }

    MemoryStream2 getBuffer() {
        return buffer;
    }

    byte getLow() {
        return low;
    }

    byte getHigh() {
        return high;
    }

    MemoryStream2 getTempBuffer() {
        return outputBuffer;
    }

    CipherState getOuterEncoder() {
        return outerEncoder;
    }

    CipherState getLastEncoder() {
        return lastEncoder;
    }
}
