/*
 * Holds a name and a value with an optional extra string, a mutable index and a mutable link
 * target. The two-argument constructor leaves extra null and index at -1, and the link stays null
 * until setLink is called.
 */
package com.belvovio.signature.internal.shapes4;

class SizedRef
{
    String getName()
    {
        return name;
    }

    String getValue()
    {
        return value;
    }

    String getExtra()
    {
        return extra;
    }

    int getIndex()
    {
        return index;
    }

    void setIndex(int value)
    {
        index = value;
    }

    LinkTarget getLink()
    {
        return link;
    }

    void setLink(LinkTarget value)
    {
        link = value;
    }

    private String name;
    private String value;
    private String extra;
    private int index;
    private LinkTarget link = null;

    SizedRef(String name, String value)
    {
        this(name, value, null, -1);
    }

    SizedRef(String name, String value, String extra, int index)
    {
        this.name = name;
        this.value = value;
        this.extra = extra;
        this.index = index;
    }
}
