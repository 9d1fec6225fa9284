package com.belvovio.signature.internal.shaded.dotnet.imaging.internal.opentype;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/// Holds the output and pending streams, byte limits, a counter
/// and the primary and secondary states of an encoding operation.
class EncodingContext {
    private MemoryStream output = new MemoryStream();
    private byte minByte = TypeHelper.toByte(Integer.valueOf(0), 9);
    private byte maxByte = TypeHelper.toByte(Integer.valueOf(255), 9);
    private byte[] scratch;
    private int counter = 0;
    private MemoryStream pending = new MemoryStream();
    private EncodingState primary;
    private EncodingState secondary;

    /**
     * Initializes a new instance of the EncodingContext class
     * with the specified primary encoding state, header data and flags.
     *
     * @param primary                   The primary encoding state.
     * @param headerData                The header data written to the output.
     * @param isUpperCaseOnly           First flag; when it differs from the second, the first two header bytes become the byte limits.
     * @param isUpperCaseExpectedOutput Second flag.
     */
    EncodingContext(EncodingState primary, byte[] headerData, boolean isUpperCaseOnly, boolean isUpperCaseExpectedOutput) {
        // Limits are taken from the header only when the flags differ. headerData must then hold
        // at least two bytes.
        if (isUpperCaseOnly != isUpperCaseExpectedOutput) {
            this.minByte = headerData[0];
            this.maxByte = headerData[1];
        }

        // The output always begins with the header bytes.
        this.output.write(headerData, 0, BaseArray.wrapArray(headerData).getCount());
        // A counter of 10 also stops advance from adding to it.
        if (this.checkSignature(headerData)) {
            this.counter = 10;
        }

        if (!primary.isFlag()) {
            // The result is discarded; no field changes here.
            primary.squareOffset(0);
        }

        this.primary = primary;
    }


    /**
     * Masks each byte of the input with 128, sets bit 2 and tests bit 8 of the first result.
     *
     * @param inputData The header data to analyze.
     * @return true if bit 8 of the first masked byte is set; otherwise, false.
     */
    boolean checkSignature(byte[] inputData) {
        // Scratch is reallocated on every call. Empty input makes scratch[0] out of range.
        scratch = new byte[BaseArray.wrapArray(inputData).getCount()];
        for (int i = 0; i < BaseArray.wrapArray(inputData).getCount(); i++) {
            // Each value becomes 0 or 128, then 2 or 130 after the OR. Neither has the 8 bit set,
            // so non-empty input returns false.
            scratch[i] = TypeHelper.toByte(Integer.valueOf((TypeHelper.toInt(Byte.valueOf(inputData[i]), 6) & 128)), 9);
            scratch[i] = TypeHelper.toByte(Integer.valueOf((TypeHelper.toInt(Byte.valueOf(scratch[i]), 6) | 2)), 9);
        }

        int result = (TypeHelper.toInt(Byte.valueOf(this.scratch[0]), 6) & TypeHelper.toInt(Byte.valueOf(TypeHelper.toByte(Integer.valueOf(8), 9)), 6));
        return result == 8;
    }

    /**
     * Appends the encoded name to the pending data buffer and advances the context.
     *
     * @param state Not used.
     * @param name  The name to encode and append.
     * @return true if the pending data length is less than 16; otherwise, false.
     */
    boolean appendName(byte[] state, String name) {
        // Bytes come from the default encoding, so the limit of 16 counts encoded bytes, not
        // characters.
        byte[] dataName = Encoding2.getDefault().encode(name);
        this.pending.write(dataName, 0, BaseArray.wrapArray(dataName).getCount());
        this.advance();
        // The pending length covers every name appended so far, not only this one.
        return this.pending.getLength() < 16L;
    }

    /**
     * Stores the secondary state and returns the primary state.
     *
     * @param previous Not used.
     * @param current  The state stored as the secondary state.
     * @return The primary encoding state.
     */
    EncodingState selectState(int[] previous, EncodingState current) {
        // The secondary state must be set before verify or adjust, because both read its codes.
        this.secondary = current;
        return this.primary;
    }

    /**
     * Compares the last half of the output with the codes of the secondary state.
     *
     * @param flag If true, the minimum byte is reset to 0 first.
     */
    void verify(boolean flag) {
        if (flag) {
            this.minByte = TypeHelper.toByte(Integer.valueOf(0), 9);
        }


        if (this.output.getLength() > 0L) {
            // Checks length / 2 + 1 bytes: an output of 10 bytes checks 6, starting from the last
            // byte.
            int count = TypeHelper.toInt(Long.valueOf(this.output.getLength()), 11) / 2 + 1;
            byte[] array = this.output.toArray();


            if (CodecState.getMode() == 255) {
                CodecState.setMode(128);
            }


            // Codes are read at the same index as the output, so the secondary codes must be at
            // least as long as the output.
            int index = BaseArray.wrapArray(array).getCount() - 1;
            for (int i = 0; i < count; i++) {
                // Counts bytes equal to 255 within the checked range.
                if (TypeHelper.toInt(Byte.valueOf(array[index]), 6) == 255) {
                    this.counter++;
                }

                if (TypeHelper.toInt(Byte.valueOf(array[index]), 6) != TypeHelper.toInt(Byte.valueOf(TypeHelper.toByte(Integer.valueOf(this.secondary.getCodes()[index]), 9)), 6)) {
                    // A mismatch writes to the shared static counter.
                    CodecState.setCounter(128);
                }

                index--;
            }
        }
    }

    /**
     * Sets the maximum byte from the tenth collected code when at least ten codes are collected.
     *
     * @param context          Not used.
     * @param enableCompatMode Not used.
     */
    void adjust(String context, boolean enableCompatMode) {

        EncodingSearch search = new EncodingSearch(this);

        // Both arguments are 5, so slot 0 starts at 10. It is overwritten when the output is
        // non-empty and readable.
        int offset = 5;


        int[] adjustedValues = search.collectCodes(TypeHelper.toLong(Integer.valueOf(offset), 9), TypeHelper.toLong(Integer.valueOf(offset), 9));


        // Only the first length / 2 + 1 slots are filled. Slot 9 gets an output byte only when the
        // output has at least 18 bytes (18 / 2 + 1 = 10).
        if (BaseArray.wrapArray(adjustedValues).getCount() >= 10) {
            this.maxByte = TypeHelper.toByte(Integer.valueOf(adjustedValues[9]), 9);
        }
    }


    /// Adds 5 to the counter unless it is 10 and decrements the minimum byte.


    private void advance() {
        // Once the counter is 10 it stays at 10.
        if (this.counter != 10) {
            this.counter += 5;
        }

        // Byte arithmetic wraps: 0 becomes -1, which is 255 unsigned.
        this.minByte--;
    }

    /// Gets the output data stream.

    MemoryStream getOutput() {
        return output;
    }

    /// Gets the minimum byte.

    byte getMinByte() {
        return minByte;
    }

    /// Gets the maximum byte.

    byte getMaxByte() {
        return maxByte;
    }

    /// Gets the memory stream containing pending data.

    MemoryStream getPending() {
        return pending;
    }

    /// Gets the primary encoding state.

    EncodingState getPrimary() {
        return primary;
    }

    /// Gets the secondary encoding state.

    EncodingState getSecondary() {
        return secondary;
    }
}
