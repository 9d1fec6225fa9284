/*
 * Turns a byte stream of length-prefixed metafile records into record objects, one per call to
 * readRecord. Each record starts with two little-endian 32-bit values, a type code and a total
 * size that counts those 8 header bytes. readDword decodes them, readFully pulls in the payload, a
 * switch on the type code picks the record class, and that object parses the payload itself. A
 * caller must hand over a stream through setStream before the first read. pendingRecords holds
 * records waiting to be returned, and maxRecordSize caps the payload length.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile3;

import com.belvovio.signature.internal.metafile.records6.ArcRecord;
import com.belvovio.signature.internal.metafile.records6.BackgroundColorRecord;
import com.belvovio.signature.internal.metafile.records6.BeginPathRecord;
import com.belvovio.signature.internal.c.a.s.internal.records6.DataPoint2;
import com.belvovio.signature.internal.c.a.s.internal.records6.EllipseRecord;
import com.belvovio.signature.internal.metafile.records6.EndPathRecord;
import com.belvovio.signature.internal.c.a.s.internal.records6.LayoutStrategy;
import com.belvovio.signature.internal.metafile.records6.MeshRecord;
import com.belvovio.signature.internal.metafile.records6.MoveToRecord;
import com.belvovio.signature.internal.metafile.records6.ObjectRecord;
import com.belvovio.signature.internal.metafile.records6.PolyPolygon16Record;
import com.belvovio.signature.internal.metafile.records6.PopRecord;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType15;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType3;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType4;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType41;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType45;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType46;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType55;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType56;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType72;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType74;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType83;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType84;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType85;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType91;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType92;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType96;
import com.belvovio.signature.internal.c.a.s.internal.records6.RecordType97;
import com.belvovio.signature.internal.c.a.s.internal.records6.RectangleRecord;
import com.belvovio.signature.internal.c.a.s.internal.records6.RenderOptions;
import com.belvovio.signature.internal.metafile.records6.SetBrushRecord;
import com.belvovio.signature.internal.metafile.records6.SetPenRecord;
import com.belvovio.signature.internal.metafile.records6.SetRegionRecord;
import com.belvovio.signature.internal.metafile.records6.SetRopRecord;
import com.belvovio.signature.internal.metafile.records6.SetTextColorRecord;
import com.belvovio.signature.internal.metafile.records6.StateRecord;
import com.belvovio.signature.internal.c.a.s.internal.records6.XmlElementBase;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.MetafileException;
import com.belvovio.signature.internal.c.a.s.internal.emf6.EmfHeaderRecord;
import com.belvovio.signature.internal.c.a.s.internal.emf6.PaletteRecord;
import com.belvovio.signature.internal.drawing.records2.ImageRecord;
import com.belvovio.signature.internal.drawing.records2.PenRecord;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordType39;
import com.belvovio.signature.internal.records4.IntValueRecord57;
import com.belvovio.signature.internal.records4.FloatValueRecord58;
import com.belvovio.signature.internal.records4.HeaderRecord23;
import com.belvovio.signature.internal.records4.IntValueRecord16;
import com.belvovio.signature.internal.records4.IntValueRecord34Handler;
import com.belvovio.signature.internal.records4.RecordType10Handler;
import com.belvovio.signature.internal.records4.RecordType11Handler;
import com.belvovio.signature.internal.records4.RecordType115;
import com.belvovio.signature.internal.records4.RecordType12Handler;
import com.belvovio.signature.internal.records4.RecordType13Handler;
import com.belvovio.signature.internal.records4.RecordType17Handler;
import com.belvovio.signature.internal.records4.RecordType18Handler;
import com.belvovio.signature.internal.records4.RecordType19Handler;
import com.belvovio.signature.internal.records4.RecordType20Handler;
import com.belvovio.signature.internal.records4.RecordType21;
import com.belvovio.signature.internal.records4.RecordType22Handler;
import com.belvovio.signature.internal.records4.RecordType24Handler;
import com.belvovio.signature.internal.records4.RecordType25Handler;
import com.belvovio.signature.internal.records4.RecordType27Handler;
import com.belvovio.signature.internal.records4.RecordType31;
import com.belvovio.signature.internal.records4.RecordType32;
import com.belvovio.signature.internal.records4.RecordType52;
import com.belvovio.signature.internal.records4.RecordType73;
import com.belvovio.signature.internal.records4.RecordType98;
import com.belvovio.signature.internal.records4.SizeRecord9;
import com.belvovio.signature.internal.records4.StateRecord104;
import com.belvovio.signature.internal.c.a.s.internal.shapes.RecordType26;
import com.belvovio.signature.internal.c.a.s.internal.shapes.RecordType28;
import com.belvovio.signature.internal.c.a.s.internal.shapes.RecordType29;
import com.belvovio.signature.internal.c.a.s.internal.shapes.RecordType30;
import com.belvovio.signature.internal.c.a.s.internal.shapes.RecordType67;
import com.belvovio.signature.internal.c.a.s.internal.shapes.RecordType75;
import com.belvovio.signature.internal.c.a.s.internal.transforms.RecordType35;
import com.belvovio.signature.internal.c.a.s.internal.transforms.RecordType36;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordType37;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordType40;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordType48;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordType50;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordType51;
import com.belvovio.signature.internal.c.a.s.internal.handlers.Handler59;
import com.belvovio.signature.internal.c.a.s.internal.handlers.Handler60;
import com.belvovio.signature.internal.c.a.s.internal.handlers.Handler61;
import com.belvovio.signature.internal.c.a.s.internal.handlers.Handler65;
import com.belvovio.signature.internal.c.a.s.internal.handlers.Handler66;
import com.belvovio.signature.internal.c.a.s.internal.handlers.Handler68;
import com.belvovio.signature.internal.c.a.s.internal.extras.RecordType70;
import com.belvovio.signature.internal.c.a.s.internal.records4.DrawImagePointsRecord;
import com.belvovio.signature.internal.c.a.s.internal.records4.DrawImageRecord;
import com.belvovio.signature.internal.c.a.s.internal.records4.DrawImageRectRecord;
import com.belvovio.signature.internal.c.a.s.internal.records4.FillRectRecord;
import com.belvovio.signature.internal.c.a.s.internal.records4.FrameRecord;
import com.belvovio.signature.internal.c.a.s.internal.records4.ShapeRecord;
import com.belvovio.signature.internal.c.a.s.internal.generic.GenericRecord;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads records one at a time and keeps its position in the stream between calls, so records come
 * back in file order and one instance serves one stream at a time.
 */
public class EmfRecordReader {
    /**
     * Stays null until setStream is called; a readRecord call before that fails inside the try
     * block and comes out wrapped in a MetafileException.
     */
    private InputStream stream;
    private int recordIndex;
    /**
     * First-in, first-out queue that readRecord drains from index 0 before it reads anything new
     * from the stream.
     */
    private List<RecordBase> pendingRecords = new ArrayList<RecordBase>();

    /**
     * Starts with no stream and a payload cap of 65536 bytes, so setStream has to be called before
     * any record can be read.
     */
    public EmfRecordReader() {
        this.stream = null;
        this.recordIndex = 0;
        // 1 << 16 is 65536, the largest payload in bytes, not counting the 8 header bytes, that
        // readRecord accepts by default.
        this.maxRecordSize = 1 << 16;
    }

    /**
     * Package-private and changed through setMaxRecordSize; readRecord checks it against every
     * payload length before it allocates the buffer.
     */
    int maxRecordSize;

    /**
     * Replaces the source for all later reads; anything still in pendingRecords is returned before
     * the new stream is touched.
     */
    public void setStream(InputStream stream) throws MetafileException {
        if (stream == null) {
            // Null is refused up front with java.security.InvalidParameterException, an unchecked
            // exception, rather than with the declared MetafileException.
            throw new InvalidParameterException("stream cannot be null");
        }
        this.stream = stream;
    }

    /**
     * Returns the next record, taken first from the pending queue and otherwise decoded from the
     * stream. Any Exception raised in the try block, such as an IOException when the stream ends
     * inside the 8-byte header, is wrapped in a MetafileException. On success the stream has moved
     * forward by the record's declared size.
     */
    public RecordBase readRecord() throws MetafileException {
        RecordBase result;
        // Queued records go out before the stream is read again, which keeps the overall order of
        // records unchanged.
        if (!pendingRecords.isEmpty()) {
            result = pendingRecords.get(0);
            pendingRecords.remove(0);
            return result;
        }

        int rdsize;
        try {
            // The type code comes first and the size second; reading them in the other order would
            // dispatch every record on its size.
            int rcode = readDword();
            // Read the record size. Subtract the size of the Type and Size values that we read before (8 bytes or 2 DWORDS)
            rdsize = readDword() - 8;

            // Sanity check on the record size, to make sure we're not reading some corrupt data in a huge block
            if ((rdsize < 0) || (rdsize > maxRecordSize))
                throw new MetafileException("Error reading file.");


            // The size check above runs before this allocation, so a corrupt size field can't
            // request a huge array; a size field of 20, for example, gives a 12-byte payload.
            byte[] rdata = new byte[rdsize];
            //Read rest of record
            readFully(rdata);
            // Each known type code makes a new, empty record object of its own class; the payload
            // bytes are given to it only after the switch.
            switch (rcode) {
                // Type code 1 gives the header record.
                case 1:
                    result = new EmfHeaderRecord();
                    break;
                case 2:
                    result = new StateRecord();
                    break;
                case 3:
                    result = new RecordType3();
                    break;
                case 4:
                    result = new RecordType4();
                    break;
                case 5:
                    result = new SetRegionRecord();
                    break;
                case 6:
                    result = new SetPenRecord();
                    break;
                case 7:
                    result = new LayoutStrategy();
                    break;
                case 8:
                    result = new DataPoint2();
                    break;
                case 9:
                    result = new SizeRecord9();
                    break;
                case 10:
                    result = new RecordType10Handler();
                    break;
                case 11:
                    result = new RecordType11Handler();
                    break;
                case 12:
                    result = new RecordType12Handler();
                    break;
                case 13:
                    result = new RecordType13Handler();
                    break;
                case 14:
                    result = new PaletteRecord();
                    break;
                case 15:
                    result = new RecordType15();
                    break;
                case 16:
                    result = new IntValueRecord16();
                    break;
                case 17:
                    result = new RecordType17Handler();
                    break;
                case 18:
                    result = new RecordType18Handler();
                    break;
                case 19:
                    result = new RecordType19Handler();
                    break;
                case 20:
                    result = new RecordType20Handler();
                    break;
                case 21:
                    result = new RecordType21();
                    break;
                case 22:
                    result = new RecordType22Handler();
                    break;
                case 23:
                    result = new HeaderRecord23();
                    break;
                case 24:
                    result = new RecordType24Handler();
                    break;
                case 25:
                    result = new RecordType25Handler();
                    break;
                case 26:
                    result = new RecordType26();
                    break;
                case 27:
                    result = new RecordType27Handler();
                    break;
                case 28:
                    result = new RecordType28();
                    break;
                case 29:
                    result = new RecordType29();
                    break;
                case 30:
                    result = new RecordType30();
                    break;
                case 31:
                    result = new RecordType31();
                    break;
                case 32:
                    result = new RecordType32();
                    break;
                case 33:
                    result = new com.belvovio.signature.internal.records4.RecordType33Handler();
                    break;
                case 34:
                    result = new IntValueRecord34Handler();
                    break;
                case 35:
                    result = new RecordType35();
                    break;
                case 36:
                    result = new RecordType36();
                    break;
                case 37:
                    result = new RecordType37();
                    break;
                case 38:
                    result = new PenRecord();
                    break;
                case 39:
                    result = new RecordType39();
                    break;
                case 40:
                    result = new RecordType40();
                    break;
                case 41:
                    result = new RecordType41();
                    break;
                case 42:
                    result = new EllipseRecord();
                    break;
                case 43:
                    result = new RectangleRecord();
                    break;
                case 44:
                    result = new RenderOptions();
                    break;
                case 45:
                    result = new RecordType45();
                    break;
                case 46:
                    result = new RecordType46();
                    break;
                case 47:
                    result = new ArcRecord();
                    break;
                case 48:
                    result = new RecordType48();
                    break;
                case 49:
                    result = new ImageRecord();
                    break;
                case 50:
                    result = new RecordType50();
                    break;
                case 51:
                    result = new RecordType51();
                    break;
                case 52:
                    result = new RecordType52();
                    break;
                case 53:
                    result = new BackgroundColorRecord();
                    break;
                case 54:
                    result = new MoveToRecord();
                    break;
                case 55:
                    result = new RecordType55();
                    break;
                case 56:
                    result = new RecordType56();
                    break;
                case 57:
                    result = new IntValueRecord57();
                    break;
                case 58:
                    result = new FloatValueRecord58();
                    break;
                case 59:
                    result = new Handler59();
                    break;
                case 60:
                    result = new Handler60();
                    break;
                case 61:
                    result = new Handler61();
                    break;
                case 62:
                    result = new BeginPathRecord();
                    break;
                case 63:
                    result = new PopRecord();
                    break;
                case 64:
                    result = new EndPathRecord();
                    break;
                case 65:
                    result = new Handler65();
                    break;
                case 66:
                    result = new Handler66();
                    break;
                case 67:
                    result = new RecordType67();
                    break;
                case 68:
                    result = new Handler68();
                    break;
                // Code 69 has no case of its own, so it falls to the default branch, as do the
                // gaps after 98, such as 99 to 103 and 105 to 113.
                case 70:
                    result = new RecordType70();
                    break;
                case 71:
                    result = new ObjectRecord();
                    break;
                case 72:
                    result = new RecordType72();
                    break;
                case 73:
                    result = new RecordType73();
                    break;
                case 74:
                    result = new RecordType74();
                    break;
                case 75:
                    result = new RecordType75();
                    break;
                case 76:
                    result = new FillRectRecord();
                    break;
                case 77:
                    result = new DrawImageRecord();
                    break;
                case 78:
                    result = new ShapeRecord();
                    break;
                case 79:
                    result = new DrawImagePointsRecord();
                    break;
                case 80:
                    result = new FrameRecord();
                    break;
                case 81:
                    result = new DrawImageRectRecord();
                    break;
                case 82:
                    result = new com.belvovio.signature.internal.drawing.records2.BinaryDataRecord();
                    break;

                // Codes 83 to 98 map one to one onto the classes below, some of them written with
                // their full package name.
                case 83:
                    result = new RecordType83();
                    break;
                case 84:
                    result = new RecordType84();
                    break;
                case 85:
                    result = new RecordType85();
                    break;
                case 86:
                    result = new SetRopRecord();
                    break;
                case 87:
                    result = new XmlElementBase();
                    break;
                case 88:
                    result = new SetTextColorRecord();
                    break;
                case 89:
                    result = new SetBrushRecord();
                    break;
                case 90:
                    result = new PolyPolygon16Record();
                    break;
                case 91:
                    result = new RecordType91();
                    break;
                case 92:
                    result = new RecordType92();
                    break;
                case 93:
                    // The full package name is needed here because the simple names EllipseRecord
                    // and RectangleRecord are already imported from the records6 package for codes
                    // 42 and 43.
                    result = new com.belvovio.signature.internal.c.a.s.internal.records2.EllipseRecord();
                    break;
                case 94:
                    result = new com.belvovio.signature.internal.c.a.s.internal.records2.RectangleRecord();
                    break;
                case 95:
                    result = new com.belvovio.signature.internal.drawing.records2.PolygonRecord();
                    break;
                case 96:
                    result = new RecordType96();
                    break;
                case 97:
                    result = new RecordType97();
                    break;
                case 98:
                    result = new RecordType98();
                    break;
                case 104:
                    result = new StateRecord104();
                    break;
                case 114:
                    result = new com.belvovio.signature.internal.c.a.s.internal.records4.DrawBitmapRecord();
                    break;
                case 115:
                    result = new RecordType115();
                    break;
                case 118:
                    result = new MeshRecord();
                    break;
                // A code with no matching case doesn't stop reading; GenericRecord keeps the raw
                // code so the caller can still tell what type it was.
                default:
                    // Records of any other type keep their type code
                    result = new GenericRecord(rcode);
            }
            // The whole payload, offset 0 through its length, goes to the record, which works out
            // its own fields; an exception thrown here is wrapped like any other in this block.
            result.readFrom(rdata, 0, rdata.length);
            // The queue is always empty at this point, because a non-empty queue returns early
            // above. So the palette record goes in and comes straight back out as the result, and
            // the queue is empty again afterwards.
            if (result instanceof PaletteRecord) {
                pendingRecords.add(result);
                result = pendingRecords.get(0);
                pendingRecords.remove(0);
            }

            return result;
        } catch (Exception ex) {
            // The cause is kept as the wrapped exception, so the first failure, such as an
            // IOException, a bad size or a parse error, can still be found.
            throw new MetafileException("Error reading Emf metafile", ex);
        }
    }

    // Reads a little-endian 32-bit value from the stream
    private int readDword() throws IOException {
        // Each pass shifts the value right and puts the new byte into the top 8 bits, so the byte
        // read first ends up lowest, which is little-endian order.
        int buf = 0;
        for (int i = 0; i < 4; i++) {
            // The unsigned shift keeps a byte of 0x80 or more in the top position from spreading
            // sign bits down. For example, bytes 01 00 00 00 go 0x01000000, 0x00010000,
            // 0x00000100, then 0x00000001, which is 1.
            buf >>>= 8; //make a room for the most significant byte
            int nstr = stream.read();
            // read() returns -1 at end of stream; without this check the -1 would be ORed in as
            // 0xFF000000 and corrupt the value.
            if (nstr < 0) throw new IOException("Error reading DWORD");
            buf |= nstr << 24;
        }

        // A size field read this way can come out negative for large values, which is why
        // readRecord also rejects results below zero.
        return buf;
    }

    /**
     * Tries to fill the whole array from index 0 and returns the number of bytes actually read.
     */
    private int readFully(byte[] b) throws IOException {
        return readFully(b, 0, b.length);
    }

    /**
     * Keeps calling read until len bytes are in or the stream stops giving data, since one
     * InputStream.read call may return fewer bytes than asked for. The result can be less than
     * len; array slots past the bytes read keep whatever they held before.
     */
    private int readFully(byte[] b, int off, int len) throws IOException {
        int totalCount = 0;
        // Starts at 1 only so the loop runs at least once when len is positive; with len at 0
        // nothing is read and 0 is returned.
        int curCount = 1;
        //Read until the stream reports end of stream or the number of requested bytes is reached
        while ((len > 0) && (curCount > 0)) {
            // Each read picks up at off and asks for only the bytes still missing.
            curCount = stream.read(b, off, len);
            // End of stream shows up as -1; making it 0 leaves the counters unchanged and ends the
            // loop through the curCount > 0 test.
            if (curCount < 0)
                curCount = 0;
            totalCount += curCount;
            off += curCount;
            len -= curCount;
        }
        // For example, with len 12 and a stream that holds only 5 more bytes, this returns 5 and
        // b[off+5] onward are not written.
        return totalCount;
    }

    /**
     * Sets the payload cap with no check of its own. A value of 0 allows only records whose size
     * field is exactly 8, and a negative value makes readRecord reject every record it reads from
     * the stream.
     */
    public void setMaxRecordSize(int value) {
        maxRecordSize = value;
    }
}
