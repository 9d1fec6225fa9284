/*
 * Holds optional math settings: show, zero width, zero ascent, zero descent and transparent flags,
 * plus control run properties, each stored as its own child element. The reading constructor fills
 * the field that matches each child's local name. writeElement writes only the non-null fields, in
 * table order, under the m prefix, so parts that were never set stay out of the output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class MathSettings extends ElementBase {
    private MathValElement2 showElem;
    private MathValElement2 zeroWidth;
    private MathValElement2 zeroAscent;
    private MathValElement2 zeroDescent;
    private MathValElement2 transparent;
    private RunPropertiesHolder ctrlPr;

    public MathSettings(final XmlReader reader) {
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Case numbers follow attributeNames, from show at 0 to ctrlPr at 5; a repeated
                // child replaces the earlier value, and unlisted names return false.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 0:
                        showElem = new MathValElement2(reader);
                        return true;
                    case 1:
                        zeroWidth = new MathValElement2(reader);
                        return true;
                    case 2:
                        zeroAscent = new MathValElement2(reader);
                        return true;
                    case 3:
                        zeroDescent = new MathValElement2(reader);
                        return true;
                    case 4:
                        transparent = new MathValElement2(reader);
                        return true;
                    case 5:
                        ctrlPr = new RunPropertiesHolder(reader);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Leaves every part null, so writeElement on a new instance writes an element with no
     * children.
     */
    public MathSettings() {
    }

    @Override
    public void writeElement(String namespaceURI, XmlWriter writer, String elmName) {
        writer.writeStartElement(namespaceURI, elmName, null);

        if (this.showElem != null)
            this.showElem.writeElement("m", writer, "show");
        if (this.zeroWidth != null)
            this.zeroWidth.writeElement("m", writer, "zeroWid");
        if (this.zeroAscent != null)
            this.zeroAscent.writeElement("m", writer, "zeroAsc");
        if (this.zeroDescent != null)
            this.zeroDescent.writeElement("m", writer, "zeroDesc");
        if (this.transparent != null)
            this.transparent.writeElement("m", writer, "transp");
        if (this.ctrlPr != null)
            this.ctrlPr.writeElement("m", writer, "ctrlPr");

        writer.writeEndElement();
    }

    /**
     * These names match the output names in writeElement, so reading and writing use the same
     * element names for each field.
     */
    final static private KeywordTable attributeNames = new KeywordTable("show", "zeroWid", "zeroAsc", "zeroDesc", "transp", "ctrlPr");
}
