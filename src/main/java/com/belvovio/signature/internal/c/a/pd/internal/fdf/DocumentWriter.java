/*
 * Implements DocumentSaveHandler for a DocumentRoot by opening a CoreDocument over the target path
 * or stream and writing the structure into it. save writes through a DocumentSaver from the
 * factory. saveCopy writes through an ObjectStreamWriter. Both start from offset 0 of the target.
 * dispose closes the CoreDocument, so each writer serves the saves that run before its dispose.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fdf;

import com.belvovio.signature.internal.c.a.pd.SaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.document.CoreDocument;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter.DocumentSaver;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter.ObjectStreamWriter;

/**
 * Saves a document structure to a file or stream.
 */
public class DocumentWriter implements DocumentSaveHandler
{
    private CoreDocument document;

    private DocumentRoot structure;

    private PdfObject getRoot()
    {
        // Returns the structure's trailer, not its catalog.
        return this.getStructure().getTrailer();
    }

    public DocumentRoot getStructure() {return this.structure;}

    private DocumentWriter(DocumentRoot structure)
    {
        // A null structure is rejected before any target is opened, so nothing is left to close.
        if (structure == null)
            throw new ArgumentNullException("structure");

        this.structure = structure;
    }

    public DocumentWriter(String path, DocumentRoot structure)
    {
        this(structure);
        this.document = PdfObjectFactory.openDocument(path);
        // The flag on the opened document's info is set before any save runs.
        this.document.getInfo().setFlag(true);
    }

    public DocumentWriter(Stream stream, DocumentRoot structure)
    {
        this(structure);
        this.document = PdfObjectFactory.openDocument(stream);
        this.document.getInfo().setFlag(true);
    }

    @Override
    public void save(SaveOptions options)
    {
        // Both save paths rewind the target first, so the output is written starting at offset 0.
        this.document.seek(0L, 0);

        DocumentSaver writer = PdfObjectFactory.createWriter(getStructure());
        // The catalog flag is set only in a full save; saveCopy leaves it unchanged.
        getStructure().getCatalog().setFlag(true);
        writer.save(document, getStructure(), options);
    }

    @Override
    public void saveCopy(SaveOptions options)
    {
        this.document.seek(0L, 0);
        new ObjectStreamWriter().save(this.document, this.getStructure(), options);
    }

    @Override
    public void dispose()
    {
        // Document2 calls this in a finally block after every save.
        this.document.close();
    }
}
