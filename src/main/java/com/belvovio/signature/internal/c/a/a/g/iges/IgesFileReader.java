package com.belvovio.signature.internal.c.a.a.g.iges;

public interface IgesFileReader {
    /// <summary>
    /// Sets the position within the current stream to the specified value.
    /// </summary>
    /// <param name="offset">The new position within the stream.</param>
    void seek(long offset);

    /// <summary>
    /// Reads a sequence of bytes from the current stream and advances the position within the stream by the number of bytes read.
    /// </summary>
    /// <param name="count">The maximum number of bytes to read.</param>
    /// <returns>A byte array containing the data read from the underlying devices. This might be less than the number of bytes requested if that number of bytes are not available, </returns>
    byte[] readBytes(int count);

    /// <summary>
    /// Gets the length in bytes of the underlying stream.
    /// </summary>
    long length();

    /// <summary>
    /// Reads a line of characters from the current stream and returns the data as a string.
    /// </summary>
    String readLine();
}
