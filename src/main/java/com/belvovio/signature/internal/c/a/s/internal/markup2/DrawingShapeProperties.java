/*
 * Reads and writes one element's dr3d, draw and presentation attribute set. Each attribute is kept
 * as a raw string except draw:z-index, which is parsed to a long. Parsing dispatches on the
 * attribute name's position in a keyword table, and unknown attributes are left to the base class
 * by returning false. Writing emits every attribute that was set, in a fixed order, and skips the
 * rest; the z-index uses an all-ones 32-bit value as its unset marker.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.api.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.api.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DrawingShapeProperties extends ElementBase {
    /**
     * Positions in this table are the case labels in the attribute handler, so reordering or
     * inserting names requires renumbering that switch.
     */
    private static final KeywordTable attributeKeys = new KeywordTable(new String[]{"dr3d:center", "dr3d:size", "draw:z-index", "draw:id", "draw:layer", "draw:style-name", "draw:class-names", "presentation:style-name", "presentation:class-names", "dr3d:transform"});
    private String center;
    private String size;
    private long zIndex;
    private String drawId;
    private String layer;
    private String styleName;
    private String classNames;
    private String presentationStyleName;
    private String presentationClassNames;
    private String transform;

    public DrawingShapeProperties(XmlReader xmlReader) {
        // Set the unset marker before parsing so a missing draw:z-index is later recognised and
        // omitted.
        resetZIndex();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeKeys.indexOf(name)) {
                    case 0:
                        DrawingShapeProperties.this.center = value;
                        return true;
                    case 1:
                        DrawingShapeProperties.this.size = value;
                        return true;
                    case 2:
                        // Only z-index is converted on read; every other attribute is stored and
                        // written back verbatim.
                        DrawingShapeProperties.this.zIndex = parseLong(value);
                        return true;
                    case 3:
                        DrawingShapeProperties.this.drawId = value;
                        return true;
                    case 4:
                        DrawingShapeProperties.this.layer = value;
                        return true;
                    case 5:
                        DrawingShapeProperties.this.styleName = value;
                        return true;
                    case 6:
                        DrawingShapeProperties.this.classNames = value;
                        return true;
                    case 7:
                        DrawingShapeProperties.this.presentationStyleName = value;
                        return true;
                    case 8:
                        DrawingShapeProperties.this.presentationClassNames = value;
                        return true;
                    case 9:
                        DrawingShapeProperties.this.transform = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public DrawingShapeProperties() {
        resetZIndex();
    }

    private void resetZIndex() {
        // 4294967295 is 0xFFFFFFFF, all low 32 bits set; writeContent treats it as no z-index.
        zIndex = 4294967295L;
    }

    @Override
    public void writeContent(String str, XmlWriter xmlWriter, String str2) {
        xmlWriter.writeStartElement(str, str2, (String) null);
        // String attributes are written only when non-null, in this fixed order regardless of
        // their order in the source.
        if (this.center != null) {
            xmlWriter.writeAttribute("dr3d:center", this.center);
        }
        if (this.size != null) {
            xmlWriter.writeAttribute("dr3d:size", this.size);
        }
        // Only the low 32 bits are compared, so -1 (which masks to 0xFFFFFFFF) is also suppressed,
        // while a zIndex of 3 masks to 3 and is written as "3".
        if ((4294967295L & this.zIndex) != 4294967295L) {
            xmlWriter.writeAttribute("draw:z-index", LongFormatter.formatLong(this.zIndex));
        }
        if (this.drawId != null) {
            xmlWriter.writeAttribute("draw:id", this.drawId);
        }
        if (this.layer != null) {
            xmlWriter.writeAttribute("draw:layer", this.layer);
        }
        if (this.styleName != null) {
            xmlWriter.writeAttribute("draw:style-name", this.styleName);
        }
        if (this.classNames != null) {
            xmlWriter.writeAttribute("draw:class-names", this.classNames);
        }
        if (this.presentationStyleName != null) {
            xmlWriter.writeAttribute("presentation:style-name", this.presentationStyleName);
        }
        if (this.presentationClassNames != null) {
            xmlWriter.writeAttribute("presentation:class-names", this.presentationClassNames);
        }
        if (this.transform != null) {
            xmlWriter.writeAttribute("dr3d:transform", this.transform);
        }
        xmlWriter.writeEndElement();
    }
}
