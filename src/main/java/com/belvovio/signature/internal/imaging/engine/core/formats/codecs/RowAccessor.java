package com.belvovio.signature.internal.imaging.engine.core.formats.codecs;

import com.belvovio.signature.internal.buffer.ByteBuffer2;

/**
 * Defines data access for image rows.
 */
public interface RowAccessor {
    /**
     * Gets the current position in bytes.
     *
     * @return The current position in bytes.
     */
    int getPosition();

    /**
     * Gets a value indicating whether current data block is flushed to storage.
     *
     * @return true if current data block is flushed to the storage; otherwise, false.
     */
    boolean isFlushed();

    /**
     * Gets the length of data block in bytes.
     *
     * @return The length of data block in bytes.
     */
    int getLength();

    /**
     * Sets the current position in bytes.
     *
     * @param value The 32-bit position.
     */
    void setPosition(int value);

    /**
     * Sets the current position in bytes.
     *
     * @param value The 64-bit position.
     */
    void setPosition(long value);

    /**
     * Sets the number of rows available in current data block.
     *
     * @param rowCount Number of rows.
     */
    void setRowCount(int rowCount);

    /**
     * Sets the current position within current data block to writing specific row.
     *
     * @param row Row number, zero based.
     * @param bytesPerSample Number of bytes per sample.
     */
    void seek(int row, int bytesPerSample);

    /**
     * Reads several rows from the storage to the target array.
     *
     * @param sourceBuffer Buffer to read data from.
     * @param bytesPerRow The estimated number of bytes in single row.
     * @param targetArray Array object to store the data.
     * @param count The number of rows to read.
     * @param sampleFormat The sample format.
     */
    void readRows(ByteBuffer2 sourceBuffer, int bytesPerRow, Object targetArray, int count, int[] sampleFormat);

    /**
     * Reads several rows from the storage to the target array.
     *
     * @param sourceArray Array object to read data from.
     * @param bytesPerRow The estimated number of bytes in single row.
     * @param targetArray Array object to store the data.
     * @param count The number of rows to read.
     * @param sampleFormat The sample format.
     */
    void readRows(byte[] sourceArray, int bytesPerRow, Object targetArray, int count, int[] sampleFormat);

    /**
     * Reads row from the storage to the target array.
     *
     * @param targetArray Array object to store the data.
     * @param row Row number, zero based.
     * @param sampleFormat The sample format.
     */
    void readRow(Object targetArray, int row, int[] sampleFormat);
}
