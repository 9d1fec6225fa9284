package com.belvovio.signature.internal.imaging.engine.core.formats.codecs;

import com.belvovio.signature.internal.buffer.ByteBuffer2;

/**
 * Defines data writer for image rows.
 */
public interface RowWriter {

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
     * @param value The position in bytes.
     */
    void setPosition(int value);

    /**
     * Copies the state from specified writer.
     *
     * @param value The source row writer.
     */
    void copyFrom(RowWriter value);

    /**
     * Sets the number of rows available in current data block.
     *
     * @param rowCount Number of rows.
     */
    void setRowCount(int rowCount);

    /**
     * Sets the current position within current data block to writing specific row.
     *
     * @param row            Row number, zero based.
     * @param bytesPerSample Number of bytes per sample.
     */
    void seek(int row, int bytesPerSample);

    /**
     * Writes several rows from the source array.
     *
     * @param sourceBuffer    Buffer to read data from.
     * @param bytesPerRow     The estimated number of bytes in single row.
     * @param rowCount The number of rows to write.
     * @param sampleFormat    The sample format.
     */
    void writeRows(ByteBuffer2 sourceBuffer, int bytesPerRow, int rowCount, int[] sampleFormat);

    /**
     * Writes several rows from the source array.
     *
     * @param sourceArray     Array to read data from.
     * @param bytesPerRow     The estimated number of bytes in single row.
     * @param rowCount The number of rows to write.
     * @param sampleFormat    The sample format.
     */
    void writeRows(byte[] sourceArray, int bytesPerRow, int rowCount, int[] sampleFormat);

    /**
     * Writes row from the source array.
     *
     * @param row             Number of the row in target data structure.
     * @param sourceArray     Array to read data from.
     */
    void writeRow(int row, int[] sourceArray);
}
