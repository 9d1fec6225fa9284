/*
 * Keeps an ordered list of text paragraphs; adding one returns its index, and paragraphs are read
 * back by index.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.graphics.engine.shapes.platform.system.collections.ListUtil;

class ParagraphCollection extends CollectionBase
{

    String label;
    boolean dirty = false;

    public TextParagraph getParagraph(int index)
    {
        return (TextParagraph) InnerList.get(index);
    }

    int addParagraph(TextParagraph paragraph)
    {
        // Appends at the end, so the returned index is the new size minus one.
        ListUtil.add(InnerList, paragraph);
        return InnerList.size() - 1;
    }

    @Override
    public Object get(int i)
    {
        return getParagraph(i);
    }
}
