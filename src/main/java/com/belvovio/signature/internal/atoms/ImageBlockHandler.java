/*
 * Decodes and re-encodes a shape-style record that holds a header rectangle, bounds, a brush
 * color, offsets, a transform, start values and an embedded DIB block. read pulls the fixed fields
 * in order and keeps four layout ints only as locals. It then lets a DibRecord, built from the
 * record start and size, read the block into the border. process writes the same fixed fields,
 * asks DibRecord.computeLayout for fresh layout values based on the output position, writes them,
 * and then writes the block with DibRecord.writeRecord.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.ColorIo;
import com.belvovio.signature.internal.binary.records.DibRecord;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.TransformCodec;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ImmutableColorValue;
import com.belvovio.signature.internal.c.a.a.g.records3.ShapeStyleRecord;

public class ImageBlockHandler extends ResultHandler {

    @Override
    public boolean read(BaseRecord[] baseRecordA, DataReader di, EmfRenderContext emfRenderContext) {
        // Takes the record start as 8 bytes before the current position and passes it to DibRecord
        // as its base, so this must run before any field is read.
        long baset = di.getStream().getPosition() - 8L;
        ShapeStyleRecord rec = new ShapeStyleRecord(baseRecordA[0]);
        rec.writeHeader(RectangleIO.readRectangle(di));
        rec.setLeft(di.readInt());
        rec.setTop(di.readInt());
        rec.setRight(di.readInt());
        rec.setBottom(di.readInt());
        rec.setBrush(new ImmutableColorValue(di.readInt()));
        rec.setXOffset(di.readInt());
        rec.setYOffset(di.readInt());
        rec.setTransform(TransformCodec.readTransform(di));
        // The start X value comes through ColorIo as a color reference, while start Y is a plain
        // int.
        rec.setStartX(ColorIo.readColorRef(di));
        rec.setStartY(di.readInt());

        // These four ints are not stored on the record. They only feed the DibRecord below, and
        // process recomputes them instead of writing these read values back.
        int field4 = di.readInt();
        int field5 = di.readInt();
        int width = di.readInt();
        int height = di.readInt();

        rec.setEndX(di.readInt());
        rec.setEndY(di.readInt());

        // Depends on getSize and on getStartY, which is set above, so the read order has to stay
        // as it is.
        DibRecord drec = new DibRecord(baset, rec.getSize(), field4, field5, width, height, rec.getStartY());
        rec.setBorder(drec.readRecord(di));
        baseRecordA[0] = rec;
        return true;
    }

    @Override
    public void process(BaseRecord b, BinaryWriter bw, EmfCounter rc) {
        ShapeStyleRecord rec = TypeUtils.cast(b, ShapeStyleRecord.class);

        RectangleIO.writeRectangle(bw, rec.getHeader());
        bw.writeInt(rec.getLeft());
        bw.writeInt(rec.getTop());
        bw.writeInt(rec.getRight());
        bw.writeInt(rec.getBottom());
        bw.writeInt(rec.getBrush().getArgb());
        bw.writeInt(rec.getXOffset());
        bw.writeInt(rec.getYOffset());

        TransformCodec.writeTransform(bw, rec.getTransform());
        bw.writeInt(rec.getStartX());
        bw.writeInt(rec.getStartY());

        int field4 = 0, field5 = 0, width = 0, height = 0;
        // Sets i to the write position plus 32. The 8 mirrors the header offset used in read, and
        // the 24 equals the six ints written before the block at four bytes each, so at position
        // 100 the layout is computed from 132.
        int i = 8 + (int) bw.getBaseStream().getPosition() + 24;
        int[] offset = new int[]{0};
        int[] size = new int[]{0};
        int[] x = new int[]{0};
        int[] y = new int[]{0};

        // fills the four layout values written below from the current write position
        DibRecord.computeLayout(i, rec.getBorder(), offset, size, x, y);
        // The out-values are written in the order offset, size, x, y. writeRecord then receives
        // the offset and x values, which keeps the written layout fields in step with the block.
        field5 = offset[0];
        height = size[0];
        field4 = x[0];
        width = y[0];
        bw.writeInt(field5);
        bw.writeInt(height);
        bw.writeInt(field4);
        bw.writeInt(width);

        bw.writeInt(rec.getEndX());
        bw.writeInt(rec.getEndY());

        DibRecord.writeRecord(bw, rec.getBorder(), field5, field4);
    }
}
