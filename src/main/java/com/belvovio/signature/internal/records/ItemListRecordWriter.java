package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.VisualStyleObject;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

/**
 * Writes an object with its handle references, including header and context.
 */
public class ItemListRecordWriter extends ItemListRecord3 {

    /**
     * Creates a new writer.
     * 
     * @param stream The bit stream.
     * @param source The source object.
     * @param document The document.
     */
    public ItemListRecordWriter(BitBuffer stream, VisualStyleObject source, Document2 document) {
        super(stream, source, document);
     }
    
    /**
     * Writes the entity.
     */
    @Override
    public void write() {
        // The header goes before the body and the context flush after it; keep this order.
        writeHeader();
        super.write();
		flushContext();
    }

    /**
     * Writes the textual value.
     * 
     * @param value The value.
     */
    @Override
    public void writeText(String value) {
        writeStringTo(value);
    }
    /**
     * Writes the items.
     */
    @Override
    protected void writeItems() {
		// advance() runs before the inherited reference list is written.
		advance();
        super.writeItems();
    }
}
