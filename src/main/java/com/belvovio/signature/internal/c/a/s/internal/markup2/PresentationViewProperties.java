/*
 * Reads and writes a presentation view-properties element: two attributes plus up to eight kinds
 * of optional view-settings children. Unlike the other readers here, it walks the children in its
 * own loop, because some child constructors leave the reader already on the next node.
 * writeElement always uses the p prefix and presentation namespace. It declares the a and r
 * namespaces when they are missing, writes attributes only when they differ from their defaults,
 * and writes the children in a fixed order. The add methods create three of the children at most
 * once.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PresentationViewProperties extends ElementBase {
    private int lastView;
    private boolean showComments;
    private SheetViewSettings normalViewPr;
    private SlideViewProperties3 slideViewPr;
    private ViewProperties outlineViewPr;
    private DefaultElement3 notesTextViewPr;
    private ChildBuildList sorterViewPr;
    private SlideViewProperties2 notesViewPr;
    private Extent gridSpacing;
    private ExtensionListNode extLst;
    /**
     * The default lastView code, computed once from "sldView"; writeElement compares against it to
     * decide whether to write the attribute.
     */
    public static final int sldViewName = ViewType.parseViewType("sldView");
    /**
     * Indexes 0–1 are attributes; indexes 2–9 are child element names.
     */
    private static final KeywordTable attributeNames = new KeywordTable("lastView", "showComments", "normalViewPr", "slideViewPr", "outlineViewPr", "notesTextViewPr", "sorterViewPr", "notesViewPr", "gridSpacing", "extLst");

    public PresentationViewProperties(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (PresentationViewProperties.attributeNames.indexOf(name)) {
                    case 0:
                        PresentationViewProperties.this.lastView = ViewType.parseViewType(value);
                        return true;
                    case 1:
                        PresentationViewProperties.this.showComments = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // An empty element has no end tag, so reading on would consume the siblings that follow
        // it.
        if (xmlReader.isEmptyElement()) {
            return;
        }
        String elementName = xmlReader.getLocalName();
        // skipped marks that the reader already sits on the next node, so the loop condition does
        // not call read() again and lose that node. At end of file the condition falls back to
        // read(). The loop stops at the first node of type 15 whose local name matches this
        // element's name.
        boolean skipped = false;
        // Reads the child elements until the end tag of this element.
        while ((skipped && !xmlReader.isEof() || xmlReader.read()) && (xmlReader.getNodeType() != 15 || !StringHelper.areEqual(xmlReader.getLocalName(), elementName))) {
            skipped = false;
            // Only nodes of type 1 are dispatched; every other node type is passed over.
            if (xmlReader.getNodeType() == 1) {
                switch (attributeNames.indexOf(xmlReader.getLocalName())) {
                    case 2:
                        this.normalViewPr = new SheetViewSettings(xmlReader);
                        break;
                    case 3:
                        this.slideViewPr = new SlideViewProperties3(xmlReader);
                        break;
                    case 4:
                        this.outlineViewPr = new ViewProperties(xmlReader);
                        break;
                    case 5:
                        this.notesTextViewPr = new DefaultElement3(xmlReader);
                        // These two children are handled like skip(): the reader counts as already
                        // moved on, so the next pass examines the current node without reading.
                        skipped = true;
                        break;
                    case 6:
                        this.sorterViewPr = new ChildBuildList(xmlReader);
                        skipped = true;
                        break;
                    case 7:
                        this.notesViewPr = new SlideViewProperties2(xmlReader);
                        break;
                    case 8:
                        this.gridSpacing = new Extent(xmlReader);
                        break;
                    case 9:
                        this.extLst = new ExtensionListNode(xmlReader);
                        break;
                    default:
                        // Unknown child elements are skipped whole, including their content.
                        xmlReader.skip();
                        skipped = true;
                        break;
                }
            }
        }
    }

    public PresentationViewProperties() {
        initDefaults();
    }

    private void initDefaults() {
        this.lastView = sldViewName;
        this.showComments = true;
    }

    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String localName) {
        // The prefix argument is ignored; the element is always written as p in the presentation
        // namespace.
        xmlWriter.writeStartElement("p", localName, "http://schemas.openxmlformats.org/presentationml/2006/main");
        // The a and r prefixes are declared only when the writer has no binding for them, so
        // nested children can use them without repeating declarations.
        if (xmlWriter.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null) {
            xmlWriter.writeQualifiedAttribute("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        if (xmlWriter.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            xmlWriter.writeQualifiedAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        // lastView is written only when it differs from the sldView default.
        if (this.lastView != sldViewName) {
            xmlWriter.writeAttribute("lastView", ViewType.viewTypeName(this.lastView));
        }
        if (!this.showComments) {
            // Only false reaches this write, so the value written is always "0"; true is the
            // default and is omitted.
            xmlWriter.writeAttribute("showComments", this.showComments ? "1" : "0");
        }
        // Children are written in a fixed order, whatever order they were read or added in.
        if (this.normalViewPr != null) {
            this.normalViewPr.writeElement("p", xmlWriter, "normalViewPr");
        }
        if (this.slideViewPr != null) {
            this.slideViewPr.writeElement("p", xmlWriter, "slideViewPr");
        }
        if (this.outlineViewPr != null) {
            this.outlineViewPr.writeElement("p", xmlWriter, "outlineViewPr");
        }
        if (this.notesTextViewPr != null) {
            this.notesTextViewPr.writeElement("p", xmlWriter, "notesTextViewPr");
        }
        if (this.sorterViewPr != null) {
            this.sorterViewPr.writeElement("p", xmlWriter, "sorterViewPr");
        }
        if (this.notesViewPr != null) {
            this.notesViewPr.writeElement("p", xmlWriter, "notesViewPr");
        }
        if (this.gridSpacing != null) {
            this.gridSpacing.writeElement("p", xmlWriter, "gridSpacing");
        }
        if (this.extLst != null) {
            this.extLst.writeElement("p", xmlWriter, "extLst");
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Creates the child on the first call and throws on the next; addSlideViewPr and
     * addNotesViewPr follow the same rule.
     */
    public final SheetViewSettings addNormalViewPr() {
        if (this.normalViewPr != null) {
            throw new Exception("Only one <normalViewPr> element can be added.");
        }
        SheetViewSettings sheetViewSettings = new SheetViewSettings();
        this.normalViewPr = sheetViewSettings;
        return sheetViewSettings;
    }

    public final SlideViewProperties3 addSlideViewPr() {
        if (this.slideViewPr != null) {
            throw new Exception("Only one <slideViewPr> element can be added.");
        }
        SlideViewProperties3 slideViewProperties3 = new SlideViewProperties3();
        this.slideViewPr = slideViewProperties3;
        return slideViewProperties3;
    }

    public final SlideViewProperties2 addNotesViewPr() {
        if (this.notesViewPr != null) {
            throw new Exception("Only one <notesViewPr> element can be added.");
        }
        SlideViewProperties2 slideViewProperties2 = new SlideViewProperties2();
        this.notesViewPr = slideViewProperties2;
        return slideViewProperties2;
    }

    public final int getLastView() {
        return this.lastView;
    }

    /**
     * The int is stored as is; when written, any value other than the sldView code goes through
     * ViewType.viewTypeName.
     */
    public final void setLastView(int lastView) {
        this.lastView = lastView;
    }

    public final boolean getShowComments() {
        return this.showComments;
    }

    public final void setShowComments(boolean showComments) {
        this.showComments = showComments;
    }

    public final SheetViewSettings getNormalViewPr() {
        return this.normalViewPr;
    }

    public final SlideViewProperties3 getSlideViewPr() {
        return this.slideViewPr;
    }

    public final ViewProperties getOutlineViewPr() {
        return this.outlineViewPr;
    }

    public final SlideViewProperties2 getNotesViewPr() {
        return this.notesViewPr;
    }
}
