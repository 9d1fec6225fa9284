/*
 * Decodes and encodes a Rotation2 payload made of an angle float, an offset float and one
 * rectangle. The rectangle is scaled when isEnabled is set and plain otherwise. read normalizes
 * the angle before storing it and copies the decoded rectangle into the record's matrix. write
 * emits the angle, the value of getOffset2 and the matrix in that order, using the same flag test.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.binary.RectCodec2;
import com.belvovio.signature.internal.binary.ScaledRectCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Rotation2;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class RotationHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] records, DataReader dataReader, EmfRenderContext renderContext) {
        Rotation2 r = new Rotation2(records[0]);
        float angle = dataReader.readFloat();
        r.setOffset(dataReader.readFloat());
        // Normalize the angle into [0, 360)
        angle %= 360;
        // With Java's sign-keeping float remainder, -30 is still -30 after the modulo and becomes
        // 330 here, while 400 becomes 40 and skips this step.
        if (angle < 0)
            angle = 360 + angle;
        r.setAngle(angle);
        // The flag is read from the record built from records[0], so the codec is chosen before
        // any rectangle bytes are read.
        if (r.isEnabled())
            r.copyMatrixTo(ScaledRectCodec.readScaledRect(dataReader));
        else
            r.copyMatrixTo(RectCodec2.readRect(dataReader));
        records[0] = r;
        return true;
    }

    @Override
    public void write(BaseRecord2 record, BinaryWriter binaryWriter, EmfCounter emfCounter) {
        Rotation2 r = TypeUtils.cast(record, Rotation2.class);
        binaryWriter.writeFloat(r.getAngle());
        // The second float slot is filled from getOffset2.
        binaryWriter.writeFloat(r.getOffset2());
        if (r.isEnabled())
            ScaledRectCodec.writeScaledRect(r.getMatrix(), binaryWriter);
        else
            RectCodec2.writeRect(r.getMatrix(), binaryWriter);
    }
}
