package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.TypeHelper;

/// <summary>
/// A simple bit reader class
/// </summary>
class BitReader {

    /// <summary>
    /// Gets the data.
    /// </summary>
    private byte[] data;

    /// <summary>
    /// Gets or sets the index.
    /// </summary>
    private int index;

    /// <summary>
    /// Gets or sets the bit index.
    /// </summary>
    private int bitIndex;

    /// <summary>
    /// Gets or sets the reverse.
    /// </summary>
    private boolean msbFirst;

    /// <summary>
    /// Gets the reader position.
    /// </summary>
    /// <value>
    /// The reader position.
    /// </value>
    public final int getPosition() {
        return index;
    }

    /**
     * Sets the reader position.
     * 
     * @param value The reader position.
     */
    public final void setPosition(int value) {
        if (value < 0) {
            throw new ArgumentException("Position cannot be less than zero");
        }

        if (value > data.length) {
            throw new ArgumentException("Position is out of data bounds");
        }

        this.index = value;
        this.bitIndex = this.msbFirst ? 7 : 0;
    }

    /**
     * Initializes a new instance of the {@link BitReader} class.
     *
     * @param data The encoded data.
     * @param msbFirst if set to {@code true}, reverses the bit order.
     */
    public BitReader(byte[] data, boolean msbFirst) {
        this.data = data;
        this.msbFirst = msbFirst;
        this.bitIndex = this.msbFirst ? 7 : 0;
    }

    /**
     * Initializes a new instance of the {@link BitReader} class.
     *
     * @param data The encoded data.
     */
    public BitReader(byte[] data) {
        this(data, false);
    }

    /**
     * Reads the next bit value.
     *
     * @return The value of the next bit.
     */
    public final boolean readBit() {
        return this.msbFirst ? readBitMsb() : readBitLsb();
    }

    /// <summary>
    /// Reads specified count of bits.
    /// </summary>
    /// <param name="count">The count of bits to read.</param>
    public final int readBits(int count) {
        int value = 0;

        for (int i = count - 1; i >= 0; i--) {
            value = value << 1;
            if (readBit()) {
                value = value | 1;
            }
        }

        return value;
    }

    /// <summary>
    /// Reads the next bit in LSB order value.
    /// </summary>
    /// <returns>The value of the next bit.</returns>
    private boolean readBitLsb() {
        this.bitIndex--;
        // Read next byte if needed
        if (this.bitIndex < 0) {
            this.currentByte = TypeHelper.castToInt32(Byte.valueOf(data[index]), 6);
            index++;
            bitIndex = 7;
        }

        // Get bit value
        byte mask = (byte) (1 << bitIndex);
        boolean bit = (currentByte & TypeHelper.castToInt32(Byte.valueOf(mask), 6))
                == TypeHelper.castToInt32(Byte.valueOf(mask), 6);

        return bit;
    }

    /// <summary>
    /// Reads the next bit in MSB order value.
    /// </summary>
    /// <returns>The value of the next bit.</returns>
    private boolean readBitMsb() {
        this.bitIndex++;
        // Read next byte if needed
        if (this.bitIndex > 7) {
            this.currentByte = TypeHelper.castToInt32(Byte.valueOf(data[index]), 6);
            index++;
            bitIndex = 0;
        }

        // Get bit value
        byte mask = (byte) (1 << bitIndex);
        boolean bit = (currentByte & TypeHelper.castToInt32(Byte.valueOf(mask), 6))
                == TypeHelper.castToInt32(Byte.valueOf(mask), 6);

        return bit;
    }

    /// <summary>
    /// Gets the current byte.
    /// </summary>
    private int currentByte;

}
