/*
 * Rebalances a document's page tree when it has more pages than pageLimit. PageTreeBuilder
 * regroups the existing tree, and the resulting top-level nodes become the Kids of the catalog's
 * Pages dictionary. The document then refreshes its page list.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.PdfDocumentApi;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageTreeNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class PageTreeUpdater {
    private final ADocument document;
    private final PdfDocumentApi catalog;

    public PageTreeUpdater(ADocument document) {
        this.document = document;
        this.catalog = document.documentApi;
    }

    final void updatePageTree(int pageLimit) {
        // No pages object, or a count within the limit, leaves the tree untouched, so nothing is
        // rebuilt for small documents.
        if (document.getPages() == null || (document.getPages().size() <= pageLimit)) {
            return;
        }

        PageTreeBuilder builder = new PageTreeBuilder();
        PdfObjectList pages = builder.buildPageTree(pageLimit, TypeConverter.<PageTreeNode>cast(document.getPages().pagesNode, PageTreeNode.class));


        ContentStream pageTreeRoot = catalog.getRoot().toDictionary().get("Pages").getObject();
        pageTreeRoot.toDictionary().put("Kids", pages);
        Iterator iterator = pages.iterator();
        try {
            // Each top-level node is re-parented to the root it now hangs under.
            while (iterator.hasNext()) {
                PdfObject entry = (PdfObject) iterator.next();
                entry.toDictionary().put("Parent", pageTreeRoot);
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Called last so the document rereads the tree after both the Kids and the Parent links
        // are in place.
        document.updatePages();
    }
}
