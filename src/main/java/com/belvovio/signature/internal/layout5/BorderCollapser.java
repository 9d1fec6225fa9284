package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;

/**
 * Collects the paragraphs and tables that share a border format
 * and applies the collapsed borders to them.
 */
final class BorderCollapser
{
    /**
     * Enclosing collapser
     */
    private BorderCollapser parent;
    /**
     * Border format applied by this collapser
     */
    private BorderPadding format;

    /**
     * Store all paragraph entries
     */
    private ArrayList<BorderEntry> entries;

    /**
     * First collected table; once set, paragraphs are ignored.
     */
    private Table table;
    /**
     * Padding passed with the first table; when it is not visible, the rows get this collapser's
     * borders.
     */
    private BorderPadding tableFormat;

    /**
     * Indicates that table has mismatched borders
     */
    private boolean mismatched;

    /**
     * One collapser per border level; parent is the enclosing level, which receives a lone
     * paragraph after apply.
     */
    BorderCollapser(BorderCollapser parent, BorderPadding format)
    {
        this.parent = parent;
        this.format = format;
        this.entries = new ArrayList<BorderEntry>();
    }

    /**
     * Sends a node to the nearest collapser in the parent chain whose format has content. If none
     * has content, the node is dropped. Nodes that are neither Paragraph nor Table are ignored.
     */
    final void collectNode(CompositeNode node, BorderPadding padding)
    {
        // Find the nearest collapser whose format has content
        BorderCollapser owner = this;
        while (owner != null && !owner.format.hasContent())
        {
            owner = owner.parent;
        }

        // Skip when no border
        if (owner != null)
        {
            Paragraph paragraph;
            if ((paragraph = ObjectUtil.cast(node, Paragraph.class)) != null)
            {
                owner.addParagraph(paragraph, padding);
            }
            else
            {
                Table foundTable;
                if ((foundTable = ObjectUtil.cast(node, Table.class)) != null)
                {
                    owner.setTable(foundTable, padding);
                }
            }
        }
    }

    /**
     * A table takes precedence over paragraphs unless a later table had different borders.
     * Otherwise one entry gets its own border, and more entries get a shared one.
     */
    final void apply() throws Exception {
        // No format
        if (!format.hasContent())
        {
            return;
        }

        // No borders
        if (table == null && entries.size() == 0)
        {
            return;
        }

        // Apply table borders
        if (table != null && !mismatched)
        {
            applyTableBorders();
        }
        // Apply paragraph borders
        else if (entries.size() == 1)
        {
            applyParagraphBorders();
        }
        // Apply shared borders
        else if (entries.size() > 1)
        {
            applySharedBorders();
        }
    }

    /**
     * Paragraphs are matched by reference, so collecting the same paragraph again moves it to the
     * end with the newer padding instead of adding a duplicate. Paragraphs collected before a
     * table was set stay in the list.
     */
    private void addParagraph(Paragraph paragraph, BorderPadding padding)
    {
        // ignore paragraphs once a table has been collected
        if (table != null)
        {
            return;
        }

        // create new entry
        BorderEntry entry = new BorderEntry(paragraph, padding);

        // Remove the entry associated with this paragraph when exists
        int index = 0;
        while (index < entries.size())
        {
            BorderEntry currentEntry = entries.get(index);
            if (currentEntry.paragraph == entry.paragraph)
            {
                break;
            }
            ++index;
        }

        if (index < entries.size())
        {
            entries.remove(index);
        }

        // Add new entry to the end of the collection
        ListUtil.add(entries, entry);
    }

    /**
     * Only the first table is kept; later tables can only set mismatched, which is never reset.
     */
    private void setTable(Table table, BorderPadding tableFormat)
    {
        // Keep the first table
        if (this.table == null)
        {
            this.table = table;
            this.tableFormat = tableFormat;
            return;
        }

        // a later table whose borders differ from the first one
        if (!mismatched && !table.matchesBorders(this.table))
        {
            // indicate that table has mismatched borders
            mismatched = true;
        }
    }

    private void applyTableBorders() throws Exception
    {
        // Apply a table border for a single abutting table
        if (!format.isVisible())
        {
            return;
        }

        // only apply to tables with 100% preferred width
        if (!table.getPreferredWidth().equals(PreferredWidth.fromPercent(100.0)))
        {
            return;
        }

        // don't apply when the first paragraph has frame properties
        if (entries.size() > 0 && getParagraph(0).getFrameProperties() != null)
        {
            return;
        }

        // apply physical borders when the table's own border is not visible
        if (!tableFormat.isVisible())
        {
            // apply physical table borders
            for (int i = 0; i < table.getRows().getCount(); i++)
            {
                Row row = table.getRows().get(i);
                format.load(row.getRowFormat().getBorders());
            }
        }
    }

    private void applyParagraphBorders() throws Exception
    {
        // Apply a paragraph border for a single abutting paragraph
        Paragraph paragraph = getParagraph(0);

        // apply physical border when the paragraph's own border is not visible
        BorderPadding padding = getFormat(0);
        if (!padding.isVisible())
        {
            // only when the paragraph has child nodes or no table borders mismatched
            if (paragraph.getChildNodes(0, false).getCount() > 0 || !mismatched)
            {
                // apply physical paragraph border
                format.load(paragraph.getParagraphFormat().getBorders());
                format.save(paragraph.getParagraphFormat().getBorders());
            }
        }

        // Move on to next collapser level
        if (parent != null)
        {
            // The paragraph goes upward with this collapser's format as its padding; the owner
            // search starts at the parent, never at this level.
            parent.collectNode(paragraph, format);
        }
    }

    /**
     * Collapses a run of paragraphs into one bordered block. Every check below must pass or
     * nothing is written; only the last loop changes the paragraphs.
     */
    private void applySharedBorders() throws Exception
    {
        // Apply a shared border for a range of paragraphs.
        if (!format.isVisible())
        {
            return;
        }

        Paragraph paragraph = getParagraph(0);
        BorderPadding padding = getFormat(0);
        BorderPadding last = getFormat(entries.size() - 1);

        // a visible bottom border on the first paragraph is used between the paragraphs
        boolean borderParagraph = padding.paddingBottom.isVisible();

        // distances of the top border of the first paragraph and the bottom border of the last one
        double topPadding = padding.paddingTop.getDistanceFromText();
        double lastPadding = last.paddingBottom.getDistanceFromText();

        // space expected below the inner paragraphs
        double borderSpace = borderParagraph
                ? padding.paddingBottom.getDistanceFromText() - topPadding
                : padding.paddingBottom.getDistanceFromText();

        // Example with a visible bottom border on the first paragraph: top distance 4 and bottom
        // distance 10 give borderSpace 6, and inner paragraphs must then have top 4 and bottom 6 +
        // 4 = 10. Without that border, borderSpace is the first bottom distance and inner bottoms
        // must equal it. borderSpec stays null then and is only read under borderParagraph.
        BorderSpec borderSpec = borderParagraph ? padding.paddingBottom : null;

        // Verify each paragraph links to the next one in the range
        boolean collapse = true;
        int index;
        for (index = 0; index < entries.size(); index++)
        {
            // Entry i passes when its parent block is the paragraph of entry i + 1; the last entry
            // always passes.
            if (index == entries.size() - 1 || getParagraph(index).getParentBlock() == getParagraph(index + 1))
            {
                continue;
            }

            collapse = false;
            break;
        }

        if (!collapse)
        {
            return;
        }

        // Paragraph should be in same list
        for (index = 1; index < entries.size(); index++)
        {
            Paragraph paragraphSelected = getParagraph(index);
            // List id and level are compared against the first paragraph only.
            if (paragraphSelected.getListFormat().getListId() != paragraph.getListFormat().getListId() ||
                    paragraphSelected.getListFormat().getLevelNumber() != paragraph.getListFormat().getLevelNumber())
            {
                collapse = false;
                break;
            }
        }

        // Are the paragraphs in same list
        if (!collapse)
        {
            return;
        }

        for (index = 0; index < entries.size(); index++)
        {
            BorderPadding padding2 = getFormat(index);

            // Ensure the top, right and left borders are invisible
            if (padding2.paddingTop.isVisible() || padding2.paddingRight.isVisible() || padding2.paddingLeft.isVisible())
            {
                collapse = false;
                break;
            }

            // The first paragraph only takes part in the visibility check above; its distances set
            // the targets for the rest.
            if (index != 0)
            {
                // inner paragraphs must repeat the bottom border style of the first one
                if (index != entries.size() - 1 && borderParagraph
                        && (!padding2.paddingBottom.isVisible() || borderSpec.getLineStyle() != padding2.paddingBottom.getLineStyle()))
                {
                    collapse = false;
                    break;
                }

                double topSelected = padding2.paddingTop.getDistanceFromText();
                double bottomSelected = padding2.paddingBottom.getDistanceFromText();

                // The last paragraph needs the first one's top distance only when the first has
                // the dividing border, and its bottom border style is not checked.
                if (index == entries.size() - 1)
                {
                    if (borderParagraph && !MathUtils.approxEquals(topSelected, topPadding))
                    {
                        collapse = false;
                    }

                    if (!MathUtils.approxEquals(bottomSelected, lastPadding))
                    {
                        collapse = false;
                    }
                }
                else if (!borderParagraph)
                {
                    if (!MathUtils.approxEquals(bottomSelected, borderSpace))
                    {
                        collapse = false;
                    }
                }
                else
                {
                    if (!MathUtils.approxEquals(topSelected, topPadding))
                    {
                        collapse = false;
                    }

                    if (!MathUtils.approxEquals(bottomSelected, borderSpace + topPadding))
                    {
                        collapse = false;
                    }
                }

                if (!collapse)
                {
                    break;
                }
            }
        }

        // verify if previous padding could be applied to collapsed run
        if (!collapse)
        {
            return;
        }

        for (index = 0; index < entries.size(); index++)
        {
            Paragraph currentParagraph = getParagraph(index);
            ParagraphFormat paragraphFormat = currentParagraph.getParagraphFormat();

            // apply the shared border between the paragraphs
            if (borderParagraph)
            {
                // Each paragraph gets the first paragraph's bottom border as its horizontal
                // border, spaced like the top border.
                borderSpec.copyStyleTo(paragraphFormat.getBorders().getHorizontal());

                // apply distance from text using computed padding
                paragraphFormat.getBorders().getHorizontal().setDistanceFromTextLenient(topPadding);
            }

            // load this collapser border padding
            format.load(paragraphFormat.getBorders());

            // apply appropriate padding
            paragraphFormat.getBorders().getTop().setDistanceFromTextLenient(topPadding);
            // Distances are set after load, so every paragraph in the run ends with the first
            // paragraph's top distance and the last paragraph's bottom distance.
            paragraphFormat.getBorders().getBottom().setDistanceFromTextLenient(lastPadding);
        }
    }

    private Paragraph getParagraph(final int index)
    {
        return entries.get(index).paragraph;
    }

    private BorderPadding getFormat(final int index)
    {
        return entries.get(index).format;
    }

}
