/*
 * Models a chart title element with six optional children, each kept in its own field. The reader
 * constructor assigns the field for every recognised child. writeTo emits the non-null children in
 * the fixed order layout, tx, numFmt, spPr, txPr, extLst. Callers fill a built title through the
 * set and add methods: the set methods replace a field freely, while addTx and addTxPr create
 * their child only once.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.formats.common.exceptions.Exception;
import com.belvovio.signature.internal.compat.formats.common.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ChartTitle2 extends XmlElementBase {
    private LayoutElement layout;
    private ChartText tx;
    private NumberFormat2 numFmt;
    private ShapeProperties5 spPr;
    private TextBody txPr;
    private ExtensionList3 extLst;

    public ChartTitle2(XmlReader reader) {
        readChildren(reader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader element) {
                // Case numbers follow the positions in CHILD_NAMES; unknown names return false,
                // and a repeated child overwrites the earlier one.
                switch (CHILD_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        ChartTitle2.this.layout = new LayoutElement(reader);
                        break;
                    case 1:
                        ChartTitle2.this.tx = new ChartText(reader);
                        break;
                    case 2:
                        ChartTitle2.this.numFmt = new NumberFormat2(reader);
                        break;
                    case 3:
                        ChartTitle2.this.spPr = new ShapeProperties5(reader);
                        break;
                    case 4:
                        ChartTitle2.this.txPr = new TextBody(reader);
                        break;
                    case 5:
                        ChartTitle2.this.extLst = new ExtensionList3(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Leaves every child null, so writeTo on a fresh title emits only the empty element.
     */
    public ChartTitle2() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (layout != null) {
            layout.writeTo("c", writer, "layout");
        }
        if (tx != null) {
            tx.writeContent("c", writer, "tx");
        }
        if (numFmt != null) {
            numFmt.writeTo("c", writer, "numFmt");
        }
        if (spPr != null) {
            spPr.writeTo("c", writer, "spPr");
        }
        if (txPr != null) {
            txPr.writeElement("c", writer, "txPr");
        }
        if (extLst != null) {
            extLst.writeElement("c", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * Stores the given object as it is and replaces any previous layout; null drops the child from
     * the output.
     */
    public final void setLayout(LayoutElement value) {
        layout = value;
    }

    /**
     * Throws if a tx already exists, so an existing one must be changed through getTx rather than
     * added again.
     */
    public final ChartText addTx() {
        if (tx != null)
            throw new Exception("Only one <tx> element can be added.");

        tx = new ChartText();
        return tx;
    }

    public final void setNumFmt(NumberFormat2 value) {
        numFmt = value;
    }

    public final void setSpPr(ShapeProperties5 value) {
        spPr = value;
    }

    public final TextBody addTxPr() {
        if (txPr != null)
            throw new Exception("Only one <txPr> element can be added.");

        txPr = new TextBody();
        return txPr;
    }

    public final void setExtLst(CopyableElement value) {
        // The value must be an ExtensionList3 or null, or the cast throws ClassCastException.
        extLst = (ExtensionList3) value;
    }

    public final LayoutElement getLayout() {
        return this.layout;
    }

    public final ChartText getTx() {
        return this.tx;
    }

    public final NumberFormat2 getNumFmt() {
        return this.numFmt;
    }

    public final ShapeProperties5 getSpPr() {
        return this.spPr;
    }

    public final TextBody getTxPr() {
        return this.txPr;
    }

    public final CopyableElement getExtLst() {
        return this.extLst;
    }

    private static final KeywordTable CHILD_NAMES = new KeywordTable("layout", "tx", "numFmt", "spPr", "txPr", "extLst");
}
