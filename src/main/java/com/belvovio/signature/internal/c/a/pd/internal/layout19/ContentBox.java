package com.belvovio.signature.internal.c.a.pd.internal.layout19;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;

import java.util.List;

/**
 * Context is the descriptor of the box.
 */
class ContentBox {
    /**
     * getPosition returns this same object, so changes to it are seen by anyone sharing it,
     * including InheritedContentBox when it inherits bounds.
     */
    protected Point2 position = new Point2(0, 0);
    protected Point2 offset = new Point2(0.0F, 0.0F);
    /**
     * Null in a plain ContentBox. appendContent, addNode and prependNode dereference it, so a
     * subclass must assign it first.
     */
    protected PageRow row;
    protected float height;

    /**
     * Indicates whether the current box will be in new page.
     */
    private boolean newPage = false;

    /**
     * Do not allow user create instance of Content class.
     */
    protected ContentBox() {
    }

    /**
     * Position of the box.
     */
    Point2 getPosition() {
        return position;
    }

    void setPosition(Point2 value) {
        LatexHelper.checkNotNull(value, "position");
        position = value;
    }

    /**
     * Offset of the box content.
     */
    Point2 getOffset() {
        return offset;
    }

    void setOffset(Point2 value) {
        // Unlike setPosition, null is accepted here.
        offset = value;
    }

    /**
     * Indicates whether the current box will be in new page.
     */
    boolean isNewPage() {
        return newPage;
    }

    void setNewPage(boolean value) {
        newPage = value;
    }

    float getHeight() {
        return height;
    }

    void setHeight(float value) {
        height = value;
    }

    void appendContent(List<Element2> rowContent) {
        LatexHelper.checkNotNull(rowContent, "rowContent");
        row.addNodes(rowContent);
    }

    void addNode(Element2 apsNode) {
        LatexHelper.checkNotNull(apsNode, "apsNode");
        row.addNode(apsNode);
    }

    /**
     * Sequence of all APS nodes.
     */
    PageRow getRow() {
        return row;
    }

    /**
     * @param apsNode Node to add.
     */
    public void prependNode(Element2 apsNode) {
        LatexHelper.checkNotNull(apsNode, "apsNode");
        row.prependNode(apsNode);
    }
}
