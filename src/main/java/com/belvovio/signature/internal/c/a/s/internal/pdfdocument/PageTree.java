/*
 * Wraps a catalog dictionary and builds a fresh list of page nodes from its Pages entry on every
 * getPages call. The one-argument constructor instead creates a new catalog typed Catalog and,
 * when the owning document has a trailer, offers it to the trailer as Root.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfdocument;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.c.a.s.internal.objects.DocumentObject;
import com.belvovio.signature.internal.objects.PdfName;

public class PageTree {
    private final PdfDocument document;
    private final DictionaryObject dictionary;

    public final List<PageNode> getPages() {
        List<PageNode> pages = new List<>();
        // The cast throws if Pages resolves to anything other than a dictionary.
        DictionaryObject ptr = (DictionaryObject) this.dictionary.getResolved(PdfName.PAGES);
        PageTreeNode root = new PageTreeNode(ptr);
        root.collectPages(pages);
        return pages;
    }

    public PageTree(final PdfDocument document, final DictionaryObject dictionary) {
        this.document = document;
        this.dictionary = dictionary;
    }

    public PageTree(final PdfDocument document) {
        this.document = document;
        this.dictionary = new DictionaryObject();
        this.dictionary.setIfAbsent(PdfName.TYPE, PdfName.CATALOG);
        DocumentObject doc = this.document.getDocument();
        // setIfAbsent leaves an existing Root in place, so in that case this new catalog stays
        // unlinked from the trailer.
        if (doc.getTrailer() != null) {
            doc.getTrailer().setIfAbsent(PdfName.ROOT, this.dictionary);
        }
    }
}
