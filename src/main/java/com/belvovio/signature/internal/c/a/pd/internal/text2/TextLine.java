/*
 * Represents one line of text as an ordered list of content elements with a height and a wrap
 * flag. toString joins the entries' own text in order, and disposeEntries disposes each entry and
 * drops the list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text2;

import com.belvovio.signature.internal.c.a.pd.internal.model.ContentElement;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class TextLine
{
    private java.util.List<ContentElement> entries =
        new java.util.ArrayList<ContentElement>();

    private float height;
    private boolean wrapped;

    public float getHeight()
    {
        return height;
    }

    public void setHeight(float value)
    {
        height = value;
    }

    public void setWrapped(boolean value)
    {
        wrapped = value;
    }

    public java.util.List<ContentElement> getEntries()
    {
        return entries;
    }

    /**
     * Must not be called after disposeEntries, which leaves entries null.
     */
    @Override
    public String toString()
    {
        TextBuilder2 sb = new TextBuilder2();
        for (ContentElement item : entries)
            sb.append(item.toString());

        return sb.toString();
    }

    void disposeEntries()
    {
        if (entries == null)
            return;

        for (ContentElement entry : entries)
            entry.dispose();

        entries.clear();
        entries = null;
    }
}
