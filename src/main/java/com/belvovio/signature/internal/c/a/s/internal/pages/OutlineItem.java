/*
 * Builds a tree of outline entries, each with a title, url and level, and writes the tree through
 * an XmlWriter. writeChildren walks the children in insertion order. Each child writes its name,
 * its attributes and its own children before its end call, so the output nests depth-first like
 * the tree.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.common.XmlWriter;

public class OutlineItem {
    private String title;
    private String url;
    private int level;
    private OutlineItem parent;
    private List<OutlineItem> children;

    public OutlineItem(int level, String title, String url) {
        this.level = level;
        this.title = title;
        this.url = url;
        this.children = new List<OutlineItem>();
    }

    /**
     * The child's parent link is set here, so items attached through addChild always point back to
     * their parent.
     */
    public final void addChild(OutlineItem item) {
        item.setParent(this);
        children.addItem(item);
    }

    public final void writeChildren(XmlWriter writer) {
        for (int i = 0; i < children.size(); i++) {
            children.get_Item(i).writeOutline(writer);
        }
    }

    private void writeOutline(XmlWriter writer) {
        writer.writeText("outline");
        writer.writeAttribute("title", title);
        writer.writeAttribute("url", url);
        writeChildren(writer);
        writer.writeEndElement();
    }

    public final int getLevel() {
        return level;
    }

    public final OutlineItem getParent() {
        return parent;
    }

    public final void setParent(OutlineItem value) {
        parent = value;
    }
}
