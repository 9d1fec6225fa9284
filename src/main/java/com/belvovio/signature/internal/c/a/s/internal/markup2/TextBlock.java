package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents an ODF element with a soft page break and a table row.
 */

public class TextBlock extends XmlElementBase
{
    /**
     * The soft page break of the element.
     */
    private PlaceholderElement textContent;
    /**
     * The table row of the element.
     */
    private TableRow tableRow;
    
    /**
     * The position of each name is the case label in the constructor's switch.
     */
    private static final KeywordTable attributeNames = new KeywordTable(
        "soft-page-break",
        "table-row");

    /**
     * Initializes a new instance of the <see cref="TextBlock"/> class from a <see cref="XmlReader"/>.
     *
     * @param reader The <see cref="XmlReader"/>to read.
     */
    public TextBlock(final XmlReader reader)
    {
        this.readElements(reader, new ChildHandler() {
            @Override
            public boolean handleElement(XmlReader current)
            {

                // A repeated child replaces the previous one, so only the last soft-page-break and
                // the last table-row read are kept.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 0: // <soft-page-break>
                        textContent = new PlaceholderElement(reader);
                        break;
                    case 1: // <table-row>
                        tableRow = new TableRow(reader);
                        break;
                    
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Initializes a new instance of the <see cref="TextBlock"/> class.
     */
    public TextBlock()
    {
        // The default constructor creates the table row because writeXml writes it
        // unconditionally. The soft page break stays null and is omitted.
        this.tableRow = new TableRow();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String reviewDocumentType)
    {
        writer.writeStartElement(prefix, reviewDocumentType, null);

        if (this.textContent != null)
            this.textContent.writeContent("text", writer, "soft-page-break");

        // The table-row element is always written, after the optional soft-page-break.
        this.tableRow.writeXml("table", writer, "table-row");

        writer.writeEndElement();
    }
}
