package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

/**
 * Implements common LZW algorithm methods for encoding and decoding.
 */
abstract class LzwCodec {
    /**
     * The maximal valid code bits size of the LZW encoding.
     */
    public static final int MAX_CODE_BITS = 12;

    /**
     * Largest value of one byte, 0xFF.
     */
    public static final int MAX_BYTE_VALUE = 255;

    /**
     * The code size.
     */
    private int codeSize;

    /**
     * The clear table code.
     */
    private final int clearCode;

    /**
     * The end of the code stream.
     */
    private final int endCode;

    /**
     * The first valid code which could be interpreted.
     */
    private final int firstCode;

    /**
     * The initial bits size.
     */
    private final int initialBits;

    /**
     * The current bits size.
     */
    private int currentBits;

    /**
     * The next limit of codes before incrementing the bit-size.
     */
    private int nextLimit;

    /**
     * The code mask used for fast value rounding according to the current bit
     * size.
     */
    private int codeMask;

    /**
     * Returns the provided initial bit size of the encoded data.
     *
     * @return The number of bits.
     */
    public final int getInitialBits() {
        return initialBits;
    }

    /**
     * Returns the end of data code.
     *
     * @return The end of data code.
     */
    public final int getEndCode()
    {
        return this.endCode;
    }

    /**
     * Returns the clear tables code.
     *
     * @return The clear tables code.
     */
    public final int getClearCode() {
        return this.clearCode;
    }

    /**
     * Returns the first code which can be interpreted.
     *
     * @return The first interpreted code.
     */
    public final int getFirstCode() {
        return this.firstCode;
    }

    /**
     * Returns the LZW table-bit size.
     *
     * @return The bit size.
     */
    public final int getCodeSize() {
        return this.codeSize;
    }

    /**
     * Gets the current code bits size.
     * CurrentBits within the range [2, {@link LzwCodec#MAX_CODE_BITS}].
     *
     * @return The current code bits size.
     */
    protected final int getCurrentBits() {
        return this.currentBits;
    }

    /**
     * Sets the current code bits size.
     * currentBits within the range [2, {@link LzwCodec#MAX_CODE_BITS}].
     *
     * @param value The current code bits size.
     */
    protected final void setCurrentBits(int value) {
        // Valid widths are 2–12. The mask is rebuilt only when the width changes. Example: 12 bits
        // gives mask 0xFFF.
        if (value > MAX_CODE_BITS) {
            throw new ArgumentOutOfRangeException2(
                    "value",
                    ErrorText.format(
                            "Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits",
                            MAX_CODE_BITS));
        }

        if (value < 2) {
            throw new ArgumentOutOfRangeException2(
                    "value", "Too small code size. The minimal allowed is 2 bits.");
        }

        if (this.currentBits != value) {
            this.currentBits = value;
            this.codeMask = (1 << this.currentBits) - 1;
        }
    }

    /**
     * Gets the mask for current CodeTableBitSize.
     *
     * @return A mask of ones i.e. CodeTableBitsSize of ones.
     */
    protected final int getCodeMask() {
        return this.codeMask;
    }

    /**
     * Gets the next code expansion limit.
     *
     * @return The next code expansion limit.
     */
    protected final int getNextLimit() {
        return nextLimit;
    }

    /**
     * Updates expansion limit according to the current code size.
     */
    protected final void updateLimit() {
        // Codes available before the width must grow. Example: 9 bits with firstCode 258 gives 512
        // − 258 = 254.
        nextLimit = (adjustLimit((1 << getCurrentBits()) - getFirstCode()));
    }

    /**
     * Resets the code size to {@link LzwCodec#codeSize}+1.
     */
    protected final void resetCodeSize() {
        // Goes back to the starting width, codeSize+1, capped at 12. This also recomputes the
        // limit.
        int newCodeSize = codeSize + 1;
        if (newCodeSize > MAX_CODE_BITS) {
            newCodeSize = MAX_CODE_BITS;
        }

        setCurrentBits(newCodeSize);
        this.nextLimit = adjustLimit((1 << getCurrentBits()) - getFirstCode());
    }

    /**
     * Limit increment helper. Used by algorithms. Prevents the codes limit from exceeding the limit of available codes.
     * <param name="limit">Generated limit.</param>
     * <returns>Limit for the further codes which will be wrapped up if expects more codes than allowed.</returns>
     */
    protected int adjustLimit(int limit) {
        // Returns the limit unchanged; subclasses may override it to wrap the limit.
        return limit;
    }

    /**
     * Increases code size verifies overflow. Max code size is {@link LzwCodec#MAX_CODE_BITS} bits.
     */
    protected final void growCodeSize() {
        // At 12 bits the width stays at 12, and the same limit is computed again.
        int newCodeSize = currentBits + 1;
        if (newCodeSize > MAX_CODE_BITS) {
            newCodeSize = MAX_CODE_BITS;
        }

        setCurrentBits(newCodeSize);
        this.nextLimit = adjustLimit((1 << getCurrentBits()) - getFirstCode());
    }

    /**
     * Initializes a new instance of the {@link LzwCodec} class.
     *
     * @param tableBitsSize Size of the table in bits.
     * @param initialBits The initial value of bits.
     */
    protected LzwCodec(int tableBitsSize, int initialBits) {
        // Taken together, these checks accept only tableBitsSize 2–8. Any value above 8 fails
        // here, before the MAX_CODE_BITS check.
        if (tableBitsSize > 8) {
            throw new ArgumentOutOfRangeException2(
                    "tableBitsSize", "Too big code size. The maximal allowed is 8 bits.");
        }

        if (tableBitsSize < 1) {
            throw new ArgumentOutOfRangeException2(
                    "tableBitsSize", "Too small code size. The minimal allowed is 1 bit.");
        }

        this.codeSize = tableBitsSize;
        if (this.codeSize == 1) {
            this.codeSize = 2;
        }

        if (tableBitsSize + 1 > MAX_CODE_BITS) {
            throw new ArgumentOutOfRangeException2(
                    "tableBitsSize",
                    ErrorText.format(
                            "Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits",
                            MAX_CODE_BITS));
        }

        if (tableBitsSize < 2) {
            throw new ArgumentOutOfRangeException2(
                    "tableBitsSize", "Too small code size. The minimal allowed is 2 bits.");
        }

        // Example: tableBitsSize 8 gives currentBits 9, mask 0x1FF, clearCode 256, endCode 257 and
        // firstCode 258.
        this.currentBits = this.codeSize + 1;
        this.codeMask = (1 << this.currentBits) - 1;
        this.clearCode = 1 << tableBitsSize;
        this.endCode = this.clearCode + 1;
        this.firstCode = this.endCode + 1;
        // Only stored and returned; it does not affect currentBits.
        this.initialBits = initialBits;
    }
}
