/*
 * Object record type 39 holding an object index and fill settings in their large encoding;
 * processing turns the settings into a fill with createFill and stores it in the state manager's
 * object table under the index.
 */
package com.belvovio.signature.internal.common.drawing.metafiles.internal.objects;

import com.belvovio.signature.internal.common.drawing.metafiles.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.common.drawing.metafiles.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.wmf.records2.FillSettings;

import java.io.IOException;

/**
 * EMR_CREATEBRUSHINDIRECT
 */
public final class FillPaintCommand extends AbstractRecord {

    int objectIndex;

    FillSettings fillSettings;

    public FillPaintCommand() {
    }

    public FillPaintCommand(final FillSettings brush, final int index) {
        objectIndex = index;
        fillSettings = brush;
    }

    @Override
    public void read(final byte[] buffer, int offset, int size) throws EmfException2, IOException {
        objectIndex = BinaryAccessor.readInt(buffer, offset);
        offset += 4;

        fillSettings = new FillSettings();
        // readLarge reports the bytes it consumed, so offset moves past the settings even though
        // nothing is read after them.
        offset += fillSettings.readLarge(buffer, offset);
    }

    @Override
    public void setValues(final int[] map) {
        objectIndex = valueAt(map, objectIndex);
    }

    @Override
    public int getType() {
        return 39;
    }

    @Override
    public int getDataSize() {
        // fillSettings must be set, either by read or by the two-argument constructor; the default
        // constructor leaves it null.
        return 4 + fillSettings.getLargeSize();
    }

    @Override
    public int write(final byte[] data, int offset) {
        BinaryAccessor.writeInt(data, offset, objectIndex);
        offset += 4;
        // writeLarge returns the offset just after the settings, and that offset is this method's
        // result.
        return fillSettings.writeLarge(data, offset);
    }

    @Override
    public void processRecord(EmfStateManager emfState, Metafile metafile, int frameIndex) throws EmfException2 {
        emfState.setObject(objectIndex, fillSettings.createFill());
    }
}
