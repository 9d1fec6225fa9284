/*
 * Base for boxes bound to an optional DOM element; it creates its start and end StyledElement on
 * first request and caches them, returning null for both when there is no element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout18;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class LayoutBox extends RenderGroup {
    public RenderGroup context;

    private Element element = null;
    private StyledElement startTag = null;
    private StyledElement endTag;

    public LayoutBox(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }

    public boolean isContainer() {
        return false;
    }

    public boolean isSkipped() {
        return false;
    }

    public abstract LayoutNode createLayoutNode(LayoutNode context);

    public StyledElement getStartTagLazy() {
        if (element == null) {
            return null;
        }
        // Cached, so repeated calls return the same tag instance, which the pending-box path of
        // LayoutNode.render deep-clones before writing.
        if (startTag == null) {
            startTag = new StyledElement(element, true);
            // For tag name p with id x the text is begin tag:p; id:x, and without an id attribute
            // the id part is left blank.
            startTag.setDescription(StringHelper.format("begin tag:{0}; id:{1}", new Object[]{element.getTagName(),
                element.hasAttribute("id") ? element.getAttribute("id") : ""}));
        }
        return startTag;
    }

    public StyledElement getEndTagLazy() {
        if (element == null) {
            return null;
        }
        if (endTag == null) {
            endTag = new StyledElement(element, false);
        }
        return endTag;
    }
}
