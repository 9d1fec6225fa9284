/*
 * Reads and writes one connection element that links a source id to a destination id, with their
 * ordinals, a relation type and optional transition and presentation ids. The reading constructor
 * takes the attributes first and then the optional extLst child; the no-argument constructor only
 * applies defaults. resetFields and writeTo share the same default values: attributes equal to
 * them are left out on output, so a connection read without them is written back without them.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DiagramConnection extends ElementBase {
    private String modelId;
    private int type;
    private String srcId;
    private String destId;
    private long srcOrd;
    private long destOrd;
    private String parTransId;
    private String sibTransId;
    private String presId;
    /**
     * Stays null unless an extLst child is read; writeTo skips it while null.
     */
    private ExtensionList4 extLst; // !=null
    /**
     * The relation type code for parOf, used both as the default type and as the value that
     * writeTo leaves out.
     */
    public final static int PAR_OF = RelationType.parseRelType("parOf");

    public DiagramConnection(XmlReader reader) {
        resetFields();
        readElement(reader,
            new ElementBase.AttributeHandler() {
                @Override
                public boolean handle(String name, String value) {
                    switch (ATTRIBUTES.indexOf(name)) {
                        case 0: {
                            // modelId
                            modelId = value;
                            return true;
                        }
                        // The type text becomes an int code through RelationType.parseRelType, and
                        // writeTo turns it back with relTypeName, so the output text is whatever
                        // that pair gives for the code.
                        case 1: {
                            // type
                            type = RelationType.parseRelType(value);
                            return true;
                        }
                        case 2: {
                            // srcId
                            srcId = value;
                            return true;
                        }
                        case 3: {
                            // destId
                            destId = value;
                            return true;
                        }
                        // Ordinals are parsed to long here. If the attribute is absent the field
                        // keeps its default of 0, which writeTo still emits, because srcOrd and
                        // destOrd are written on every call.
                        case 4: {
                            // srcOrd
                            srcOrd = ElementBase.parseLong(value);
                            return true;
                        }
                        case 5: {
                            // destOrd
                            destOrd = ElementBase.parseLong(value);
                            return true;
                        }
                        case 6: {
                            // parTransId
                            parTransId = value;
                            return true;
                        }
                        case 7: {
                            // sibTransId
                            sibTransId = value;
                            return true;
                        }
                        case 8: {
                            // presId
                            presId = value;
                            return true;
                        }
                    }
                    return false;
                }
            }
        );
        // Second pass over the same reader, this time for child elements; it starts only after the
        // attribute pass has returned.
        readElement(reader,
            new ElementBase.ChildHandler() {
                @Override
                public boolean handle(XmlReader child) {
                    // Children are matched by full name against the same ATTRIBUTES table, where
                    // only index 9, extLst, is a child. Names that hit indices 0 to 8 also land in
                    // no case here and return false.
                    switch (ATTRIBUTES.indexOf(reader.getName())) {
                        case 9: {
                            // extLst
                            extLst = new ExtensionList4(reader);
                            return true;
                        }
                    }
                    return false;
                }
            }
        );
    }

    public DiagramConnection() {
        resetFields();
    }

    //region fields

    private void resetFields() {
        // Example: a connection read with no type, parTransId, sibTransId or presId attribute
        // keeps PAR_OF, "0", "0" and "" from here, and writeTo then writes none of those four
        // attributes.
        type = PAR_OF;
        parTransId = "0";
        sibTransId = "0";
        presId = "";
    }

    //endregion

    //region writing

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        // modelId, srcId and destId are written on every call whatever their value, while each of
        // the other attributes is written only when it differs from its default.
        writer.writeStartElement(prefix, name, null);
        writer.writeAttributeString("modelId", this.modelId);
        if(this.type != PAR_OF) {
            writer.writeAttributeString("type", RelationType.relTypeName(this.type));
        }
        writer.writeAttributeString("srcId", this.srcId);
        writer.writeAttributeString("destId", this.destId);
        writer.writeAttributeString("srcOrd", LongFormatter.format(this.srcOrd));
        writer.writeAttributeString("destOrd", LongFormatter.format(this.destOrd));
        // The id is compared as text, so only the exact string "0" counts as the default; a value
        // such as "00" is written out.
        if(!"0".equals(this.parTransId)) {
            writer.writeAttributeString("parTransId", this.parTransId);
        }
        if(!"0".equals(this.sibTransId)) {
            writer.writeAttributeString("sibTransId", this.sibTransId);
        }
        if(!"".equals(this.presId)) {
            writer.writeAttributeString("presId", this.presId);
        }
        // The child goes after all attributes and always uses the dgm prefix and the extLst name,
        // whatever prefix was passed in.
        if(this.extLst != null) {
            extLst.writeTo("dgm", writer, "extLst");
        }
        writer.writeEndElement();
    }

    //endregion

    //region properties

    public final String getModelId() {
        return this.modelId;
    }

    public final void setModelId(String value) {
        this.modelId = value;
    }

    /**
     * Returns the int code from RelationType, not the attribute text; compare it with PAR_OF to
     * test for the default.
     */
    public final int getType() {
        return this.type;
    }

    public final void setType(int value) {
        this.type = value;
    }

    public final String getSrcId() {
        return this.srcId;
    }

    public final void setSrcId(String value) {
        this.srcId = value;
    }

    public final String getDestId() {
        return this.destId;
    }

    public final void setDestId(String value) {
        this.destId = value;
    }

    public final long getSrcOrd() {
        return this.srcOrd;
    }

    public final void setSrcOrd(long value) {
        this.srcOrd = value;
    }

    public final void setDestOrd(long value) {
        this.destOrd = value;
    }

    public final String getParTransId() {
        return this.parTransId;
    }

    public final void setParTransId(String value) {
        this.parTransId = value;
    }

    public final String getSibTransId() {
        return this.sibTransId;
    }

    public final void setSibTransId(String value) {
        this.sibTransId = value;
    }

    public final void setPresId(String value) {
        this.presId = value;
    }

    //endregion

    //region attributes
    private final static KeywordTable ATTRIBUTES = new KeywordTable(
            // 0
            "modelId",

            // 1
            "type",

            // 2
            "srcId",

            // 3
            "destId",

            // 4
            "srcOrd",

            // 5
            "destOrd",

            // 6
            "parTransId",

            // 7
            "sibTransId",

            // 8
            "presId",

            // 9
            "extLst");
    //endregion
}
