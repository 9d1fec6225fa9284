/*
 * Writes the page tree root as one object holding /Type /Pages, a /Count taken from the number of
 * collected page keys, the /Kids list and an inline /Resources dictionary. After the object
 * closes, the registry's own objects are written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

public class PagesNode extends PdfObject {
    private final ResourceRegistry resourceDict;
    private final PageList kids = new PageList();

    public PagesNode(PdfContext context) {
        super(context);
        resourceDict = new ResourceRegistry(context);
    }

    /**
     * Keys are appended in call order, and /Count and getPageCount both come from this list's
     * size.
     */
    public void addPage(String key) {
        kids.add(key);
    }

    @Override
    public void write(PdfWriter writer) {
        writer.beginObject(this);

        writer.beginDict();
        writer.writeNameEntry("/Type", "/Pages");
        writer.writeIntEntry("/Count", kids.size());
        writer.writeKey("/Kids");
        kids.write(writer);
        writer.writeKey("/Resources");
        writer.beginDict();
        resourceDict.write(writer);
        writer.endDict();
        writer.endDict();

        writer.endObject();

        // Runs after endObject, so the resource objects are written outside the Pages object's
        // body.
        resourceDict.writeObjects(writer);
    }

    public int getPageCount() {
        return kids.size();
    }

    public ResourceRegistry getResources() {
        return resourceDict;
    }
}
