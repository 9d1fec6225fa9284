package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/// <summary>
/// Reads different WordML table elements.
/// </summary>
final class TableElementReader
{
    /// <summary>
    /// List of WordML table elements.
    /// </summary>
    private static final KeywordTable KEYWORDS = new KeywordTable("tblPr", "tblGrid", "tr", "annotation", "permStart", "permEnd", "tbl", "p", "sectPr");

    /// <summary>
    /// Reads WordML table.
    /// </summary>
    /// <param name="reader">The reader.</param>
    static void read(DocumentBuilderBase reader) throws java.lang.Exception
    {
        // A table is always entered before the rows are read. If no row gets added, endTable
        // removes it again.
        startTable(reader);
        readTableRows(reader, new RowFormat());
        endTable(reader);
    }

    /// <summary>
    /// Creates a new empty table in the current builder.
    /// </summary>
    private static void startTable(DocumentBuilderBase currentTable)
    {
        currentTable.enterCompositeNode(new Table(currentTable.getDocument()));
    }

    /// <summary>
    /// Reads all rows of a table.
    /// </summary>
    /// <param name="reader">The reader.</param>
    /// <param name="format">The format of the table.</param>
    private static void readTableRows(DocumentBuilderBase reader, RowFormat format) throws java.lang.Exception
    {
        // Each pass consumes one child, and the loop ends when the reader leaves the tbl element.
        while (reader.getNodeWriter().isElement("tbl"))
        {
            readTableChild(reader, format);
        }
    }

    /// <summary>
    /// Reads a single child of a tbl element.
    /// </summary>
    /// <param name="reader">The reader.</param>
    /// <param name="format">The format.</param>
    private static void readTableChild(DocumentBuilderBase reader, RowFormat format) throws java.lang.Exception
    {
        OoxmlAttributeReader attr;
        (attr = reader.getNodeWriter()).readNext();

        // In a footer no child is interpreted and each one raises the warning. A child that is not
        // an element still closes the table, adds an empty paragraph after it and opens a new one.
        if (reader.isInFooter())
        {
            reader.emitWarning(1, 13, "Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.");
            if (attr.isElement(attr.getLocalName()))
            {
                readTableChild(reader, format);
            }
            else
            {
                endTable(reader);
                reader.getCurrentNode().appendNode(new Paragraph(reader.getDocument()));
                startTable(reader);
            }
            return;
        }


        // The case numbers are positions in KEYWORDS, so that list's order must not change. Names
        // not in it go to the default branch.
        switch (KEYWORDS.indexOf(attr.getLocalName()))
        {
            case 0:
                TablePropertyReader.readTableProps(format, reader);
                break;
            case 1:
                // When skipping, the grid is still consumed so the reader stays positioned on the
                // next sibling.
                if (!reader.getLoadOptions().isSkipping())
                {
                    TableGridHelper.readGrid(attr, ((Table)reader.getCurrentNode()).getTableFormat(), null);
                }
                else
                {
                    attr.skipElement();
                }
                break;
            case 2: // "tr"
                RowProcessor.readRows(reader, format);
                break;
            case 3:
                BodyHandler.handleBody(reader);
                break;
            case 4: // "permStart"
                MergeUtil.readMergeStart(reader);
                break;
            case 5: // "permEnd"
                MergeUtil.readMergeEnd(reader);
                break;
            default:
                readUnknownTableChild(reader, format);
                break;
        }
    }

    /// <summary>
    /// Ends table. Sets table grid and style.
    /// </summary>
    /// <param name="reader">The reader.</param>
    private static void endTable(DocumentBuilderBase reader) throws java.lang.Exception
    {
        Table currentTable;
        // The table is taken before leaving it, because afterwards the current node is no longer
        // the table.
        currentTable = (Table)reader.getCurrentNode();
        reader.leaveNode(5);
        // An empty table is dropped, and no defaults are applied to it.
        if (currentTable.getFirstRow() == null)
        {
            currentTable.remove();
            return;
        }

        if (!reader.getLoadOptions().isSkipping())
        {
            reader.applyTableDefaults(currentTable);
        }
    }

    /// <summary>
    /// Processes a tbl child that is not one of the row-level elements.
    /// </summary>
    /// <param name="reader">The reader.</param>
    /// <param name="format">The format.</param>
    private static void readUnknownTableChild(DocumentBuilderBase reader, RowFormat format) throws java.lang.Exception
    {
        OoxmlAttributeReader attr;
        attr = reader.getNodeWriter();
        switch (KEYWORDS.indexOf(attr.getLocalName()))
        {
            // The nested table is closed off and read as a sibling. A fresh table then takes the
            // remaining children, and endTable drops it if no row follows.
            case 6: // "tbl"
                endTable(reader);
                read(reader);
                reader.enterCompositeNode(new Table(reader.getDocument()));
                break;

            // A paragraph at table level ends the table in the same way and is handled outside it.
            // The remaining children go into a new table.
            case 7: // "p"
                endTable(reader);
                ServiceLocator.getImageService().insertImages(reader);
                reader.enterCompositeNode(new Table(reader.getDocument()));
                break;

            case 8: // "sectPr"
                attr.skipElement(); // Section properties are skipped at this level.
                break;
            default:
                reader.emitWarning(16777216, 13, StringUtil.format(
                        "Unexpected element '{0}:{1}' at table level while reading WordML file.",
                        attr.getPrefix(), attr.getLocalName()));
                String l;
                l = attr.getLocalName();
                // The unexpected element is unwrapped: its children are read as table children
                // until it ends.
                while (attr.isElement(l))
                {
                    readTableChild(reader, format);
                }
                break;
        }
    }
}
