/*
 * Holds a header element whose name is rebuilt from a list of text lines, and turns those lines
 * back into output chunks that end with a " #" marker.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Callback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ResettableIterable;

public class AsmHeaderElement extends DrawingElement
{
    public AsmHeaderElement()
    {
    }

    public String getKind()
    {
        return "asmheader";
    }

    private ObjectList<String> lines = new ObjectList<String>();

    /**
     * Keeps the caller's list and appends the current name to it as its last line. It then
     * rebuilds name by joining every line in order with no separator, so old name "c" with lines
     * ["a","b"] gives lines ["a","b","c"] and name "abc".
     */
    public final void setLines(ObjectList<String> value)
    {
        lines = value;

        lines.addItem(name);
        name = StringUtils.EMPTY;
        lines.forEach(new Callback<String>()
        {
            @Override
            public void accept(String line)
            {
                name = StringUtils.concat(name, line);
            }
        });
    }

    /**
     * Copies the lines and adds " #" to the last copy only. It needs at least one line, which
     * setLines provides by appending the name.
     */
    public ObjectList<String> toChunks()
    {
        ResettableIterable<String> enumerable = lines;
        ObjectList<String> chunks = new ObjectList<String>(enumerable);
        chunks.setItem(chunks.size() - 1, chunks.getItem(chunks.size() - 1) + " #");
        return chunks;
    }
}
