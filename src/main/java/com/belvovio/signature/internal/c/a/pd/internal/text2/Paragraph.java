/*
 * Groups the TextLines of one paragraph with its spacing value. disposeLines disposes every line's
 * entries and drops the list; after that getLines returns null and further calls do nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class Paragraph
{
    public GenericList<TextLine> getLines()
    {
        return lines;
    }

    private GenericList<TextLine> lines = new GenericList<TextLine>();
    private float spacing;

    public float getSpacing()
    {
        return spacing;
    }

    public void setSpacing(float value)
    {
        spacing = value;
    }

    void disposeLines()
    {
        if (lines == null)
            return;

        for (TextLine line : lines)
            line.disposeEntries();

        lines.clear();
        lines = null;
    }
}
