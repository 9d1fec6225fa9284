/*
 * Parses a TableRecord that carries two DibRecord blocks, a left one and a right one. matchAll
 * reads a rectangle, three points, several int fields, a transform and a color reference. Two
 * groups of four ints describing each block's layout are interleaved with those fields. After
 * every fixed field it reads both blocks through DibRecord using those groups. This class
 * implements only reading.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.binary.records.ColorIo;
import com.belvovio.signature.internal.binary.records.DibRecord;
import com.belvovio.signature.internal.binary.records.PointIo;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.TransformCodec;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.TableRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class DualPanelRecordCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] arr, DataReader reader, EmfRenderContext renderContext) {
        // The offset is taken 8 bytes before the position at entry, before any field is read, and
        // each DibRecord receives it together with the record size.
        long offset = reader.getStream().getPosition() - 8;
        TableRecord record = new TableRecord(arr[0]);
        record.copyInto(RectangleIO.readRectangle(reader));
        Point2[] cells = new Point2[3];
        cells[0] = PointIo.readPoint(reader);
        cells[1] = PointIo.readPoint(reader);
        cells[2] = PointIo.readPoint(reader);
        record.setCells(cells);
        record.setRowCount(reader.readInt());
        record.setColumnCount(reader.readInt());
        record.setSpacingX(reader.readInt());
        record.setSpacingY(reader.readInt());
        record.setStyle(TransformCodec.readTransform(reader));
        record.setOffset(ColorIo.readColorRef(reader));
        record.setPageCount(reader.readInt());
        // The four left-block layout ints are kept in locals rather than on the record and are
        // used only to build the left DibRecord below.
        int leftRgbSize = reader.readInt();
        int leftReserved = reader.readInt();
        int leftBodyKb = reader.readInt();
        int leftBodySize = reader.readInt();
        record.setIndex(reader.readInt());
        record.setMode(reader.readInt());
        record.setExtra(reader.readInt());
        int rightRgbSize = reader.readInt();
        int rightReserved = reader.readInt();
        int rightBodyKb = reader.readInt();
        int rightBodySize = reader.readInt();
        // Both blocks are read only after all fixed fields; the left block gets the page count as
        // its last argument and the right block gets extra.
        record.setLeftBorder(new DibRecord(offset, record.getSize(), leftRgbSize, leftReserved, leftBodyKb, leftBodySize, record.getPageCount()).readRecord(reader));
        record.setRightBorder(new DibRecord(offset, record.getSize(), rightRgbSize, rightReserved, rightBodyKb, rightBodySize, record.getExtra()).readRecord(reader));
        arr[0] = record;
        return true;
    }
}
