/*
 * Reads and writes an element in the m namespace that has up to six optional children: chr,
 * limLoc, grow, subHide, supHide and ctrlPr. The reader constructor hands each child to a handler
 * that picks the field by its position in CHILD_NAMES and builds it from the reader. Code that
 * creates the element empty fills the first five with setters and gets ctrlPr only through
 * addControlProperties. writeElement emits the non-null children in one fixed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

public class ConnectorFormat extends XmlElementBase {
    private CharValue chr;
    private MathValueElement limLoc;
    private MathValElement2 grow;
    private MathValElement2 subHide;
    private MathValElement2 supHide;
    private CtrlProps ctrlPr;
    private static final KeywordTable CHILD_NAMES = new KeywordTable("chr", "limLoc", "grow", "subHide", "supHide", "ctrlPr");

    @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase
    public void writeElement(String prefix, XmlWriter xmlWriter, String localName) {
        // The outer element uses the caller's prefix and no namespace URI, while every child is
        // written with the m prefix.
        xmlWriter.writeStartElement(prefix, localName, null);
        // Children go out in the order chr, limLoc, grow, subHide, supHide, ctrlPr, skipping
        // nulls, whatever order they were read or set in.
        if (this.chr != null) {
            this.chr.writeTo("m", xmlWriter, "chr");
        }
        if (this.limLoc != null) {
            this.limLoc.writeElement("m", xmlWriter, "limLoc");
        }
        if (this.grow != null) {
            this.grow.writeElement("m", xmlWriter, "grow");
        }
        if (this.subHide != null) {
            this.subHide.writeElement("m", xmlWriter, "subHide");
        }
        if (this.supHide != null) {
            this.supHide.writeElement("m", xmlWriter, "supHide");
        }
        if (this.ctrlPr != null) {
            this.ctrlPr.writeElement("m", xmlWriter, "ctrlPr");
        }
        xmlWriter.writeEndElement();
    }

    public final void setChr(CharValue charValue) {
        this.chr = charValue;
    }

    public final void setLimLoc(MathValueElement mathValueElement) {
        this.limLoc = mathValueElement;
    }

    /**
     * grow, subHide and supHide share the type MathValElement2, so only the field and the written
     * element name tell them apart.
     */
    public final void setGrow(MathValElement2 grow) {
        this.grow = grow;
    }

    public final void setSubHide(MathValElement2 subHide) {
        this.subHide = subHide;
    }

    public final void setSupHide(MathValElement2 supHide) {
        this.supHide = supHide;
    }

    public ConnectorFormat(final yd xmlReader) {
        readChildren(xmlReader, new XmlElementBase.ChildHandler() {
            @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase.ChildHandler
            public boolean handle(yd reader) {
                // Each case number is a position in CHILD_NAMES, so inserting a name there shifts
                // every later case; a repeated child overwrites the earlier one.
                switch (ConnectorFormat.CHILD_NAMES.indexOf(xmlReader.t9())) {
                    case 0:
                        ConnectorFormat.this.chr = new CharValue(xmlReader);
                        break;
                    case 1:
                        ConnectorFormat.this.limLoc = new MathValueElement(xmlReader);
                        break;
                    case 2:
                        ConnectorFormat.this.grow = new MathValElement2(xmlReader);
                        break;
                    case 3:
                        ConnectorFormat.this.subHide = new MathValElement2(xmlReader);
                        break;
                    case 4:
                        ConnectorFormat.this.supHide = new MathValElement2(xmlReader);
                        break;
                    case 5:
                        ConnectorFormat.this.ctrlPr = new CtrlProps(xmlReader);
                        break;
                    default:
                        // An unlisted child is reported as unhandled by returning false.
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Every child starts null, so writeElement writes an empty element until children are set or
     * added.
     */
    public ConnectorFormat() {
    }

    /**
     * Creates ctrlPr on the first call and returns it for filling in; it throws if ctrlPr already
     * exists, including one read by the reader constructor.
     */
    public final CtrlProps addControlProperties() {
        if (this.ctrlPr != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <ctrlPr> element can be added.");
        }
        this.ctrlPr = new CtrlProps();
        return this.ctrlPr;
    }

    public final CharValue getChr() {
        return this.chr;
    }

    public final MathValueElement getLimLoc() {
        return this.limLoc;
    }

    public final MathValElement2 getGrow() {
        return this.grow;
    }

    public final MathValElement2 getSubHide() {
        return this.subHide;
    }

    public final MathValElement2 getSupHide() {
        return this.supHide;
    }

    public final CtrlProps getControlProperties() {
        return this.ctrlPr;
    }
}
