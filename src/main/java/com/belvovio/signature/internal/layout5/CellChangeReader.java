/*
 * Extends cell width reading with revision tags. readCell turns a cell property element name into
 * a revision mark on the builder and returns whether it used the name, so any other name is left
 * to the caller.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class CellChangeReader extends CellWidthReader
{
    CellChangeReader(ParagraphReader2 owner)
    {
        super (owner);
    }

    private static final KeywordTable CHANGE_TAGS = new KeywordTable("tcPrChange", "cellIns", "cellDel");

    @Override
    protected final boolean readCell(String name, BuilderBase builder, CellAttributes cellAttrs) throws Exception
    {
        // The index into CHANGE_TAGS picks the mark: 0 is a property change, and 1 and 2 are cell
        // revisions told apart by the 0 or 1 passed on. Any other result returns false.
        switch (CHANGE_TAGS.indexOf(name))
        {
            case 0:
                RevisionMarkWriter.markCellPropertyChange(builder, cellAttrs);
                return true;
            case 1:
                RevisionMarkWriter.markCellRevision(builder, cellAttrs, 0);
                return true;
            case 2:
                RevisionMarkWriter.markCellRevision(builder, cellAttrs, 1);
                return true;
            default:
                return false;
        }
    }
}
