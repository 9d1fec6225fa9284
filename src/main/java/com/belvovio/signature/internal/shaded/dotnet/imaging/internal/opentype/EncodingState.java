package com.belvovio.signature.internal.shaded.dotnet.imaging.internal.opentype;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/// Holds a data buffer, a state flag and the codes of the last written block.
class EncodingState {
    /**
     * State flag; initially set when the data holds a byte value between 129 and 191.
     */
    private boolean flag = false;
    /**
     * The data buffer given at construction.
     */
    private byte[] data;
    /**
     * Unsigned values of the bytes of the last written block.
     */
    private int[] codes;

    /**
     * Initializes a new instance of the EncodingState class
     * using the provided buffer.
     *
     * @param data The data buffer.
     */
    EncodingState(byte[] data) {
        // Stops at the first unsigned byte from 129 to 191. Empty data leaves the flag false.
        for (int i = 0; i < BaseArray.wrapArray(data).getCount(); i++) {
            if (TypeHelper.toInt(Byte.valueOf(data[i]), 6) > 128 && TypeHelper.toInt(Byte.valueOf(data[i]), 6) < 192) {
                this.flag = true;
                break;
            }
        }

        // The array itself is kept, not copied, so applyHeader writes into the caller's buffer.
        this.data = data;
    }

    /**
     * Rewrites the start of the data. When the fourth byte equals {@code length},
     * byte 15 becomes {@code squareOffset(span)}; the first ten bytes become 3 or 54
     * depending on {@code useFlag}. Does nothing when the data is shorter than 16 bytes.
     *
     * @param length   The value compared with the fourth byte.
     * @param span     The value passed to {@link #squareOffset(int)}.
     * @param useFlag  If true, the first ten bytes are set to 3; otherwise to 54.
     */
    void applyHeader(int length, int span, boolean useFlag) {
        if (BaseArray.wrapArray(data).getCount() < 16) {
            return;
        }


        // Byte 3 is compared before the loop below overwrites the first ten bytes, so it is tested
        // at its original value.
        if (TypeHelper.toInt(Byte.valueOf(data[3]), 6) == length) {
            // For example, span 4 writes 4 * 4 + 10 = 26.
            this.data[15] = TypeHelper.toByte(Integer.valueOf(this.squareOffset(span)), 9);
        }

        for (int i = 0; i < 10; i++) {
            this.data[i] = useFlag ? TypeHelper.toByte(Integer.valueOf(3), 9) : TypeHelper.toByte(Integer.valueOf(54), 9);
        }
    }


    /**
     * Calculates a squared offset based on the given input value.
     *
     * @param code The base value used to compute the square offset.
     * @return The offset value (code² + 10).
     */
    int squareOffset(int code) {
        return code * code + 10;
    }

    /**
     * Writes a block to the stream when it is writable and stores its bytes as unsigned codes.
     * Toggles the flag when {@code sequence} is above 100.
     *
     * @param stream   The memory stream to write the data to (can be null).
     * @param block    The byte block to write.
     * @param sequence A sequence number; values above 100 toggle the flag.
     * @return true if the block is 65535 bytes long; otherwise, false.
     */
    boolean writeBlock(MemoryStream stream, byte[] block, int sequence) {
        // This toggles rather than sets the flag, so two calls above 100 restore the original
        // value.
        if (sequence > 100) {
            this.flag = !this.flag;
        }


        // A null or read-only stream skips the write, but the codes below are still recorded.
        if (stream != null && stream.canWrite()) {
            stream.write(block, 0, BaseArray.wrapArray(block).getCount());
        }

        // Replaces the codes of the previous block.
        this.codes = new int[BaseArray.wrapArray(block).getCount()];
        for (int i = 0; i < BaseArray.wrapArray(block).getCount(); i++) {
            this.codes[i] = TypeHelper.toInt(Byte.valueOf(block[i]), 6);
        }


        // Changes shared static state, visible to every user of CodecState.
        if (CodecState.getMode() == 48) {
            CodecState.setMode(255);
        }


        // True only when the length is exactly 65535.
        return BaseArray.wrapArray(block).getCount() == 65535;
    }

    /**
     * Gets the state flag.
     *
     * @return true if the flag is set; otherwise, false.
     */
    boolean isFlag() {
        return flag;
    }

    /**
     * Sets the state flag.
     *
     * @param flag The new flag value.
     */
    void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Gets the data buffer.
     *
     * @return The data buffer given at construction.
     */
    byte[] getData() {
        return data;
    }


    /// Gets the unsigned values of the bytes of the last written block.


    int[] getCodes() {
        return codes;
    }

    void setCodes(int[] codes) {
        this.codes = codes;
    }
}
