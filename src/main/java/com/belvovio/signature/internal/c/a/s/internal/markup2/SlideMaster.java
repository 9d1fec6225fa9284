/*
 * Reads and writes a slide master element made of four parts: common slide data, a color map,
 * optional header/footer settings and an optional extension list. The reader constructor assigns
 * whichever of those children it finds by local name. The no-argument constructor creates only the
 * two parts writeElement writes unconditionally. writeElement puts the element in the
 * presentationml main namespace, declares the other namespace prefixes the writer does not yet
 * have bound, and then writes the parts in a fixed order. Accessors expose each part, and setters
 * replace the two optional ones.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SlideMaster extends ElementBase {
    private CommonSlideData commonSlideData;
    private ColorScheme colorMap;
    private HeaderFooter2 headerFooter;
    private ColorList2 extensionList;
    /**
     * Only child local names are listed; their indices 0 to 3 are the case labels in the child
     * handler.
     */
    private static final KeywordTable knownAttributes = new KeywordTable("cSld", "clrMap", "hf", "extLst");

    public SlideMaster(XmlReader reader) {
        // No defaults are set here, so any part whose child element is absent stays null.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Matching is by local name only, so a child's prefix does not affect which part
                // it fills. A repeated child overwrites the earlier one.
                switch (SlideMaster.knownAttributes.indexOf(reader.getLocalName())) {
                    case 0: {
                        commonSlideData = new CommonSlideData(reader);
                        break;
                    }
                    case 1: {
                        colorMap = new ColorScheme(reader);
                        break;
                    }
                    case 2: {
                        headerFooter = new HeaderFooter2(reader);
                        break;
                    }
                    case 3: {
                        extensionList = new ColorList2(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public SlideMaster() {
        // cSld and clrMap are created because writeElement calls them without a null check. hf and
        // extLst stay null and are skipped on write.
        this.commonSlideData = new CommonSlideData();
        this.colorMap = new ColorScheme();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        // The prefix argument is not used: the element is always written as "p" in the
        // presentationml main namespace, under the caller's name.
        writer.writeStartElement("p", name, "http://schemas.openxmlformats.org/presentationml/2006/main");
        // Each prefix is declared only when the writer has no prefix for that namespace yet. This
        // avoids repeating declarations an enclosing element already made.
        if (writer.getPrefixOfNamespace("http://schemas.openxmlformats.org/drawingml/2006/main") == null) {
            writer.writeAttributeString("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        if (writer.getPrefixOfNamespace("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        if (writer.getPrefixOfNamespace("http://schemas.openxmlformats.org/officeDocument/2006/math") == null) {
            writer.writeAttributeString("xmlns", "m", null, "http://schemas.openxmlformats.org/officeDocument/2006/math");
        }
        if (writer.getPrefixOfNamespace("http://schemas.openxmlformats.org/wordprocessingml/2006/main") == null) {
            writer.writeAttributeString("xmlns", "w", null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
        }
        if (writer.getPrefixOfNamespace("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing") == null) {
            writer.writeAttributeString("xmlns", "wp", null, "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");
        }
        if (writer.getPrefixOfNamespace("http://schemas.microsoft.com/office/drawing/2010/main") == null) {
            writer.writeAttributeString("xmlns", "a14", null, "http://schemas.microsoft.com/office/drawing/2010/main");
        }
        if (writer.getPrefixOfNamespace("http://schemas.openxmlformats.org/markup-compatibility/2006") == null) {
            writer.writeAttributeString("xmlns", "mc", null, "http://schemas.openxmlformats.org/markup-compatibility/2006");
        }
        if (writer.getPrefixOfNamespace("http://schemas.microsoft.com/office/powerpoint/2010/main") == null) {
            writer.writeAttributeString("xmlns", "p14", null, "http://schemas.microsoft.com/office/powerpoint/2010/main");
        }
        // Parts are written in the order cSld, clrMap, hf, extLst, each with the "p" prefix and
        // its fixed name.
        this.commonSlideData.writeElement("p", writer, "cSld");
        this.colorMap.writeElement("p", writer, "clrMap");
        if (this.headerFooter != null) {
            this.headerFooter.writeElement("p", writer, "hf");
        }
        if (this.extensionList != null) {
            this.extensionList.writeElement("p", writer, "extLst");
        }
        writer.writeEndElement();
    }

    public final void setHeaderFooter(HeaderFooter2 value) {
        this.headerFooter = value;
    }

    public final void setExtensionList(CopyableElement value) {
        // The cast means the value must be a ColorList2 or null; any other CopyableElement throws
        // ClassCastException.
        this.extensionList = (ColorList2) value;
    }

    public final CommonSlideData getCommonSlideData() {
        return this.commonSlideData;
    }

    public final ColorScheme getColorMap() {
        return this.colorMap;
    }

    public final HeaderFooter2 getHeaderFooter() {
        return this.headerFooter;
    }

    public final CopyableElement getExtensionList() {
        return this.extensionList;
    }
}
