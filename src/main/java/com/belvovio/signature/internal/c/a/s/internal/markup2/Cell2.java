/*
 * Models a spreadsheet cell element. The reader constructor fills fields from the attributes r, s,
 * t, cm, vm and ph and from the child elements f, v, is and extLst, and write emits them back. One
 * keyword table serves both lookups: its first six entries name attributes and its last four name
 * children, so the case numbers in both handlers are positions in that array. Fields absent from
 * the input keep the defaults set by resetFields, and write omits any attribute still at its
 * default, so an attribute given explicitly with its default value is dropped on a round trip.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class Cell2 extends XmlElementBase
{

    /**
     * The type that write leaves out; a cell read without a t attribute keeps this value and is
     * written with no t attribute.
     */
    public static final byte defaultCellType = CellDataType.parseCode("n");
    /**
     * Indexes 0 to 5 are attribute names and 6 to 9 are child element names; the case numbers in
     * both handlers depend on these positions.
     */
    private static final KeywordTable attributeNames = new KeywordTable(new String[] {
        "r", "s", "t", "cm", "vm", "ph", "f", "v", "is", "extLst"
    });
    private String cellReference;
    private long styleIndex;
    private byte cellType;
    private long cellMetadataIndex;
    private long valueMetadataIndex;
    private boolean showPhonetic;
    private TimeNode formula;
    private String value;
    private SharedStringItem inlineString;
    private ExtensionList2 extensionList;

    public Cell2(XmlReader reader)
    {
        // Defaults must be in place before attributes are read, since the handler only overwrites
        // fields whose attributes are present.
        resetFields();
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean onAttribute(String namespacePrefix, String value)
            {
                // A child element name such as f resolves to index 6 here and falls to the
                // default, so it is reported as not handled.
                switch(Cell2.attributeNames.indexOf(namespacePrefix))
                {
                case 0: // '\0'
                    cellReference = value;
                    return true;

                case 1: // '\001'
                    styleIndex = XmlElementBase.parseUnsignedInt(value);
                    return true;

                case 2: // '\002'
                    cellType = CellDataType.parseCode(value);
                    return true;

                case 3: // '\003'
                    cellMetadataIndex = XmlElementBase.parseUnsignedInt(value);
                    return true;

                case 4: // '\004'
                    valueMetadataIndex = XmlElementBase.parseUnsignedInt(value);
                    return true;

                case 5: // '\005'
                    showPhonetic = LongFormatter.parseBoolean(value);
                    break;

                default:
                    return false;
                }
                return true;
            }

        });
        readChildren(reader, new ChildHandler() {

            @Override
            public boolean onChild(XmlReader current)
            {
                // Names at indexes 0 to 5 are attribute names; as element names they reach the
                // default and return false, like names missing from the table.
                switch(Cell2.attributeNames.indexOf(reader.getLocalName()))
                {
                case 6: // '\006'
                    formula = new TimeNode(reader);
                    break;

                case 7: // '\007'
                    // The text is read in one piece first; for an element that is not empty,
                    // further pieces are read and appended until the end element, so text split
                    // across several nodes ends up as one string.
                    value = reader.readString();
                    if(reader.isEmptyElement())
                        break;
                    // append the remaining text pieces until the end element (node type 15)
                    for(; reader.getNodeType() != 15; value = StringHelper.concat(value, reader.readString()))
                        reader.read();

                    break;

                case 8: // '\b'
                    inlineString = new SharedStringItem(reader);
                    break;

                case 9: // '\t'
                    extensionList = new ExtensionList2(reader);
                    break;

                default:
                    return false;
                }
                return true;
            }

        });
    }

    public Cell2()
    {
        resetFields();
    }

    /**
     * Only the scalar fields are reset; cellReference, formula, value, inlineString and
     * extensionList stay null until read or set.
     */
    private void resetFields()
    {
        styleIndex = 0L;
        cellType = defaultCellType;
        cellMetadataIndex = 0L;
        valueMetadataIndex = 0L;
        showPhonetic = false;
    }

    @Override
    public void write(String namespacePrefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(namespacePrefix, elementName, null);
        if(cellReference != null)
            writer.writeAttributeString("r", cellReference);
        // Only the low 32 bits are tested, so a style index whose low 32 bits are zero counts as
        // unset and is not written; the same holds for cm and vm below.
        if((styleIndex & 0xffffffffL) != 0L)
            writer.writeAttributeString("s", LongFormatter.formatUnsigned(styleIndex));
        if(cellType != defaultCellType)
            writer.writeAttributeString("t", CellDataType.toName(cellType));
        if((cellMetadataIndex & 0xffffffffL) != 0L)
            writer.writeAttributeString("cm", LongFormatter.formatUnsigned(cellMetadataIndex));
        if((valueMetadataIndex & 0xffffffffL) != 0L)
            writer.writeAttributeString("vm", LongFormatter.formatUnsigned(valueMetadataIndex));
        // ph is reached only when true, so its written value is always 1.
        if(showPhonetic)
            writer.writeAttributeString("ph", showPhonetic ? "1" : "0");
        // Children are written in the fixed order f, v, is, extLst under the ssml prefix, whatever
        // order they had in the input.
        if(formula != null)
            formula.write("ssml", writer, "f");
        if(value != null)
            writeTextElement("ssml", writer, "v", value, true);
        if(inlineString != null)
            inlineString.write("ssml", writer, "is");
        if(extensionList != null)
            extensionList.write("ssml", writer, "extLst");
        writer.writeEndElement();
    }

    public final void setFormula(TimeNode value)
    {
        formula = value;
    }

    public final String getCellReference()
    {
        return cellReference;
    }

    public final void setCellReference(String value)
    {
        cellReference = value;
    }

    public final long getStyleIndex()
    {
        return styleIndex;
    }

    public final void setStyleIndex(long value)
    {
        styleIndex = value;
    }

    public final byte getCellType()
    {
        return cellType;
    }

    public final void setCellType(byte value)
    {
        cellType = value;
    }

    public final TimeNode getFormula()
    {
        return formula;
    }

    public final String getValue()
    {
        return value;
    }

    public final void setValue(String value)
    {
        this.value = value;
    }
}
