/*
 * Owns the tagged-PDF structure tree: a role map, a parent tree, and one root element of type
 * /Presentation whose parent is this object's own reference. Callers add page elements under the
 * root and allocate parent-tree keys through this class. write emits the root dictionary with
 * references to these parts, then writes the role map, the parent tree and the element tree as
 * separate objects after it.
 */
package com.belvovio.signature.internal.c.a.s.internal.taggedpdf;

import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfStream;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class StructTreeRoot extends PdfStream {
    private final RoleMap roleMap;
    private final NumberTree parentTree;
    private final List<StructElement> kids;
    private final StructElement rootElement;

    public StructTreeRoot(ExportContext document) {
        super(document);

        this.roleMap = new RoleMap(document);
        this.parentTree = new NumberTree(document);
        this.kids = new List<StructElement>();

        // The root element's /P is this object's reference, read here after the base constructor
        // has run.
        this.rootElement = new StructElement(document, "/Presentation", this.getReference(), null /*page*/);
        this.kids.addItem(this.rootElement);
    }

    public final NumberTree getParentTree() {
        return this.parentTree;
    }

    public final StructElement getRootElement() {
        return this.rootElement;
    }

    public final StructElement addPageElement(String page) {
        return this.rootElement.addSlide(page);
    }

    /**
     * Returns the new key; references later added to it with addToParentTreeEntry fill its array.
     */
    public final int allocateParentKey() {
        return this.parentTree.addStructureEntry();
    }

    /**
     * Stores the page text itself as the value, so this key cannot take further references.
     */
    public final int addParentTreeEntry(String page) {
        return this.parentTree.addNameEntry(page);
    }

    public final int addToParentTreeEntry(int index, String reference) {
        return this.parentTree.addToEntry(index, reference);
    }

    @Override
    public void write(XrefWriter writer) {
        writer.beginObject(this);
        writer.beginDictionary();
        writer.writePair("/Type", "/StructTreeRoot");
        writer.writePair("/RoleMap", roleMap.getReference());
        writer.writePair("/ParentTree", parentTree.getReference());
        // The count is read at write time, so every key must be allocated before writing; three
        // allocated keys give 3.
        writer.writeIntEntry("/ParentTreeNextKey", parentTree.getCount());

        this.writeKids(writer);

        writer.endDictionary();
        writer.endObject();

        this.roleMap.write(writer);
        this.parentTree.write(writer);

        for (int i = 0; i < this.kids.size(); i++) {
            StructElement item = this.kids.get_Item(i);
            item.write(writer);
        }
    }

    /**
     * kids only ever holds the root element, so /K lists a single reference.
     */
    private void writeKids(XrefWriter writer) {
        writer.writeString("/K");
        writer.writeString("[");

        for (int i = 0; i < this.kids.size(); i++) {
            StructElement kid = this.kids.get_Item(i);
            writer.writeString(kid.getReference());
            writer.writeSpace();
        }

        writer.writeString("]");
    }
}
