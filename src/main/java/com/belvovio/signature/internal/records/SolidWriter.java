/*
 * Writes a table entity through ScaledShapeRecord with 8 as its extra argument, then appends
 * writeProperties after the base tail.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.TableEntity;

public class SolidWriter extends ScaledShapeRecord {
    public SolidWriter(BitBuffer stream, TableEntity model, Document2 parent) {
        super(stream, model, parent, 8);
    }

    @Override
    protected boolean needsTail() {
        // The base result is discarded and true is returned.
        super.needsTail();
        writeProperties();
        return true;
    }
}
