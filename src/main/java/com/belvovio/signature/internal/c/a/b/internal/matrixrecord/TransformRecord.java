/*
 * Holds one affine transform record of type 35 whose body is six four-byte values, 24 bytes.
 * writeBytes parses the matrix from data at offset, writeRecordSize serializes it back and returns
 * the offset just past it, and handle replaces the record stream's transform unless the stream is
 * suppressed.
 */
package com.belvovio.signature.internal.c.a.b.internal.matrixrecord;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.parsing.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.binary.records2.RecordBase;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class TransformRecord extends RecordBase {
    /**
     * Null until it is set by the constructor or by writeBytes.
     */
    AffineTransform matrix;

    public TransformRecord() {
    }

    public TransformRecord(AffineTransform matrix) {
        this.matrix = matrix;
    }

    @Override
    public void writeBytes(byte[] data, int offset, int len) throws FormatException2, IOException {
        matrix = (ByteCodec.readAffineTransform(data, offset));
    }

    @Override
    public int getRecordType() {
        return 35;
    }

    @Override
    public int getRecordSize() {
        // This equals the six values writeBytes reads and writeRecordSize writes.
        return 6 * 4;
    }

    @Override
    public int writeRecordSize(byte[] data, int offset) {
        ByteCodec.writeAffineTransform(data, offset, matrix);
        offset += (6 * 4);

        return offset;
    }

    @Override
    protected void handle(RecordStream recordStream, Metafile metafile, int framesCount) throws FormatException2 {
        if (!recordStream.isSuppressed()) {
            // This replaces the current transform instead of combining with it.
            recordStream.setTransform(matrix);
        }
    }
}
