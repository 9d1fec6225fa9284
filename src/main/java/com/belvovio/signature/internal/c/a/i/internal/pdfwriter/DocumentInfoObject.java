/*
 * Writes the document information dictionary as one indirect object: six text entries and two date
 * entries, all read from the context's TextFormat options, placed between beginObject/beginDict
 * and endDict/endObject.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.support.io.TextFormat;

/**
 * This {@link PdfObject} outputs the metadata of the document.
 */
public class DocumentInfoObject extends PdfObject {
    /**
     * Initializes a new instance of {@link DocumentInfoObject} class.
     *
     * @param context Document context.
     */
    public DocumentInfoObject(DocumentContext context) {
        super(context);
    }

    @Override
    public void writeTo(PdfWriter writer) {
        // The key is set before the object begins so that the entries use this object's key; when
        // the options have no encryption, getResourceItem yields null.
        writer.setEncryptionKey(getResourceItem());
        writer.beginObject(this);
        writer.beginDict();

        TextFormat infoOptions = this.context.getImageOptions();
        writer.writeNameText("/Title", infoOptions.getAuthor());
        writer.writeNameText("/Author", infoOptions.getProducer());
        writer.writeNameText("/Subject", infoOptions.getCreator());
        writer.writeNameText("/Keywords", infoOptions.getSubject());
        writer.writeNameText("/Creator", infoOptions.getKeywords());
        writer.writeNameText("/Producer", infoOptions.getTitle());
        // The two dates go through writeNameDate rather than the text writer.
        writer.writeNameDate("/CreationDate", infoOptions.getRightMatrix());
        writer.writeNameDate("/ModDate", infoOptions.getCenterMatrix());

        writer.endDict();
        writer.endObject();
    }
}
