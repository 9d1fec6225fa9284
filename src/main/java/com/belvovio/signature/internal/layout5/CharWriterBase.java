package com.belvovio.signature.internal.layout5;

/**
 * Base for writers that put characters into a text position buffer.
 */
abstract class CharWriterBase {
    protected StringArrayCursor source;
    protected TextPositionBuffer writer;

    protected CharWriterBase(StringArrayCursor source) {
        this.source = source;
        // The buffer wraps the same cursor that is kept as source.
        writer = new TextPositionBuffer(this.source);
    }

    /**
     * Write contents
     */
    abstract void write();

    /**
     * Writes a character and adjusts positions.
     *
     * @param c      Character to write.
     * @param start  Start index
     * @param length Length.
     */
    protected final void writeChars(char c, int start, int length) {
        // Sets the character, then shifts stored positions by length.
        writer.setCharAt(start, c);
        writer.adjustPositionsAfterDelete(length);
    }

    /**
     * Writes char.
     *
     * @param c Char to write.
     * @param p Index
     */
    protected final void writeChar(char c, int p) {
        // The index is passed as both start and length.
        this.writeChars(c, p, p);
    }
}
