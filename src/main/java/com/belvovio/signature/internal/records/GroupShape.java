/*
 * Writes a spline through ImageItemRecord, passing the fixed type code 132 with the buffer, spline
 * and document.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.Spline;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class GroupShape extends ImageItemRecord {
    public GroupShape(BitBuffer context, Spline spl, Document2 doc) {
        super(context, spl, 132, doc);
    }
}
