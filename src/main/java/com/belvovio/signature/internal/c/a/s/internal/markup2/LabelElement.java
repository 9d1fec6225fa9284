/*
 * Models a label with four optional parts: a layout, text, shape properties and text properties.
 * The reading constructor fills each part from the child of the same name, the add methods create
 * a part that is still missing, and writeElement emits whichever parts are non-null under the c
 * prefix in the fixed order layout, tx, spPr, txPr.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class LabelElement extends ElementBase {
    private LayoutElement layout;
    private ChartText tx;
    private ShapeProperties5 spPr;
    private TextBody txPr;
    /**
     * Positions here match the switch cases in the reading constructor, so reordering the names
     * changes which field each child fills.
     */
    private static final KeywordTable childNames = new KeywordTable("layout", "tx", "spPr", "txPr");

    public LabelElement(XmlReader reader) {
        readContent(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // A later duplicate of a child name overwrites the earlier object; a false return
                // marks the child as not handled here.
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 0:
                        // <layout>
                        layout = new LayoutElement(reader);
                        break;

                    case 1:
                        // <tx>
                        tx = new ChartText(reader);
                        break;

                    case 2:
                        // <spPr>
                        spPr = new ShapeProperties5(reader);
                        break;

                    case 3:
                        // <txPr>
                        txPr = new TextBody(reader);
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Leaves all four parts null, so writeElement on a new instance emits just the empty wrapper
     * element.
     */
    public LabelElement() {
    }

    /**
     * The wrapper name comes from the caller but child names are fixed, and each part is written
     * through its own method: writeTo for layout, writeContent for tx, writeElement for the two
     * property parts.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (layout != null) {
            layout.writeTo("c", writer, "layout");
        }
        if (tx != null) {
            tx.writeContent("c", writer, "tx");
        }
        if (spPr != null) {
            spPr.writeElement("c", writer, "spPr");
        }
        if (txPr != null) {
            txPr.writeElement("c", writer, "txPr");
        }
        writer.writeEndElement();
    }

    /**
     * Each add method throws when its part is already set, so a parsed part cannot be replaced
     * through it; otherwise it returns the new instance for the caller to fill.
     */
    public final LayoutElement addLayout() {
        if (this.layout != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <layout> element can be added.");
        }
        this.layout = new LayoutElement();
        return this.layout;
    }

    public final ChartText addTx() {
        if (this.tx != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <tx> element can be added.");
        }
        this.tx = new ChartText();
        return this.tx;
    }

    public final ShapeProperties5 addSpPr() {
        if (this.spPr != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <spPr> element can be added.");
        }
        this.spPr = new ShapeProperties5();
        return this.spPr;
    }

    public final TextBody addTxPr() {
        if (this.txPr != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <txPr> element can be added.");
        }
        this.txPr = new TextBody();
        return this.txPr;
    }

    public final LayoutElement getLayout() {
        return layout;
    }

    public final ChartText getTx() {
        return tx;
    }

    public final ShapeProperties5 getSpPr() {
        return spPr;
    }

    public final TextBody getTxPr() {
        return txPr;
    }
}
