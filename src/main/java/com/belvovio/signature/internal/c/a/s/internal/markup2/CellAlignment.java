/*
 * Holds the nine alignment attributes of a cell-alignment element and parses them from the
 * reader's attributes. The reader constructor resets every field to its unset marker first, so any
 * attribute absent from the input stays unset. readAttributes then dispatches on each attribute
 * name's index in attributeNames, and readContent runs after that. writeElement emits only the
 * attributes whose values differ from their unset markers.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

public class CellAlignment
        extends ElementBase {
    /**
     * horizontal, vertical and relativeIndent use 0 as their unset marker, so a stored 0 is never
     * written, even if the input contained it explicitly.
     */
    private int horizontal;
    private int vertical;
    /**
     * The long fields use 4294967295L (all low 32 bits set) as their unset marker. The byte fields
     * use -1.
     */
    private long textRotation;
    private byte wrapText;
    private long indent;
    private int relativeIndent;
    private byte justifyLastLine;
    private byte shrinkToFit;
    private long readingOrder;
    /**
     * The switch cases match this order: index 0 is "horizontal" and index 8 is "readingOrder".
     * Inserting or reordering names here shifts every case.
     */
    private static final KeywordTable attributeNames = new KeywordTable("horizontal", "vertical", "textRotation", "wrapText", "indent", "relativeIndent", "justifyLastLine", "shrinkToFit", "readingOrder");

    public CellAlignment(yd reader) {
        resetDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                // A name not in the table gives an index with no matching case, so the handler
                // returns false and no field changes.
                switch (attributeNames.indexOf(attrName)) {
                    case 0:
                        CellAlignment.this.horizontal = HorizontalAlignmentKt.fromName(attrValue);
                        return true;
                    case 1:
                        CellAlignment.this.vertical = VerticalAlignment2.fromName(attrValue);
                        return true;
                    case 2:
                        CellAlignment.this.textRotation = ElementBase.parseLong(attrValue);
                        return true;
                    case 3:
                        CellAlignment.this.wrapText = ElementBase.parseByte(attrValue);
                        return true;
                    case 4:
                        CellAlignment.this.indent = ElementBase.parseLong(attrValue);
                        return true;
                    case 5:
                        CellAlignment.this.relativeIndent = nc.i8(attrValue);
                        return true;
                    case 6:
                        CellAlignment.this.justifyLastLine = ElementBase.parseByte(attrValue);
                        return true;
                    case 7:
                        CellAlignment.this.shrinkToFit = ElementBase.parseByte(attrValue);
                        return true;
                    case 8:
                        CellAlignment.this.readingOrder = ElementBase.parseLong(attrValue);
                        return true;
                }
                return false;
            }
        });

        // readContent runs only after the attributes have been consumed by readAttributes.
        readContent(reader);
    }

    public CellAlignment() {
        resetDefaults();
    }

    private void resetDefaults() {
        this.horizontal = 0;
        this.vertical = 0;
        this.textRotation = 4294967295L;
        this.wrapText = -1;
        this.indent = 4294967295L;
        this.relativeIndent = 0;
        this.justifyLastLine = -1;
        this.shrinkToFit = -1;
        this.readingOrder = 4294967295L;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        if (this.horizontal != 0) {
            writer.writeAttribute("horizontal", HorizontalAlignmentKt.toName(this.horizontal));
        }
        if (this.vertical != 0) {
            writer.writeAttribute("vertical", VerticalAlignment2.toName(this.vertical));
        }
        // Masking to the low 32 bits means a stored -1L also counts as unset: 0xFFFFFFFFFFFFFFFF &
        // 0xFFFFFFFF is 4294967295, so nothing is written.
        if ((this.textRotation & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("textRotation", nc.ql(this.textRotation));
        }
        if (this.wrapText != -1) {
            // Any value other than 1 and -1 is written as "0"; for example, a stored 2 produces
            // "0".
            writer.writeAttribute("wrapText", (this.wrapText == 1) ? "1" : "0");
        }
        if ((this.indent & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("indent", nc.ql(this.indent));
        }
        if (this.relativeIndent != 0) {
            writer.writeAttribute("relativeIndent", nc.l0(this.relativeIndent));
        }
        if (this.justifyLastLine != -1) {
            writer.writeAttribute("justifyLastLine", (this.justifyLastLine == 1) ? "1" : "0");
        }
        if (this.shrinkToFit != -1) {
            writer.writeAttribute("shrinkToFit", (this.shrinkToFit == 1) ? "1" : "0");
        }
        if ((this.readingOrder & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("readingOrder", nc.ql(this.readingOrder));
        }
        writer.writeEndElement();
    }
}
