/*
 * Writes list paragraphs as nested List, ListItem and Paragraph elements through a WmlWriter, and
 * their labels through a FontRunWriter. renderItem opens a new List whenever no list is open, the
 * list id changes or the level index changes, closing the previous one first, so consecutive items
 * of the same list and level share one List. isListItemEligible filters which paragraphs count as
 * list items, and flush closes the last open List.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ListRenderer extends ListItemHandler
{
    private FontRunWriter labelWriter;
    private WmlWriter writer;
    private int currentListId;
    private int currentLevel;
    private boolean listOpen;

    ListRenderer(WmlWriter writer, FontRunWriter writer2)
    {
        this.writer = writer;
        this.labelWriter = writer2;
    }

    @Override
    final void finish()
    {
        // listOpen tells whether a list is open. finish ends only the ListItem; the List
        // stays open until flush.
        if (this.listOpen)
        {
            this.writer.writeEndElement("ListItem");
        }
    }

    @Override
    final void flush()
    {
        this.closeList();
    }

    @Override
    protected final void renderItem(Paragraph item, ParagraphContext consumer, int indexUnused) throws Exception
    {
        int listId = item.getListFormat().getListId();
        ListLevel level = ListFormatResolver.resolve(item).getListLevel();
        boolean levelBreak = level.getLevelIndex() != this.currentLevel;
        // Items at levels 0, 0, 1 of list 7 give two List elements: the level change alone forces
        // a new one.
        boolean isNewList = !this.listOpen || this.currentListId != listId || levelBreak;
        if (isNewList)
        {
            this.closeList();
            // The List stays open until closeList, whatever the list id.
            this.currentListId = listId;
            this.listOpen = true;
            this.currentLevel = level.getLevelIndex();
            this.writer.writeStartElement("List");
            TableUtil.writeListAttributes(writer, item);
        }
        this.writer.writeStartElement("ListItem");
        TableUtil.writeListItemAttributes(writer, item);
        this.writer.writeStartElement("Paragraph");
        TableUtil.writeParagraphAttributes(writer, item);
    }

    @Override
    protected final void renderItemWithFlag(Paragraph item, ParagraphContext consumer, int index2, boolean indexUnused) throws Exception
    {
        // Writes a label Paragraph holding the label string, then padding spaces derived from the
        // paragraph's indent.
        this.writer.writeStartElement("Paragraph");
        TableUtil.writeLabelParagraphAttributes(writer, item);
        this.labelWriter.writeRunWithAlignment(item.getListLabel().getFont(), item.getListLabel().getLabelString(), 3);
        this.writeNumberLabel(item);
    }

    @Override
    protected final boolean isListItemEligible(Paragraph item, ParagraphContext consumer)
    {
        // Eligible only when the formatted label is non-empty, has no level placeholder unless at
        // level 0, and is either a bullet-style format or a symbol label.
        ListLevel level = item.getEffectiveListLevel(false);
        String number = NumberingUtil.formatLabel(level);
        if (!StringUtil.areEqual(number, ""))
        {
            if (level.getLevelIndex() != 0 && NumberingUtil.containsLevelPlaceholder(number))
            {
                return false;
            }
            if (!isBulletFormat(level.getNumberFormat()) && !NumberingUtil.isSymbolLabel(number))
            {
                return false;
            }
            return true;
        }
        return false;
    }

    private static boolean isBulletFormat(String numberFormat)
    {
        // Null or empty formats and the three literal formats listed count as bullets; any other
        // format does not.
        return !(StringUtil2.hasContent(numberFormat)
                && !"\0".equals(numberFormat)
                && !"\0.".equals(numberFormat)
                && !"\0)".equals(numberFormat));
    }

    private void closeList()
    {
        // Resetting id and level to 0 lets the next renderItem start a fresh List.
        if (this.listOpen)
        {
            this.writer.writeEndElement("List");
            this.listOpen = false;
            this.currentListId = 0;
            this.currentLevel = 0;
        }
    }

    private void writeNumberLabel(Paragraph item)
    {
        IndentMetrics metrics = IndentMetrics.fromParagraph(item);
        // The indent divided by the width of one space gives the padding count, truncated: indent
        // 36 with space width 5 gives 7.
        int offset = (int) (metrics.getEffectiveIndent() / getLabelWidth(item));
        this.labelWriter.writeRunWithAlignment(item.getEndMark().getFont(), makeIndentString(offset), 3);
    }

    private static double getLabelWidth(Paragraph item)
    {
        Font font = item.getEndMark().getFont();
        FontMetrics2 metrics = item.getDocument().getFontCache().getMetrics(font.getName(), (float) font.getSize(), font.getStyleFlags());
        return metrics.measureText(" ");
    }

    private static String makeIndentString(int count)
    {
        // Counts of 8 or more collapse to a single tab; zero or below yields no padding.
        if (count <= 0)
        {
            return "";
        }
        if (count >= 8)
        {
            return "\t";
        }
        return StringUtil.repeat(' ', count);
    }
}
