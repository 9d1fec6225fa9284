/*
 * Models one structure element of the tagged-PDF tree and writes it as a /StructElem dictionary.
 * The add methods create children that record this element as their parent and, except for
 * addSlide, inherit its page reference; each child is appended to a list that becomes /K. write
 * emits this element's dictionary, closes it, and then writes every child, so the subtree is
 * output depth-first with each parent before its children.
 */
package com.belvovio.signature.internal.c.a.s.internal.taggedpdf;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfObjectBase;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfStream;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class StructElement extends PdfStream {

    private final String structureType;
    private final String pageRef;
    private final String parentRef;
    private String altText;
    private String actualText;
    private String language;
    /**
     * An empty rectangle means no bounding box; both constructors set it to a copy of
     * RectangleF2.EMPTY.
     */
    private RectangleF2 attributes = new RectangleF2();
    private String placement;
    private StructElement parentElement;
    /**
     * Holds nested StructElement objects and, for links, ObjectReference objects.
     */
    private final List<PdfObjectBase> children;

    /**
     * Used when the parent is not an element, such as the structure tree root's reference;
     * getParent then returns null.
     */
    public StructElement(ExportContext document, String structureType, String parent, String pageRef) {
        super(document);

        this.structureType = structureType;
        this.parentRef = parent;
        this.pageRef = pageRef;
        this.children = new List<PdfObjectBase>();
        final RectangleF2 emptyRect = RectangleF2.EMPTY;
        this.setAttributes(emptyRect.deepCopy());
    }

    /**
     * The parent must not be null, since its reference is read immediately.
     */
    public StructElement(ExportContext document, String structureType, StructElement parent, String pageRef) {
        super(document);

        this.structureType = structureType;
        this.parentRef = parent.getReference();
        this.parentElement = parent;
        this.pageRef = pageRef;
        this.children = new List<PdfObjectBase>();
        final RectangleF2 emptyRect = RectangleF2.EMPTY;
        this.setAttributes(emptyRect.deepCopy());
    }

    public final String getStructureType() {
        return this.structureType;
    }

    public final String getAltText() {
        return altText;
    }

    public final void setAltText(String value) {
        altText = value;
    }

    public final String getActualText() {
        return actualText;
    }

    public final void setActualText(String value) {
        actualText = value;
    }

    public final String getLanguage() {
        return language;
    }

    public final void setLanguage(String value) {
        language = value;
    }

    /**
     * The rectangle is copied on both read and write, so changing a returned or passed rectangle
     * leaves the element unchanged.
     */
    public final RectangleF2 getAttributes() {
        return attributes.deepCopy();
    }

    public final void setAttributes(RectangleF2 value) {
        attributes = value.deepCopy();
    }

    public final String getPlacement() {
        return placement;
    }

    public final void setPlacement(String value) {
        placement = value;
    }

    public final StructElement getParent() {
        return this.parentElement;
    }

    @Override
    public void write(XrefWriter writer) {
        writer.beginObject(this);
        writer.beginDictionary();
        writer.writePair("/Type", "/StructElem");
        writer.writePair("/S", this.structureType);
        writer.writePair("/P", this.parentRef);

        if (!StringHelper.isNullOrEmpty(this.pageRef)) {
            writer.writePair("/Pg", this.pageRef);
        }

        // The /A attribute dictionary appears when a bounding box or a placement is set, and it
        // then always carries /O /Layout.
        if (RectangleF2.isNotEqual(this.getAttributes(), RectangleF2.EMPTY) || !StringHelper.isNullOrEmpty(this.getPlacement())) {
            writer.writeString("/A");
            writer.beginDictionary();

            if (RectangleF2.isNotEqual(this.getAttributes(), RectangleF2.EMPTY)) {
                writer.writeRectangleEntry("/BBox", this.getAttributes().deepCopy());
            }

            writer.writePair("/O", "/Layout");

            if (!StringHelper.isNullOrEmpty(this.getPlacement())) {
                writer.writePair("/Placement", this.getPlacement());
            }

            writer.endDictionary();
        }

        // /Alt and /ActualText are written whenever the value is non-null, even if empty, while
        // /Lang below needs a non-empty value.
        if (this.getAltText() != null) {
            writer.writeTextEntry("/Alt", this.getAltText());
        }

        if (this.getActualText() != null) {
            writer.writeTextEntry("/ActualText", this.getActualText());
        }

        writer.writeString("/K");
        writer.writeString("[");

        // Kids are listed by reference in the order they were added.
        for (int i = 0; i < this.children.size(); i++) {
            PdfObjectBase kid = this.children.get_Item(i);
            writer.writeString(kid.getReference());
            writer.writeSpace();
        }

        writer.writeString("]");

        if (!StringHelper.isNullOrEmpty(this.getLanguage())) {
            writer.writeTextEntry("/Lang", this.getLanguage());
        }

        writer.endDictionary();
        writer.endObject();

        // Children are written only after endObject because PDF objects cannot nest; each child
        // writes its own children in turn.
        for (int i = 0; i < this.children.size(); i++) {
            PdfObjectBase kid = this.children.get_Item(i);
            kid.write(writer);
        }
    }

    /**
     * The new slide uses the given page rather than this element's, and its /Slide type relies on
     * the role map.
     */
    public final StructElement addSlide(String pageRef) {
        StructElement slide = new StructElement(this.getDocument(), "/Slide", this, pageRef);
        this.children.addItem(slide);

        return slide;
    }

    /**
     * The rectangle becomes the figure's /BBox and placement is fixed at /Block, so its /A
     * dictionary holds /BBox, /O /Layout and /Placement /Block.
     */
    public final StructElement addFigure(String altText, RectangleF2 placement) {
        StructElement figure = new StructElement(this.getDocument(), "/Figure", this, this.pageRef);
        figure.setAltText(altText);

        RectangleF2 clone = placement.deepCopy();
        figure.setAttributes(clone);
        figure.setPlacement("/Block");
        this.children.addItem(figure);

        return figure;
    }

    public final StructElement addChild(String structureType) {
        StructElement child = new StructElement(this.getDocument(), structureType, this, this.pageRef);
        this.children.addItem(child);

        return child;
    }

    /**
     * The text is written as /ActualText, which stands in for the element's content when the
     * content is extracted.
     */
    public final StructElement addElement(String structureType, String text) {
        StructElement element = new StructElement(this.getDocument(), structureType, this, this.pageRef);
        element.setActualText(text);
        this.children.addItem(element);

        return element;
    }

    /**
     * The link gets an OBJR kid pointing at linkObj on this element's page; with no bounding box,
     * its /A dictionary holds only /O /Layout and /Placement /Block.
     */
    public final StructElement addLink(String linkObj) {
        StructElement link = new StructElement(this.getDocument(), "/Link", this, this.pageRef);
        link.children.addItem(new ObjectReference(this.getDocument(), linkObj, this.pageRef));
        link.setPlacement("/Block");
        this.children.addItem(link);

        return link;
    }
}
