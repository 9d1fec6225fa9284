/*
 * Places an image on a page as a single image node, offset by its margins. The constructor copies
 * the margin into the element's own Margin2. getSize adds margin amounts to the image's float
 * size, and getNodes hands out the node that getRendering builds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout9;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;

public class BoxElement extends Element2 {
    private final ImageBase content;
    /**
     * Built on the first getRendering call and reused after that, so moving the element later does
     * not move this node.
     */
    private ImageNode rendering;

    public BoxElement(ImageBase image, Margin2 margin) {

        this.content = image;
        // copyMarginTo overwrites this element's margin fields with the copy's values, so later
        // edits to the caller's margin do not reach this box.
        copyMarginTo(margin.copy());
    }

    @Override
    public SizeF2 getSize() {
        return new SizeF2(this.content.getSizeF().getWidth() +
                getMargin().top +
                getMargin().right,
                this.content.getSizeF().getHeight() +
                        getMargin().left +
                        getMargin().bottom);
    }

    @Override
    public ApsNode[] getNodes() {
        return new ApsNode[]{getRendering()};
    }

    /**
     * Set the element's position before the first call; appendTo does this before calling
     * getNodes. The node's origin is the element position shifted by margin values, and its size
     * is the image size passed through Size2.truncate.
     */
    public ImageNode getRendering() {
        if (this.rendering == null) {
            FloatPoint position = new FloatPoint(
                    getPosition().getX() + getMargin().top,
                    getPosition().getY() + getMargin().left);

            this.rendering = new ImageNode(position.copy(), Size2.truncate(this.content.getSizeF()), this.content);
        }
        return this.rendering;
    }
}
