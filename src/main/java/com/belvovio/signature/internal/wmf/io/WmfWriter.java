/*
 * Serializes a WMF image into a StreamContainer, writing every multi-byte value low byte first.
 * writeImage chooses between the records the image already holds and records read one at a time
 * from its data stream. Both paths call initHeader, then writeRecord for each record, then
 * finalizeHeader, which seeks back to patch totals into the header. The stored header and
 * maxRecordSize link these three calls, so they must run in that order on one writer. When
 * createPreambleRecords returns records, they follow the image's own records and supply the
 * output's closing WmfEof.
 */
package com.belvovio.signature.internal.wmf.io;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.MetaObjectList;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogBrushEx;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogPen;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.WmfImage;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreateBrushInDirect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreateFontInDirect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreatePenInDirect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfEof;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfExtTextOut;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfGraphicObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSelectObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetBkColor;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetBkMode;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetMapMode;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetTextAlign;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetTextColor;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetWindowExt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetWindowOrg;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.E;
import com.belvovio.signature.internal.graphics.X;
import com.belvovio.signature.internal.graphics.cO;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class WmfWriter {
    private final StreamContainer stream;
    /**
     * Set by initHeader and read by finalizeHeader, so finalizeHeader needs initHeader to have run
     * first on this writer.
     */
    private com.belvovio.signature.internal.c.a.i.internal.iq.a header;
    /**
     * Size of the largest record written so far, in 16-bit words. initHeader resets it to zero and
     * writeRecord raises it.
     */
    private long maxRecordSize;

    public StreamContainer getStream() {
        return this.stream;
    }

    /**
     * Writes the low byte and then the high byte, so 0x1234 becomes 0x34, 0x12.
     */
    public void writeShort(short value) {
        this.stream.write(new byte[]{(byte) value, (byte) (value >> 8)}, 0, 2);
    }

    /**
     * Produces the same bytes as writeShort. Only the low 16 bits of the int are kept, so 70000 is
     * written as 4464.
     */
    public void writeWord(int value) {
        this.stream.write(new byte[]{(byte) value, (byte) (value >> 8)}, 0, 2);
    }

    public void writeInt(int value) {
        this.stream.write(new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)}, 0, 4);
    }

    /**
     * Calls writeInt once per element, so each value is a separate 4-byte stream write.
     */
    public void writeInts(int[] ints) {
        for (int val : ints) {
            writeInt(val);
        }
    }

    /**
     * Packs every value into one byte array, low byte first, so the stream receives a single write
     * of twice the array length.
     */
    public void writeShorts(short[] shorts) {
        byte[] bytes = new byte[shorts.length * 2];
        int index = 0;
        for (short val : shorts) {
            int index2 = index + 1;
            bytes[index] = (byte) val;
            index = index2 + 1;
            bytes[index2] = (byte) (val >> 8);
        }
        this.stream.write(bytes, 0, bytes.length);
    }

    public void writeRectangle(Rectangle rectangle) {
        // Writes left, top, right and bottom in that order. Each value is cast to short, so
        // coordinates outside -32768..32767 keep only their low 16 bits.
        writeShorts(new short[]{(short) rectangle.getX(), (short) rectangle.getY(), (short) rectangle.getRight(), (short) rectangle.getBottom()});
    }

    /**
     * Only the low 32 bits of the long are written. writeRecord and finalizeHeader rely on this
     * when they store sizes held as long.
     */
    public void writeDword(long value) {
        this.stream.write(new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)}, 0, 4);
    }

    public void writeByte(byte bt) {
        this.stream.write(new byte[]{bt}, 0, 1);
    }

    public void writeBytes(byte[] bytes) {
        this.stream.write(bytes, 0, bytes.length);
    }

    /**
     * Y is written before X, the reverse of writePoint.
     */
    public void writePointYx(Point value) {
        writeShort((short) value.getY());
        writeShort((short) value.getX());
    }

    public void writePoint(Point value) {
        writeShort((short) value.getX());
        writeShort((short) value.getY());
    }

    /**
     * Interleaves X and Y for each point and hands the whole array to writeShorts, so all points
     * reach the stream in one write.
     */
    public void writePoints(Point[] points) {
        short[] vals = new short[points.length * 2];
        int index = 0;
        for (Point p : points) {
            int index2 = index + 1;
            vals[index] = (short) p.getX();
            index = index2 + 1;
            vals[index2] = (short) p.getY();
        }
        writeShorts(vals);
    }

    public void writeRectangleReversed(Rectangle value) {
        // Writes the same four values as writeRectangle, in reverse order: bottom, right, top,
        // left.
        writeShorts(new short[]{(short) value.getBottom(), (short) value.getRight(), (short) value.getY(), (short) value.getX()});
    }

    public void writeRgb(int value) {
        // Takes red from bits 16-23, green from bits 8-15 and blue from bits 0-7, then adds a zero
        // byte. For example, 0x00AABBCC is written as AA, BB, CC, 00; any alpha in the top byte is
        // dropped.
        writeBytes(new byte[]{(byte) (value >> 16), (byte) (value >> 8), (byte) value, (byte) 0});
    }

    public void writeColor(int color, byte reserved) {
        // Uses the same byte order as writeRgb, but the caller supplies the fourth byte instead of
        // zero.
        writeBytes(new byte[]{(byte) (color >> 16), (byte) (color >> 8), (byte) color, reserved});
    }

    public void writePaddedString(String str, byte reserved) {
        byte[] bytes = com.belvovio.signature.internal.c.a.i.internal.kJ.a.a(1250).c(str);
        this.stream.write(bytes, 0, bytes.length);
        // An odd byte count gets one extra byte, the given reserved value, so the string ends on a
        // 16-bit boundary. A 5-byte encoding takes 6 bytes in the stream.
        if (bytes.length % 2 != 0) {
            this.stream.writeByte(reserved);
        }
    }

    public void writeString(String str) {
        byte[] bytes = com.belvovio.signature.internal.c.a.i.internal.mp.l.a(1250).c(str);
        this.stream.write(bytes, 0, bytes.length);
        // Pads an odd-length encoding with a zero byte to keep 16-bit alignment. An even-length
        // encoding gets no terminator here.
        if (bytes.length % 2 != 0) {
            this.stream.writeByte((byte) 0);
        }
    }

    public void writeNullTerminatedString(String str) {
        byte[] bytes = com.belvovio.signature.internal.c.a.i.internal.mp.l.x().c(str);
        this.stream.write(bytes, 0, bytes.length);
        // The zero terminator is always appended, and no further padding to an even length
        // follows.
        this.stream.writeByte((byte) 0);
    }

    public WmfWriter(StreamContainer stream) {
        this.stream = stream;
    }

    public void writeMetaHeader(com.belvovio.signature.internal.c.a.i.internal.iq.a value) {
        // The 22-byte block under this branch (4+2+8+2+4+2) is written only when value.j() is
        // true. Before its fields are written, value.i() is updated with a(l()).
        if (value.j()) {
            value.i().a((int) value.i().l());
            // placeable metafile key
            writeDword(2596720087L);
            writeWord(value.i().b());
            writeRectangle(value.i().e());
            writeWord(value.i().c());
            writeInt(value.i().d());
            writeWord(value.i().a());
        }
        // The standard header starts right after the optional block. The dword from e(), the word
        // from f() and the dword from g() sit at the offsets that finalizeHeader later overwrites.
        writeShort(value.b());
        writeShort(value.c());
        writeShort(value.d());
        writeDword(value.e());
        writeWord(value.f());
        writeDword(value.g());
        writeShort(value.h());
    }

    public void initHeader(com.belvovio.signature.internal.c.a.i.internal.iq.a value) {
        this.header = value;
        writeMetaHeader(value);
        // Reset after the header is written, so header bytes never count toward the largest record
        // size.
        this.maxRecordSize = 0L;
    }

    // Writes the record with a placeholder size, then patches in its size in 16-bit words.
    public void writeRecord(E recordHandler, WmfObject record) {
        long pos = this.stream.getPosition();
        // Four zero bytes reserve room for the size dword. Patching it afterwards lets the handler
        // write a body of any length without knowing its size in advance.
        writeDword(0L);
        writeWord(com.belvovio.signature.internal.c.a.i.internal.in.b.a(record));
        recordHandler.a(record, this);
        long len = this.stream.getPosition() - pos;
        // The measured length includes the 6 bytes of size and function word. For example, a
        // 5-byte body gives 11 bytes, which is padded to 12 and stored as 6 words.
        if (len % 2 != 0) {
            this.stream.writeByte((byte) 0);
            len++;
        }
        long len2 = len / 2;
        this.maxRecordSize = Math.max(len2, this.maxRecordSize);
        this.stream.setPosition(pos);
        writeDword(len2);
        this.stream.setPosition(this.stream.getLength());
    }

    // Patches the file size, object count and largest record size into the header.
    void finalizeHeader(int maxGraphicIndex) {
        long len = this.stream.getLength();
        // Offset 28 is 22 bytes of the optional block plus three shorts. Offset 6 is those three
        // shorts alone. Either way the position is the e() dword written by writeMetaHeader.
        this.stream.setPosition(this.header.j() ? 28 : 6);
        // The total is counted in 16-bit words and excludes the optional 22-byte block (11 words).
        // A 1000-byte stream with that block stores 500 - 11 = 489.
        writeDword((len / 2) - (this.header.j() ? 11 : 0));
        // When this condition holds, seek moves past the f() word and leaves it as written.
        // Otherwise the word is replaced with maxGraphicIndex, and either way the dword from g()
        // that follows receives maxRecordSize.
        if (maxGraphicIndex == 0 && maxGraphicIndex > this.header.f()) {
            this.stream.seek(2L, 1);
        } else {
            writeWord(maxGraphicIndex);
        }
        writeDword(this.maxRecordSize);
    }

    public void writeImage(WmfImage image) {
        if (image.isCached()) {
            writeCachedImage(image);
        } else {
            // Streamed reading holds the lock from the data stream container's sync root for the
            // whole write, so other threads that use that root cannot use the data stream at the
            // same time.
            synchronized (image.getDataStreamContainer().getSyncRoot()) {
                writeStreamedImage(image);
            }
        }
    }

    void writeCachedImage(WmfImage image) {
        int maxIndex;
        MetaObjectList records = image.getRecords();
        // Appends a WmfEof to the image when its record list is empty or does not already end with
        // one.
        if (records.isEmpty() || !(records.get(records.size() - 1) instanceof WmfEof)) {
            image.addRecord(new WmfEof());
        }
        initHeader(image.a());
        WmfObject[] preamble = createPreambleRecords(image);
        // With no preamble, every record is written unchanged, including the closing WmfEof.
        if (preamble == null) {
            for (WmfObject record : (Iterable<WmfObject>) records) {
                writeRecord(k.a(record), record);
            }
            maxIndex = com.belvovio.signature.internal.c.a.i.internal.ej.b.b(image.getRecords());
        } else {
            com.belvovio.signature.internal.c.a.i.internal.ej.b.a indexState = new com.belvovio.signature.internal.c.a.i.internal.ej.b.a();
            // Every record except the last is written here, because the preamble brings its own
            // closing WmfEof. Each record passes through ej.b.a with the shared indexState before
            // it is written.
            for (int i = 0; i < records.size() - 1; i++) {
                WmfObject record = (WmfObject) records.get(i);
                com.belvovio.signature.internal.c.a.i.internal.ej.b.a(record, indexState);
                writeRecord(k.a(record), record);
            }
            int prelimGraphIndex = -1;
            // Each WmfSelectObject is given the index that the most recent WmfGraphicObject
            // reports at that moment, after ej.b.a has run on it. That value replaces the index
            // set in createPreambleRecords, and if no graphic object came first it is -1.
            for (WmfObject preambleRecord : preamble) {
                com.belvovio.signature.internal.c.a.i.internal.ej.b.a(preambleRecord, indexState);
                if (preambleRecord instanceof WmfGraphicObject) {
                    prelimGraphIndex = ((WmfGraphicObject) preambleRecord).getIndex();
                } else if (preambleRecord instanceof WmfSelectObject) {
                    ((WmfSelectObject) preambleRecord).setObjectIndex(prelimGraphIndex);
                }
                writeRecord(k.a(preambleRecord), preambleRecord);
            }
            maxIndex = com.belvovio.signature.internal.c.a.i.internal.ej.b.a(preamble);
        }
        finalizeHeader(maxIndex);
    }

    void writeStreamedImage(WmfImage image) {
        int maxIndex;
        initHeader(image.a());
        // loader.c() runs before the first read, and loader.d() runs only after every record is
        // written. loader.b() ends the loop, and a null from loader.e() is skipped.
        g loader = new g(image.getDataStreamContainer().a());
        loader.c();
        WmfObject[] preamble = createPreambleRecords(image);
        if (preamble == null) {
            int highestIndex = 0;
            while (!loader.b()) {
                WmfObject record = loader.e();
                if (record != null) {
                    writeRecord(k.a(record), record);
                    WmfGraphicObject graphicObject = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(record, WmfGraphicObject.class);
                    if (!(graphicObject == null || graphicObject.getIndex() <= highestIndex)) {
                        highestIndex = graphicObject.getIndex();
                    }
                }
            }
            // The highest graphic index seen plus one. Indices 0, 3 and 1 give 4. With no graphic
            // objects the result is 1, because highestIndex starts at 0.
            maxIndex = highestIndex + 1;
        } else {
            com.belvovio.signature.internal.c.a.i.internal.ej.b.a indexState = new com.belvovio.signature.internal.c.a.i.internal.ej.b.a();
            while (!loader.b()) {
                WmfObject record = loader.e();
                // WmfEof records from the stream are dropped in this branch, so the preamble's
                // WmfEof is the only one written.
                if (!(record == null || (record instanceof WmfEof))) {
                    com.belvovio.signature.internal.c.a.i.internal.ej.b.a(record, indexState);
                    writeRecord(k.a(record), record);
                }
            }
            int prelimGraphIndex = -1;
            for (WmfObject preambleRecord : preamble) {
                com.belvovio.signature.internal.c.a.i.internal.ej.b.a(preambleRecord, indexState);
                if (preambleRecord instanceof WmfGraphicObject) {
                    prelimGraphIndex = ((WmfGraphicObject) preambleRecord).getIndex();
                } else if (preambleRecord instanceof WmfSelectObject) {
                    ((WmfSelectObject) preambleRecord).setObjectIndex(prelimGraphIndex);
                }
                writeRecord(k.a(preambleRecord), preambleRecord);
            }
            maxIndex = com.belvovio.signature.internal.c.a.i.internal.ej.b.a(preamble);
        }
        loader.d();
        finalizeHeader(maxIndex);
    }

    // Builds records that draw text lines over a filled rectangle, or returns null when there is nothing to draw.
    private static WmfObject[] createPreambleRecords(WmfImage image) {
        int index = 0;
        int descent = 0;
        // The one-element arrays act as output parameters filled by bl.a.a. Their values are read
        // back only after that call returns, and the width and height start at zero.
        String[][] outStrings = new String[1][];
        int[] outWidth = new int[]{index};
        int[] outHeight = new int[]{descent};
        com.belvovio.signature.internal.c.a.i.internal.kI.e[] outFont = new com.belvovio.signature.internal.c.a.i.internal.kI.e[1];
        cO sz = new cO();
        cO[] outEm = new cO[]{sz};
        X[][] outPoints = new X[1][];
        com.belvovio.signature.internal.c.a.i.internal.kI.d[] outColor = new com.belvovio.signature.internal.c.a.i.internal.kI.d[1];
        com.belvovio.signature.internal.c.a.i.internal.kI.d[] outBackColor = new com.belvovio.signature.internal.c.a.i.internal.kI.d[1];
        boolean isPrepared = com.belvovio.signature.internal.c.a.i.internal.bl.a.a(new cO(image.getWidth(), image.getHeight()), image, new com.belvovio.signature.internal.c.a.i.internal.kI.d(image.getBackgroundColor().toArgb()), outStrings, outWidth, outHeight, outFont, outEm, outPoints, outColor, outBackColor);
        String[] str = outStrings[0];
        int returnWidth = outWidth[0];
        int returnHeight = outHeight[0];
        com.belvovio.signature.internal.c.a.i.internal.kI.e returnFont = outFont[0];
        outEm[0].c(sz);
        X[] returnPoints = outPoints[0];
        com.belvovio.signature.internal.c.a.i.internal.kI.d returnColor = outColor[0];
        com.belvovio.signature.internal.c.a.i.internal.kI.d returnBackColor = outBackColor[0];
        // A false result returns null, and both writers then fall back to writing the image's
        // records alone.
        if (isPrepared) {
            List<WmfObject> preambleList = new List<>();
            WmfSetMapMode setMapMode = new WmfSetMapMode();
            setMapMode.setMapMode((short) 8);
            preambleList.add(setMapMode);

            WmfSetWindowOrg wmfSetWindowOrg = new WmfSetWindowOrg();
            preambleList.add(wmfSetWindowOrg);
            WmfSetWindowExt ext = new WmfSetWindowExt();
            // The window extent comes from the image header's k() and l() values, not from the
            // image width and height.
            ext.setPoint(new Point(image.a().k(), image.a().l()));
            preambleList.add(ext);

            WmfSetBkColor setBkColor = new WmfSetBkColor();
            setBkColor.setColorRef(returnBackColor.g());
            preambleList.addItem(setBkColor);

            WmfSetBkMode setBkMode = new WmfSetBkMode();
            setBkMode.setBkMode((short) 1);
            preambleList.addItem(setBkMode);

            WmfCreatePenInDirect createPen = new WmfCreatePenInDirect();
            // The pen, brush and font take indices 0, 1 and 2. Each is followed by a select of
            // that same index, and the writers reassign the select indices again when they write
            // these records.
            createPen.setIndex(0);
            createPen.setLogPen(new EmfLogPen());
            createPen.getLogPen().setArgb32ColorRef(returnColor.g());
            createPen.getLogPen().setPenStyle(0);
            createPen.getLogPen().setWidth(new Point(0, 0));
            preambleList.addItem(createPen);

            WmfSelectObject selectPen = new WmfSelectObject();
            selectPen.setObjectIndex(0);
            preambleList.addItem(selectPen);

            WmfCreateBrushInDirect createBrush = new WmfCreateBrushInDirect();
            createBrush.setIndex(1);
            createBrush.setLogBrush(new EmfLogBrushEx());
            // The brush uses the background color returned by bl.a.a, so the rectangle below is
            // filled with it.
            createBrush.getLogBrush().setArgb32ColorRef(returnBackColor.g());
            createBrush.getLogBrush().setBrushStyle(0);
            preambleList.addItem(createBrush);

            WmfSelectObject selectBrush = new WmfSelectObject();
            selectBrush.setObjectIndex(1);
            preambleList.addItem(selectBrush);

            WmfCreateFontInDirect createFont = new WmfCreateFontInDirect();
            createFont.setIndex(2);
            createFont.setLogFont(new EmfLogFont());
            createFont.getLogFont().setFacename(returnFont.g());
            createFont.getLogFont().setHeight(com.belvovio.signature.internal.c.a.i.internal.qE.d.e(sz.c()));
            preambleList.addItem(createFont);

            WmfSelectObject selectFont = new WmfSelectObject();
            selectFont.setObjectIndex(2);
            preambleList.addItem(selectFont);

            WmfRectangle wmfRectangle = new WmfRectangle();
            // Adding 0.5 before the int cast rounds a non-negative size to the nearest whole
            // number. A width of 100 with j() at 2.6 gives 103.1, stored as 103.
            wmfRectangle.setRectangle(new Rectangle(0, 0, (int) (returnWidth + returnFont.j() + 0.5f), (int) (returnHeight + returnFont.j() + 0.5f)));
            preambleList.addItem(wmfRectangle);

            WmfSetTextAlign txtAlign = new WmfSetTextAlign();
            txtAlign.setTextAlign(24);
            preambleList.add(txtAlign);

            WmfSetTextColor txtColor = new WmfSetTextColor();
            txtColor.setColorRef(returnColor.g());
            preambleList.addItem(txtColor);

            // Emits one text record per string at the matching point, so returnPoints must hold at
            // least as many entries as str.
            for (int i = 0; i < str.length; i++) {
                WmfExtTextOut wmfExtTextOut = new WmfExtTextOut();
                wmfExtTextOut.setText(str[i]);
                wmfExtTextOut.setPoint(new Point(com.belvovio.signature.internal.c.a.i.internal.qE.d.e(returnPoints[i].b()), com.belvovio.signature.internal.c.a.i.internal.qE.d.e(returnPoints[i].c())));
                preambleList.addItem(wmfExtTextOut);
            }

            // This WmfEof is the last record written, which is why both writers leave out the
            // image's own end record when a preamble exists.
            preambleList.addItem(new WmfEof());
            return (WmfObject[]) preambleList.toArray(new WmfObject[0]);
        }
        return null;
    }
}
