/*
 * Stores a metafile record of type 36 whose 28-byte payload is a 24-byte affine matrix followed by
 * a 4-byte transform type. The read and write methods use that same layout, so they round-trip the
 * two fields. On playback, processRecord passes both values to the state manager's
 * modifyTransform, unless that transform is locked.
 */
package com.belvovio.signature.internal.core.engine.imaging.internal.transforms;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.core.engine.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.engine.imaging.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * Used in metafiles to record ExtendedTransform object.
 */
public final class ExtendedTransformRecord extends AbstractRecord {
    /**
     * This field is filled by read and is both serialized by write and applied by processRecord.
     */
    AffineTransform matrix;
    int transformType;

    @Override
    public void read(byte[] data, int offset, int size) throws EmfException2, IOException {
        matrix = BinaryAccessor.readAffineTransform(data, offset);
        // The matrix takes the first 24 bytes, so the transform type starts at the given offset
        // plus 24.
        offset += 24;
        transformType = BinaryAccessor.readInt(data, offset);
        offset += 4;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getType() {
        return 36;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getDataSize() {
        // This value is the sum of the 24 matrix bytes and the 4 bytes of the int transform type.
        return 24 + 4;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int write(byte[] data, int offset) {
        BinaryAccessor.writeAffineTransform(data, offset, matrix);
        offset += 24;
        BinaryAccessor.writeInt(data, offset, transformType);
        offset += 4;
        // This is the offset just past the payload; for example, a start of 10 returns 38.
        return offset;
    }

    @Override
    protected void processRecord(EmfStateManager stateManager, Metafile metafile, int recordIndex)
            throws EmfException2 {
        // While the transform is locked, the record leaves the state manager unchanged.
        if (!stateManager.isTransformLocked()) {
            stateManager.modifyTransform(matrix, transformType);
        }
    }
}
