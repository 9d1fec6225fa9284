/*
 * Builds the page-tree node of a PDF. It keeps each page's size and its writer id in two lists
 * filled side by side, and shares one resource set across the pages. accept writes a /Pages
 * dictionary whose /Count and /Kids come from the id list, then nests the shared resources under
 * /Resources.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class PageTree extends PdfIndirectObject {
    private final GenericList<SizeF2> pages = new GenericList<SizeF2>();
    private final ResourceTypes resources;
    private final PageRefList pageRefs;

    public PageTree(PdfDocument document) {
        super(document);
        this.pageRefs = new PageRefList();
        this.resources = new ResourceTypes(document);
    }

    public GenericList<SizeF2> getPages() {
        return this.pages;
    }

    /**
     * Adds to both lists in the same call, so page i in getPages matches id i in getPageRefs; it
     * stores pageSize.duplicate() rather than the caller's instance.
     */
    public void addPage(String pageWriterId, SizeF2 pageSize) {
        this.pages.addItem(pageSize.duplicate());
        this.pageRefs.addItem(pageWriterId);
    }

    @Override
    public void accept(PdfWriter writer) {
        writer.beginObject(this);
        writer.beginDictionary();
        writer.writeNameEntry("/Type", "/Pages");
        // /Count is taken from the id list, the same source as getPageCount, so the written count
        // always matches the /Kids entries.
        writer.writeIntEntry("/Count", this.pageRefs.size());
        writer.write("/Kids");
        this.pageRefs.accept(writer);
        writer.write("/Resources");
        writer.beginDictionary();
        this.resources.accept(writer);
        writer.endDictionary();
        writer.endDictionary();
        writer.endObject();
        // This runs after endObject, so whatever the resources write here follows the closed
        // page-tree object instead of sitting inside its dictionary.
        this.resources.writeEnd(writer);
    }

    public int getPageCount() {
        return this.pageRefs.size();
    }

    public ResourceTypes getResources() {
        return this.resources;
    }

    public PageRefList getPageRefs() {
        return this.pageRefs;
    }
}
