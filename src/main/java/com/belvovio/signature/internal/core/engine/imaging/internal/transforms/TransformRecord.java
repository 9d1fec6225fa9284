/*
 * Stores a metafile record of type 35 that holds a single affine matrix in a 24-byte payload. The
 * matrix comes either from the constructor or from read, which decodes it at the given offset. On
 * playback, processRecord replaces the state manager's transform with this matrix through
 * setTransform, unless that transform is locked.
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
 * Used in metafiles to record Transform object.
 */
public final class TransformRecord extends AbstractRecord {
    AffineTransform matrix;

    /**
     * With this constructor the matrix stays null until read fills it.
     */
    public TransformRecord() {
    }

    /**
     * This constructor keeps the given matrix reference as the record's matrix.
     */
    public TransformRecord(AffineTransform matrix) {
        this.matrix = matrix;
    }

    @Override
    public void read(byte[] data, int offset, int size) throws EmfException2, IOException {
        // Only the 24 bytes at the offset are read, and the size argument is not used.
        matrix = BinaryAccessor.readAffineTransform(data, offset);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getType() {
        return 35;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getDataSize() {
        return 24;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int write(byte[] data, int offset) {
        BinaryAccessor.writeAffineTransform(data, offset, matrix);
        // This returns the offset past the payload; for example, a start of 100 returns 124.
        return offset + 24;
    }

    @Override
    protected void processRecord(EmfStateManager stateManager, Metafile metafile, int recordIndex)
            throws EmfException2 {
        if (!stateManager.isTransformLocked()) {
            // Unlike the extended record, this call replaces the transform outright and passes no
            // transform type.
            stateManager.setTransform(matrix);
        }
    }
}
