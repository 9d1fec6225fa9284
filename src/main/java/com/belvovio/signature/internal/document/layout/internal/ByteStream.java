package com.belvovio.signature.internal.document.layout.internal;

/**
 * Contract for an object that accepts bytes and writes its result into a byte array.
 */
public interface ByteStream
{
    /**
     * Returns the text of this stream.
     *
     * @return the text.
     */
    String readText();

    /**
     * Returns the position of this stream.
     *
     * @return the position.
     */
    int getPosition();

    /**
     * Writes a single byte.
     *
     * @param c the byte to write.
     */
    void writeByte(byte c);

    /**
     * Writes a range of bytes.
     *
     * @param b the byte array.
     * @param off the start offset.
     * @param len the number of bytes.
     */
    void writeBytes(byte[] b, int off, int len);

    /**
     * Writes the result into the specified destination.
     *
     * @param destination the destination array.
     * @param offset the start offset in the destination.
     * @return the number of bytes written.
     */
    int readBytes(byte[] destination, int offset);

    /**
     * Resets this stream.
     */
    void reset();

    /**
     * Returns the number of available bytes.
     *
     * @return the number of available bytes.
     */
    int available();
}
