/*
 * Reads and writes one pivot field element made of six table: attributes and up to three child
 * elements. All of them are looked up in one shared KeywordTable, where indices 0–5 are attribute
 * names and 6–8 are child local names. Attributes are read first and then children, each child
 * going to its own reader constructor. writeTo always emits the source field name and the
 * orientation, writes the other attributes only when they differ from their defaults, and writes
 * the children in a fixed order under the table prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PivotField2 extends XmlElementBase
{
    private String sourceFieldName;
    private int orientation;
    private String selectedPage;
    private String isDataLayoutField;
    private String function;
    private int usedHierarchy;
    private PivotTableProperties dataPilotLevel;
    private TableField fieldReference;
    private DataPilotField dataPilotGroups;
    /**
     * The attribute handler acts only on indices 0–5 and the child handler only on 6–8; a match in
     * the other range falls to default and is reported unhandled.
     */
    private static final KeywordTable attributeNames;

    public PivotField2(XmlReader reader)
    {
        // Must run before readAttributes, otherwise the defaults would overwrite the parsed
        // values.
        resetDefaults();

        readAttributes(reader, new XmlElementBase.AttributeHandler()
            {
                @Override
                public boolean onAttribute(String prefix, String value)
                {
                    switch (attributeNames.indexOf(prefix))
                    {
                        case 0:
                        {
                            PivotField2.this.sourceFieldName = value;
                            return true;
                        }
                        case 1:
                        {
                            // Orientation is stored as the int code from PivotAxisType and turned
                            // back into text by formatAxis when writing.
                            PivotField2.this.orientation = PivotAxisType.parseAxis(value);
                            return true;
                        }
                        case 2:
                        {
                            PivotField2.this.selectedPage = value;
                            return true;
                        }
                        case 3:
                        {
                            // Kept as a raw string, so only the exact text false counts as the
                            // default; any other value, such as 0, is written back unchanged.
                            PivotField2.this.isDataLayoutField = value;
                            return true;
                        }
                        case 4:
                        {
                            PivotField2.this.function = value;
                            return true;
                        }
                        case 5:
                        {
                            // The parsed value replaces the -1 default. An explicit -1 in the file
                            // looks the same as an absent attribute, so it is dropped on write.
                            PivotField2.this.usedHierarchy = LongFormatter.parseInt(value);
                            return true;
                        }
                        default:
                        {
                            return false;
                        }
                    }
                }
            }
        );

        // Attributes have to be taken before the children are read, because reading the children
        // moves the reader off the start element.
        readChildren(reader, new ChildHandler()
            {
                @Override
                public boolean onChild(XmlReader childReader)
                {
                    switch (attributeNames.indexOf(reader.getLocalName()))
                    {
                        case 6:
                        {
                            PivotField2.this.dataPilotLevel = new PivotTableProperties(reader);
                            break;
                        }
                        case 7:
                        {
                            PivotField2.this.fieldReference = new TableField(reader);
                            break;
                        }
                        case 8:
                        {
                            PivotField2.this.dataPilotGroups = new DataPilotField(reader);
                            break;
                        }
                        default:
                        {
                            return false;
                        }
                    }
                    return true;
                }
            }
        );
    }

    public PivotField2()
    {
        resetDefaults();
    }

    private void resetDefaults()
    {
        // These are the defaults that writeTo compares against: "false" and -1 cause their
        // attributes to be left out, and orientation 0 is still written.
        this.orientation = 0;
        this.isDataLayoutField = "false";
        this.usedHierarchy = -1;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // source-field-name and orientation have no omission check, so they appear in every
        // output.
        writer.writeAttribute("table:source-field-name", this.sourceFieldName);
        writer.writeAttribute("table:orientation", PivotAxisType.formatAxis(this.orientation));
        if (this.selectedPage != null)
            writer.writeAttribute("table:selected-page", this.selectedPage);
        // Example: is-data-layout-field="true" is read as "true" and written back, while an absent
        // attribute leaves "false" and nothing is written.
        if (!"false".equals(this.isDataLayoutField))
            writer.writeAttribute("table:is-data-layout-field", this.isDataLayoutField);
        if (this.function != null)
            writer.writeAttribute("table:function", this.function);
        if (this.usedHierarchy != -1)
            writer.writeAttribute("table:used-hierarchy", LongFormatter.formatInt(this.usedHierarchy));
        // Children are written in the order data-pilot-level, data-pilot-field-reference,
        // data-pilot-groups, each only if present.
        if (this.dataPilotLevel != null)
            this.dataPilotLevel.writeTo("table", writer, "data-pilot-level");
        if (this.fieldReference != null)
            this.fieldReference.writeTo("table", writer, "data-pilot-field-reference");
        if (this.dataPilotGroups != null)
            this.dataPilotGroups.writeTo("table", writer, "data-pilot-groups");
        writer.writeEndElement();
    }
    static {
        attributeNames = new KeywordTable("table:source-field-name", "table:orientation", "table:selected-page", "table:is-data-layout-field", "table:function", "table:used-hierarchy", "data-pilot-level", "data-pilot-field-reference", "data-pilot-groups");
    }
}
