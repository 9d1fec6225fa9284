/*
 * Models a chart error-bars element with nine children, each stored in its own typed field. The
 * reading constructor dispatches each child element by local name through a keyword table and
 * builds the matching wrapper. The no-argument constructor creates only errBarType and errValType,
 * the two children that writeTo emits without a null check. writeTo emits the children in a fixed
 * order with prefix "c" and skips null ones, the add methods create each optional child once, and
 * setExtLst installs the extension list directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ErrorBars extends ElementBase {
    // <c:errDir> ?
    private IntValueElement3 errDir;
    // <c:errBarType>
    private ValueElement18 errBarType;
    // <c:errValType>
    private PercentageElement2 errValType;
    // <c:noEndCap> ?
    private OnOffValue noEndCap; // Optional
    // <c:plus> ?
    private DataSource plus;
    // <c:minus> ?
    private DataSource minus;
    // <c:val> ?
    private DoubleValueElement2 val;
    // <c:spPr> ?
    private ShapeProperties5 spPr;
    // <c:extLst> ?
    private ExtensionList3 extLst;
    
    /**
     * Positions in this table are the case numbers in the reading constructor's switch, so
     * inserting or reordering a name shifts every case after it.
     */
    private static final KeywordTable childNames = 
            new KeywordTable(

        // <c:errDir>
        "errDir",
        // <c:errBarType>
        "errBarType",
        // <c:errValType>
        "errValType",
        // <c:noEndCap> ?
        "noEndCap",
        // <c:plus> ?
        "plus",
        // <c:minus> ?
        "minus",
        // <c:val> ?
        "val",
        // <c:spPr> ?
        "spPr",
        // <c:extLst> ?
        "extLst"
    );

    public ErrorBars(XmlReader xmlReader) {
        
        // A later child with the same name replaces the earlier one, because each case simply
        // assigns its field. Unknown names return false and are left to readElements.
        readElements(xmlReader, new ChildHandler() {
            public boolean handle(XmlReader r) {
                switch (childNames.indexOf(xmlReader.getLocalName())) {
                case 0:
                    errDir = new IntValueElement3(xmlReader);
                    break;
                case 1:
                    errBarType = new ValueElement18(xmlReader);
                    break;
                case 2:
                    errValType = new PercentageElement2(xmlReader);
                    break;
                case 3:
                    noEndCap = new OnOffValue(xmlReader);
                    break;
                case 4:
                    plus = new DataSource(xmlReader);
                    break;
                case 5:
                    minus = new DataSource(xmlReader);
                    break;
                case 6:
                    val = new DoubleValueElement2(xmlReader);
                    break;
                case 7:
                    spPr = new ShapeProperties5(xmlReader);
                    break;
                case 8:
                    extLst = new ExtensionList3(xmlReader);
                    break;
                default:
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Creates the two children that writeTo dereferences without a null check, so a newly built
     * object can be written straight away.
     */
    public ErrorBars() {
        errBarType = new ValueElement18();
        errValType = new PercentageElement2();
    }

    @Override
    public void writeTo(
           String prefix, XmlWriter writer, String name) {
        // Children are written in this fixed order regardless of the order in which they were read
        // or added.
        writer.writeStartElement(prefix, name, null);

        if (errDir != null)
            errDir.writeTo("c", writer, "errDir");
        // Written without a null check, so both fields must be non-null by the time writeTo runs.
        errBarType.writeTo("c", writer, "errBarType");
        errValType.writeTo("c", writer, "errValType");
        if (noEndCap != null)
            noEndCap.writeTo("c", writer, "noEndCap");
        if (plus != null)
            plus.writeTo("c", writer, "plus");
        if (minus != null)
            minus.writeTo("c", writer, "minus");
        if (val != null)
            val.writeTo("c", writer, "val");
        if (spPr != null)
            spPr.writeTo("c", writer, "spPr");
        if (extLst != null)
            extLst.writeTo("c", writer, "extLst");

        writer.writeEndElement();
    }

    /**
     * Each add method follows the same pattern: it throws if the child already exists, and
     * otherwise creates an empty child, stores it and returns it for the caller to fill.
     */
    public final IntValueElement3 addErrDir() {
        if (errDir != null)
            throw new Exception("Only one <errDir> element can be added.");
        errDir = new IntValueElement3();
        return errDir;
    }

    public final OnOffValue addNoEndCap() {
        if (noEndCap != null)
            throw new Exception("Only one <noEndCap> element can be added.");
        noEndCap = new OnOffValue();
        return noEndCap;
    }

    public final DataSource addPlus() {
        if (plus != null)
            throw new Exception("Only one <plus> element can be added.");
        plus = new DataSource();
        return plus;
    }

    public final DataSource addMinus() {
        if (minus != null)
            throw new Exception("Only one <minus> element can be added.");
        minus = new DataSource();
        return minus;
    }

    public final DoubleValueElement2 addVal() {
        if (val != null)
            throw new Exception("Only one <val> element can be added.");
        val = new DoubleValueElement2();
        return val;
    }

    public final ShapeProperties5 addSpPr() {
        if (spPr != null)
            throw new Exception("Only one <spPr> element can be added.");
        spPr = new ShapeProperties5();
        return spPr;
    }


    /**
     * The cast makes any CopyableElement that is not an ExtensionList3 throw ClassCastException;
     * null passes and clears the list.
     */
    public final void setExtLst(CopyableElement value) {
        extLst = (ExtensionList3) value;
    }

    public final IntValueElement3 getErrDir() {
        return errDir;
    }

    public final ValueElement18 getErrBarType() {
        return errBarType;
    }

    public final PercentageElement2 getErrValType() {
        return errValType;
    }

    public final OnOffValue getNoEndCap() {
        return noEndCap;
    }

    public final DataSource getPlus() {
        return plus;
    }

    public final DataSource getMinus() {
        return minus;
    }

    public final DoubleValueElement2 getVal() {
        return val;
    }

    public final ShapeProperties5 getSpPr() {
        return spPr;
    }

    /**
     * Returned as the CopyableElement type that setExtLst accepts.
     */
    public final CopyableElement getExtLst() {
        return extLst;
    }

}
