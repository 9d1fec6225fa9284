/*
 * Encodes a byte array into an upper-case hex string using a byte-chaining scheme seeded from the
 * current time and an identifier. The constructor runs init, which derives three header bytes and
 * sets the chain state. It then encodes a pseudo-random seed block, the 32-bit key and the data,
 * in that order, each step continuing the same chain. Because keyA comes from the clock, the same
 * input normally gives different output on each construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Int64Utils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SubtractiveRandom;

/**
 * Encodes a data block together with a key; the seed is derived from the current time
 * and the given identifier, and {@link #toString()} returns the result as hex.
 */
public class StreamCipher {

    private byte keyA;
    private byte keyB;
    private byte keyC;
    private byte[] seedBlock;
    private byte[] keyBlock;
    private byte[] dataBlock;
    private byte lastPlain;
    private byte lastCipher;
    private byte prevCipher;
    private final byte[] data;
    private ClassType state = new ClassType();

    public StreamCipher(ClassType state, long key, byte[] data) {
        if (data == null)
            throw new ArgumentNullException("data");

        state.cloneTo(this.state);
        // data is encoded once, inside init, while the constructor runs.
        this.data = data;
        this.init(key);
    }

    @Override
    public String toString() {
        TextBuilder2 builder = new TextBuilder2();
        builder.appendFormat("{0:x2}", new Object[]{Byte.valueOf(this.keyA)});
        builder.appendFormat("{0:x2}", new Object[]{Byte.valueOf(this.keyB)});
        builder.appendFormat("{0:x2}", new Object[]{Byte.valueOf(this.keyC)});
        for (byte b : this.seedBlock)
            builder.appendFormat("{0:x2}", new Object[]{Byte.valueOf(b)});

        for (byte b : this.keyBlock)
            builder.appendFormat("{0:x2}", new Object[]{Byte.valueOf(b)});

        for (byte b : this.dataBlock)
            builder.appendFormat("{0:x2}", new Object[]{Byte.valueOf(b)});

        // The hex output is keyA, keyB, keyC, then the seed, key and data blocks, upper-cased.
        return StringHelper.toUpper(builder.toString());
    }

    /**
     * Sets the chain's starting state: lastPlain takes the identifier byte, lastCipher takes keyC
     * and prevCipher takes keyB.
     */
    private void updateState(byte cipher) {
        this.lastPlain = cipher;
        this.lastCipher = this.keyC;
        this.prevCipher = this.keyB;
    }

    /**
     * Sums the characters of the upper-cased "B" form of state into one byte, so the sum wraps
     * modulo 256.
     */
    private byte nextByte() {
        byte value = 0x00;
        String progId = StringHelper.toUpper(this.state.toString("B"));
        for (int i = 0; i < progId.length(); i++) {
            value += (byte) progId.charAt(i);
        }
        return value;
    }

    private static byte currentTimeByte() {
        DateTime date = DateTime.now();
        // Keeps only the low 8 bits of the hashed tick count.
        return (byte) (0xFF & Int64Utils.hash(date.getTicks()));
    }

    private void buildSeed() {
        // The seed length is bits 1 and 2 of keyA, so 0 to 3 bytes. For example, keyA 0x37 gives
        // (0x37 & 6) / 2 = 3, and keyA 0x31 gives 0.
        byte byte6 = (byte) ((this.keyA & 0xFF & 0x06) / 2);
        List<Byte> seed = new List<Byte>(byte6 & 0xFF);
        SubtractiveRandom generator = new SubtractiveRandom((this.keyA & 0xFF));
        for (int i = 1; i <= (byte6 & 0xFF); i++) {
            byte keyByte = (byte) (0xFF & generator.next(0, 255));
            // Addition binds tighter than XOR, so this is (prevCipher + lastPlain) ^ keyByte,
            // truncated to a byte. With 0x10, 0x20 and 0x05 the result is 0x35. The state then
            // shifts, so the next output depends on the last two outputs and this input.
            byte cipher = (byte) ((this.prevCipher & 0xFF) + (this.lastPlain & 0xFF) ^ (keyByte & 0xFF));
            seed.addItem(cipher);
            this.prevCipher = this.lastCipher;
            this.lastCipher = cipher;
            this.lastPlain = keyByte;
        }
        this.seedBlock = PptHelper.toByteArray(seed);
    }

    private void buildKeyBlock(long key) {
        byte[] keyBlock = new byte[4];
        keyBlock[0] = (byte) (int) key;
        // The key is split least significant byte first, so 0x12345678 becomes 78 56 34 12 before
        // encoding.
        keyBlock[1] = (byte) ((key & 0xFFFFFFFFL) >> 8 & 0xFFL);
        keyBlock[2] = (byte) ((key & 0xFFFFFFFFL) >> 16 & 0xFFL);
        keyBlock[3] = (byte) ((key & 0xFFFFFFFFL) >> 24 & 0xFFL);
        List<Byte> keyBytes = new List<Byte>(4);
        for (byte keyByte : keyBlock) {
            byte cipher = (byte) ((this.prevCipher & 0xFF) + (this.lastPlain & 0xFF) ^ (keyByte & 0xFF));
            keyBytes.addItem(cipher);
            this.prevCipher = this.lastCipher;
            this.lastCipher = cipher;
            this.lastPlain = keyByte;
        }
        this.keyBlock = PptHelper.toByteArray(keyBytes);
    }

    private void buildDataBlock() {
        List<Byte> dataBytes = new List<Byte>(4);
        for (byte dByte : this.data) {
            byte cipher = (byte) ((this.prevCipher & 0xFF) + (this.lastPlain & 0xFF) ^ (dByte & 0xFF));
            dataBytes.addItem(cipher);
            this.prevCipher = this.lastCipher;
            this.lastCipher = cipher;
            this.lastPlain = dByte;
        }
        this.dataBlock = PptHelper.toByteArray(dataBytes);
    }

    /**
     * updateState must run before the block builders. The seed, key and data must then be built in
     * this order, because each continues the chain left by the one before.
     */
    private void init(long key) {
        byte flag = this.nextByte();
        this.keyA = currentTimeByte();
        // keyB differs from keyA only in bit 1, while keyC mixes keyA with the identifier byte.
        this.keyB = (byte) (this.keyA & 0xFF ^ 2);
        this.keyC = (byte) ((this.keyA & 0xFF) ^ (flag & 0xFF));
        this.updateState(flag);
        this.buildSeed();
        this.buildKeyBlock(key);
        this.buildDataBlock();
    }
}
