package com.belvovio.signature.internal.c.a.pd.internal.crypto2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.HashAlgorithm;

public class Sha256Digest extends HashAlgorithm
{
    private static final int BLOCK_SIZE = 64;
    /**
     * The constructor calls initialize(), which replaces this array with the same values written
     * in hex.
     */
    private long[] state = new long[] { 1779033703L, 3144134277L, 1013904242L, 2773480762L, 1359893119L, 2600822924L, 528734635L, 1541459225L };
    private long byteCount;
    private byte[] buffer;
    private int bufferLength;

    /// <summary>
    /// Initializes the instance.
    /// </summary>
    @Override
    public void initialize()
    {
        // A new state array and buffer are allocated, so nothing from a previous message carries
        // over.
        long[] tempVar = new long[8];
        tempVar[0] = 0x6A09E667L;
        tempVar[1] = 0xBB67AE85L;
        tempVar[2] = 0x3C6EF372L;
        tempVar[3] = 0xA54FF53AL;
        tempVar[4] = 0x510E527FL;
        tempVar[5] = 0x9B05688CL;
        tempVar[6] = 0x1F83D9ABL;
        tempVar[7] = 0x5BE0CD19L;
        this.state = tempVar;
        this.byteCount = 0;
        this.bufferLength = 0;
        this.buffer = new byte[BLOCK_SIZE];
    }

    /// <summary>
    /// Updates, Sha256 specific hash value.
    /// </summary>
    /// <param name="array">The byte array.</param>
    /// <param name="ibStart">The offset into the byte array from which to begin copying bytes to the object.</param>
    /// <param name="cbSize">The number of bytes of the array to use as data.</param>
    @Override
    protected void hashCore(byte[] array, int ibStart, int cbSize)
    {
        // bufferLength stays below 64 between calls. A call that exactly fills the buffer takes
        // the compress path below, not the copy-and-return path.
        if (this.bufferLength > 0)
        {
            // If we have a partial buffer, fill it and process it; if this will
            // not fill the buffer, copy the data and return.
            if (cbSize < BLOCK_SIZE - this.bufferLength)
            {
                ArrayHelper.copy(ArrayHelper.wrap(array), ibStart, ArrayHelper.wrap(this.buffer), this.bufferLength, cbSize);
                this.bufferLength += cbSize;
                return;
            }

            int remainder = BLOCK_SIZE - this.bufferLength;
            ArrayHelper.copy(ArrayHelper.wrap(array), ibStart, ArrayHelper.wrap(this.buffer), this.bufferLength, remainder);
            compressBlock(this.buffer, 0);
            // byteCount only ever grows in steps of 64.
            this.byteCount += BLOCK_SIZE;
            this.bufferLength = 0;
            ibStart += remainder;
            cbSize -= remainder;
        }

        // Process our data in BLOCK-SIZE byte chunks.
        for (int i = 0; i < cbSize - cbSize % BLOCK_SIZE; i += BLOCK_SIZE)
        {
            // Only whole blocks are compressed straight from the caller's array. For 150 bytes,
            // 150 - 150 % 64 = 128 gives two blocks, and 22 bytes are buffered.
            compressBlock(array, ibStart + i);
            this.byteCount += BLOCK_SIZE;
        }

        // Copy any remaining partial-block bytes to our buffer.
        int remaining = cbSize % BLOCK_SIZE;
        if (remaining != 0)
        {
            // ibStart and cbSize were already advanced past any bytes used to fill the old buffer,
            // so this points just after the last whole block.
            ArrayHelper.copy(ArrayHelper.wrap(array), cbSize - remaining + ibStart,
                    ArrayHelper.wrap(this.buffer), 0, remaining);

            this.bufferLength = remaining;
        }
    }

    @Override
    protected byte[] hashFinal()
    {
        // The buffer holds the 0 to 63 bytes not yet compressed.
        return finish(this.buffer, 0, this.bufferLength);
    }

    /// <summary>
    /// Initializes a new instance of the Sha256Digest class.
    /// </summary>
    public Sha256Digest()
    {
        // 256 bits matches the 8 state words of 4 bytes each that finish returns.
        hashSizeValue = 256;
        initialize();
    }

    /// <summary>
    /// Compresses a BLOCK-SIZE byte block using the state
    /// variable array. The block to compress starts at index start and is
    /// BLOCK-SIZE bytes long.
    /// </summary>
    /// <param name="block">The bytes to compress.</param>
    /// <param name="start">The starting index to compress from.</param>
    private void compressBlock(byte[] block, int start)
    {
        // bytesToWords throws ArgumentException3 if fewer than 64 bytes follow start.
        long a, b, c, d, e, f, g, h;
        long t1, t2;

        long[] w = new long[64];

        // Initialize our local variables from our persistent state.
        a = this.state[0];
        b = this.state[1];
        c = this.state[2];
        d = this.state[3];
        e = this.state[4];
        f = this.state[5];
        g = this.state[6];
        h = this.state[7];

        long[] words = bytesToWords(block, start, BLOCK_SIZE);
        // The first 16 schedule words are the block itself, read big-endian.
        System.arraycopy(words, 0, w, 0, words.length);

        // Fill out the rest of the message block.
        for (int i = 16; i < 64; i++)
        {
            // Each value is held in a long and treated as an unsigned 32-bit word. Masking with
            // 0xFFFFFFFFL before a right shift and after a left shift makes each (x >> n) | (x <<
            // 32-n) pair a 32-bit rotate right. The sum here may exceed 32 bits, but every later
            // read of w masks it again, so the high bits never reach the result.
            w[i] = ((((w[i - 2] & 0xFFFFFFFFL) >> 17) | ((w[i - 2] << 15) & 0xFFFFFFFFL)) ^ (((w[i - 2] & 0xFFFFFFFFL) >> 19) | ((w[i - 2] << 13) & 0xFFFFFFFFL)) ^ ((w[i - 2] & 0xFFFFFFFFL) >> 10))
                    + (w[i - 7] & 0xFFFFFFFFL)
                    + ((((w[i - 15] & 0xFFFFFFFFL) >> 7) | ((w[i - 15] << 25) & 0xFFFFFFFFL)) ^ (((w[i - 15] & 0xFFFFFFFFL) >> 18) | ((w[i - 15] << 14) & 0xFFFFFFFFL)) ^ ((w[i - 15] & 0xFFFFFFFFL) >> 3))
                    + (w[i - 16] & 0xFFFFFFFFL);
        }

        for (int i = 0; i < 64; i++)
        {
            // t1 and t2 can grow to about 35 bits. They, and the new a and e, are masked wherever
            // they are read, so carries past bit 31 are dropped just as in 32-bit addition. The ~
            // sets the upper 32 bits, and the & with masked g clears them again.
            t1 = (h & 0xFFFFFFFFL)
                    + ((((e & 0xFFFFFFFFL) >> 6) | ((e << 26) & 0xFFFFFFFFL)) ^ (((e & 0xFFFFFFFFL) >> 11) | ((e << 21) & 0xFFFFFFFFL)) ^ (((e & 0xFFFFFFFFL) >> 25) | ((e << 7) & 0xFFFFFFFFL)))
                    + (((e & 0xFFFFFFFFL) & (f & 0xFFFFFFFFL)) ^ (~(e & 0xFFFFFFFFL) & (g & 0xFFFFFFFFL)))
                    + (ROUND_CONSTANTS[i] & 0xFFFFFFFFL) + (w[i] & 0xFFFFFFFFL);

            t2 = ((((a & 0xFFFFFFFFL) >> 2) | ((a << 30) & 0xFFFFFFFFL)) ^ (((a & 0xFFFFFFFFL) >> 13) | ((a << 19) & 0xFFFFFFFFL)) ^ (((a & 0xFFFFFFFFL) >> 22) | ((a << 10) & 0xFFFFFFFFL)))
                    + (((a & 0xFFFFFFFFL) & (b & 0xFFFFFFFFL)) ^ ((a & 0xFFFFFFFFL) & (c & 0xFFFFFFFFL)) ^ ((b & 0xFFFFFFFFL) & (c & 0xFFFFFFFFL)));

            h = g;
            g = f;
            f = e;
            e = (d & 0xFFFFFFFFL) + (t1 & 0xFFFFFFFFL);
            d = c;
            c = b;
            b = a;
            a = (t1 & 0xFFFFFFFFL) + (t2 & 0xFFFFFFFFL);
        }

        // Update our persistent state with our temporary values.
        this.state[0] = (this.state[0] & 0xFFFFFFFFL) + (a & 0xFFFFFFFFL);
        this.state[1] = (this.state[1] & 0xFFFFFFFFL) + (b & 0xFFFFFFFFL);
        this.state[2] = (this.state[2] & 0xFFFFFFFFL) + (c & 0xFFFFFFFFL);
        this.state[3] = (this.state[3] & 0xFFFFFFFFL) + (d & 0xFFFFFFFFL);
        this.state[4] = (this.state[4] & 0xFFFFFFFFL) + (e & 0xFFFFFFFFL);
        this.state[5] = (this.state[5] & 0xFFFFFFFFL) + (f & 0xFFFFFFFFL);
        this.state[6] = (this.state[6] & 0xFFFFFFFFL) + (g & 0xFFFFFFFFL);
        this.state[7] = (this.state[7] & 0xFFFFFFFFL) + (h & 0xFFFFFFFFL);
    }

    /// <summary>
    /// Finalizes processing, in particular pads the data and appends the
    /// length of the raw-data.
    /// </summary>
    /// <param name="array">The last buffer of data to process.</param>
    /// <param name="ibStart">The offset into array at which to begin.</param>
    /// <param name="cbSize">The number of bytes to process from array.</param>
    /// <returns>The final hash value as a byte array.</returns>
    private byte[] finish(byte[] array, int ibStart, int cbSize)
    {
        padAndProcess(array, ibStart, cbSize);

        // Convert the hash state to bytes in the traditional SHA (big-endian) byte order.
        GenericList<Byte> hashList = new GenericList<Byte>();
        for (long value : this.state)
        {
            // Each word yields 4 bytes, so 8 words give a 32-byte hash.
            byte[] tempBytes = intsToBytes(new long[] { value }, 0, 1);
            for (int i = 0; i < tempBytes.length; i++)
            {
                hashList.addItem(tempBytes[i]);
            }
        }

        byte[] output = new byte[hashList.size()];
        for (int i = 0; i < hashList.size(); ++i)
        {
            output[i] = ((Byte) hashList.get_Item(i)).byteValue();
        }
        return output;
    }

    private void padAndProcess(byte[] array, int start, int cbSize)
    {
        // Our padding is a single 0x80 byte, followed by 0x00 bytes so that the size
        // of the data is equal to 448 modulo 512 bits, followed by a 64-bit integer
        // representing the number of data bits in the source.
        int padBytes = (56 - (int) ((cbSize + this.byteCount) % BLOCK_SIZE));
        if (padBytes < 1)
            padBytes += BLOCK_SIZE;

        byte[] padArray = new byte[cbSize + padBytes + 8];
        ArrayHelper.copy(ArrayHelper.wrap(array), start, ArrayHelper.wrap(padArray), 0, cbSize);
        padArray[cbSize] = (byte) 0x80;

        // Fill in the remaining 8 bytes with the message size in bits, big-endian.
        long totalBits = (this.byteCount + cbSize) * 8;

        byte[] bytes = longsToBytes(new long[] { totalBits }, 0, 1);
        ArrayHelper.copy(ArrayHelper.wrap(bytes), 0,
                ArrayHelper.wrap(padArray), padArray.length - 8, 8);

        compressBlock(padArray, 0);

        // We may need another block for our padding
        if (padArray.length == BLOCK_SIZE * 2) {
            compressBlock(padArray, BLOCK_SIZE);
        }
    }

    private static long[] bytesToWords(byte[] array, int start, int length)
    {
        if (length + start > array.length) {
            throw new ArgumentException3("OutOfBound");
        }

        // compressBlock always passes 64, giving 16 words.
        if (length % 4 != 0) {
            throw new ArgumentException3("length");
        }

        long[] result = new long[length / 4];
        int offset = start;

        for (int i = 0; i < result.length; ++i) {
            // Big-endian: four bytes form one 32-bit word.
            result[i] = ((array[offset++] & 0xFF & 0xFFFFFFFFL & 0xFF) << 24) & 0xFFFFFFFFL
                | ((array[offset++] & 0xFF & 0xFFFFFFFFL & 0xFF) << 16) & 0xFFFFFFFFL
                | ((array[offset++] & 0xFF & 0xFFFFFFFFL & 0xFF) << 8) & 0xFFFFFFFFL
                | (array[offset++] & 0xFF & 0xFFFFFFFFL & 0xFF);
        }

        return result;
    }

    private static byte[] longsToBytes(long[] array, int offset, int length)
    {
        if (length + offset > array.length) {
            throw new ArgumentException3("Length and offset values are out of bound");
        }

        // 268435455 is the largest length for which length * 8 still fits in an int (268435455 * 8
        // = 2147483640).
        if (length > 268435455) {
            throw new ArgumentOutOfRangeException2("length");
        }

        byte[] output = new byte[length * 8];  //long is 8-byte in Java

        for (int i = offset; i < offset + length; ++i) {
            for (int j = 0; j < 8; ++j) {
                // Most significant byte first: j = 0 shifts by 56.
                output[(i - offset) * 8 + j] = (byte) (array[i] >> (8 * (7 - j)));
            }
        }
        return output;
    }

    private static byte[] intsToBytes(long[] array, int offset, int length)
    {

        if (length + offset > array.length) {
            throw new ArgumentException3("OutOfBound");
        }

        // 536870911 * 4 = 2147483644, the largest multiple of 4 that fits in an int.
        if (length > 536870911) {
            throw new ArgumentOutOfRangeException2("length");
        }

        byte[] output = new byte[length * 4];

        for (int i = offset; i < offset + length; ++i) {
            for (int j = 0; j < 4; ++j) {
                // Masking first keeps bits above 31 out of the output. j = 0 takes bits 24 to 31,
                // so the order is big-endian.
                output[(i - offset) * 4 + j] = (byte) ((array[i] & 0xFFFFFFFFL) >> (8 * (3 - j)));
            }
        }

        return output;
    }

    /// <summary>
    /// Holds constants used in compression.
    /// </summary>
    private static long[] ROUND_CONSTANTS = new long[] { 1116352408L, 1899447441L,
                                                                3049323471L, 3921009573L, 961987163L, 1508970993L,
                                                                2453635748L, 2870763221L, 3624381080L, 310598401L,
                                                                607225278L, 1426881987L, 1925078388L, 2162078206L,
                                                                2614888103L, 3248222580L, 3835390401L, 4022224774L,
                                                                264347078L, 604807628L, 770255983L, 1249150122L,
                                                                1555081692L, 1996064986L, 2554220882L, 2821834349L,
                                                                2952996808L, 3210313671L, 3336571891L, 3584528711L,
                                                                113926993L, 338241895L, 666307205L, 773529912L,
                                                                1294757372L, 1396182291L, 1695183700L, 1986661051L,
                                                                2177026350L, 2456956037L, 2730485921L, 2820302411L,
                                                                3259730800L, 3345764771L, 3516065817L, 3600352804L,
                                                                4094571909L, 275423344L, 430227734L, 506948616L,
                                                                659060556L, 883997877L, 958139571L, 1322822218L,
                                                                1537002063L, 1747873779L, 1955562222L, 2024104815L,
                                                                2227730452L, 2361852424L, 2428436474L, 2756734187L,
                                                                3204031479L, 3329325298L };
}
