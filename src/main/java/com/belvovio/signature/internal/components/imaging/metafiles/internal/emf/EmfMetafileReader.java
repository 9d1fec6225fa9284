/*
 * Reads an Enhanced Metafile (EMF) byte stream one record at a time and turns each record into a
 * RecordBase object. Each readRecord call first serves any pending record from a queue. Otherwise
 * it reads an 8-byte little-endian header of type and total size through readDword, pulls the
 * payload through readBytes and readFully, and hands those bytes to a record object picked by
 * type. setStream must be called before readRecord; the stream, the pending queue and the payload
 * size cap are state shared across calls. Any failure while reading reaches the caller as
 * FormatException2.
 */
package com.belvovio.signature.internal.components.imaging.metafiles.internal.emf;

import com.belvovio.signature.internal.c.a.b.internal.shaperecords.DrawingRecord;
import com.belvovio.signature.internal.c.a.b.internal.shaperecords.EmfBitBltRecord;
import com.belvovio.signature.internal.c.a.b.internal.shaperecords.EmfPlgBltRecord;
import com.belvovio.signature.internal.c.a.b.internal.shaperecords.EmfSetDibitsToDeviceRecord;
import com.belvovio.signature.internal.c.a.b.internal.shaperecords.EmfStretchDibitsRecord;
import com.belvovio.signature.internal.c.a.b.internal.shaperecords.PictureRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.bitmap.ShapeRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.clipping.EmfExcludeClipRectRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.clipping.EmfExtSelectClipRgnRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.clipping.EmfIntersectClipRectRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.clipping.EmfSelectClipPathRecord;
import com.belvovio.signature.internal.thirdparty.core.shared.internal.emfrecords.NoopRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.clipping.PointRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.comment.EmfCommentRecord;
import com.belvovio.signature.internal.metafile4.ColorPaletteRecord;
import com.belvovio.signature.internal.metafile4.EmfHeaderRecord;
import com.belvovio.signature.internal.drawing.records.ArcRecord;
import com.belvovio.signature.internal.drawing.records.BoundedItemRecord;
import com.belvovio.signature.internal.drawing.records.CircleRecord;
import com.belvovio.signature.internal.drawing.records.ClipRecord;
import com.belvovio.signature.internal.drawing.records.CurveRecord;
import com.belvovio.signature.internal.drawing.records.EmfChordRecord;
import com.belvovio.signature.internal.drawing.records.EmfEllipseRecord;
import com.belvovio.signature.internal.drawing.records.EmfExtFloodFillRecord;
import com.belvovio.signature.internal.drawing.records.EmfFrameRgnRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.drawing.EmfLineToRecord;
import com.belvovio.signature.internal.drawing.records.EmfPolyBezierToRecord;
import com.belvovio.signature.internal.drawing.records.EmfPolyDrawRecord;
import com.belvovio.signature.internal.drawing.records.EmfPolyLine16Record;
import com.belvovio.signature.internal.drawing.records.EmfPolyPolyLine16Record;
import com.belvovio.signature.internal.drawing.records.EmfPolyPolyLineRecord;
import com.belvovio.signature.internal.drawing.records.EmfPolyTextOutARecord;
import com.belvovio.signature.internal.drawing.records.EndPathRecord;
import com.belvovio.signature.internal.drawing.records.FillRecord;
import com.belvovio.signature.internal.drawing.records.NonBoundedRecord;
import com.belvovio.signature.internal.drawing.records.PathArcRecord;
import com.belvovio.signature.internal.drawing.records.PathEndRecord;
import com.belvovio.signature.internal.drawing.records.PathRecord;
import com.belvovio.signature.internal.drawing.records.PointArrayRecord;
import com.belvovio.signature.internal.drawing.records.PointColorRecord;
import com.belvovio.signature.internal.drawing.records.PointGridRecord;
import com.belvovio.signature.internal.drawing.records.PointIndexRecord;
import com.belvovio.signature.internal.drawing.records.PolyPolygonRecord;
import com.belvovio.signature.internal.drawing.records.PolygonRecord;
import com.belvovio.signature.internal.drawing.records.PolygonRecord2;
import com.belvovio.signature.internal.drawing.records.PolylineRecord;
import com.belvovio.signature.internal.drawing.records.PolylineRecord2;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.drawing.RectangleRecord;
import com.belvovio.signature.internal.drawing.records.RoundRectRecord;
import com.belvovio.signature.internal.drawing.records.ScaledShapeArrayRecord;
import com.belvovio.signature.internal.drawing.records.ScaledShapeRecord;
import com.belvovio.signature.internal.drawing.records.SmallPolylineRecord;
import com.belvovio.signature.internal.drawing.records.StateRecord;
import com.belvovio.signature.internal.drawing.records.TriangleMeshRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.imageresources.ColorTableRecord;
import com.belvovio.signature.internal.c.a.b.internal.imageresources.ResourceCountRecord;
import com.belvovio.signature.internal.c.a.b.internal.imageresources.ResourceFlagRecord;
import com.belvovio.signature.internal.c.a.b.internal.imageresources.ResourceIdRecord;
import com.belvovio.signature.internal.c.a.b.internal.imageresources.ResourcePairRecord;
import com.belvovio.signature.internal.c.a.b.internal.drawops.FlushOp;
import com.belvovio.signature.internal.c.a.b.internal.drawops.NoOp;
import com.belvovio.signature.internal.c.a.b.internal.drawops.PushOp;
import com.belvovio.signature.internal.c.a.b.internal.drawops.ResetOp;
import com.belvovio.signature.internal.c.a.b.internal.drawops.RestoreOp;
import com.belvovio.signature.internal.c.a.b.internal.drawops.SaveOp;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.raw.RawRecord;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords.EmfCreateBrushIndirectRecord;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords.EmfCreateDibPatternBrushPtRecord;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords.EmfCreateMonoBrushRecord;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords.EmfCreatePaletteRecord;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords.EmfCreatePenRecord;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords.EmfExtCreateFontIndirectWRecord;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords.EmfExtCreatePenRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfInvertRgnRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfMoveToExRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfPixelFormatRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfRealizePaletteRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfRestoreDcRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSaveDcRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfScaleViewportExtExRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfScaleWindowExtExRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetArcDirectionRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetBkColorRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetBkModeRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetBrushOrgExRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetColorAdjustmentRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetIcmModeRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetLayoutRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetMapModeRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetMapperFlagsRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetMiterLimitRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetPolyFillModeRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetRop2Record;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetStretchBltModeRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetTextAlignRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetTextColorRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetViewportExtExRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetViewportOrgExRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetWindowExtExRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.state.EmfSetWindowOrgExRecord;
import com.belvovio.signature.internal.c.a.b.internal.matrixrecord.TransformRecord;
import com.belvovio.signature.internal.c.a.b.internal.matrixrecord.TransformRecordWithFlags;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds a single stream position, so records come out strictly in stream order, and
 * no lock guards the stream or the pending queue.
 */
public class EmfMetafileReader
{
    /**
     * Starts with no stream, so readRecord fails until setStream runs; the pending queue starts
     * empty.
     */
    public EmfMetafileReader() 
    { 
        // readRecord checks this queue before the stream on every call, so anything left in it is
        // returned ahead of newly read records.
        pendingRecords = new ArrayList<RecordBase>(); 
        stream = null; 
        recordIndex = 0;
        // 64 << 10 is 64 * 1024 = 65536 bytes. The cap is compared with the payload length after
        // the 8 header bytes are removed, so the largest accepted record declares a total size of
        // 65544.
        this.maxRecordSize = 64 << 10; 
    }

    /**
     Sets the input stream for reading records.
     
     @param stream The input stream.*/
    public void setStream(InputStream stream) throws FormatException2
    {
        // A null stream is rejected with the unchecked InvalidParameterException, not with the
        // declared FormatException2.
        if (stream == null)
            throw new InvalidParameterException("stream cannot be null");

        // Nothing is read here. readRecord takes the next four bytes as a record type, so the
        // stream has to sit at a record boundary when reading starts.
        this.stream = stream;
    }

    /**
     Reads the next record.
     
     @return The next record.*/
    public RecordBase readRecord() throws FormatException2
    {
        // Queued records take priority over the stream and are served first-in first-out from
        // index 0.
        if (!pendingRecords.isEmpty())
        {
            // Index 0 is the oldest entry; removing it shifts the rest of the ArrayList left.
            RecordBase recordBase = pendingRecords.get(0);
            pendingRecords.remove(0);
            return recordBase;
        }

        // Everything in this block, including the FormatException2 thrown by the size check, is
        // caught below and wrapped again.
        try
        {
            // The type is the first field of the header, as the EMF format lays out its records,
            // followed by the size.
            int type = readDword();
            // The declared size counts the 8 header bytes already consumed, so subtracting 8
            // leaves the payload length; a declared size of 8 gives an empty payload.
            int size = readDword()-8;

            // A declared size below 8 makes size negative and is rejected. A declared size of
            // 0x80000000 reads as Integer.MIN_VALUE, and subtracting 8 wraps to 2147483640, which
            // still exceeds the default cap of 65536, so it is rejected too.
            if (size < 0 || size > maxRecordSize)
            {
                throw new FormatException2("Error reading file.");
            }

            RecordBase record;

            // The array is sized from the header before any payload byte is read, which is why the
            // cap is checked first; a zero-length payload gives an empty array.
            byte []b = new byte[size];
            // Reads the payload that follows the header, so when the full length arrives the
            // stream is left at the next record's header.
            readBytes(b);

            // Picks the record class by the EMF record type; unmapped types become raw records.
            switch (type)
            {
                // Type 1 maps to the header record, which the EMF format places first in a file;
                // this method does not enforce that order and parses whatever type comes next.
                case 1:
                    record = new EmfHeaderRecord();
                    break;

                case 2:
                    record = new PolylineRecord2();
                    break;

                case 3:
                    record = new PolygonRecord();
                    break;

                case 4:
                    record = new PathRecord();
                    break;

                case 5:
                    record = new EmfPolyBezierToRecord();
                    break;

                case 6:
                    record = new CurveRecord();
                    break;

                case 7:
                    record = new EmfPolyPolyLineRecord();
                    break;

                case 8:
                    record = new PolyPolygonRecord();
                    break;

                case 9:
                    record = new EmfSetWindowExtExRecord();
                    break;

                case 10:
                    record = new EmfSetWindowOrgExRecord();
                    break;

                case 11:
                    record = new EmfSetViewportExtExRecord();
                    break;

                case 12:
                    record = new EmfSetViewportOrgExRecord();
                    break;

                case 13:
                    record = new EmfSetBrushOrgExRecord();
                    break;

                case 14:
                    record = new ColorPaletteRecord();
                    break;

                case 15:
                    record = new PointColorRecord();
                    break;

                case 16:
                    record = new EmfSetMapperFlagsRecord();
                    break;

                case 17:
                    record = new EmfSetMapModeRecord();
                    break;

                case 18:
                    record = new EmfSetBkModeRecord();
                    break;

                case 19:
                    record = new EmfSetPolyFillModeRecord();
                    break;

                case 20:
                    record = new EmfSetRop2Record();
                    break;

                case 21:
                    record = new EmfSetStretchBltModeRecord();
                    break;

                case 22:
                    record = new EmfSetTextAlignRecord();
                    break;

                case 23:
                    record = new EmfSetColorAdjustmentRecord();
                    break;

                case 24:
                    record = new EmfSetTextColorRecord();
                    break;

                case 25:
                    record = new EmfSetBkColorRecord();
                    break;

                case 26:
                    record = new PointRecord();
                    break;

                case 27:
                    record = new EmfMoveToExRecord();
                    break;

                case 28:
                    record = new NoopRecord();
                    break;

                case 29:
                    record = new EmfExcludeClipRectRecord();
                    break;

                case 30:
                    record = new EmfIntersectClipRectRecord();
                    break;

                case 31:
                    record = new EmfScaleViewportExtExRecord();
                    break;

                case 32:
                    record = new EmfScaleWindowExtExRecord();
                    break;

                case 33:
                    record = new EmfSaveDcRecord();
                    break;

                case 34:
                    record = new EmfRestoreDcRecord();
                    break;

                case 35:
                    record = new TransformRecord();
                    break;

                case 36:
                    record = new TransformRecordWithFlags();
                    break;

                case 37:
                    record = new ResourceIdRecord();
                    break;

                case 38:
                    record = new EmfCreatePenRecord();
                    break;

                case 39:
                    record = new EmfCreateBrushIndirectRecord();
                    break;

                case 40:
                    record = new ResourceCountRecord();
                    break;

                case 41:
                    record = new CircleRecord();
                    break;

                case 42:
                    record = new EmfEllipseRecord();
                    break;

                case 43:
                    record = new RectangleRecord();
                    break;

                case 44:
                    record = new RoundRectRecord();
                    break;

                case 45:
                    record = new ClipRecord();
                    break;

                case 46:
                    record = new EmfChordRecord();
                    break;

                case 47:
                    record = new ArcRecord();
                    break;

                case 48:
                    record = new ResourceFlagRecord();
                    break;

                case 49:
                    record = new EmfCreatePaletteRecord();
                    break;

                case 50:
                    record = new ColorTableRecord();
                    break;

                case 51:
                    record = new ResourcePairRecord();
                    break;

                case 52:
                    record = new EmfRealizePaletteRecord();
                    break;

                case 53:
                    record = new EmfExtFloodFillRecord();
                    break;

                case 54:
                    record = new EmfLineToRecord();
                    break;

                case 55:
                    record = new PathArcRecord();
                    break;

                case 56:
                    record = new EmfPolyDrawRecord();
                    break;

                case 57:
                    record = new EmfSetArcDirectionRecord();
                    break;

                case 58:
                    record = new EmfSetMiterLimitRecord();
                    break;

                case 59:
                    record = new PushOp();
                    break;

                case 60:
                    record = new SaveOp();
                    break;

                case 61:
                    record = new ResetOp();
                    break;

                case 62:
                    record = new PathEndRecord();
                    break;

                case 63:
                    record = new StateRecord();
                    break;

                case 64:
                    record = new EndPathRecord();
                    break;

                case 65:
                    record = new RestoreOp();
                    break;

                case 66:
                    record = new NoOp();
                    break;

                case 67:
                    record = new EmfSelectClipPathRecord();
                    break;

                case 68:
                    record = new FlushOp();
                    break;

                case 70:
                    record = new EmfCommentRecord();
                    break;

                case 71:
                    record = new BoundedItemRecord();
                    break;

                case 72:
                    record = new EmfFrameRgnRecord();
                    break;

                case 73:
                    record = new EmfInvertRgnRecord();
                    break;

                case 74:
                    record = new FillRecord();
                    break;

                case 75:
                    record = new EmfExtSelectClipRgnRecord();
                    break;

                case 76:
                    record = new EmfBitBltRecord();
                    break;

                case 77:
                    record = new DrawingRecord();
                    break;

                case 78:
                    record = new ShapeRecord();
                    break;

                case 79:
                    record = new EmfPlgBltRecord();
                    break;

                case 80:
                    record = new EmfSetDibitsToDeviceRecord();
                    break;

                case 81:
                    record = new EmfStretchDibitsRecord();
                    break;

                case 82:
                    record = new EmfExtCreateFontIndirectWRecord();
                    break;

                case 83:
                    record = new NonBoundedRecord();
                    break;

                case 84:
                    record = new ScaledShapeRecord();
                    break;

                case 85:
                    record = new SmallPolylineRecord();
                    break;

                case 86:
                    record = new PolygonRecord2();
                    break;

                case 87:
                    record = new EmfPolyLine16Record();
                    break;

                case 88:
                    record = new PolylineRecord();
                    break;

                case 89:
                    record = new PointArrayRecord();
                    break;

                case 90:
                    record = new EmfPolyPolyLine16Record();
                    break;

                case 91:
                    record = new PointGridRecord();
                    break;

                case 92:
                    record = new PointIndexRecord();
                    break;

                case 93:
                    record = new EmfCreateMonoBrushRecord();
                    break;

                case 94:
                    record = new EmfCreateDibPatternBrushPtRecord();
                    break;

                case 95:
                    record = new EmfExtCreatePenRecord();
                    break;

                case 96:
                    record = new EmfPolyTextOutARecord();
                    break;

                case 97:
                    record = new ScaledShapeArrayRecord();
                    break;

                case 98:
                    record = new EmfSetIcmModeRecord();
                    break;

                case 104:
                    record = new EmfPixelFormatRecord();
                    break;

                case 114:
                    record = new PictureRecord();
                    break;

                case 115:
                    record = new EmfSetLayoutRecord();
                    break;

                case 118:
                    record = new TriangleMeshRecord();
                    break;

                // Numbers with no case, such as 69, 99 to 103, 105 to 113, 116, 117, anything
                // above 118, zero and negative values, become a RawRecord that keeps the type. The
                // payload was read before the switch, so an unknown type does not disturb the
                // position of the next header.
                default:
                    record = new RawRecord(type);
                    break;
            }

            // Each record gets its payload only after construction, as the whole array from offset
            // 0. An exception raised while a record parses is caught below just like a read
            // failure.
            record.writeBytes(b, 0, b.length);

            // The pending queue is always empty here, because a non-empty queue returns early.
            // Adding the palette record and then taking index 0 therefore hands back that same
            // record and leaves the queue empty again.
            if (record instanceof ColorPaletteRecord)
            {
                pendingRecords.add(record);
                record = pendingRecords.get(0);
                pendingRecords.remove(0);
            }

            return record;
        }
        catch (Exception e)
        {
            // Wraps the IOException from readDword or readFully, the size-check exception, the
            // NullPointerException raised when setStream was never called, and any exception from
            // a record's parsing, keeping the original as the cause.
            throw new FormatException2("Error reading Emf metafile", e);
        }
    }

    /**
     * Assembles a 32-bit little-endian value one byte at a time, with the first byte read ending
     * up as the lowest byte.
     */
    private int readDword() throws IOException {
        int value = 0;
        for (int g = 0; g < 4; g++)
        {
            // Trace for bytes 01 02 03 04: after each pass value is 01000000, 02010000, 03020100
            // and finally 04030201 in hex. The unsigned shift keeps a high byte placed in the top
            // bits from spreading sign bits downward.
            value = value >>> 8;
            int i = stream.read();
            // InputStream.read returns -1 at end of stream. If the stream ends partway through a
            // header this throws, and readRecord turns it into FormatException2.
            if (i < 0)
                throw new IOException("Error reading DWORD");
            // i is 0 to 255 here, so i << 24 fills only the top byte. A byte of 0x80 or more makes
            // value negative, which the unsigned shift on the next pass undoes.
            value = value | (i << 24);
        }
        // value is already an int, so the cast changes nothing; a header field of 0xFFFFFFFF comes
        // back as -1.
        return (int)value;
    }

    /**
     * Fills the whole buffer from the stream and returns how many bytes arrived.
     */
    private int readBytes(byte[] buffer) throws IOException {
        return readFully(buffer, 0, buffer.length);
    }

    /**
     * Loops because a single InputStream.read call may return fewer bytes than asked for.
     */
    private int readFully(byte []buffer, int offset, int size) throws IOException {
        // read starts at 1 only so that the loop is entered; a size of zero skips the loop and
        // returns 0.
        int total = 0, read = 1;
        while (size > 0 && read > 0)
        {
            read = stream.read(buffer, offset, size);
            // End of stream yields -1. Turning it into 0 leaves total, size and offset unchanged
            // and ends the loop through the read > 0 test.
            if (read < 0)
                read = 0;
            total += read;
            size -= read;
            offset += read;
        }
        // total equals the requested size unless the stream ended first; for example, asking for
        // 10 bytes with 6 left returns 6.
        return total;
    }

    /**
     * Sets the largest payload, excluding the 8-byte header, that readRecord accepts, starting
     * with the next call. No range check is done, so 0 admits only empty payloads and any negative
     * value rejects every record.
     */
    public void setMaxRecordSize(int value)
    {
        this.maxRecordSize = value;
    }

    /**
     * Records waiting to be returned before the stream is read again; within this class only the
     * palette branch adds to it.
     */
    private List<RecordBase> pendingRecords; 
    /**
     * Stays null until setStream runs; readRecord reads it through readDword and readFully.
     */
    private InputStream stream; 
    private int recordIndex;
    /**
     * Package-private, so code in the same package can change the cap directly as well as through
     * setMaxRecordSize.
     */
    int maxRecordSize;
}
