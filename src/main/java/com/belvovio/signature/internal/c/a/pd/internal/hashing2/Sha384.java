/*
 * Computes a streaming hash over 128-byte blocks of 64-bit words and returns a 48-byte digest.
 * Callers feed data through hashCore, which lines it up into whole blocks for processBlock and
 * keeps any leftover bytes in buffer. hashFinal pads that tail with a marker byte and the bit
 * length, runs the last one or two blocks, and writes out six of the eight state words big-endian.
 * The state words, buffer and byte count are shared by all these steps. Finishing changes state,
 * so initialize must run before hashing a new message.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hashing2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.HashAlgorithm;

/**
 * Computes a 384 bit hash value for the input data.
 */
public class Sha384 extends HashAlgorithm {

    private static final int BLOCK_SIZE = 128; // 1024 bits
    /**
     * Holds a block that is not yet full; only the first bufferLength bytes are meaningful.
     */
    private byte[] buffer;
    private int bufferLength;
    /**
     * Eight running 64-bit chaining words; processBlock adds each block's result into them.
     */
    private long state[];
    /**
     * Bytes already folded into state. Only whole blocks are added, so the value stays a multiple
     * of 128 and the tail in buffer is counted only when padding.
     */
    private long byteCount;
    /**
     * Eighty per-round constants, one added in each compression round; the table in Sha512 holds
     * the same values.
     */
    private static long ROUND_CONSTANTS[] = new long[]{ 0x428a2f98d728ae22L, 0x7137449123ef65cdL, 0xb5c0fbcfec4d3b2fL, 0xe9b5dba58189dbbcL,
            0x3956c25bf348b538L, 0x59f111f1b605d019L, 0x923f82a4af194f9bL, 0xab1c5ed5da6d8118L,
            0xd807aa98a3030242L, 0x12835b0145706fbeL, 0x243185be4ee4b28cL, 0x550c7dc3d5ffb4e2L,
            0x72be5d74f27b896fL, 0x80deb1fe3b1696b1L, 0x9bdc06a725c71235L, 0xc19bf174cf692694L,
            0xe49b69c19ef14ad2L, 0xefbe4786384f25e3L, 0x0fc19dc68b8cd5b5L, 0x240ca1cc77ac9c65L,
            0x2de92c6f592b0275L, 0x4a7484aa6ea6e483L, 0x5cb0a9dcbd41fbd4L, 0x76f988da831153b5L,
            0x983e5152ee66dfabL, 0xa831c66d2db43210L, 0xb00327c898fb213fL, 0xbf597fc7beef0ee4L,
            0xc6e00bf33da88fc2L, 0xd5a79147930aa725L, 0x06ca6351e003826fL, 0x142929670a0e6e70L,
            0x27b70a8546d22ffcL, 0x2e1b21385c26c926L, 0x4d2c6dfc5ac42aedL, 0x53380d139d95b3dfL,
            0x650a73548baf63deL, 0x766a0abb3c77b2a8L, 0x81c2c92e47edaee6L, 0x92722c851482353bL,
            0xa2bfe8a14cf10364L, 0xa81a664bbc423001L, 0xc24b8b70d0f89791L, 0xc76c51a30654be30L,
            0xd192e819d6ef5218L, 0xd69906245565a910L, 0xf40e35855771202aL, 0x106aa07032bbd1b8L,
            0x19a4c116b8d2d0c8L, 0x1e376c085141ab53L, 0x2748774cdf8eeb99L, 0x34b0bcb5e19b48a8L,
            0x391c0cb3c5c95a63L, 0x4ed8aa4ae3418acbL, 0x5b9cca4f7763e373L, 0x682e6ff3d6b2b8a3L,
            0x748f82ee5defb2fcL, 0x78a5636f43172f60L, 0x84c87814a1f0ab72L, 0x8cc702081a6439ecL,
            0x90befffa23631e28L, 0xa4506cebde82bde9L, 0xbef9a3f7b2c67915L, 0xc67178f2e372532bL,
            0xca273eceea26619cL, 0xd186b8c721c0c207L, 0xeada7dd6cde0eb1eL, 0xf57d4f7fee6ed178L,
            0x06f067aa72176fbaL, 0x0a637dc5a2c898a6L, 0x113f9804bef90daeL, 0x1b710b35131c471bL,
            0x28db77f523047d84L, 0x32caab7b40c72493L, 0x3c9ebe0a15c9bebcL, 0x431d67c49c100d4cL,
            0x4cc5d4becb3e42b6L, 0x597f299cfc657e2aL, 0x5fcb6fab3ad6faecL, 0x6c44198c4a475817L
    };

    @Override
    public void initialize() {

        // Starting chaining words. They differ from those in Sha512, which, together with the
        // shorter output, keeps the two digests apart.
        state = new long[] { 0xcbbb9d5dc1059ed8L, 0x629a292a367cd507L, 0x9159015a3070dd17L,
                0x152fecd8f70e5939L, 0x67332667ffc00b31L, 0x8eb44a8768581511L,
                0xdb0c2e0d64f98fa7L, 0x47b5481dbefa4fa4L };

        byteCount = 0;
        bufferLength = 0;
        buffer = new byte[BLOCK_SIZE];
    }

    @Override
    protected void hashCore(byte[] array, int ibStart, int cbSize) {
        // A partly filled buffer is topped up first so that blocks follow the whole stream rather
        // than this call's array.
        if (bufferLength > 0) {
            // The test is strictly less than, so input that exactly fills the buffer goes to the
            // else branch and is processed at once. For example, bufferLength 100 and cbSize 20
            // only append, leaving 120.
            if (cbSize < BLOCK_SIZE - bufferLength) {
                ArrayHelper.copy(ArrayHelper.wrap(array), ibStart, ArrayHelper.wrap(buffer), bufferLength, cbSize);
                this.bufferLength += cbSize;
                return;
            } else {
                // Takes just enough to complete the block. With bufferLength 100 and cbSize 30, l
                // is 28, the block runs, and 2 bytes remain at ibStart + 28.
                int l = BLOCK_SIZE - bufferLength;
                ArrayHelper.copy(ArrayHelper.wrap(array), ibStart, ArrayHelper.wrap(buffer), bufferLength, l);
                processBlock(buffer, 0);
                byteCount += BLOCK_SIZE;
                this.bufferLength = 0;
                ibStart += l;
                cbSize -= l;
            }
        }

        // process the remaining full blocks

        for (int i = 0; i < cbSize - cbSize % BLOCK_SIZE; i += BLOCK_SIZE) {
            // Whole blocks are hashed straight from the caller's array without being copied into
            // buffer.
            processBlock(array, ibStart + i);
            byteCount += BLOCK_SIZE;
        }

        // The tail is shorter than a block and goes to the start of buffer, which is empty here,
        // either from the beginning or after the reset above.
        int offset = cbSize % BLOCK_SIZE;
        if (offset != 0) {

            // Move any remaining bufferBytes into the next buffer
            ArrayHelper.copy(ArrayHelper.wrap(array), cbSize - offset + ibStart, ArrayHelper.wrap(buffer), 0, offset);
            this.bufferLength = offset;
        }
    }

    @Override
    protected byte[] hashFinal() {
        // Only the bytes still in buffer are passed; earlier data is already in state and counted
        // in byteCount.
        return finish(buffer, 0, bufferLength);
    }

    /**
     * Initializes a new instance of the Sha384 class.
     */
    public Sha384() {
        // hashSize is set before initialize runs; 384 bits matches the six words that finish
        // emits.
        this.hashSize = 384;
        initialize();
    }

    /**
     * Compresses the 128 bytes at offset: it expands 16 big-endian words into an 80-word schedule,
     * mixes working copies a to h for 80 rounds, then adds them back into state.
     */
    private void processBlock(byte[] chunk, int offset) {
        long ws[] = new long[80];
        long a = this.state[0];
        long b = this.state[1];
        long c = this.state[2];
        long d = this.state[3];
        long e = this.state[4];
        long f = this.state[5];
        long g = this.state[6];
        long h = this.state[7];
        long[] longs = toLongs(chunk, offset, BLOCK_SIZE);
        ArrayHelper.copy( ArrayHelper.wrap(longs), 0, ArrayHelper.wrap(ws), 0, ArrayHelper.wrap(longs).getLength() );
        // Each later word is built from the words 2, 7, 15 and 16 places back, so the schedule
        // must be filled in order.
        for (int i = 16; i < 80; i++) {
            long s0 = rotateRight(ws[i - 2], 19) ^ rotateRight(ws[i - 2], 61) ^ (ws[i - 2] >>> 6);
            long s1 = rotateRight(ws[i - 15], 1) ^ rotateRight(ws[i - 15], 8) ^ (ws[i - 15] >>> 7);
            ws[i] = ws[i - 7] + s0 + s1 + ws[i - 16];
        }

        // 80 compression rounds
        for (int i = 0; i < 80; i++) {
            long s1 = rotateRight(e, 14) ^ rotateRight(e, 18) ^ rotateRight(e, 41);
            // ch takes the bits of f where e is 1 and the bits of g where e is 0; major below
            // takes the majority bit of a, b and c.
            long ch = ((e & f) ^ ((~e) & g));
            long temp1 = h + s1 + ch + ROUND_CONSTANTS[i] + ws[i];
            long s0 = rotateRight(a, 28) ^ rotateRight(a, 34) ^ rotateRight(a, 39);
            long major = (a & b) ^ (a & c) ^ (b & c);
            long temp2 = s0 + major;
            h = g;
            g = f;
            f = e;
            e = d + temp1;
            d = c;
            c = b;
            b = a;
            a = temp1 + temp2;
        }
        // Java long addition wraps, which gives the modulo 2^64 sum without masking.
        this.state[0] += a;
        this.state[1] += b;
        this.state[2] += c;
        this.state[3] += d;
        this.state[4] += e;
        this.state[5] += f;
        this.state[6] += g;
        this.state[7] += h;
    }

    private byte[] finish(byte[] buffer, int offset, int count) {

        // adds padding to the buffer.
        pad(buffer, offset, count);
        GenericList<Byte> byteList = new GenericList<Byte>();
        // Stops two words short, so 6 of the 8 words (48 bytes) form the digest.
        for (int i = 0; i < ArrayHelper.wrap(this.state).getLength() - 2; i++) {
            long ul = this.state[i];
            byte[] toBytes = toBytes(new long[]{ ul }, 0, 1);
            for (byte b : toBytes) {
                byteList.add(b);
            }
        }
        byte[] bytes = new byte[byteList.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = byteList.get_Item(i);
        }
        return bytes;
    }

    private void pad(byte[] buffer, int offset, int count) {
        // Since byteCount is a multiple of 128, this is 112 minus the tail length, which leaves
        // room for the 0x80 marker and zeros before the 16-byte length field. A tail of 0 gives
        // 112 and one 128-byte block. A tail of 111 gives 1, still 128 bytes. A tail of 112 gives
        // 0, which is raised to 128, making 256 bytes and two blocks.
        int padding = (BLOCK_SIZE * 8 - 128) / 8 - (int)((count + this.byteCount) % BLOCK_SIZE);

        if (padding < 1) {
            padding += BLOCK_SIZE;
        }
        // The last 16 bytes carry the length. Only the low 8 are written; the upper 8 stay zero.
        byte[] array = new byte[count + padding + 16];
        ArrayHelper.copy(ArrayHelper.wrap(buffer), offset, ArrayHelper.wrap(array), 0, count);
        array[count] = (byte) 0x80;
        // Message length in bits, counting both the whole blocks and the tail.
        long bits = 8 * (this.byteCount + count);

        ArrayHelper.copy(ArrayHelper.wrap(toBytes(new long[]{ bits }, 0, 1)), 0, ArrayHelper.wrap(array), ArrayHelper.wrap(array).getLength() - 8, 8);
        processBlock(array, 0);
        // A second block exists only when the tail left no room for the marker and the length.
        if (ArrayHelper.wrap(array).getLength() == BLOCK_SIZE * 2) {
            processBlock(array, BLOCK_SIZE);
        }
    }

    /**
     * n lies in 1..63 here, since every caller passes a fixed amount in that range.
     */
    private static long rotateRight(long x, int n) {
        return (x >>> n | x << (64 - n));
    }

    /**
     * Reads count bytes from offset as big-endian 64-bit words. count must be a multiple of 8 and
     * fit in the array, or ArgumentException3 is thrown.
     */
    private static long[] toLongs(byte[] buffer, int offset, int count) {
        if ((count + offset) > ArrayHelper.wrap(buffer).getLength()) {
            throw new ArgumentException3("OutOfBound");
        }
        if (count % 8 != 0) {
            throw new ArgumentException3("length");
        }
        long[] ulValues = new long[count / 8];
        int index = offset;

        for (int i = 0; i < ArrayHelper.wrap(ulValues).getLength(); i++) {
            long ull = ((long) (buffer[index++] & 0xff) & 0xFF) << 56 | ((long) (buffer[index++] & 0xff) & 0xFF) << 48
                    | ((long) (buffer[index++] & 0xff) & 0xFF) << 40 | ((long) (buffer[index++] & 0xff) & 0xFF) << 32
                    | ((long) (buffer[index++] & 0xff) & 0xFF) << 24 | ((long) (buffer[index++] & 0xff) & 0xFF) << 16
                    | ((long) (buffer[index++] & 0xff) & 0xFF) << 8 | (((long) (buffer[index++] & 0xff) & 0xFF));
            ulValues[i] = ull;
            ulValues[i] = ull;
        }
        return ulValues;
    }

    /**
     * Writes each long as 8 big-endian bytes, so 0x0102030405060708 becomes 01 02 03 04 05 06 07
     * 08.
     */
    private static byte[] toBytes(long[] ulongs, final int offset, final int count) {
        if (count + offset > ArrayHelper.wrap(ulongs).getLength()) {
            throw new ArgumentException3("Length and offset values are out of bound");
        }

        // Caps count so that count * 8 (at most 2147483640) stays within int range.
        if (count > 268435455) {
            throw new ArgumentOutOfRangeException2("length");
        }

        byte[] bytes = new byte[count * 8];
        for (int i = offset; i < offset + count; i++) {
            for (int j = 0; j < 8; j++) {
                // Byte j, counted from the low end, lands at position 7 - j, so the most
                // significant byte comes first.
                int index = 7 - j;
                bytes[(i - offset) * 8 + index] = (byte) (ulongs[i] >> (j * 8));
            }
        }
        return bytes;
    }

    public static Sha384 create() {
        return new Sha384();
    }
}
