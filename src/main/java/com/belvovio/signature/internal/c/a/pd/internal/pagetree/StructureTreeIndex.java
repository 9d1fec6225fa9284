/*
 * Lazily builds and caches per-document views that map structure elements back to page content:
 * the structure tree, one page entry per page, and the outline root. findStructElement resolves a
 * marked-content reference in three steps. It walks up the element's parents to the first one with
 * a container stream, then matches that stream's StructParents number against each page's
 * StructParents entry. Last, it searches the matching page's entry for an item with the same MCID.
 * Page entries are built from the structure tree on first use, so getStructTree runs before any
 * page item exists.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagetree;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class StructureTreeIndex {
    private IDocument document;
    private StructTree structTree;
    private List<PageEntry> pageContents;
    private com.belvovio.signature.internal.c.a.pd.internal.outline.OutlineRoot engineRoot;

    public StructureTreeIndex(IDocument document0) {
        document = document0;
    }

    public IDocument getDocument() {
        return document;
    }

    public StructTree getStructTree() {
        // Stays null when the catalog has no StructTreeRoot; a null result is not cached, so the
        // catalog is checked again on each call.
        if (structTree == null) {
            if (document.getEngineDoc().getCatalog().getStructTreeRoot() != null) {
                structTree = new StructTreeImpl(document.getEngineDoc().getCatalog().getStructTreeRoot().getDictionary());
            }
        }
        return structTree;
    }


    public List<PageEntry> getPageItems() {
        if (pageContents == null) {
            // Built once in document page order, so index i holds page i+1; findStructElement
            // relies on this when it indexes by page number minus one.
            pageContents = new List<PageEntry>();
            for (Page p : document.getPages()) {
                pageContents.addItem(new PageContent(p, getStructTree()));
            }
        }
        return pageContents;
    }

    public final com.belvovio.signature.internal.c.a.pd.internal.outline.OutlineRoot getEngineRoot() {
        if (engineRoot == null) {
            engineRoot = document.getEngineDoc().getCatalog().getOutlines();
        }
        return engineRoot;
    }

    public ContentItem findStructElement(StructElement element) {
        ContentItem contentItem = null;
        int mcid;
        // Elements of any other type are not looked up and yield null.
        if (TypeConverter.isInstance(element, MarkedContentReference.class)) {
            mcid = TypeConverter.cast(element, MarkedContentReference.class).getMcid();

            StructureNode parent = element;
            ContentStream contStream = element.getContainerStream();
            // Walks toward the root until an element carries a container stream; if none does,
            // contStream stays null.
            while (contStream == null && parent.getParent() != null) {
                parent = parent.getParent();
                contStream = parent.getContainerStream();
            }
            // -1 stands for no stream or no usable StructParents value; only a page whose own
            // StructParents is -1 would then match.
            int parentNumber = -1;
            if (contStream != null) {
                parentNumber = PdfObjectUtil.toIntOrDefault(contStream.getDictionary().get("StructParents"), -1);
            }

            Page page = null;
            for (Page p : document.getPages()) {
                // Pages without a StructParents entry cannot own the stream and are skipped.
                if (TypeConverter.cast(p.getEnginePage(), PdfObject.class).getDictionary().get("StructParents") == null) {
                    continue;
                }
                if (TypeConverter.isInstance(TypeConverter.cast(p.getEnginePage(), PdfObject.class).getDictionary().get("StructParents").getNumber(), PdfNumber.class)
                        && TypeConverter.cast(TypeConverter.cast(p.getEnginePage(), PdfObject.class).getDictionary().get("StructParents").getNumber(), PdfNumber.class).intValue() == parentNumber) {
                    page = p;
                    break;
                }
            }
            if (page == null) {
                return contentItem;
            }

            // Page numbers are 1-based: page 3 maps to list index 2.
            PageEntry item = getPageItems().get_Item(page.getNumber() - 1);
            for (ContentItem content : item.getItems()) {
                // The first item with the MCID wins; if none matches, the method returns null.
                if (content.getMcid().intValue() == mcid) {
                    contentItem = content;
                    break;
                }
            }
        }
        return contentItem;
    }
}
