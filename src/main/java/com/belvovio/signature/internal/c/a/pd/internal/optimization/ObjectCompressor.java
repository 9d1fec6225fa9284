/*
 * Moves eligible indirect objects into object streams. compress enables object streams on the
 * engine document and takes the list from collectCandidates. It fills new streams batchSize
 * entries at a time, marks each entry compressed with its stream's object number, then registers
 * the stream in the xref table. collectCandidates leaves out the catalog, the encryption
 * dictionary, every stream and any object used as an indirect stream Length. When asked, it also
 * leaves out the outline root and pages, and it skips entries already compressed, of kind 1 or
 * with a non-zero generation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.optimization;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.PdfDocumentApi;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.FdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ObjectStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.pages.OutlineRoot;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter.LinearizedPdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefEntry;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefTable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

import java.util.HashSet;
import java.util.Iterator;

class ObjectCompressor {
    private final PdfDocumentApi pdfDocument;
    private final int batchSize;
    private final com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument document;
    private final PdfDictionary2 trailer;

    public ObjectCompressor(PdfDocumentApi doc) {
        this(doc, 100);
        
    }

    /**
     * A null document throws ArgumentNullException2; a larger batch size is capped, so 250 becomes
     * 100 while 40 stays 40.
     */
    public ObjectCompressor(PdfDocumentApi doc, int maxBatchSize) {
        if (doc == null)
            throw new ArgumentNullException2("doc");

        // an object stream holds at most 100 objects
        this.batchSize = maxBatchSize > 100 ? 100 : maxBatchSize;
        pdfDocument = doc;
        document = doc.getCosDocument();
        // The trailer is read once here and later supplies the Root entry for collectCandidates.
        trailer = TypeConverter.asType(doc.getEngine().getDocument(), FdfDocument.class).getTrailer();
    }

    public final void compress() {
        // Object streams are switched on before any stream is created.
        pdfDocument.getEngine().getDocument().setUseObjectStreams(true);
        XRefTable table = document.getXRefTable();
        GenericList candidates = collectCandidates(pdfDocument.isIncludePageTree());
        int i = 0;
        while (i < candidates.size()) {
            int idx = 0;
            // One-element array acts as an out parameter that receives the new stream's object
            // number.
            int[] num = new int[]{idx};
            ObjectStream stream = PdfObjectFactory.createObjectStream(document, num);
            int id = num[0];
            // Fills the current stream until it holds batchSize objects or the candidates run out;
            // 250 candidates with a batch of 100 give streams of 100, 100 and 50.
            for (int j = 0; j < batchSize; j++) {
                stream.addObject(table.getObjectFor(((XRefEntry) candidates.get_Item(i))));

                ((XRefEntry) candidates.get_Item(i)).setCompressed(true);
                ((XRefEntry) candidates.get_Item(i)).setStreamObjectId(id);

                if (++i == candidates.size())
                    break;
            }
            // Each stream is added to the xref table only after it is filled.
            table.addReference(stream);
        }
    }

    public final GenericList<XRefEntry> collectCandidates(boolean includePageTree) {
        Dictionary2<Integer, XRefEntry> refs = new Dictionary2<Integer, XRefEntry>();
        HashSet<Integer> usedObjects = new HashSet<Integer>();

        // Object numbers collected in usedObjects are never offered as candidates.
        ContentStream root = trailer.getEntry("Root").toContentStream();
        if (root != null)
            usedObjects.add(root.getObjectNumber());

        // When includePageTree is true, the outline root and every page collected from the Pages
        // tree are excluded as well.
        if (includePageTree) {
            OutlineRoot outlines = pdfDocument.getEngine().getDocument().getOutlines();
            if (outlines != null)
                usedObjects.add(outlines.toContentStream().getObjectNumber());

            GenericList pages = new GenericList();
            if (root != null) {
                GenericList[] tempVar = new GenericList[]{pages};
                LinearizedPdfWriter.collectPages(root.toDictionary().getEntry("Pages").toDictionary(), tempVar);
                // collectPages fills the list through the one-element array.
                pages = tempVar[0];
            }
            for (Iterator iterator = pages.iterator(); iterator.hasNext(); ) {
                PdfDictionary2 kid = (PdfDictionary2) iterator.next();
                usedObjects.add(kid.getIndirectObject().getObjectNumber());
            }
        }

        PdfDictionary2 encrypt = pdfDocument.getEngine().getDocument().getEncryption();
        if (encrypt != null && encrypt.toContentStream() != null)
            usedObjects.add(encrypt.toContentStream().getObjectNumber());

        for (Iterator iterator = document.getXRefTable().getEntries().iterator(); iterator.hasNext(); ) {
            XRefEntry entry = (XRefEntry) iterator.next();

            // Skips entries already compressed or already inside an object stream, entries of kind
            // 1, entries with a non-zero generation, and excluded numbers.
            if (entry.isCompressed() || entry.getStreamObjectId() != 0 || entry.getKind() == 1 ||
                    entry.getGeneration() != 0 || usedObjects.contains(entry.getObjectId()))
                continue;

            ContentStream pdfObject = document.getXRefTable().getObjectFor(entry);
            if (pdfObject != null && pdfObject.getValue().isStream())
            {
                // streams stay outside; an indirect length object must stay outside too
                PdfDictionary2 dict = pdfObject.toDictionary();
                if (dict != null && dict.hasKey("Length") && dict.get("Length").isIndirect())
                {
                    int key = dict.get("Length").toContentStream().getObjectNumber();
                    usedObjects.add(key);
                    // Removing the Length object from refs covers the case where it was added
                    // earlier in the scan; if it comes later, usedObjects now makes the scan skip
                    // it.
                    refs.removeItemByKey(key);
                }
            } else if (pdfObject != null)
                refs.set_Item(pdfObject.getObjectNumber(), entry);
        }

        return new GenericList(refs.getValues());
    }
}
