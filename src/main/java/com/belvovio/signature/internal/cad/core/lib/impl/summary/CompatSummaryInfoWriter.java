/*
 * Writes the same summary fields as its parent, but sends every string through writeTextWithFlag
 * with the flag set instead of the code-page encoded path.
 */
package com.belvovio.signature.internal.cad.core.lib.impl.summary;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class CompatSummaryInfoWriter extends SummaryInfoWriter {
    public CompatSummaryInfoWriter(BitBuffer stream, Drawing drawing, Document2 owner) {
        super(stream, drawing, owner);
    }

    /**
     * A null value becomes the empty string first, so each field still gets written and the fixed
     * field order holds.
     */
    @Override
    protected void writeString(String value) {
        if (value == null) {
            value = StringUtils.EMPTY;
        }
        writeTextWithFlag(value, true);
    }

}
