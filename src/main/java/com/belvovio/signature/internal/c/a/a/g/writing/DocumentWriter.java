/*
 * Holds a Document2 and a RecordBase built from it in the constructor. setDocument replaces only
 * the document and leaves writer tied to the original. writeContent is inherited unchanged.
 */
package com.belvovio.signature.internal.c.a.a.g.writing;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;

public class DocumentWriter extends WriterBase {
    public DocumentWriter(Document2 document) {
        this.document = document;
        this.writer = new RecordBase(document);
    }

    private Document2 document;

    public final Document2 getDocument() {
        return this.document;
    }

    public final void setDocument(Document2 value) {
        this.document = value;
    }

    public RecordBase writer;
}
