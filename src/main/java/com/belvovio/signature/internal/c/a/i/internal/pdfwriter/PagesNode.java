/*
 * Collects page references in insertion order and writes them as a /Pages dictionary with /Count,
 * /Kids and an inline /Resources dictionary built from its resource registry. getPageCount
 * reflects only the pages added so far.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

class PagesNode extends PdfObject {
    private final ObjectList pageList = new ObjectList();

    private final ResourceRegistry resources;

    PagesNode(DocumentContext context) {
        super(context);
        resources = new ResourceRegistry(context);
    }

    void addPage(String id) {
        pageList.addItem(id);
    }

    @Override
    public void writeTo(PdfWriter writer) {
        writer.beginObject(this);
        writer.beginDictionary();

        writer.writeEntry("/Type", "/Pages");
        writer.writeNumber("/Count", pageList.size());
        writer.writeKey("/Kids");
        pageList.writeTo(writer);
        writer.writeKey("/Resources");
        writer.beginDictionary();
        resources.writeResourceDictionaries(writer);
        writer.endDictionary();

        writer.endDictionary();
        writer.endObject();

        // Resource objects are written after this node's object has ended, so they follow it as
        // separate objects.
        resources.writeResourceObjects(writer);
    }

    int getPageCount() {
        return pageList.size();
    }

    public ResourceRegistry getResources() {
        return resources;
    }
}
