/*
 * Holds a chart text element with up to four optional children, tx, spPr, txPr and extLst, each
 * parsed and written by its own type. The reading constructor dispatches on child names through a
 * keyword table. writeTo serialises whichever children are set. The add methods create each of the
 * first three children at most once.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChartTextElements extends ElementBase {
    private RunContent tx;
    private ShapeProperties5 spPr;
    private TextBody txPr;
    private ExtensionList extLst;

    /**
     * The order here fixes the indices used as case labels in the reading constructor, so
     * reordering names breaks the dispatch.
     */
    private static final KeywordTable childNames = new KeywordTable(new String[] { "tx", "spPr", "txPr", "extLst" });

    public ChartTextElements(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean Handle(XmlReader childReader) {
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 0: /* tx */
                        tx = new RunContent(reader);
                        break;
                    case 1: /* spPr */
                        spPr = new ShapeProperties5(reader);
                        break;
                    case 2: /* txPr */
                        txPr = new TextBody(reader);
                        break;
                    case 3: /* extLst */
                        extLst = new ExtensionList(reader);
                        break;
                    // Names not in the table are reported as unhandled by returning false.
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Starts with no children, for building an element in code through the add methods and
     * setExtLst.
     */
    public ChartTextElements() {
    }

    @Override
    public void writeTo(String uri, XmlWriter writer, String qName) {
        // Children are written in the fixed order tx, spPr, txPr, extLst under the cx prefix,
        // whatever order they were read in, and unset ones are skipped.
        writer.writeStartElement(uri, qName, null);
        if (tx != null) tx.writeXml("cx", writer, "tx");
        if (spPr != null) spPr.writeTo("cx", writer, "spPr");
        if (txPr != null) txPr.writeElement("cx", writer, "txPr");
        if (extLst != null) extLst.writeContent("cx", writer, "extLst");
        writer.writeEndElement();
    }

    public final RunContent addTx() {
        // A child already present, whether parsed or added earlier, makes this throw rather than
        // be replaced.
        if (tx != null) {
            throw new Exception("Only one <tx> element can be added.");
        }
        tx = new RunContent();
        return tx;
    }

    public final ShapeProperties5 addSpPr() {
        if (spPr != null) {
            throw new Exception("Only one <spPr> element can be added.");
        }
        spPr = new ShapeProperties5();
        return spPr;
    }

    public final TextBody addTxPr() {
        if (txPr != null) {
            throw new Exception("Only one <txPr> element can be added.");
        }
        txPr = new TextBody();
        return txPr;
    }

    
    /**
     * Unlike the add methods this has no guard, so it replaces any existing list, and null removes
     * it from output.
     */
    public final void setExtLst(ExtensionList value) { this.extLst = value; }
    
    public final RunContent getTx() { return this.tx; }
    
    public final ShapeProperties5 getSpPr() { return this.spPr; }
    
    public final TextBody getTxPr() { return this.txPr; }
    
    public final ExtensionList getExtLst() { return this.extLst; }
}
