/*
 * Writes a Ray entity whose tail is its start point followed by its direction, each written as a
 * 3D point. Text goes through writeStringValue.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.Ray;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class ShapeAttributeWriter extends DwgEntityWriter {

    private final Ray shape;

    public ShapeAttributeWriter(BitBuffer stream, Ray info,
            Document2 container) {
        super(stream, info, 41, container);
        this.shape = info;
    }

	@Override
    protected boolean needsTail() {
        writePoint3D(shape.getStartPoint());
        writePoint3D(shape.getDirection());
        return true;
    }

	@Override
    public void writeText(String text) {
        writeStringValue(text);
    }
}
