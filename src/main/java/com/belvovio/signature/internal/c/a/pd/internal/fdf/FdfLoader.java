/*
 * Holds one FDF document and writes it out. The constructors parse a document from a file path or
 * a stream, or build an empty one of a given version over a new memory stream. The load methods
 * then serialize that document to a file or stream: the version header first, then each eligible
 * xref entry's object, then the trailer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fdf;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfVersion;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorContext;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenWriter;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefEntry;

import java.util.Iterator;

public class FdfLoader implements DocumentLoader {
    private PdfDocument document;

    public DocumentSource getDocument() {
        return (DocumentSource) document;
    }

    /**
     * The file stream is disposed in finally once parsing ends, whether or not parsing throws.
     */
    public FdfLoader(String stream) {
        Stream fs = new FileStream2(stream, 3, 1);
        try {
            document = new FdfDocument(fs);
        }
        finally
        {
            if (fs != null) fs.dispose();
        }
    }

    /**
     * The stream is not disposed here; the caller keeps it.
     */
    public FdfLoader(Stream stream) {
        document = new FdfDocument(stream);
    }

    public FdfLoader(int version) {
        MemoryStream2 ms = new MemoryStream2();
        document = new FdfDocument(ms, version);
    }

    public void load(String path)
    {
        Stream fs = new FileStream2(path, 2, 2);
        try {
            load(fs);
        }
        finally {
            if (fs != null) fs.dispose();
        }
    }
    public void load(Stream stream)
    {
        TokenWriter writer = PdfObjectFactory.createTokenWriter(stream);
        // The writer's output gets setWriting(false) and the writer is positioned at offset 0
        // before anything is written.
        writer.getOutput().setWriting(false);
        writer.seek(0, 0);

        ProcessorContext processor = PdfObjectFactory.createProcessorContext();

        // Write file header
        PdfVersion version = getDocument().getVersion();
        processor.writeObject(writer, version);

        // Write each object
        Iterator iterator = getDocument().getXref().getEntries().iterator();
        while (iterator.hasNext())
        {
            XRefEntry entry = (XRefEntry) iterator.next();
            // An entry is skipped when it is compressed into an object stream, has in-use value 1,
            // has object number 0, or has no object in the table.
            if (entry.getStreamObjectId() != 0 && entry.isCompressed()) continue;
            if (entry.getInUse() == 1) continue;
            if (entry.getObjectId() == 0) continue;

            ContentStream object = getDocument().getXref().getObjectAt((entry.getObjectId()), (entry.getGeneration()));
            if (object == null) continue;

            // The offset returned for each written object is stored in its entry, so the entries
            // already hold their new offsets when the trailer is written.
            long offset = processor.writeObject(writer, object);
            entry.setOffset(offset);
        }

        // Write trailer
        PdfObjectFactory.createProcessorContext().writeTrailer(writer, document.getTrailer());
    }
}
