/*
 * Maps RTF control words, by their index in FIELD_KEYWORDS, to actions on the reader context:
 * section and paragraph breaks, nested and ordinary cell ends, row ends, subdocument insertion,
 * and page, date and time fields. handle returns true for a listed word and false for any other
 * name, which it leaves untouched. Row ends go through handleRowEnd, which records row state
 * before closing either the row or the table.
 */
package com.belvovio.signature.internal.layout5;

final class RtfFieldHandler
{
    private RtfReaderContext ctx;

    RtfFieldHandler(RtfReaderContext rtfContext)
    {
        ctx = rtfContext;
    }

    final boolean handle(RtfAttribute attr) throws Exception
    {
        // Case numbers follow the keyword order in FIELD_KEYWORDS, so both must change together.
        switch (FIELD_KEYWORDS.indexOf(attr.getName()))
        {
            case 0:
                ctx.getBuilder().breakSection(false);
                break;
            // Paragraph marks and both escaped line-break forms all break the paragraph.
            case 1:
            case 2:
            case 3:
                ctx.getBuilder().breakParagraph();
                break;
            case 4:
                ctx.getBuilder().endNestedCell(!ctx.getShapeState().isInCell());
                break;
            case 5:
                // The ended flag is set before endCell. Afterwards, if the builder's container is
                // a Row, its count becomes the shape state's cell count.
                ctx.getShapeState().setCellEnded(true);
                ctx.getBuilder().endCell();

                Row row;
                if ((row = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.safeCast(ctx.getBuilder().getContainer(), Row.class)) != null)
                    ctx.getShapeState().setCellCount(row.getCount());

                break;
            case 6:
            case 7:
                handleRowEnd();
                break;
            case 8:
                // The attribute's integer parameter indexes the pending strings to get the
                // subdocument URI.
                String subDocumentUri = ctx.getPendingStrings().get(attr.parseInt());
                ctx.getBuilder().insertNode(new SubDocument(ctx.getDocument(), subDocumentUri));
                break;
            case 9:
                ctx.getBuilder().insertField(33, "PAGE");
                break;
            case 10:
                // Three date fields share type code 31 and differ only in the date picture switch.
                ctx.getBuilder().insertField(31, "date");
                break;
            case 11:
                ctx.getBuilder().insertField(31, "date \\@ \"dddd, MMMM d, yyyy\"");
                break;
            case 12:
                ctx.getBuilder().insertField(31, "date \\@ \"ddd, MMM d, yyyy\"");
                break;
            case 13:
                ctx.getBuilder().insertField(32, "time");
                break;
            default:
                return false;
        }

        return true;
    }

    private void handleRowEnd()
    {
        if (ctx.getObjectReader().getSettings().getRowOptions().getHidden().toBool())
            ctx.getShapeState().getRowMarkFont().setHidden(true);

        // Uses the container if its node type is 6, otherwise its nearest ancestor of type 6. If
        // neither exists, the last cell is left as it was.
        Row row = ctx.getBuilder().getContainer().getNodeType() == 6 ? (Row) ctx.getBuilder().getContainer() : (Row) ctx.getBuilder().getContainer().getAncestor(6);

        if (row != null)
            ctx.getShapeState().setLastCell(row.getLastCell());

        ctx.getShapeState().setRowEnded(true);

        // The row-ended flag is set first, and isLastRow then decides whether the whole table or
        // just the row is closed.
        if (ctx.getShapeState().isLastRow())
            ctx.getBuilder().endTable();
        else
            ctx.getBuilder().endRow();
    }

    private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable FIELD_KEYWORDS =
            new com.belvovio.signature.internal.document.layout.internal.KeywordTable(
                    "\\sect",
                    "\\par",
                    "\\\r",
                    "\\\n",
                    "\\nestcell",
                    "\\cell",
                    "\\row",
                    "\\nestrow",
                    "\\subdocument",
                    "\\chpgn",
                    "\\chdate",
                    "\\chdpl",
                    "\\chdpa",
                    "\\chtime");
}
