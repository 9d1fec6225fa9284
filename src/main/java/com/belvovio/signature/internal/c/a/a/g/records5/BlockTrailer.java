/*
 * Final BasicRecord subtype with no members; its constructor just forwards the source record.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class BlockTrailer extends BasicRecord {
    public BlockTrailer(BaseRecord2 o) {
        super(o);
    }
}
