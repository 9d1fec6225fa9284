package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.CircleEntity;
import com.belvovio.signature.internal.model.Document;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

/**
 * A arc
 */
public class ArcWriter extends CircleWriter {
    /**
     * Initializes a new instance of the {@link ArcWriter} class.
     *
     * @param streamToWrite The stream to write.
     * @param arc The object data.
     * @param context The current document.
     */
    public ArcWriter(final BitBuffer streamToWrite, CircleEntity arc, final Document context) {
        // This uses the same default type code, 18, as CircleWriter.
        this(streamToWrite, arc, context, 18);
    }

    /**
     * Initializes a new instance of the {@link ArcWriter} class.
     *
     * @param streamToWrite The stream to write.
     * @param arc The object data.
     * @param context The current document.
     * @param typeCode The object type code.
     */
    public ArcWriter(final BitBuffer streamToWrite, CircleEntity arc, final Document context, int typeCode) {
        super(streamToWrite, arc, context, typeCode);
    }

    @Override
    public void write() {
        // The header goes first and the context is flushed only after the whole circle body has
        // been written.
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
        // advance() must run before the inherited items are written.
        advance();
        super.writeItems();
    }
}
