/*
 * Moves a MatrixRecord4 between memory and its stream form, which is a point followed by a color
 * reference. matchAll hands the point from PointIo to copyMatrixTo and stores the color reference
 * as the id. process writes getMatrix and then the id, in that same order.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.binary.records.ColorIo;
import com.belvovio.signature.internal.binary.records.PointIo;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.MatrixRecord4;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class OffsetHandler extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] targets, DataReader reader, EmfRenderContext session) {
        MatrixRecord4 target = new MatrixRecord4(targets[0]);
        target.copyMatrixTo(PointIo.readPoint(reader));
        target.setId(ColorIo.readColorRef(reader));
        targets[0] = target;
        return true;
    }

    @Override
    public void process(BaseRecord source, BinaryWriter writer, EmfCounter session) {
        MatrixRecord4 matrix = TypeUtils.cast(source, MatrixRecord4.class);
        PointIo.writePoint(writer, matrix.getMatrix());
        // The id goes through ColorIo in both directions rather than as a plain int, so its
        // encoding matches what readColorRef consumed.
        ColorIo.writeColorRef(writer, matrix.getId());
    }
}
