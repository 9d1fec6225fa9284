package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.HtmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Represents an instance of the Outline class.
 */
public class OutlineItem {
    private GenericList<OutlineItem> children;
    private int level;
    private String title;
    private String url;
    private OutlineItem parent;

    /**
     * Initializes a new instance of the OutlineItem class.
     *
     * @param level Outline level.
     * @param title Item title.
     * @param url Item URL.
     */
    public OutlineItem(int level, String title, String url) {
        this.level = level;
        this.title = title;
        this.url = url;
        this.children = new GenericList<OutlineItem>();
    }

    /**
     * Adds a child outline.
     *
     * @param item Child outline.
     */
    public void addChild(OutlineItem item) {
        // The parent is set before the child is stored. OutlineTree walks these parent links
        // upward, so a child added without one would break that walk.
        item.setParent(this);
        this.children.addItem(item);
    }

    /**
     * Writes the child outlines.
     *
     * @param writer HTML writer.
     */
    public void writeChildren(HtmlWriter writer) {
        // Children are written in insertion order.
        for (int i = 0; i < this.children.size(); i++) {
            this.children.get_Item(i).writeItem(writer);
        }
    }

    /**
     * Writing is recursive and depth-first. Each item's element is closed only after its children
     * are written, so the element nesting mirrors the tree. The depth is limited only by the
     * stack.
     */
    private void writeItem(HtmlWriter writer) {
        writer.writeText("outline");
        writer.writeAttribute("title", this.title);
        writer.writeAttribute("url", this.url);
        writeChildren(writer);
        writer.endElement();
    }

    /**
     * Gets the outline level.
     *
     * @return The outline level.
     */
    public int getLevel() { return this.level; }

    /**
     * Gets the outline item title.
     *
     * @return The item title.
     */
    public String getTitle() { return this.title; }

    /**
     * Gets the URL.
     *
     * @return The URL.
     */
    public String getUrl() { return this.url; }

    /**
     * Gets the outline parent.
     *
     * @return The outline parent.
     */
    public OutlineItem getParent() { return this.parent; }

    /**
     * Sets the outline parent.
     *
     * @param value The outline parent.
     */
    public void setParent(OutlineItem value) { this.parent = value; }
}
