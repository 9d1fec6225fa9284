/*
 * Handles a Label payload made of three ints, one rectangle, a string and then padding. read uses
 * the third int both as the bottom field and as the length given to the string reader. It then
 * skips what is left of the record, measured from where the payload started. write emits the
 * fields in the same order and pads to a 4-byte boundary, and read takes up that padding through
 * the skip.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.binary.RectCodec2;
import com.belvovio.signature.internal.binary.records.ArrayIo;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Label;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class StreamBlockHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] records, DataReader dataReader, EmfRenderContext renderContext) {
        Label r = new Label(records[0]);
        // The start of the payload is saved so that the bytes taken by the variable-length string
        // can be counted afterwards.
        long position = dataReader.getStream().getPosition();
        r.setLeft(dataReader.readInt());
        r.setTop(dataReader.readInt());
        r.setBottom(dataReader.readInt());
        r.copyMatrixTo(RectCodec2.readRect(dataReader));
        // The length argument is the bottom value read just above, so setBottom has to come before
        // this call.
        r.setText(ArrayIo.readString(r.getBottom(), dataReader));
        // Skip whatever is left of the record after the parsed fields
        int trailingBytesCount = r.getSize() - (int) (dataReader.getStream().getPosition() - position);
        // For example, if getSize() is 40 and 34 bytes were consumed since the saved position, 6
        // trailing bytes are skipped.
        dataReader.getStream().seek(trailingBytesCount, 1);
        records[0] = r;
        return true;
    }

    @Override
    public void write(BaseRecord2 record, BinaryWriter binaryWriter, EmfCounter emfCounter) {
        Label r = TypeUtils.cast(record, Label.class);
        binaryWriter.writeInt(r.getLeft());
        binaryWriter.writeInt(r.getTop());
        binaryWriter.writeInt(r.getBottom());
        RectCodec2.writeRect(r.getMatrix(), binaryWriter);
        ArrayIo.writeString(r.getText(), binaryWriter);
        // The padding after the string matches the trailing bytes that read skips by size rather
        // than parsing.
        ArrayIo.writeAlignmentPadding(binaryWriter, 4);
    }
}
