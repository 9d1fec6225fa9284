/*
 * Holds a transform record of type 36: a 24-byte affine matrix followed by a four-byte flags
 * integer, 28 bytes in all. writeBytes reads both in that order, writeRecordSize writes them in
 * the same order and returns the offset past the flags, and handle multiplies the stream's current
 * transform by the matrix with the flags unless the stream is suppressed.
 */
package com.belvovio.signature.internal.c.a.b.internal.matrixrecord;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.parsing.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.binary.records2.RecordBase;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class TransformRecordWithFlags extends RecordBase {
    AffineTransform matrix;
    /**
     * Passed unchanged to multiplyTransform, which decides what it means.
     */
    int flags;

    @Override
    public void writeBytes(byte[] data, int offset, int len) throws FormatException2, IOException {
        matrix = ByteCodec.readAffineTransform(data, offset);
        offset += 6 * 4;

        // The flags start right after the 24 matrix bytes.
        flags = ByteCodec.readInt(data, offset);
        offset += 4;
    }

    @Override
    public int getRecordType() {
        return 36;
    }

    @Override
    public int getRecordSize() {
        return (6 * 4) + 4;
    }

    @Override
    public int writeRecordSize(byte[] data, int offset) {
        ByteCodec.writeAffineTransform(data, offset, matrix);
        offset += (6 * 4);

        ByteCodec.writeInt(data, offset, flags);
        offset += 4;
        return offset;
    }

    @Override
    protected void handle(RecordStream recordStream, Metafile metafile, int framesCount) throws FormatException2 {
        if (!recordStream.isSuppressed()) {
            recordStream.multiplyTransform(matrix, flags);
        }
    }
}
