package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.HtmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

/**
 * Represents an outline tree.
 */
public class OutlineTree {
    private OutlineItem root;
    private OutlineItem last;
    private int expandedLevels;

    /**
     * Initializes a new instance of the Outlines class.
     *
     * @param expandedLevels Number of expanded levels.
     */
    public OutlineTree(int expandedLevels) {
        // The root has level -1, lower than any accepted level, so upward walks always stop at or
        // above it and any level 0 or higher can become its child.
        this.root = new OutlineItem(-1, "root", "");
        this.last = this.root;
        this.expandedLevels = expandedLevels;
    }

    /**
     * Adds an outline.
     *
     * @param level Outline level.
     * @param title Outline title.
     * @param url Outline URL.
     */
    public void addOutline(int level, String title, String url) {
        // Entries with a negative level, an empty title or an empty URL are ignored silently.
        if (level < 0)
            return;

        if (!BitTest.hasText(title))
            return;

        if (!BitTest.hasText(url))
            return;

        OutlineItem item = new OutlineItem(level, title, url);
        // A deeper level becomes a child of the previous item, even across skipped levels; level 3
        // after level 0 nests directly. For levels 0, 1, 1, 0 the second and third items are
        // children of the first, and the fourth is a child of the root.
        if (item.getLevel() > this.last.getLevel()) {
            this.last.addChild(item);
        } else if (item.getLevel() < this.last.getLevel()) {
            // Walk up until an item shallower than the new one is reached; the root's -1
            // guarantees the loop stops.
            while (this.last.getLevel() >= item.getLevel()) {
                this.last = this.last.getParent();
            }

            this.last.addChild(item);
        } else {
            // The same level makes a sibling, so the previous item always has a parent here.
            this.last.getParent().addChild(item);
        }

        this.last = item;
    }

    /**
     * Writes the outline tree to an HTML writer.
     *
     * @param writer HTML writer.
     */
    public void writeOutlines(HtmlWriter writer) {
        writer.writeText("outlines");
        writer.writeAttribute("expandedOutlineLevels", IntParser.toText(this.expandedLevels));
        this.root.writeChildren(writer);
        writer.endElement();
    }
}
