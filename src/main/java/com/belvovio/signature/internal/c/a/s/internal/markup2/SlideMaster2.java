/*
 * Holds five child parts, named cSld, clrMap, hf, notesStyle and extLst, each in its own field.
 * The reader constructor fills whichever of them appear, in any order. writeElement always emits
 * them in that fixed sequence, skipping the last three when null. The no-arg constructor creates
 * empty cSld and clrMap parts because writeElement writes those two without a null check.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.common.api.slides.ms.System.Xml.XmlReader;

public class SlideMaster2 extends ElementBase {
    /**
     * writeElement calls into this and colorMap without checking for null, so both must be set
     * before writing; the no-arg constructor provides them.
     */
    private CommonSlideData commonSlideData;
    private ColorScheme colorMap;
    private HeaderFooter2 headerFooter;
    /**
     * Set by the reader constructor or by addNotesStyle, which refuses to replace an existing one.
     */
    private TextListStyle notesStyle;
    private ColorList2 extensionList;
    /**
     * Positions 0 to 4 are the case labels in the reader constructor. A repeated child replaces
     * the earlier one, since each case assigns a single field.
     */
    private static final KeywordTable CHILD_NAMES = new KeywordTable("cSld", "clrMap", "hf", "notesStyle", "extLst");

    public SlideMaster2(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (CHILD_NAMES.indexOf(reader.getLocalName())) {
                    case 4:
                        // The cases are listed out of table order; only the labels matter.
                        extensionList = new ColorList2(reader);
                        break;
                    case 0:
                        commonSlideData = new CommonSlideData(reader);
                        break;
                    case 2:
                        headerFooter = new HeaderFooter2(reader);
                        break;
                    case 3:
                        notesStyle = new TextListStyle(reader);
                        break;
                    case 1:
                        colorMap = new ColorScheme(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public SlideMaster2() {
        this.commonSlideData = new CommonSlideData();
        this.colorMap = new ColorScheme();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        // The prefix parameter is not used: this element is always written with prefix "p" in the
        // PresentationML namespace, and every child part is also written with "p".
        writer.writeStartElement("p", localName, "http://schemas.openxmlformats.org/presentationml/2006/main");
        // Each of the eight namespace checks declares a prefix only when the writer has none bound
        // to that URI yet. When a parent element has already declared it, the declaration is not
        // repeated.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null) {
            writer.writeAttributeString("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/math") == null) {
            writer.writeAttributeString("xmlns", "m", null, "http://schemas.openxmlformats.org/officeDocument/2006/math");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/wordprocessingml/2006/main") == null) {
            writer.writeAttributeString("xmlns", "w", null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing") == null) {
            writer.writeAttributeString("xmlns", "wp", null, "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");
        }
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/drawing/2010/main") == null) {
            writer.writeAttributeString("xmlns", "a14", null, "http://schemas.microsoft.com/office/drawing/2010/main");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/markup-compatibility/2006") == null) {
            writer.writeAttributeString("xmlns", "mc", null, "http://schemas.openxmlformats.org/markup-compatibility/2006");
        }
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/powerpoint/2010/main") == null) {
            writer.writeAttributeString("xmlns", "p14", null, "http://schemas.microsoft.com/office/powerpoint/2010/main");
        }
        // Output order is fixed whatever the input order; for example, input with extLst before
        // cSld still writes cSld first.
        commonSlideData.writeElement("p", writer, "cSld");
        colorMap.writeElement("p", writer, "clrMap");
        if (headerFooter != null) {
            headerFooter.writeElement("p", writer, "hf");
        }
        if (notesStyle != null) {
            notesStyle.writeElement("p", writer, "notesStyle");
        }
        if (extensionList != null) {
            extensionList.writeElement("p", writer, "extLst");
        }
        writer.writeEndElement();
    }

    public final void setHeaderFooter(HeaderFooter2 headerFooter) {
        this.headerFooter = headerFooter;
    }

    /**
     * Creates and returns an empty notes style for the caller to fill. A second call throws
     * instead of replacing it, and so does the first call if the reader constructor already set
     * one.
     */
    public final TextListStyle addNotesStyle() {
        if (notesStyle != null) {
            throw new com.belvovio.signature.internal.common.api.slides.exceptions.Exception("Only one <notesStyle> element can be added.");
        }
        notesStyle = new TextListStyle();
        return notesStyle;
    }

    public final void setExtensionList(ExtensionBase extensionList) {
        // Stores the argument cast to ColorList2, so any other ExtensionBase subtype throws
        // ClassCastException. Null is accepted and makes writeElement omit extLst.
        this.extensionList = (ColorList2) extensionList;
    }

    public final CommonSlideData getCommonSlideData() {
        return commonSlideData;
    }

    public final ColorScheme getColorMap() {
        return colorMap;
    }

    public final HeaderFooter2 getHeaderFooter() {
        return headerFooter;
    }

    public final TextListStyle getNotesStyle() {
        return notesStyle;
    }

    /**
     * Returns the stored ColorList2 typed as ExtensionBase, or null when there is none.
     */
    public final ExtensionBase getExtensionList() {
        return extensionList;
    }
}
