/*
 * Base class for records that encode their fields into a bit stream. Each write method wraps the
 * current BitBuffer in a short-lived encoder, and some encoders come from DwgReaderFactory, chosen
 * from the owning document. A separate TextRecordWriter context can collect bits of its own, which
 * flushContext appends to the main stream. Subclasses override initialize and write, and call
 * advance to flush the context and record the position.
 */
package com.belvovio.signature.internal.c.a.a.g.serialization;

import com.belvovio.signature.internal.drawing.text.CodePage;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.vendor.cad.core.dwg.codec3.DwgReaderFactory;
import com.belvovio.signature.internal.c.a.a.g.codec3.TextRecordWriter;
import com.belvovio.signature.internal.c.a.a.g.encoding.BitStringWriter;
import com.belvovio.signature.internal.vendor.cad.core.dwg.encoding.ByteWriter;
import com.belvovio.signature.internal.c.a.a.g.encoding.CompactIntWriter;
import com.belvovio.signature.internal.c.a.a.g.encoding.DeltaDoubleWriter;
import com.belvovio.signature.internal.c.a.a.g.encoding.DoubleOperand;
import com.belvovio.signature.internal.c.a.a.g.encoding.DoubleWriter;
import com.belvovio.signature.internal.c.a.a.g.encoding.Int16Writer;
import com.belvovio.signature.internal.c.a.a.g.encoding.Int32Writer;
import com.belvovio.signature.internal.c.a.a.g.encoding.IntOperand;
import com.belvovio.signature.internal.c.a.a.g.encoding.LongOperand;
import com.belvovio.signature.internal.c.a.a.g.encoding.Point2DWriter;
import com.belvovio.signature.internal.c.a.a.g.encoding.Point3DWriter;
import com.belvovio.signature.internal.c.a.a.g.encoding.RealWriter;
import com.belvovio.signature.internal.c.a.a.g.encoding.ShortCountOperand;
import com.belvovio.signature.internal.c.a.a.g.encoding.ShortOperand;
import com.belvovio.signature.internal.c.a.a.g.encoding.StringOperand;
import com.belvovio.signature.internal.c.a.a.g.encoding.TripleWriter;
import com.belvovio.signature.internal.c.a.a.g.encoding.TwoBitWriter;
import com.belvovio.signature.internal.c.a.a.g.encoding.ValueToken;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.vendor.cad.core.dwg.output.TableRecordWriterFactory;
import com.belvovio.signature.internal.records.FlagOnlyWriter;
import com.belvovio.signature.internal.records.PrimitiveWriter;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.RealValue;
import com.belvovio.signature.internal.cad.entities.NamedEntryTable;
import com.belvovio.signature.internal.cad.entities.Point2D2;
import com.belvovio.signature.internal.vendor.cad.core.shared.types.geometry.Point3D;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.StringProperty;

public class RecordBase {
    /**
     * Created once in the constructor with this record as its argument, and never replaced.
     */
    protected final PrimitiveWriter handler;
    /**
     * Every write method reads this field at call time, so setStream redirects all later writes,
     * including those of encoders obtained from the factory.
     */
    private BitBuffer stream;
    private TextRecordWriter context;
    protected Document2 owner;
    /**
     * Set only by advance, to one past the stream position reached after the context is flushed.
     */
    private long position;

    private void setPosition(long value) {
        this.position = value;
    }

    /**
     * The record starts with a fresh empty BitBuffer and a null context. setContext must be called
     * before flushContext, advance, writeRecordShort or writeRecordStrings, since those
     * dereference the context.
     */
    public RecordBase(Document2 owner) {
        this.owner = owner;
        this.assignStream(new BitBuffer());
        this.handler = new FlagOnlyWriter(this);
    }

    public final BitBuffer getStream() {
        return this.stream;
    }

    protected final void assignStream(BitBuffer value) {
        this.stream = value;
    }

    public final TextRecordWriter getContext() {
        return this.context;
    }

    public final void setContext(TextRecordWriter value) {
        this.context = value;
    }

    public final Document2 getOwner() {
        return this.owner;
    }

    public final void setStream(BitBuffer value) {
        this.assignStream(value);
    }

    public final void writeBit(boolean value) {
        this.getStream().writeBit(value);
    }

    /**
     * The same two-bit encoder as writeUShort, fed 1 for true and 0 for false.
     */
    public final void writeBool(boolean value) {
        (new TwoBitWriter(this.getStream())).writeTwoBit(value ? 1 : 0);
    }

    public final void writeUShort(short value) {
        (new TwoBitWriter(this.getStream())).writeTwoBit(value);
    }

    /**
     * Writes byte by byte through writeByte, so each byte goes through ByteWriter on its own; an
     * empty array writes nothing.
     */
    public final void writeBytes(byte[] value) {
        byte[] tempVar = value;
        for (byte item : tempVar) {
            this.writeByte(item);
        }
    }

    public final void writeByte(byte value) {
        (new ByteWriter(this.getStream())).writeByte(value);
    }

    /**
     * The three short writers use different encoders: ShortCountOperand here, ShortOperand in
     * writeUShortValue and Int16Writer in writeShortRecord.
     */
    public final void writeShort(short value) {
        (new ShortCountOperand(this.getStream())).writeCount(value);
    }

    public final void writeUShortValue(short value) {
        (new ShortOperand(this.getStream())).writeShort(value);
    }

    public void writeShortRecord(short value) {
        (new Int16Writer(this.getStream())).writeInt16(value);
    }

    public final void writePoint(Point2D2 value) {
        Point2DWriter.writePoint2D(value, this.getStream());
    }

    public final void writePoint3D(Point3D value) {
        Point3DWriter.writePoint3D(value, this.getStream());
    }

    /**
     * writeUInt and writeULong both go through Int32Writer.writeInt32, the latter passing its long
     * argument unchanged.
     */
    public void writeUInt(int value) {
        (new Int32Writer(this.getStream())).writeInt32(value);
    }

    public void writeInt(int value) {
        (new IntOperand(this.getStream())).writeInt(value);
    }

    public void writeULong(long value) {
        (new Int32Writer(this.getStream())).writeInt32(value);
    }

    public void writeLong(long value) {
        (new LongOperand(this.getStream())).writeLong(value);
    }

    public final void writeDouble(double value) {
        (new RealWriter(this.getStream())).writeReal(value);
    }

    /**
     * value2 is handed to the DeltaDoubleWriter constructor and value1 to writeDelta, so the
     * argument order is not interchangeable.
     */
    public final void writeDoublePair(double value1, double value2) {
        (new DeltaDoubleWriter(this.getStream(), value2)).writeDelta(value1);
    }

    /**
     * Despite the name, the double is written through DoubleWriter with no narrowing to float in
     * this method.
     */
    public final void writeFloat(double value) {
        (new DoubleWriter(this.getStream())).writeDouble(value);
    }

    /**
     * A version-specific writer is built on every call, with null and 0 as its source arguments,
     * and attached to the current stream before writing.
     */
    public final void writeDoubleRecord(double value) {
        DoubleOperand writer = DwgReaderFactory.createForVersion(this.owner).createHeaderReader(null, 0L);
        writer.setStream(this.getStream());
        writer.writeDouble(value);
    }

    /**
     * Writes X then Y as plain doubles through DoubleWriter, unlike writePoint, which delegates to
     * Point2DWriter.
     */
    public final void writePointCoords(Point2D2 value) {
        DoubleWriter writer = new DoubleWriter(this.getStream());
        writer.writeDouble(value.getX());
        writer.writeDouble(value.getY());
    }

    public final void writePoint3DCoords(Point3D value) {
        DoubleWriter writer = new DoubleWriter(this.getStream());
        writer.writeDouble(value.getX());
        writer.writeDouble(value.getY());
        writer.writeDouble(value.getZ());
    }

    /**
     * Same as writeStringFlag with the flag set to false.
     */
    public void writeString(CodePage codePage, String value) {
        this.writeStringFlag(codePage, value, false);
    }

    public void writeStringFlag(CodePage codePage, String value, boolean flag) {
        (new StringOperand(this.getStream())).writeStringWithCodePage(value, flag, codePage);
    }

    /**
     * writeText encodes using this record's owner, while writeTextFor takes the document to encode
     * for from its caller.
     */
    public void writeText(String value) {
        (new StringOperand(this.getStream(), this.owner)).writeString(value);
    }

    public void writeTextFor(String value, Document2 owner) {
        (new StringOperand(this.getStream(), owner)).writeString(value);
    }

    public void writeStringOpt(CodePage codePage, String value, boolean flag) {
        (new StringOperand(this.getStream())).writeLongString(value, flag, codePage);
    }

    public void writeTextDefault(String value) {
        this.writeTextWithFlag(value, false);
    }

    public void writeTextWithFlag(String value, boolean flag) {
        (new StringOperand(this.getStream())).writeUnicodeString(value, flag);
    }

    /**
     * The size is cast to short, so values above 32767 wrap; for example, 40000 is written as
     * -25536.
     */
    public final void writeRecordShort(int size) {
        ValueToken reader = DwgReaderFactory.createForVersion(this.owner).createStreamReader(null, 0L, this.getContext(), 0, this.owner);
        reader.setStream(this.getStream());
        reader.writeLength((short)size);
    }

    /**
     * The code page argument goes to setName and the value to setLabel, and nothing is emitted to
     * the stream until finish() is called.
     */
    public final void writeRecordStrings(int size, String codePage, String value) {
        ValueToken reader = DwgReaderFactory.createForVersion(this.owner).createStreamReader(null, 0L, this.getContext(), 0, this.owner);
        reader.setStream(this.getStream());
        reader.setIndex(Integer.valueOf(size));
        reader.setName(codePage);
        reader.setLabel(value);
        reader.finish();
    }

    /**
     * The item must be a StringProperty, or the cast throws. Its text is parsed in base 16, so
     * "1F" is written as 31, with 0 as the first argument to writeLong.
     */
    public void writeValue(PropertyBase item) {
        BitStringWriter reader = new BitStringWriter(this.getStream());
        // The property holds a hexadecimal string.
        reader.writeLong(0, ValueConverter.parseInt64(((StringProperty)item).getValue(), 16));
    }

    public void writeObject(HandleRef item) {
        BitStringWriter reader = new BitStringWriter(this.getStream());
        reader.writeBits(item);
    }

    /**
     * Compact integer with both encoder flags false; RecordListWriter uses other flag settings for
     * its pairs.
     */
    public final void writeLongRecord(long value) {
        (new CompactIntWriter(this.getStream(), false, false)).writeCompact(value);
    }

    /**
     * A null point writes nothing at all. Z is passed through setValue, alongside setX and setY.
     */
    public final void writePoint3DRecord(Point3D point) {
        if (point == null) {
            return;
        }

        TripleWriter reader = DwgReaderFactory.createForVersion(this.owner).createTableReader(null, 0L);
        reader.setStream(this.getStream());
        RealValue record = new RealValue();
        record.setX(point.getX());
        record.setY(point.getY());
        record.setValue(point.getZ());
        reader.writeTriple(record);
    }

    public final void writeImage(NamedEntryTable tableRecord) {
        // The record writer factory is chosen from the owner's title rather than from the owner
        // itself.
        TableRecordWriterFactory.forVersion(this.owner.getTitle()).createRecord(this.getStream(), tableRecord, this.owner).write();
    }

    public final void writeIndexed(int code, Integer index, Integer count, boolean flag) {
        DwgReaderFactory.createForVersion(this.owner).createEntityReader(this.getStream()).writeIndexed(code, index, count, flag);
    }

    // Moves the context's pending bits into this record's stream.
    protected final void flushContext() {
        // Nothing is appended when the context reports it is already flushed. The data check
        // happens before flush(), and its result is written as one marker bit at the end of the
        // context stream. A snapshot of the whole context stream is then copied into this record's
        // stream.
        if (!this.getContext().isFlushed()) {
            boolean hasBits = this.getContext().getStream().hasData();
            this.getContext().flush();
            this.getContext().getStream().writeBit(hasBits);
            this.getStream().appendBitsCopy(this.getContext().getStream().snapshot());
        }
    }

    protected void initialize() {
    }

    /**
     * Flushing first makes the recorded position include any bits just copied in from the context.
     */
    protected void advance() {
        this.flushContext();
        this.setPosition(this.getStream().getPosition() + 1L);
    }

    public void write() {
    }
}
