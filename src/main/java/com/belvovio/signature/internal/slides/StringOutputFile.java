package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.Stream2;

class StringOutputFile extends OutputFile {
    /**
     * Initializes a new instance of the class.
     *
     * @param text The text.
     */
    public StringOutputFile(String text) {
        this.text = text;
    }

    private final String text;

    /**
     * Writes the output file to the specified stream.
     *
     * @param output The output stream.
     */
    @Override
    public void writeTo(Stream2 output) {
        // The whole text is encoded in one go with Encoding2's default encoding, so the written
        // bytes depend on that default.
        byte[] buffer = Encoding2.getDefault().getBytes(text);
        // The stream is neither flushed nor closed here. That stays with the caller.
        output.write(buffer, 0, buffer.length);
    }
}
