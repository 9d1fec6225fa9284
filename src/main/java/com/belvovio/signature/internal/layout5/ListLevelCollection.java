/*
 * Builds numbered list entries from font entries, matched either to symbol records by id or to
 * page blocks. It then inserts placeholders for skipped levels, filters the entries by a maximum
 * level, and links each entry to its position, its parent and its first and last child. The
 * constructor fixes this order, because numbering reads indexes in both lists. levelItems is
 * either the items list itself or a new list ordered by level.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import java.util.ArrayList;

final class ListLevelCollection
{
    /**
     * Entries up to the maximum level, grouped level by level; it is the same object as items when
     * no maximum is given.
     */
    private ArrayList<PrefixedStringRecord> levelItems;
    /**
     * All entries in document order, including the placeholders inserted by normalizeLevels.
     */
    private ArrayList<PrefixedStringRecord> items;

    ListLevelCollection(ArrayList<FontEntry> fonts, ArrayList<HtmlPageBlock> pageBlocks, ArrayList<SymbolRecord> symbols, TextEncoding encoding, int maxListLevel, int digits)
    {
        items = buildItems(fonts, pageBlocks, symbols, encoding);

        normalizeLevels(encoding);

        levelItems = filterByLevel(maxListLevel);

        assignNumbering(digits);
    }

    final ArrayList<PrefixedStringRecord> getLevelItems() { return levelItems; }

    /**
     * Fonts and page blocks are read in parallel by index, so pageBlocks needs an entry at the
     * index of every font that has a family but no name.
     */
    private static ArrayList<PrefixedStringRecord> buildItems(ArrayList<FontEntry> fonts, ArrayList<HtmlPageBlock> pageBlocks, ArrayList<SymbolRecord> symbols, TextEncoding encoding)
    {
        ArrayList<PrefixedStringRecord> numberList = new ArrayList<PrefixedStringRecord>();
        for (int i = 0; i < fonts.size(); i++)
        {
            FontEntry fontEntry = fonts.get(i);
            if (StringUtil2.hasText(fontEntry.fontName))
            {
                // Builds the quoted id attribute to search for; e.g. a font name F1 becomes the
                // text id="F1".
                String id = "id=\"" + fontEntry.fontName + "\"";
                // Only the first symbol record containing the id is used.
                for (SymbolRecord symbolRecord : symbols)
                {
                    int idx = StringUtil.indexOf(symbolRecord.getName(), id, StringComparison.ORDINAL);
                    if (idx < 0)
                        continue;

                    // A match with no later '<' ends the search for this font without adding an
                    // item.
                    int prefixIdx = StringUtil.indexOf(symbolRecord.getName(), "<", idx, StringComparison.ORDINAL);
                    if (prefixIdx < 0)
                        break;

                    // The prefix is measured in encoded bytes up to the '<' and added to the
                    // record code; e.g. code 100 with a 12-byte prefix gives 112.
                    int prefixLength = encoding.byteCount(symbolRecord.getName().substring(0, prefixIdx));
                    ListUtil.add(numberList, new PrefixedStringRecord
                            (
                                    symbolRecord.getCode() + prefixLength,
                                    symbolRecord.getFlags(),
                                    prefixLength,
                                    fontEntry.fontSize,
                                    fontEntry.fontPath,
                                    encoding
                            ));
                    break;
                }
            }
            else if (StringUtil2.hasText(fontEntry.fontFamily))
            {
                // Only the first item of the block is used, and it must be a SymbolRecord or the
                // cast fails.
                HtmlPageBlock pageBlock = pageBlocks.get(i);
                if (pageBlock.getItems().size() == 0)
                    continue;

                SymbolRecord item = (SymbolRecord)pageBlock.getItems().get(0);

                ListUtil.add(numberList, new PrefixedStringRecord(item.getCode(), item.getFlags(), 0, fontEntry.fontSize, fontEntry.fontPath, encoding));
            }
        }
        return numberList;
    }

    // Inserts placeholder items for levels skipped between consecutive items.
    private void normalizeLevels(TextEncoding encoding)
    {
        int lastLevel = 0;
        for (int i = 0; i < items.size(); i++)
        {
            PrefixedStringRecord n2 = items.get(i);
            // E.g. after a level-1 item, a level-4 item gets placeholders for levels 2 and 3,
            // named "**" and "***", that copy its first three values; a drop in level inserts
            // nothing.
            for (int a = lastLevel + 1; a < n2.getLevel(); a++)
            {
                String s = StringUtil.repeat('*', a);
                PrefixedStringRecord n3 = new PrefixedStringRecord(n2.getFirstValue(), n2.getSecondValue(), n2.getThirdValue(), a, s, encoding);
                // Inserting at i shifts the current item right, so advancing i keeps it as the
                // next element the outer loop visits, and n2 still refers to it.
                items.add(i, n3);
                i++;
            }
            lastLevel = n2.getLevel();
        }
    }

    private ArrayList<PrefixedStringRecord> filterByLevel(int maxLevel)
    {
        // Zero or a negative value means no filtering, and levelItems becomes the very same list
        // as items.
        if (maxLevel <= 0)
            return items;

        ArrayList<PrefixedStringRecord> res = new ArrayList<PrefixedStringRecord>();
        // One pass per level orders the result by level first and by document order within a
        // level; items deeper than maxLevel are dropped.
        for (int l = 1; l <= maxLevel; l++)
        {
            for (PrefixedStringRecord n : items)
            {
                if (n.getLevel() == l)
                    ListUtil.add(res, n);
            }
        }

        return res;
    }

    private void assignNumbering(int digits)
    {
        for (PrefixedStringRecord item : items)
        {
            item.setEncodingB(computeShift(item, digits));
        }

        // flagsA becomes the index in items, and flagsB the index in levelItems, or -1 when the
        // item was filtered out.
        for (PrefixedStringRecord item : items)
        {
            item.setFlagsA(items.indexOf(item));
            item.setFlagsB(levelItems.indexOf(item));
        }

        // Every parent is assigned before any child search, because those searches compare each
        // later item's optionA with this item's flagsB.
        for (PrefixedStringRecord item : items)
        {
            item.setOptionA(findParentNumber(item));
        }

        for (PrefixedStringRecord item : items)
        {
            item.setOptionB(findFirstChildNumber(item));
            item.setOptionC(findLastChildNumber(item));
        }

        int maxNumber = 0;
        for (PrefixedStringRecord item : items)
        {
            maxNumber = Math.max(maxNumber, item.getFlagsA());
        }

        // The width is the length of the largest items index as text, but never below 2; e.g. if
        // the largest index prints as 123 the width is 3.
        int maxDigits = Math.max(2, NumberParser.toText(maxNumber).length());

        for (PrefixedStringRecord item : items)
        {
            item.setEncodingA(maxDigits);
        }
    }

    /**
     * For each level from the item's own down to 1, takes the first later item at that level whose
     * firstValue exceeds the item's own, keeps the smallest such value (maxLevel if none is found)
     * and subtracts the item's firstValue; e.g. own 5, candidates 9 and 7, cap 20 gives 2.
     */
    private int computeShift(PrefixedStringRecord item, int maxLevel)
    {
        int source = maxLevel;
        for (int a = item.getLevel(); a > 0; a--)
        {
            source = Math.min(source, findNextNumber(item.getFlagsA() + 1, a, item.getFirstValue(), maxLevel));
        }
        return source - item.getFirstValue();
    }

    /**
     * Returns the fallback when no item from offset onward matches.
     */
    private int findNextNumber(int offset, int level, int shift, int fallback)
    {
        for (int i = offset; i < items.size(); i++)
        {
            PrefixedStringRecord n = items.get(i);
            if (n.getLevel() == level && n.getFirstValue() > shift)
                return n.getFirstValue();
        }
        return fallback;
    }

    /**
     * Walks back to the nearest item one level up and returns its levelItems index, or -1 when
     * there is none, as for level-1 items with no level-0 entry before them.
     */
    private int findParentNumber(PrefixedStringRecord item)
    {
        for (int i = item.getFlagsA() - 1; i >= 0; i--)
        {
            PrefixedStringRecord n = items.get(i);
            if (n.getLevel() == item.getLevel() - 1)
                return n.getFlagsB();
        }
        return -1;
    }

    private int findFirstChildNumber(PrefixedStringRecord item)
    {
        for (int i = item.getFlagsA() + 1; i < items.size(); i++)
        {
            PrefixedStringRecord n = items.get(i);
            if (n.getOptionA() == item.getFlagsB())
                return n.getFlagsB();
        }
        return -1;
    }

    /**
     * Scans back from the end and stops just after this item, so it finds the last child rather
     * than the first.
     */
    private int findLastChildNumber(PrefixedStringRecord item)
    {
        for (int i = items.size() - 1; i > item.getFlagsA(); i--)
        {
            PrefixedStringRecord n = items.get(i);
            if (n.getOptionA() == item.getFlagsB())
                return n.getFlagsB();
        }
        return -1;
    }
}
