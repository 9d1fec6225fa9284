/*
 * Reads and writes an element with an optional style name and a bibliography data field. The data
 * field is stored as its index in BibliographyFieldNames. The reading constructor matches each
 * attribute by its index in ATTRIBUTE_NAMES and then calls finishReading. writeXml writes both
 * attributes back, but the style name only when it is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.runtime.ms.System.Xml.XmlReader;

public class BibliographyField extends XmlElementBase
{
    /**
     * Stays null unless the reader supplied text:style-name, and a null value leaves that
     * attribute out on write.
     */
    private String styleName;
    /**
     * Starts at 0, so an element read without the data-field attribute still writes the name at
     * index 0 of BibliographyFieldNames.
     */
    private int dataField;
    private static final com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable(
            "text:style-name", "text:bibliography-data-field");

    public BibliographyField(XmlReader reader)
    {
        resetDataField();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        BibliographyField.this.styleName = value;
                        return true;
                    case 1:
                        // The name is kept as a table index and turned back into text by nameAt in
                        // writeXml.
                        BibliographyField.this.dataField = BibliographyFieldNames.indexOf(value);

                        return true;
                    default:
                        return false;
                }
            }
        });
        finishReading(reader);
    }

    public BibliographyField()
    {
        resetDataField();
    }

    private void resetDataField()
    {
        dataField = 0;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        if (styleName != null)
            writer.writeAttribute("text:style-name", styleName);
        writer.writeAttribute("text:bibliography-data-field", BibliographyFieldNames.nameAt(dataField));
        writer.writeEndElement();
    }
}
