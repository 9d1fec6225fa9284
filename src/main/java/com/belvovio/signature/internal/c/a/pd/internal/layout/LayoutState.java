/*
 * Mutable state shared by the layout handlers during one layout: the page collection being built,
 * the pending block that receives new children, and scalar values. The scalars are spacing, top,
 * indent width, depth and the new-paragraph flag. Handlers read and write these fields directly,
 * so the order of their calls decides what each one sees.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout;

import com.belvovio.signature.internal.c.a.pd.internal.comparers.GraphicElement2;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.PageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.PageNode;

class LayoutState {
    private PageCollection elements;
    private ContentNode pendingBlock;
    private GraphicElement2 currentNode;
    private float spacing = 0.0f;
    private boolean newParagraph = false;
    private float top = 0.0f;
    /**
     * Starts at the float default of 0 until applyPosition sets it from the bottom bound.
     */
    private float indentWidth;
    private int depth = 0;

    public LayoutState(PageCollection elements) {
        this.elements = elements;
    }

    public PageCollection getElements() {
        return this.elements;
    }

    public ContentNode getPendingBlock() {
        return this.pendingBlock;
    }

    public void setPendingBlock(ContentNode value) {
        this.pendingBlock = value;
    }

    public GraphicElement2 getCurrentNode() {
        return this.currentNode;
    }

    public void setCurrentNode(GraphicElement2 value) {
        this.currentNode = value;
    }

    public PageNode getTopNode() {
        // Requires at least one page; with none, the lookup uses index -1.
        return (PageNode) this.elements.getChild(this.elements.count() - 1);
    }

    public ContentNode getLastBlock() {
        PageNode topNode = getTopNode();
        // Requires the top page to have at least one child, and that child to be a ContentNode.
        return (ContentNode) topNode.childAt(topNode.childCount() - 1);
    }

    public float getSpacing() {
        return this.spacing;
    }

    public void setSpacing(float value) {
        this.spacing = value;
    }

    public boolean isNewParagraph() {
        return this.newParagraph;
    }

    public void setNewParagraph(boolean value) {
        this.newParagraph = value;
    }

    public float getTop() {
        return this.top;
    }

    public void setTop(float value) {
        this.top = value;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int value) {
        this.depth = value;
    }

    public float getIndentWidth() {
        return this.indentWidth;
    }

    public void setIndentWidth(float value) {
        this.indentWidth = value;
    }

    /**
     * Calls reset9 on the collection and then drops the references. After this the state cannot be
     * used for layout again: getElements returns null and getTopNode would fail.
     */
    void release() {
        this.elements.reset9();
        this.elements = null;
        this.pendingBlock = null;
        this.currentNode = null;
    }
}
