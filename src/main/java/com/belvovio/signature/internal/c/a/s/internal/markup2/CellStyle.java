/*
 * Reads a cell style element's attributes and optional extension list from an XmlReader and writes
 * them back as one element. Both constructors first call setDefaults, which gives builtinId and
 * iLevel the marker 4294967295 and gives hidden and customBuiltin the marker -1; the reading
 * constructor then overwrites only the attributes that are present. writeTo always emits xfId but
 * leaves out name and extLst while null, and leaves out each marked field while it still holds its
 * marker, so attributes absent on input stay absent on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Individual cell style for the workbook.
 */
public class CellStyle extends ElementBase
{
    private String name;
    private long xfId;
    private long builtinId;
    private long iLevel;
    private byte hidden;
    private byte customBuiltin;
    private ExtensionList2 extLst;
    /**
     * Positions drive both dispatchers: indexes 0 to 5 are attributes handled by readAttributes,
     * and index 6 is the extLst child handled by readChildren.
     */
    private static final KeywordTable ATTRIBUTES = new KeywordTable("name", "xfId", "builtinId", "iLevel", "hidden", "customBuiltin", "extLst");

    /**
     * Reads object structure from XML.
     *
     * @param reader The XML reader.
     */
    public CellStyle(XmlReader reader)
    {
        this.setDefaults();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String localName, String value)
            {
                // Unknown names return false, and so does extLst if it appears as an attribute,
                // because index 6 has no case here.
                switch (ATTRIBUTES.indexOf(localName))
                {
                    case 0:
                        CellStyle.this.name = value;
                        return true;
                    case 1:
                        CellStyle.this.xfId = parseLong(value);
                        return true;
                    case 2:
                        CellStyle.this.builtinId = parseLong(value);
                        return true;
                    case 3:
                        CellStyle.this.iLevel = parseLong(value);
                        return true;
                    case 4:
                        CellStyle.this.hidden = parseFlag(value);
                        return true;
                    case 5:
                        CellStyle.this.customBuiltin = parseFlag(value);
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handleChild(XmlReader child)
            {
                // Only index 6 is accepted; a child carrying an attribute name such as name also
                // returns false.
                switch (ATTRIBUTES.indexOf(reader.getLocalName()))
                {
                    case 6:
                        CellStyle.this.extLst = new ExtensionList2(reader);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Initializes a new instance of the {@link CellStyle CellStyle} class.
     */
    public CellStyle()
    {
        this.setDefaults();
    }

    private void setDefaults()
    {
        this.builtinId = 4294967295L;
        this.iLevel = 4294967295L;
        // -1 means the flag is unset; writeTo emits the flag only once it holds some other value.
        this.hidden = -1;
        this.customBuiltin = -1;
    }

    /**
     * Writes object structure to the XML.
     *
     * @param prefix The namespace prefix to use.
     * @param writer The XML writer.
     * @param localName The element tag name.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        if (this.name != null)
        {
            writer.writeAttribute("name", this.name);
        }
        // xfId has no marker, so it is written every time, as 0 when the source had no xfId.
        writer.writeAttribute("xfId", LongFormatter.format(this.xfId));
        // Only the low 32 bits are compared, so any value whose low 32 bits are all ones counts as
        // unset: 4294967295 is omitted, while 3 is written as "3".
        if ((this.builtinId & 4294967295L) != 4294967295L)
        {
            writer.writeAttribute("builtinId", LongFormatter.format(this.builtinId));
        }

        if ((this.iLevel & 4294967295L) != 4294967295L)
        {
            writer.writeAttribute("iLevel", LongFormatter.format(this.iLevel));
        }

        if (this.hidden != -1)
        {
            // Any set value other than 1 is written as "0": 1 gives "1", while 0 or 2 gives "0".
            writer.writeAttribute("hidden", this.hidden == 1 ? "1" : "0");
        }

        if (this.customBuiltin != -1)
        {
            writer.writeAttribute("customBuiltin", this.customBuiltin == 1 ? "1" : "0");
        }

        if (this.extLst != null)
        {
            // extLst is always written with the ssml prefix and the extLst tag, whatever prefix
            // this element itself used.
            this.extLst.writeTo("ssml", writer, "extLst");
        }
        writer.writeEndElement();
    }
}
