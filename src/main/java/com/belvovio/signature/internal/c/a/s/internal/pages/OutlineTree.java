/*
 * Builds a tree of outline entries from a flat series of addOutline calls and writes it as XML. A
 * root at level -1 anchors the tree, and lastItem holds the most recently added entry so each new
 * entry is placed relative to it. writeOutlines writes the outlines element with the
 * expandedOutlineLevels attribute and then the root's children.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.internal.common.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class OutlineTree {
    private OutlineItem root = new OutlineItem(-1, "root", StringHelper.EMPTY);
    private OutlineItem lastItem = root;
    private int expandedOutlineLevels;

    public OutlineTree(int expandedOutlineLevels) {
        this.expandedOutlineLevels = expandedOutlineLevels;
    }

    public final void addOutline(int level, String title, String documentViewerUrl) {
        // Entries with a negative level, an empty title or an empty url are dropped without error
        // and leave lastItem unchanged.
        if (level < 0) {
            return;
        }
        if (!GeometryConverter.isNotEmpty(title)) {
            return;
        }
        if (!GeometryConverter.isNotEmpty(documentViewerUrl)) {
            return;
        }

        OutlineItem nextItem = new OutlineItem(level, title, documentViewerUrl);

        // A deeper entry becomes a child of the last one even when it skips levels: level 0
        // followed by level 3 still makes the level-3 entry a direct child.
        if (nextItem.getLevel() > lastItem.getLevel()) {
            lastItem.addChild(nextItem);
        } else if (nextItem.getLevel() < lastItem.getLevel()) {
            // Climbs to the first ancestor with a smaller level. With levels 0, 1, 2 and then 1,
            // the climb passes the level-2 and level-1 items and stops at level 0, which becomes
            // the parent. The root's level of -1 ends the climb for any accepted level.
            while (lastItem.getLevel() >= nextItem.getLevel()) {
                lastItem = lastItem.getParent();
            }

            lastItem.addChild(nextItem);
        } else {
            // An equal level makes the new entry a sibling; the last item is never the root here,
            // because the root's -1 is below every accepted level.
            lastItem.getParent().addChild(nextItem);
        }

        lastItem = nextItem;
    }

    // outlines
    public final void writeOutlines(XmlWriter xw) {
        xw.writeText("outlines");

        xw.writeAttribute("expandedOutlineLevels", LongFormatter.toString(expandedOutlineLevels));
        root.writeChildren(xw);

        xw.writeEndElement();
    }
}
