/*
 * Forwards range reads to an editable range table, recording each reported range's start position
 * as an end.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class PageCallbackAdapter implements ValueReader
{
    public PageCallbackAdapter(EditableRangeTable cb)
    {
        table = cb;
    }

    @Override
    public final void readRange(BaseReader sender, int cp1, int cp2)
    {
        // cp2 is ignored, and only cp1 is passed to addEndAt.
        table.addEndAt(cp1);
    }

    private EditableRangeTable table;
}
