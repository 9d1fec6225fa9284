package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.XRecordObject;

public class EntityWriterBase extends BlockRecordEntity {

    /**
     * Initializes a new instance
     *
     * @param objectBuffer
     * @param data
     * @param version
     */
    public EntityWriterBase(BitBuffer objectBuffer, XRecordObject data, Document2 version) {
        super(objectBuffer, data, version);
    }

    /**
     * Writes item to the ouput streamer. Header will be written as well as all data.
     */
    @Override
    public void write() {
        // The header comes before the inherited body so the context it sets up exists before
        // anything is written; the context is flushed only after the body finishes.
        writeHeader();
        super.write();

        // Flushing necessary context after the write.
        flushContext();
    }

    /**
     * Writes string.
     *
     * @param data
     */
    @Override
    public void writeText(String data) {
        //Write string as a general entity string.
        writeStringTo(data);
    }

    /**
     * Writes all collected items.
     */
    @Override
    protected void writeItems() {
        // advance runs before the items, so the collected items are written after the flushed body
        // output.
        advance();
        super.writeItems();
    }
}
