package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ViewRecord;

public class TableEntityWriterBase extends FlagSetTableEntity {

    /**
     * Initializes a new instance
     *
     * @param objectBuffer
     * @param source
     * @param headerData
     */
    public TableEntityWriterBase(BitBuffer objectBuffer, ViewRecord source, Document2 headerData) {
        super(objectBuffer, source, headerData);
    }

    /**
     * Writes item to the ouput streamer. Header will be written as well as all data.
     */
    @Override
    public void write() {
        // The header comes before the inherited body so the body writes into the context it sets
        // up. The flush happens only after the body finishes.
        this.writeHeader();
        super.write();

        // Flushing necessary context after the write.
        this.flushContext();
    }

    /**
     * Writes string.
     *
     * @param data
     */
    @Override
    public void writeText(String data) {
        // Write string as a general entity string.
        this.writeStringTo(data);
    }

    /**
     * Writes all given items to the output.
     */
    @Override
    protected void writeItems() {
        // advance runs before the items, so the items are written after the flushed body output.
        this.advance();
        super.writeItems();
    }
}
