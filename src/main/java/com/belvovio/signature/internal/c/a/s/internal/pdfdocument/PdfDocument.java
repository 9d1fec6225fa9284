/*
 * Wraps a document object, either parsed from a stream by load or built from scratch, and gives
 * lazy access to its page tree, its AcroForm dictionary and its page count. The public constructor
 * builds a minimal skeleton: a trailer whose Root catalog has type Catalog, version 1.4 and a
 * Pages node with an empty Kids list and Count zero. The page tree is created on first request
 * from the trailer's Root, or from a new catalog when Root is missing. dispose forwards to the
 * document object and does nothing once it is already disposed.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfdocument;

import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.c.a.s.internal.objects.DocumentObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfInteger;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.c.a.s.internal.pdfparser.PdfParser;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

public class PdfDocument implements IDisposable {
    private final DocumentObject document;
    private PageTree pages;

    public final PageTree getPages() {
        // Built once and cached; while the document has no trailer it stays null, later calls try
        // again, and getPageCount reports zero.
        if (this.pages == null && this.document != null && this.document.getTrailer() != null) {
            DictionaryObject pgs = (DictionaryObject) this.document.getTrailer().getResolved(PdfName.ROOT);
            if (pgs != null) {
                this.pages = new PageTree(this, pgs);
            } else {
                // With no Root in the trailer, this PageTree constructor creates a catalog and
                // attaches it to the trailer as Root.
                this.pages = new PageTree(this);
            }
        }

        return this.pages;
    }

    public final PropertyStringReader getAcroForm() {
        if (this.document != null && this.document.getTrailer() != null) {
            // Returns null when the Root catalog has no AcroForm entry.
            DictionaryObject root = (DictionaryObject) this.document.getTrailer().getResolved(PdfName.ROOT);
            DictionaryObject af = root != null ? (DictionaryObject) root.getResolved(PdfName.ACRO_FORM) : null;
            if (af != null) {
                return new PropertyStringReader(af);
            }
        }

        return null;
    }

    public final int getPageCount() {
        // Costs a full tree walk per call, because PageTree.getPages rebuilds the page list every
        // time.
        return this.getPages() != null ? this.getPages().getPages().size() : 0;
    }

    public PdfDocument() {
        this.document = new DocumentObject();
        this.document.setTrailer(new DictionaryObject());
        DictionaryObject catalog = new DictionaryObject();
        this.document.getTrailer().setIfAbsent(PdfName.ROOT, catalog);
        catalog.setIfAbsent(PdfName.TYPE, PdfName.CATALOG);
        // The version is stored as a name object, not as a string.
        catalog.setIfAbsent(PdfName.VERSION, PdfName.fromString("1.4"));

        DictionaryObject pages = new DictionaryObject();
        catalog.setIfAbsent(PdfName.PAGES, pages);
        pages.setIfAbsent(PdfName.TYPE, PdfName.PAGES);

        ObjectList kids = new ObjectList();
        pages.setIfAbsent(PdfName.KIDS, kids);
        pages.setIfAbsent(PdfName.COUNT, PdfInteger.getZero());
    }

    /**
     * Used by load; unlike the public constructor it adds no skeleton, so the trailer and catalog
     * come only from the parsed data.
     */
    private PdfDocument(final DocumentObject document) {
        this.document = document;
    }

    public static PdfDocument load(final Stream stream) {
        DocumentObject doc = new PdfParser(stream).parseDocument();
        return new PdfDocument(doc);
    }

    public final DocumentObject getDocument() {
        return this.document;
    }

    @Override
    public final void dispose() {
        // The early return keeps a repeated dispose call from disposing the document object a
        // second time.
        if (this.document.isDisposed()) {
            return;
        }

        this.document.dispose();
    }
}
