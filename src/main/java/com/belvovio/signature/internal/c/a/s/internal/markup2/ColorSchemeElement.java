/*
 * Holds a named color scheme: a name attribute, six optional color list children and an optional
 * extension list, each kept in its own field. The reading constructor dispatches on the child name
 * through ATTR_NAMES, so a repeated child replaces the earlier one. write emits the name, then
 * each present child under the dgm prefix in a fixed order that does not depend on input order.
 * Getters expose the name and three of the lists and return null for lists that were absent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.serialization.MarkupWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ColorSchemeElement
        extends ElementBase {
    private String name;
    private ColorListElement fillColors; // null if there is no such child
    private ColorListElement lineColors; // null if there is no such child
    private ColorListElement effectColors; // null if there is no such child
    private ColorListElement txLineColors; // null if there is no such child
    private ColorListElement txFillColors; // null if there is no such child
    private ColorListElement txEffectColors; // null if there is no such child
    private ExtensionList4 extList; // null if there is no such child

    public ColorSchemeElement(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String key, String value) {
                // Only position 0, name, is an attribute; positions 1 to 7 are child names and are
                // handled below.
                switch (ATTR_NAMES.indexOf(key)) {
                    case 0:
                        name = value;
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Children share ATTR_NAMES with the attribute, which is why the cases start at 1;
                // for example linClrLst at position 2 fills lineColors.
                switch (ATTR_NAMES.indexOf(reader.t9())) {
                    case 1:
                        fillColors = new ColorListElement(reader);
                        return true;
                    case 2:
                        lineColors = new ColorListElement(reader);
                        return true;
                    case 3:
                        effectColors = new ColorListElement(reader);
                        return true;
                    case 4:
                        txLineColors = new ColorListElement(reader);
                        return true;
                    case 5:
                        txFillColors = new ColorListElement(reader);
                        return true;
                    case 6:
                        txEffectColors = new ColorListElement(reader);
                        return true;
                    case 7:
                        extList = new ExtensionList4(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public ColorSchemeElement() {
    }

    @Override
    public void write(String name, MarkupWriter writer, String parentNS) {
        writer.writeStartElement(name, parentNS, null);
        // The name attribute is written without a null check, unlike the children below.
        writer.writeAttribute("name", this.name);
        // Children go out in this fixed order with the same tag names used when reading, so
        // children that arrived in a different order come out reordered.
        if (this.fillColors != null) {
            this.fillColors.write("dgm", writer, "fillClrLst");
        }
        if (this.lineColors != null) {
            this.lineColors.write("dgm", writer, "linClrLst");
        }
        if (this.effectColors != null) {
            this.effectColors.write("dgm", writer, "effectClrLst");
        }
        if (this.txLineColors != null) {
            this.txLineColors.write("dgm", writer, "txLinClrLst");
        }
        if (this.txFillColors != null) {
            this.txFillColors.write("dgm", writer, "txFillClrLst");
        }
        if (this.txEffectColors != null) {
            this.txEffectColors.write("dgm", writer, "txEffectClrLst");
        }
        if (this.extList != null) {
            this.extList.write("dgm", writer, "extLst");
        }

        writer.writeEndElement();
    }

    public final String getName() {
        return this.name;
    }

    public final ColorListElement getFillColors() {
        return this.fillColors;
    }

    public final ColorListElement getLineColors() {
        return this.lineColors;
    }

    public final ColorListElement getTxFillColors() {
        return this.txFillColors;
    }

    private static final KeywordTable ATTR_NAMES;
    static {
        // Position 0 is the attribute; the remaining names are the children, listed in the order
        // write emits them.
        ATTR_NAMES = new KeywordTable("name", "fillClrLst", "linClrLst", "effectClrLst", "txLinClrLst", "txFillClrLst", "txEffectClrLst", "extLst");
    }
}
