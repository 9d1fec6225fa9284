package com.belvovio.signature.internal.c.a.pd.internal.codec4;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

class BlockDecoder {
    private MemoryStream2 output = new MemoryStream2();
    private byte lowByte = TypeConverter.toByte(0, 9);
    private byte highByte = TypeConverter.toByte(0xFF, 9);
    private byte[] flags;
    private int counter = 0;
    private MemoryStream2 digestBuffer = new MemoryStream2();
    private ShapeContext coder;
    private ShapeContext altCoder;

    /**
     * When the flags differ, input needs at least two bytes, which become lowByte and highByte.
     * The whole input is then copied into output.
     */
    BlockDecoder(ShapeContext coder, byte[] input, boolean flag1, boolean flag2) {
        if (flag1 != flag2) {
            lowByte = input[0];
            highByte = input[1];
        }
        output.write(input, 0, ArrayHelper.wrap(input).getLength());
        if (isMarked(input)) {
            counter = 10;
        }
        if (!coder.isComplete()) {
            coder.setStatus(0);
        }
        this.coder = coder;
    }

    boolean isMarked(byte[] input) {
        flags = new byte[ArrayHelper.wrap(input).getLength()];
        for (int i = 0; i < ArrayHelper.wrap(input).getLength(); i++) {
            // Each flag keeps only bit 0x80 of its byte and then sets 0x02, so every flag is
            // either 0x02 or 0x82.
            flags[i] = TypeConverter.toByte(TypeConverter.toUnsigned(input[i], 6) & 0x80, 9);
            flags[i] = TypeConverter.toByte(TypeConverter.toUnsigned(flags[i], 6) | 2, 9);
        }
        return (TypeConverter.toUnsigned(flags[0], 6)
                & TypeConverter.toUnsigned(TypeConverter.toByte(8, 9), 6)) == 8;
    }

    /**
     * Appends name's bytes in EncodingHelper's encoding. Returns true while the buffer holds fewer
     * than 16 bytes, counted across all calls; input is not read.
     */
    boolean processName(byte[] input, String name) {
        byte[] buffer = EncodingHelper.getEncoding().getBytes(name);
        digestBuffer.write(buffer, 0, ArrayHelper.wrap(buffer).getLength());
        advance();
        if (digestBuffer.getLength() < 16) {
            return true;
        }
        return false;
    }

    /**
     * Stores the argument as altCoder and returns the primary coder.
     */
    ShapeContext setCoder(int[] result, ShapeContext coder) {
        this.altCoder = coder;
        return this.coder;
    }

    void flushBlocks(boolean flag) {
        if (flag) {
            lowByte = TypeConverter.toByte(0, 9);
        }
        if (output.getLength() > 0) {
            // Scans the last half-plus-one bytes from the end. For a length of 10, blockSize is 6
            // and i runs from 9 down to 4. altCoder must already be set, and its digits must cover
            // those indices.
            int blockSize = (TypeConverter.toInt(output.getLength(), 11) / 2) + 1;
            byte[] block = output.toByteArray();
            // Mode 255 is lowered to 128 before the scan.
            if (CodecState.getMode() == 255) {
                CodecState.setMode(128);
            }
            for (int i = ArrayHelper.wrap(block).getLength() - 1, j = 0; j < blockSize; i--, j++) {
                if (TypeConverter.toUnsigned(block[i], 6) == 255) {
                    counter++;
                }
                if (TypeConverter.toUnsigned(block[i], 6) != TypeConverter.toUnsigned(TypeConverter.toByte(altCoder.getDigits()[i], 9), 6)) {
                    CodecState.setCount(128);
                }
            }
        }
    }

    void initKey(String key, boolean flag) {
        StreamReader2 streamReader2 = new StreamReader2(this);
        int[] randomNames = streamReader2.computeDigits(TypeConverter.toLong(5, 9), TypeConverter.toLong(5, 9));
        if (ArrayHelper.wrap(randomNames).getLength() >= 10) {
            // highByte changes only when at least ten digits come back.
            this.highByte = TypeConverter.toByte(randomNames[9], 9);
        }
    }

    private void advance() {
        // Once counter is 10 it stays there.
        if (counter != 10) {
            counter += 5;
        }
        // Byte arithmetic, so -128 wraps to 127.
        lowByte--;
    }

    MemoryStream2 getOutput() {
        return output;
    }

    byte getLowByte() {
        return lowByte;
    }

    byte getHighByte() {
        return highByte;
    }

    MemoryStream2 getDigestBuffer() {
        return digestBuffer;
    }

    ShapeContext getCoder() {
        return coder;
    }

    ShapeContext getAltCoder() {
        return altCoder;
    }
}
