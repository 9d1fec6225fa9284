package com.belvovio.signature.internal.crypto.internal.algorithms;

import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.core.shared.base.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.CryptographicException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;

/**
 * The block cipher transform.
 */
final class BlockCipherTransform implements CryptoTransform {
    /**
     * field for key
     */
    private final byte[] key;
    /**
     * field for iv
     */
    private byte[] iv;
    /**
     * starting iv, restored when a message ends so the transform can be reused
     */
    private final byte[] initialIv;
    /**
     * mode of cryptography
     */
    private final int mode;
    /**
     * padding
     */
    private final int padding;
    /**
     * should encrypt
     */
    private final boolean encrypting;
    /**
     * pending block
     */
    private byte[] pendingBlock;
    /**
     * Bits Per Byte
     */
    private static final int BITS_PER_BYTE = 8;


    /**
     * Gets block size for input
     * @return input block size
     */
    public final int getInputBlockSize() {
        // Converts bits to bytes: a 64-bit block gives 8.
        return TiffRasterWriter.getBlockSize() / BITS_PER_BYTE;
    }

    /**
     * Gets block size for output
     * @return output block size
     */
    public final int getOutputBlockSize() {
        return TiffRasterWriter.getBlockSize() / BITS_PER_BYTE;
    }

    /**
     * Gets a value indicating whether multiple blocks can be transformed.
     * @return transformed
     */
    public final boolean canTransformMultipleBlocks() {
        return true;
    }

    /**
     * Gets a value indicating whether the current transform can be reused.
     * @return can be reused
     */
    public final boolean canReuseTransform() {
        return true;
    }

    /**
     * Resets the block cipher transform.
     */
    public final void reset() {
    }

    /**
     * Constructor
     * @param key key for cipher
     * @param iv initialization vector
     * @param mode cryptography mode
     * @param padding padding
     * @param encrypting should encrypt
     */
    public BlockCipherTransform(final byte[] key,
                                final byte[] iv, final int mode,
                                final int padding,final boolean encrypting) {
        this.key = key;
        this.iv = iv;
        this.initialIv = iv == null ? null : iv.clone();
        this.mode = mode;
        this.padding = padding;
        this.encrypting = encrypting;
    }

    /**
     * Transforms the specified region of the specified byte array.
     * @param inputBuffer input buffer
     * @param inputOffset input offset
     * @param inputCount input count
     * @param outputBuffer output buffer
     * @param outputOffset output offset
     * @return count
     */
    public final int transformBlock(final byte[] inputBuffer, final int inputOffset,
                                    final int inputCount, final byte[] outputBuffer, final int outputOffset) {
        checkTransformArgs(inputBuffer, inputOffset, inputCount, outputBuffer, outputOffset);
        if (encrypting) {
            final int count = inputCount;
            // Encryption works in place on the output copy. The count is a whole number of blocks,
            // as checked above, so nothing is held back.
            System.arraycopy(inputBuffer, inputOffset, outputBuffer, outputOffset, count);
            encryptBlocks(outputBuffer, outputOffset, count);
            return count;
        }

        // padding modes 1 and 3 need no pending block while decrypting
        if (padding == 1 || padding == 3) {
            final int count = inputCount;
            System.arraycopy(inputBuffer, inputOffset, outputBuffer, outputOffset, count);
            decryptBlocks(outputBuffer, outputOffset, count);
            return count;
        }

        // With removable padding, decryption keeps the last block back, because it may hold
        // padding that only transformFinalBlock can strip.
        if (pendingBlock == null) {
            // On the first call with 8-byte blocks and inputCount 32, 24 bytes are decrypted and
            // returned and the last 8 are kept. With inputCount equal to one block, nothing is
            // returned.
            int incount = inputCount - getInputBlockSize();
            pendingBlock = new byte[getInputBlockSize()];
            System.arraycopy(inputBuffer, inputOffset, outputBuffer, outputOffset, incount);
            System.arraycopy(inputBuffer, inputOffset + incount, pendingBlock, 0, getInputBlockSize());
            decryptBlocks(outputBuffer, outputOffset, incount);
            return incount;
        }

        // Later calls emit the held block first, then all of the input except its last block,
        // which becomes the new held block. An inputCount of 32 returns 32 bytes.
        int curoffs = inputCount - getInputBlockSize();
        final byte[] held = new byte[getInputBlockSize()];
        System.arraycopy(inputBuffer, inputOffset + curoffs, held, 0, getInputBlockSize());
        System.arraycopy(inputBuffer, inputOffset, outputBuffer,
                outputOffset + getInputBlockSize(), curoffs);
        System.arraycopy(pendingBlock, 0, outputBuffer, outputOffset, getInputBlockSize());
        pendingBlock = held;
        int count = curoffs + getInputBlockSize();
        decryptBlocks(outputBuffer, outputOffset, count);
        return count;
    }

    /**
     * Transforms the specified region of the input byte array and copies
     * the resulting transform to the specified region of the output byte array.
     * @param inputBuffer input buffer
     * @param inputOffset  input offset
     * @param inputCount input count
     * @return array of bytes
     */
    public final byte[] transformFinalBlock(final byte[] inputBuffer, final int inputOffset, final int inputCount) {
        checkFinalArgs(inputBuffer, inputOffset, inputCount);
        if (encrypting) {
            // Rounds down to whole blocks, then adds one block unless padding is 1, or padding is
            // 3 and the input is already aligned. With 8-byte blocks, 13 bytes give 16. 16 bytes
            // give 24 under padding 2, 4 or 5 and 16 under 1 or 3.
            int reslen = inputCount / getInputBlockSize() * getInputBlockSize();
            if (padding == 3 && (inputCount % getInputBlockSize() != 0)
                    || (padding != 3) && (padding != 1)) {
                reslen += getInputBlockSize();
            }

            final byte[] res = new byte[reslen];
            System.arraycopy(inputBuffer, inputOffset, res, 0, inputCount);
            addPadding(res, inputCount);
            encryptBlocks(res, 0, reslen);
            // Any block held back from decryption is dropped, so the next use starts fresh.
            clearPending();
            return res;
        }

        // No block is held back, so the whole input is decrypted and stripped.
        if (pendingBlock == null) {
            int reslen = inputCount;
            final byte[] res = new byte[reslen];
            System.arraycopy(inputBuffer, inputOffset, res, 0, inputCount);
            decryptBlocks(res, 0, reslen);
            final byte[][] holder = { res };
            removePadding(holder);
            final byte[] retval = holder[0];
            clearPending();
            return retval;
        }

        // The held block goes in front of the final input; with inputCount 0 only that block is
        // decrypted.
        int reslen = inputCount + getInputBlockSize();
        final byte[] res = new byte[reslen];
        System.arraycopy(pendingBlock, 0, res, 0, getInputBlockSize());
        System.arraycopy(inputBuffer, inputOffset, res, getInputBlockSize(), inputCount);
        decryptBlocks(res, 0, reslen);
        final byte[][] holder = { res };
        removePadding(holder);
        final byte[] retval = holder[0];
        clearPending();
        return retval;
    }

    /**
     * Encrypts blocks.
     * @param data data
     * @param offset offset
     * @param count count
     */
    private void encryptBlocks(final byte[] data, final int offset, final int count) {
        // Empty runs are skipped, so a zero count never reaches the cipher.
        if (count == 0) {
            return;
        }

        switch (mode) {
            case CipherMode.CBC: {
                // The returned vector replaces iv, so the next call continues the same chain.
                iv = TiffRasterWriter.encryptCbc(data, offset, count, key, iv);
                return;
            }

            case CipherMode.ECB: {
                TiffRasterWriter.encryptEcb(data, offset, count, key);
                return;
            }

            default:
                // Only CBC and ECB are handled; any other CipherMode value fails here.
                throw new NotSupportedException2("The specified cipher mode is not supported.");
        }
    }

    /**
     * Decrypts blocks.
     * @param data data
     * @param offset offset
     * @param count count
     */
    private void decryptBlocks(final byte[] data, final int offset, final int count) {
        if (count == 0) {
            return;
        }

        switch (mode) {
            case CipherMode.CBC: {
                // The returned vector replaces iv, so decryption chains across calls as well.
                iv = TiffRasterWriter.decryptCbc(data, offset, count, key, iv);
                return;
            }

            case CipherMode.ECB: {
                TiffRasterWriter.decryptEcb(data, offset, count, key);
                return;
            }

            default:
                throw new NotSupportedException2("The specified cipher mode is not supported.");
        }
    }

    /**
     * Adds padding.
     * @param buff buffer
     * @param startoff start offset
     */
    private void addPadding(final byte[] buff, final int startoff) {
        // Number of padding bytes, from 1 up to a full block; 13 bytes in a 16-byte buffer give 3.
        byte remain = (byte) (buff.length - startoff);
        switch (padding) {
            case 1: {
                // no padding
                break;
            }
            case 4: {
                // zeros, the last byte holds the padding length
                for (int i = startoff; i < buff.length - 1; i++) {
                    buff[i] = 0;
                }

                // The length byte is written only when it is nonzero as a byte.
                if (((int) remain & 255) > 0) {
                    buff[buff.length - 1] = remain;
                }

                break;
            }

            case 5: {
                // random bytes, the last byte holds the padding length
                if (((int) remain & 255) > 1) {
                    // One byte fewer than the padding, since the last byte holds the length: 3
                    // padding bytes give 2 random bytes.
                    final byte[] temp = new byte[((int) remain & 255) - 1];
                    (new RandomGenerator()).nextBytes(temp);
                    System.arraycopy(temp, 0, buff, startoff, temp.length);
                }

                if (((int) remain & 255) > 0) {
                    buff[buff.length - 1] = remain;
                }

                break;
            }

            case 2: {
                // every padding byte holds the padding length
                for (int i = startoff; i < buff.length; i++) {
                    buff[i] = remain;
                }

                break;
            }

            case 3: {
                // zeros
                for (int i = startoff; i < buff.length; i++) {
                    buff[i] = 0;
                }

                break;
            }

            default:
                final String message = ErrorText
                        .format("The padding mode {0} is not supported.", new Object[]{EnumHelper.formatEnum(PaddingMode.class, this.padding)});
                throw new CryptographicException2(message);
        }
    }

    /**
     * Removes padding.
     * @param result result
     */
    private void removePadding(final byte[][] result) {
        // Empty output has nothing to strip.
        if (result[0].length == 0) {
            return;
        }

        switch (padding) {
            case 1:
            // Modes 1 and 3 leave the data as decrypted, so zero padding under mode 3 stays in the
            // result.
            case 3: {
                return;
            }

            case 4:
            case 5:
            case 2: {
                // Only the last byte is read as the padding length; the other padding bytes are
                // not checked. With 16 bytes ending in 3, 13 are kept; a last byte of 0 keeps all
                // of them.
                int rem = (int) result[0][result[0].length - 1] & 255;
                if (rem > getInputBlockSize() || rem > result[0].length) {
                    throw new CryptographicException2("Padding is invalid and cannot be removed.");
                }

                byte[] res = new byte[result[0].length - rem];
                System.arraycopy(result[0], 0, res, 0, res.length);
                result[0] = res;
                break;
            }

            default:
                final String message = ErrorText
                        .format("The padding mode {0} is not supported.", new Object[]{EnumHelper.formatEnum(PaddingMode.class, this.padding)});
                throw new CryptographicException2(message);
        }
    }

    /**
     * Cleans up pending block.
     */
    private void clearPending() {
        pendingBlock = null;
        iv = initialIv == null ? null : initialIv.clone();
    }

    /**
     * Checks transform arguments
     * @param inputBuffer input buffer
     * @param inputOffset  input offset
     * @param inputCount input count
     * @param outputBuffer output buffer
     * @param outputOffset output offset
     */
    private void checkTransformArgs(final byte[] inputBuffer, final int inputOffset,
                                    final int inputCount, final byte[] outputBuffer, final int outputOffset) {
        if (inputBuffer == null) {
            throw new ArgumentNullException2("inputBuffer");
        }

        if (outputBuffer == null) {
            throw new ArgumentNullException2("outputBuffer");
        }

        if (inputOffset < 0 || inputOffset >= inputBuffer.length) {
            throw new ArgumentOutOfRangeException2("inputOffset");
        }

        // Blocks must be whole and nonempty: with 8-byte blocks, 8, 16 or 24 pass, and 0 or 12
        // fail.
        if (inputCount <= 0 || inputCount > inputBuffer.length || (inputCount % getInputBlockSize()) != 0) {
            throw new ArgumentOutOfRangeException2("inputCount");
        }

        if (inputCount + inputOffset > inputBuffer.length) {
            throw new ArgumentException2("The inputOffset or inputCount or both arguments are out of range.");
        }

        // Only the start offset is checked here, not whether inputCount bytes fit after it.
        if (outputOffset < 0 || outputOffset >= outputBuffer.length) {
            throw new ArgumentOutOfRangeException2("outputOffset");
        }
    }

    /**
     * Checks final arguments
     * @param inputBuffer input buffer
     * @param inputOffset input offset
     * @param inputCount input count
     */
    private void checkFinalArgs(final byte[] inputBuffer, final int inputOffset, final int inputCount) {
        if (inputBuffer == null) {
            throw new ArgumentNullException2("inputBuffer");
        }

        // An empty array is accepted when inputOffset and inputCount are both 0.
        if (inputOffset < 0 || inputOffset > inputBuffer.length) {
            throw new ArgumentOutOfRangeException2("inputOffset");
        }

        if (inputCount < 0 || (inputCount + inputOffset) > inputBuffer.length) {
            throw new ArgumentOutOfRangeException2("inputCount");
        }

        // Partial blocks are allowed only when encrypting with a padding mode other than 1.
        if ((inputCount % getInputBlockSize()) != 0 && (!encrypting || padding == 1)) {
            throw new CryptographicException2("The input data is not a complete block.");
        }
    }
}
