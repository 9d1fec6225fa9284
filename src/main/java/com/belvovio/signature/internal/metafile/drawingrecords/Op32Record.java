/*
 * RectRecord tagged with type code 32; otherwise the same as Op31Record.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

public final class Op32Record extends RectRecord {
    @Override
    public int getType() {
        return 32;
    }
}
