// Stand-in for the embedded PDF engine's PageCollection (the document's pages, numbered from 1), over PDFBox's page tree.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.pdmodel.PDPage;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Pages of a document. The same Page object is returned for the same page.
 */
public final class PageCollection {
    private final Document document;
    private final Map<COSDictionary, Page> wrappers = new IdentityHashMap<COSDictionary, Page>();

    PageCollection(Document document) {
        this.document = document;
    }

    /** Number of pages. */
    public int size() {
        return document.getPdDocument().getNumberOfPages();
    }

    /**
     * The page with this number, from 1 to size().
     */
    public Page get_Item(int index) {
        if (index < 1 || index > size()) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentOutOfRangeException("index",
                    "Page number " + index + " is outside 1.." + size() + ".");
        }
        return wrap(document.getPdDocument().getPage(index - 1));
    }

    Page wrap(PDPage pdPage) {
        Page page = wrappers.get(pdPage.getCOSObject());
        if (page == null) {
            page = new Page(document, pdPage);
            wrappers.put(pdPage.getCOSObject(), page);
        }
        return page;
    }
}
