package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * This element specifies that a single range of Office Word document content is allowed to be edited by one or more editors (including a potentially unrestricted set of all editors).
 */
public class PermissionRange extends ElementBase {

    private int edGrp;
    private String ed;
    private int colFirst;
    private int colLast;
    private String id;
    private int displacedByCustomXml;

    /**
     * Creates an instance of this class.
     */
    public PermissionRange() {
        resetFields();
    }

    /**
     * Creates an instance of this class and initializes it from Xml reader.
     *
     * @param reader Xml reader to read element attributes and child elements.
     */
    public PermissionRange(final XmlReader reader) {
        // Defaults come first, so missing attributes leave the numeric fields at 0, which writeTo
        // treats as absent.
        resetFields();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (attributeNames.lookup(name)) {
                    case 0:
                        // edGrp and displacedByCustomXml hold codes from EditPermission and
                        // DirectionEnum, not the attribute text.
                        edGrp = EditPermission.parseRole(value);
                        return true;
                    case 1:
                        ed = value;
                        return true;
                    case 2:
                        colFirst = LongFormatter.toInt32(value);
                        return true;
                    case 3:
                        colLast = LongFormatter.toInt32(value);
                        return true;
                    case 4:
                        id = value;
                        return true;
                    case 5:
                        displacedByCustomXml = DirectionEnum.parse(value);
                        return true;
                }
                return false;
            }

        });

        // Only attributes are modelled; any child content is skipped.
        skipChildren(reader);
    }

    /**
     * Zero means "not set" for every numeric field here.
     */
    private void resetFields() {
        edGrp = 0;
        colFirst = 0;
        colLast = 0;
        displacedByCustomXml = 0;
    }

    /**
     * Write attributes and elements to XML writer object.
     *
     * @param prefix    Namespace prefix.
     * @param writer    XML writer where to write tags.
     * @param localName Tag name without namespace prefix.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (edGrp != 0)
            writer.writeAttribute("w:edGrp", EditPermission.formatRole(edGrp));
        if (ed != null)
            writer.writeAttribute("w:ed", ed);
        // Because 0 means unset, an explicit colFirst="0" is read but not written back; the same
        // holds for colLast.
        if (colFirst != 0)
            writer.writeAttribute("w:colFirst", LongFormatter.toString(colFirst));
        if (colLast != 0)
            writer.writeAttribute("w:colLast", LongFormatter.toString(colLast));
        // The id is always written, even when the input had none.
        writer.writeAttribute("w:id", id);
        if (displacedByCustomXml != 0)
            writer.writeAttribute("w:displacedByCustomXml", DirectionEnum.format(displacedByCustomXml));
        writer.writeEndElement();
    }

    /**
     * Entry order gives the case numbers in the constructor's switch.
     */
    private static final KeywordTable attributeNames =
            new KeywordTable(new String[]{
                    "w_EdGrp",
                    "w_Ed",
                    "w_ColFirst",
                    "w_ColLast",
                    "w_Id",
                    "w_DisplacedByCustomXml",});
}
