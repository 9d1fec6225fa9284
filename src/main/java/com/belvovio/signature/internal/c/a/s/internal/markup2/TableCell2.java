/*
 * Models one table cell with row and column spans, horizontal and vertical merge flags, and
 * optional text body, properties and extension list children. The reader constructor sets the
 * defaults and then parses the attributes and children; writeContent writes them back, leaving out
 * values equal to their defaults.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableCell2 extends ElementBase {

    /**
     * Span counts default to 1 and merge flags to false; writeContent leaves out any value equal
     * to these defaults.
     */
    private int rowSpan;
    private int gridSpan;
    private boolean hMerge;
    private boolean vMerge;
    private TextBody txBody;
    private TextBodyProperties2 tcPr;
    private ExtensionList4 extLst;

    /**
     * Entries 0 to 3 are attribute names and 4 to 6 child element names; both switches rely on
     * these positions.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "rowSpan",
            "gridSpan",
            "hMerge",
            "vMerge",
            "txBody",
            "tcPr",
            "extLst"
    );

    public TableCell2(XmlReader reader) {
        // Defaults are set before parsing so that attributes absent from the XML keep their
        // default values.
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Spans are parsed as integers and merge flags as XML booleans; for example
                // gridSpan="3" sets gridSpan to 3.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        rowSpan = XmlConvert.toInt32(value);
                        return true;
                    case 1:
                        gridSpan = XmlConvert.toInt32(value);
                        return true;
                    case 2:
                        hMerge = XmlConvert.toBoolean(value);
                        return true;
                    case 3:
                        vMerge = XmlConvert.toBoolean(value);
                        return true;
                }
                return false;
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Each child kind is held in a single field, so a repeated child replaces the one
                // read earlier.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 4:
                        txBody = new TextBody(reader);
                        break;
                    case 5:
                        tcPr = new TextBodyProperties2(reader);
                        break;
                    case 6:
                        extLst = new ExtensionList4(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public TableCell2() {
        initDefaults();
    }

    private void initDefaults() {
        rowSpan = 1;
        gridSpan = 1;
        hMerge = false;
        vMerge = false;
    }

    @Override
    public void writeContent(String namespace, XmlWriter writer, String name) {
        writer.writeStartElement(namespace, name, null);

        // A cell with rowSpan 1 and gridSpan 2 writes only gridSpan="2".
        if (rowSpan != 1) {
            writer.writeAttributeString("rowSpan", XmlConvert.toString(rowSpan));
        }
        if (gridSpan != 1) {
            writer.writeAttributeString("gridSpan", XmlConvert.toString(gridSpan));
        }
        // A merge flag is written only when it is true, and in that case the value "1" is written.
        if (hMerge) {
            writer.writeAttributeString("hMerge", hMerge ? "1" : "0");
        }
        if (vMerge) {
            writer.writeAttributeString("vMerge", vMerge ? "1" : "0");
        }

        // Children are written in the fixed order txBody, tcPr, extLst under the "a" namespace,
        // independent of the order they were read in.
        if (txBody != null) {
            txBody.writeElement("a", writer, "txBody");
        }
        if (tcPr != null) {
            tcPr.writeTo("a", writer, "tcPr");
        }
        if (extLst != null) {
            extLst.writeTo("a", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Creates the text body only once; a second call throws instead of replacing the existing
     * body.
     */
    public final TextBody createTxBody() {
        if (txBody != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <txBody> element can be added.");
        }
        txBody = new TextBody();
        return txBody;
    }

    public final TextBodyProperties2 createTcPr() {
        if (tcPr != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <tcPr> element can be added.");
        }
        tcPr = new TextBodyProperties2();
        return tcPr;
    }

    /**
     * The value has to be an ExtensionList4 or null; any other CopyableElement fails the cast with
     * a ClassCastException.
     */
    public final void setExtLst(CopyableElement value) {
        extLst = (ExtensionList4) value;
    }

    public final int getRowSpan() {
        return rowSpan;
    }

    public final void setRowSpan(int value) {
        rowSpan = value;
    }

    public final int getGridSpan() {
        return gridSpan;
    }

    public final void setGridSpan(int value) {
        gridSpan = value;
    }

    public final void setHMerge(boolean value) {
        hMerge = value;
    }

    public final void setVMerge(boolean value) {
        vMerge = value;
    }

    public final TextBody getTxBody() {
        return txBody;
    }

    public final TextBodyProperties2 getTcPr() {
        return tcPr;
    }

    public final CopyableElement getExtLst() {
        return extLst;
    }
}
