/*
 * Builds the inline element for a page reference by looking up the referenced page by its id. If
 * the page is found, the result is a text run holding that page's label at its measured width. If
 * it is not found, the result is a FontTextElement keyed by the reference id and sized to the
 * width of "MMM". hasCustomFill records which case occurred, and applyProperties then finishes
 * either element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.elements3.Element;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.FontTextElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.TextRunElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.PageReferenceNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.PageViewport;

public class TextRunLayout extends ElementLayout {
    public TextRunLayout(PageReferenceNode context)
    {
        super(context);
    }

    @Override
    public Element buildElement(LayoutContext ctx)
    {
        // The new element is stored in the field as well as returned.
        this.element = this.createTextElement();
        return this.element;
    }

    private Element createTextElement()
    {
        PageViewport drum = getPageLayout().findPage(element2.getRefId());
        TextRunElement result = null;
        int spacing = this.getSpacing();
        String text = null;
        // An unresolved page reserves the measured width of "MMM" in place of a label.
        if (drum == null)
        {
            TextRunElement textElement = new FontTextElement(element2.getRefId(), textFont);
            int size = this.measureText("MMM");
            textElement.setIndent(spacing);
            textElement.setWidth(size);
            hasCustomFill = false;
            result = textElement;
        }
        else
        {
            text = drum.getLabel();
            TextRunElement textRunElement = new TextRunElement();
            int size = this.measureText(text);
            textRunElement.setIndent(spacing);
            // The label is added as one word at the spacing, and its measured width becomes the
            // run width.
            textRunElement.addWord(text, 0, spacing);
            textRunElement.setWidth(size);
            hasCustomFill = true;
            result = textRunElement;
        }
        this.applyProperties(result);
        return result;
    }
}
