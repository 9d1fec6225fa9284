/*
 * RectRecord with type code 31 and no behaviour beyond the inherited rectangle.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

public final class Op31Record extends RectRecord {
    @Override
    public int getType() {
        return 31;
    }
}
