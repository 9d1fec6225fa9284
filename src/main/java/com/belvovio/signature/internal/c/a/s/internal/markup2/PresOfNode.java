/*
 * Reads and writes an element whose six attributes are kept as raw strings, plus an optional
 * extLst child. Both constructors seed each attribute with a default in resetFields. Parsing
 * overwrites only the attributes present in the input. writeElement omits any attribute equal to
 * its default, so an input that spelled out a default value loses that attribute on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PresOfNode extends ElementBase {
    public PresOfNode(XmlReader reader) {
        this.resetFields();

        // Values are stored without validation, so a cnt of "abc" is accepted and written back
        // unchanged.
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        axis = value;
                        return true;
                    case 1:
                        ptType = value;
                        return true;
                    case 2:
                        hideLastTrans = value;
                        return true;
                    case 3:
                        st = value;
                        return true;
                    case 4:
                        cnt = value;
                        return true;
                    case 5:
                        step = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Only extLst (index 6) is accepted as a child. A tag matching an attribute name
                // at indexes 0 to 5 falls to the default branch and returns false.
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 6:
                        extLst = new ExtensionList4(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public PresOfNode() {
        this.resetFields();
    }

    private String axis;
    private String ptType;
    private String hideLastTrans;
    private String st;
    private String cnt;
    private String step;
    private ExtensionList4 extLst;

    private static final KeywordTable KEYWORDS = new KeywordTable(
            "axis",
            "ptType",
            "hideLastTrans",
            "st",
            "cnt",
            "step",
            "extLst");

    /**
     * Resets element's fields to default values.
     */
    private void resetFields() {
        // These literals must match the ones tested in writeElement. If they differ, attributes
        // are either dropped or written needlessly.
        this.axis = "none";
        this.ptType = "all";
        this.hideLastTrans = "true";
        this.st = "1";
        this.cnt = "0";
        this.step = "1";
    }

    /**
     * Write this element into output stream.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String tagName) {
        // The start tag is always written with a null namespace URI, under whatever prefix the
        // caller passes.
        writer.writeStartElement(prefix, tagName, null);
        if (!"none".equals(this.axis))
            writer.writeAttribute("axis", this.axis);
        if (!"all".equals(this.ptType))
            writer.writeAttribute("ptType", this.ptType);
        // The comparison is by exact string, so a hideLastTrans of "True" or "1" counts as
        // different from "true" and is written out.
        if (!"true".equals(this.hideLastTrans))
            writer.writeAttribute("hideLastTrans", this.hideLastTrans);
        if (!"1".equals(this.st))
            writer.writeAttribute("st", this.st);
        if (!"0".equals(this.cnt))
            writer.writeAttribute("cnt", this.cnt);
        if (!"1".equals(this.step))
            writer.writeAttribute("step", this.step);
        // The extension list is always written with prefix dgm, ignoring the prefix passed in.
        if (this.extLst != null)
            this.extLst.writeElement("dgm", writer, "extLst");
        writer.writeEndElement();
    }

    ;

    public final String getAxis() {
        return this.axis;
    }

    /**
     * Only axis has a setter; the other attributes change only through parsing.
     */
    public final void setAxis(String value) {
        this.axis = value;
    }

    public final String getPtType() {
        return this.ptType;
    }

    public final String getHideLastTrans() {
        return this.hideLastTrans;
    }

    public final String getSt() {
        return this.st;
    }

    public final String getCnt() {
        return this.cnt;
    }

    public final String getStep() {
        return this.step;
    }
}
