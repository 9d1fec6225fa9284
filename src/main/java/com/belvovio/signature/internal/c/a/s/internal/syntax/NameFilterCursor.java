/*
 * Cursor that steps through the nodes of a NodeSource that match one name index, counting matches
 * in the inherited matched field. advance uses matchesFirst for the first step and matchesRest
 * after that, and stops at the first false. copy and deepClone produce a new cursor with the same
 * name index.
 */
package com.belvovio.signature.internal.c.a.s.internal.syntax;

import com.belvovio.signature.internal.c.a.s.internal.xmlcore.XmlCursor;

public class NameFilterCursor extends XmlNodeCursor
{
    private int nameIndex;

    public NameFilterCursor(NodeSource source, int nameIndex)
    {
        super(source);
        this.nameIndex = nameIndex;
    }

    public NameFilterCursor(NameFilterCursor source)
    {
        super(source);
        this.nameIndex = source.nameIndex;
    }

    @Override
    public XmlCursor copy()
    {
        return new NameFilterCursor(this);
    }

    @Override
    public boolean advance()
    {
        if (matched == 0)
        {
            if (!source.matchesFirst(nameIndex))
                return false;
        }
        else if (!source.matchesRest(nameIndex))
            return false;

        ++matched;
        return true;
    }

    @Override
    public Object deepClone()
    {
        return this.copy();
    }
}
