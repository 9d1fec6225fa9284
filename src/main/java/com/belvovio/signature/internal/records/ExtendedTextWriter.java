package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.ColorObjectEntity;
import com.belvovio.signature.internal.model.Document;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

/**
 * The extended text as entity
 */
public class ExtendedTextWriter extends TextWriter {
    /**
     * Initializes a new instance of the {@link ExtendedTextWriter} class.
     *
     * @param streamToWrite The stream to write.
     * @param text The text object data.
     * @param context The current document.
     */
    public ExtendedTextWriter(final BitBuffer streamToWrite, ColorObjectEntity text, final Document context) {
        super(streamToWrite, text, context);
    }

    /**
     * Writes entity's data
     */
    @Override
    public void write() {
        // The header is written before the text body, and the context is flushed only after it.
        writeHeader();
        super.write();
        flushContext();
    }

    /**
     * Writes the text string
     * @param text Some string
     */
    @Override
    public void writeText(String text) {
        writeStringTo(text);
    }

    /**
     * Base data for object
     */
    @Override
    protected void writeItems() {
        // advance() must run before the inherited handle items are written.
        advance();
        super.writeItems();
    }
}
