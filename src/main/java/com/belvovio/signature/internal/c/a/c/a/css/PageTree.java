/*
 * Writes a PDF page-tree dictionary (/Type /Pages) that lists kid page references in the order
 * they were added, with /Count taken from the list size. It owns a ResourceFactory built for the
 * same document, and write emits that factory's output right after the tree object closes.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

public class PageTree
    extends PdfObject 
{
    private ResourceFactory resources;
    
    public PageTree(Document2 document)
    {
        super(document);

        resources = new ResourceFactory(document);
    }

    private StringArray kidRefs = new StringArray();
    
    public void addKid(String pageRef)
    {
        kidRefs.add(pageRef);
    }

    /**
     * The index is zero-based into the list, so the first added page is 0; an index outside the
     * list throws from ArrayList.get.
     */
    public String getKid(int pageNumber)
    {
        return kidRefs.get(pageNumber);
    }

    @Override
    public void write(PdfWriter writer) throws Exception
    {
        writer.beginObject(this);
        writer.beginDictionary();
        writer.writeEntry("/Type", "/Pages");
        writer.writeIntEntry("/Count", kidRefs.size());
        writer.write("/Kids");

        kidRefs.write(writer);

        writer.endDictionary();
        writer.endObject();

        // Resources are written only after endObject, so they come out as separate objects and not
        // inside the tree dictionary.
        resources.write(writer);
    }

    public ResourceFactory getResources()
    {
        return resources;
    }
}
