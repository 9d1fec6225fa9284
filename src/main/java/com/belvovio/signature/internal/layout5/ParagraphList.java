/*
 * Keeps paragraphs in insertion order behind add, clear, count and index access; get throws for an
 * index outside 0 to count minus one, as ArrayList does.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class ParagraphList
{
    private ArrayList<Paragraph> paragraphs = new ArrayList<Paragraph>();

    // Methods

    final void add(Paragraph paragraph)
    {
        ListUtil.add(this.paragraphs, (Object)paragraph);
    }

    final void clear()
    {
        this.paragraphs.clear();
    }

    // Properties

    final int getCount()
    {
        return this.paragraphs.size();
    }

    public final Paragraph get(int i)
    {
        return this.paragraphs.get(i);
    }
}
