/*
 * Converts a fixed set of record kinds to and from a binary stream. The serialize method writes a
 * presence flag, the record's type id and then that kind's fields, and deserialize reads the flag
 * and id back and hands off to the matching reader. Each private write helper has a paired read
 * helper that must consume the same values in the same order and with the same reader calls.
 * Nested values such as rectangles, clip paths, fonts, strings and arrays go through serializers
 * looked up from SerializerFactory by type info, so their output is interleaved with the primitive
 * fields. Kinds outside the dispatch lists raise NotSupportedException in either direction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers2;

import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.runtime.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.records2.BitmapIndex;
import com.belvovio.signature.internal.bundled.lib.pd.internal.records.EntryArray;
import com.belvovio.signature.internal.c.a.pd.internal.records2.FrameData;
import com.belvovio.signature.internal.c.a.pd.internal.records2.ResourceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.records2.TransformState;
import com.belvovio.signature.internal.c.a.pd.internal.records2.Record;
import com.belvovio.signature.internal.c.a.pd.internal.records2.ShapeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.records2.Span;
import com.belvovio.signature.internal.bundled.lib.pd.internal.records.Bounds;
import com.belvovio.signature.internal.bundled.lib.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.SerializerFactory;
import com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

/**
 * Binary serializer for {@link Record} instances; the concrete record type is stored before its data.
 */
public class PdfObjectSerializer implements Serializer
{
    /**
     * Writes the specified record instance.
     * A leading flag tells whether the instance is null, followed by the record type.
     *
     * @param value the instance to serialize.
     * @param writer the data writer to store instance data.
     */
    @Override
    public final void serialize(Object value, DataWriter writer)
    {
        // For a null value only this false flag is written, and deserialize returns null after
        // reading it without touching the stream further.
        writer.writeBoolean(value != null);

        if (value == null)
        {
            return;
        }

        // The type id is written before any field data because deserialize needs it to choose
        // which reader helper to call.
        TypeInfo2 recordTypeId = TypeNameProvider.getType(value);
        writer.writeTypeId(recordTypeId.getId());

        // The cast assumes every non-null value passed here is a Record; the type checks below
        // then select the field layout.
        Record record = (Record) value;
        // BitmapIndex must be tested before EntryArray because writeFloatRecord passes it to
        // writeEntryArray, so it is an EntryArray too. If the EntryArray branch came first, a
        // bitmap index would be written without its leading float, and the reader chosen by its
        // type id would then misread the stream.
        if (TypeHelper.isInstance(record, BitmapIndex.class))
        {
            writeFloatRecord((BitmapIndex) record, writer);
        }
        else if (TypeHelper.isInstance(record, TransformState.class))
        {
            writeBoxRecord((TransformState) record, writer);
        }
        else if (TypeHelper.isInstance(record, Bounds.class))
        {
            writeMatrixRecord((Bounds) record, writer);
        }
        else if (TypeHelper.isInstance(record, EntryArray.class))
        {
            writeEntryArray((EntryArray) record, writer);
        }
        else if (TypeHelper.isInstance(record, ShapeStyle.class))
        {
            writeCompositeRecord((ShapeStyle) record, writer);
        }
        else if (TypeHelper.isInstance(record, FrameData.class))
        {
            writeImageRecord((FrameData) record, writer);
        }
        else if (TypeHelper.isInstance(record, ResourceEntry.class))
        {
            writeFormRecord((ResourceEntry) record, writer);
        }
        else
        {
            // This is reached after the flag and type id are already written, so a partially
            // written record stays in the writer when the exception propagates.
            throw new NotSupportedException(StringFormatter.format(
                "The {0} does not supported serialize operation for objects with type {1}.",
                new Object[]{TypeNameProvider.getType(this).getName(),
                recordTypeId.getName()}));
        }
    }

    /**
     * Reads a record instance from the specified data reader.
     *
     * @param reader the data reader to read from.
     * @return the record read, or null if a null instance was stored.
     */
    @Override
    public final Object deserialize(DataReader reader)
    {
        // parse object only if it is not null
        if (!reader.readBoolean())
        {
            return null;
        }

        // The branches below compare by reference, so fromId must return the same TypeInfo2
        // instance that getTypeInfo yields for that class. Because the match is on exact identity,
        // the order of these checks does not matter here, unlike in serialize.
        TypeInfo2 recordTypeId = TypeInfo2.fromId(reader.readTypeId());
        if (recordTypeId == TypeHelper.<BitmapIndex>getTypeInfo(BitmapIndex.class))
        {
            return readFloatRecord(reader);
        }
        else if (recordTypeId == TypeHelper.<TransformState>getTypeInfo(TransformState.class))
        {
            return readBoxRecord(reader);
        }
        else if (recordTypeId == TypeHelper.<Bounds>getTypeInfo(Bounds.class))
        {
            return readMatrixRecord(reader);
        }
        else if (recordTypeId == TypeHelper.<EntryArray>getTypeInfo(EntryArray.class))
        {
            return readEntryArrayRecord(reader);
        }
        else if (recordTypeId == TypeHelper.<ShapeStyle>getTypeInfo(ShapeStyle.class))
        {
            return readCompositeRecord(reader);
        }
        else if (recordTypeId == TypeHelper.<FrameData>getTypeInfo(FrameData.class))
        {
            return readImageRecord(reader);
        }
        else if (recordTypeId == TypeHelper.<ResourceEntry>getTypeInfo(ResourceEntry.class))
        {
            return readFormRecord(reader);
        }

        // Falling through every branch means the stored id names no supported record kind; the
        // message reports this serializer's type name and the stored type's name.
        throw new NotSupportedException(StringFormatter.format(
            "The {0} does not supported deserialize operation for objects with type {1}.",
            new Object[]{TypeNameProvider.getType(this).getName(),
            recordTypeId.getName()}));
    }

    /**
     * Writes the specified float record.
     *
     * @param record the record.
     * @param writer the writer.
     */
    private static void writeFloatRecord(BitmapIndex record, DataWriter writer)
    {
        // The float comes first, so readFloatRecord reads it before the entry array that follows.
        writer.writeFloat(record.getValue());
        // The entry array is written with the same layout that plain EntryArray records use, which
        // lets readEntries fill both kinds.
        writeEntryArray(record, writer);
    }

    /**
     * Reads the float record.
     *
     * @param reader the reader.
     * @return the record read.
     */
    private static BitmapIndex readFloatRecord(DataReader reader)
    {
        // The value is read before the entries because writeFloatRecord writes it first; the
        // entries are then read into the new instance.
        float value = reader.readFloat();

        BitmapIndex data = new BitmapIndex();
        data.setValue(value);

        // With a stored length of -1 the entries are left at whatever the new BitmapIndex starts
        // with.
        readEntries(data, reader);

        return data;
    }

    /**
     * Writes the entry array; a length of -1 stands for a null array.
     *
     * @param record the record.
     * @param writer the writer.
     */
    private static void writeEntryArray(EntryArray record, DataWriter writer)
    {
        // A null array and an empty array stay distinct on the stream: null writes -1, and empty
        // writes 0 followed by nothing.
        if (record.getEntries() == null)
        {
            writer.writeInt(-1);
            return;
        }

        // The length is written before the elements so that readEntries knows how many entries to
        // read. Each element then carries its own null flag through writeEntry.
        writer.writeInt(record.getEntries().length);
        for (int index = 0; index < record.getEntries().length; index++)
        {
            writeEntry(record.getEntries()[index], writer);
        }
    }

    /**
     * Reads the entry array record.
     *
     * @param reader the reader.
     * @return the record read.
     */
    private static EntryArray readEntryArrayRecord(DataReader reader)
    {
        EntryArray data = new EntryArray();
        readEntries(data, reader);
        return data;
    }

    /**
     * Reads the entries; a negative length leaves them unset.
     *
     * @param data the data.
     * @param reader the reader.
     */
    private static void readEntries(EntryArray data, DataReader reader)
    {
        // A stored value of -1 means a null array was written, and a stored 0 means an empty one.
        int length = reader.readInt();
        // For a negative length setEntries is never called, so the record keeps its initial
        // entries.
        if (length < 0)
        {
            return;
        }

        // The list is presized to the stored length, which is known before any element is read.
        ObjectList entries = new ObjectList(length);
        // Post-decrement runs the body exactly length times: for 3 the test sees 3, 2 and 1, then
        // 0 ends the loop.
        while ((length--) > 0)
        {
            entries.addItem(readEntry(reader));
        }

        // Null entries read by readEntry stay as null slots, so the array keeps the written length
        // and positions.
        data.setEntries((Span[]) entries.toArray(new Span[0]));
    }

    /**
     * Writes the entry.
     *
     * @param entry the entry.
     * @param writer the writer.
     */
    private static void writeEntry(Span entry, DataWriter writer)
    {
        // Each array element has its own presence flag, so null elements inside an array survive
        // the round trip.
        writer.writeBoolean(entry != null);

        if (entry == null)
        {
            return;
        }

        // The field order here (start, end, count, flag, index) is the order readEntry reads them
        // back.
        writer.writeFloat(entry.getStart());
        writer.writeFloat(entry.getEnd());
        writer.writeInt(entry.getCount());
        writer.writeBoolean(entry.isFlag());
        writer.writeInt(entry.getIndex());
    }

    /**
     * Reads the entry.
     *
     * @param reader the reader.
     * @return the entry read, or null if a null entry was stored.
     */
    private static Span readEntry(DataReader reader)
    {
        // parse object only if it is not null
        if (!reader.readBoolean())
        {
            return null;
        }

        // All fields are read into locals before the Span is built, in the order writeEntry wrote
        // them.
        float start = reader.readFloat();
        float end = reader.readFloat();
        int count = reader.readInt();
        boolean flag = reader.readBoolean();
        int index = reader.readInt();

        Span entry = new Span();

        entry.setStart(start);
        entry.setEnd(end);
        entry.setCount(count);
        entry.setFlag(flag);
        entry.setIndex(index);

        return entry;
    }

    /**
     * Writes the box record.
     *
     * @param record the record.
     * @param writer the writer.
     */
    private static void writeBoxRecord(TransformState record, DataWriter writer)
    {
        // The seven floats and the one boolean must stay in this order, because readBoxRecord
        // reads them back positionally with no tags.
        writer.writeFloat(record.getRotation());
        writer.writeFloat(record.getScale());
        writer.writeFloat(record.getOpacity());
        writer.writeBoolean(record.isEnabled());
        writer.writeFloat(record.getThickness());
        writer.writeFloat(record.getMiterLimit());
        writer.writeFloat(record.getFlatness());
        writer.writeFloat(record.getDashPhase());
    }

    /**
     * Reads the box record.
     *
     * @param reader the reader.
     * @return the record read.
     */
    private static TransformState readBoxRecord(DataReader reader)
    {
        // Reads mirror writeBoxRecord exactly: three floats, the enabled boolean, then four more
        // floats.
        float rotation = reader.readFloat();
        float scale = reader.readFloat();
        float opacity = reader.readFloat();
        boolean enabled = reader.readBoolean();
        float thickness = reader.readFloat();
        float miterLimit = reader.readFloat();
        float flatness = reader.readFloat();
        float dashPhase = reader.readFloat();

        TransformState data = new TransformState();

        data.setRotation(rotation);
        data.setScale(scale);
        data.setOpacity(opacity);
        data.setEnabled(enabled);
        data.setThickness(thickness);
        data.setMiterLimit(miterLimit);
        data.setFlatness(flatness);
        data.setDashPhase(dashPhase);
        return data;
    }

    /**
     * Writes the matrix record.
     *
     * @param record the record.
     * @param writer the writer.
     */
    private static void writeMatrixRecord(Bounds record, DataWriter writer)
    {
        // Six floats are written with no presence flag, because serialize has already handled null
        // for the record as a whole.
        writer.writeFloat(record.getX());
        writer.writeFloat(record.getY());
        writer.writeFloat(record.getWidth());
        writer.writeFloat(record.getHeight());
        writer.writeFloat(record.getDepth());
        writer.writeFloat(record.getMargin());
    }

    /**
     * Reads the matrix record.
     *
     * @param reader the reader.
     * @return the record read.
     */
    private static Bounds readMatrixRecord(DataReader reader)
    {
        // The six floats are consumed in the same order writeMatrixRecord wrote them and then
        // applied through setters.
        float x = reader.readFloat();
        float y = reader.readFloat();
        float width = reader.readFloat();
        float height = reader.readFloat();
        float depth = reader.readFloat();
        float margin = reader.readFloat();
        Bounds data = new Bounds();
        data.setX(x);
        data.setY(y);
        data.setWidth(width);
        data.setHeight(height);
        data.setDepth(depth);
        data.setMargin(margin);
        return data;
    }

    /**
     * Writes the composite record.
     *
     * @param record the record.
     * @param writer the writer.
     */
    private static void writeCompositeRecord(ShapeStyle record, DataWriter writer)
    {
        // One RectangleF2 serializer is fetched and reused for both matrices, which are written
        // back to back.
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.<RectangleF2>getTypeInfo(RectangleF2.class));

        serializer.serialize(record.getStartMatrix(), writer);
        serializer.serialize(record.getEndMatrix(), writer);
        SerializerFactory.getSerializer(TypeHelper.<ClipPath>getTypeInfo(ClipPath.class)).serialize(record.getStroke(), writer);
        // The repeat count is written between the nested clip path and the layer array, so
        // readCompositeRecord must read it at the same point.
        writer.writeByte(record.getRepeatCount());
        // The layer array is delegated to the serializer registered for FrameData arrays, which
        // produces the element data.
        SerializerFactory.getSerializer(TypeHelper.<FrameData[]>getTypeInfo(FrameData[].class)).serialize(record.getLayers(), writer);
    }

    /**
     * Reads the composite record.
     *
     * @param reader the reader.
     * @return the record read.
     */
    private static ShapeStyle readCompositeRecord(DataReader reader)
    {
        // Reading follows the write order: start matrix, end matrix, stroke, repeat count, then
        // layers.
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.<RectangleF2>getTypeInfo(RectangleF2.class));
        RectangleF2 startMatrix =
            TypeHelper.<RectangleF2>castTo(serializer.deserialize(reader), RectangleF2.class).Clone();
        RectangleF2 endMatrix =
            TypeHelper.<RectangleF2>castTo(serializer.deserialize(reader), RectangleF2.class).Clone();
        ClipPath stroke =
            (ClipPath)SerializerFactory.getSerializer(TypeHelper.<ClipPath>getTypeInfo(ClipPath.class)).deserialize(reader);
        // The repeat count comes from a single byte read, mirroring writeByte in
        // writeCompositeRecord.
        int repeatCount = reader.readByte();
        FrameData[] layers =
            TypeHelper.<FrameData[]>cast(SerializerFactory.getSerializer(TypeHelper.<FrameData[]>getTypeInfo(FrameData[].class)).deserialize(reader), FrameData[].class);

        ShapeStyle data = new ShapeStyle();

        // The matrices are cloned again when stored, so the record gets its own RectangleF2
        // copies, separate from the locals above.
        data.setStartMatrix(startMatrix.Clone());
        data.setEndMatrix(endMatrix.Clone());
        data.setStroke(stroke);
        data.setRepeatCount(repeatCount);
        data.setLayers(layers);

        return data;
    }

    /**
     * Writes the image record.
     *
     * @param record the record.
     * @param writer the writer.
     */
    private static void writeImageRecord(FrameData record, DataWriter writer)
    {
        // Kind and depth are written as single bytes, and the offset and range values as longs.
        // readImageRecord reads them back with readByte and readLong in the same sequence.
        writer.writeByte(record.getKind());
        writer.writeByte(record.getDepth());
        writer.writeLong(record.getOffset());
        writer.writeLong(record.getLength());
        writer.writeBoolean(record.isCompressed());
        writer.writeLong(record.getStart());
        writer.writeLong(record.getEnd());
        writer.writeLong(record.getPosition());
        writer.writeLong(record.getLimit());
        writer.writeLong(record.getCount());

        // The index array and the byte payload are written last, each through the serializer
        // registered for its array type.
        SerializerFactory.getSerializer(TypeHelper.<int[]>getTypeInfo(int[].class)).serialize(record.getIndices(), writer);
        SerializerFactory.getSerializer(TypeHelper.<byte[]>getTypeInfo(byte[].class)).serialize(record.getBytes(), writer);
    }

    /**
     * Reads the image record.
     *
     * @param reader the reader.
     * @return the record read.
     */
    private static FrameData readImageRecord(DataReader reader)
    {
        // The primitive fields are read first, in write order, because the array payloads follow
        // them on the stream.
        int kind = reader.readByte();
        int depth = reader.readByte();
        long offset = reader.readLong();
        long length = reader.readLong();
        boolean compressed = reader.readBoolean();
        long start = reader.readLong();
        long end = reader.readLong();
        long position = reader.readLong();
        long limit = reader.readLong();
        long count = reader.readLong();

        // Both arrays are read after all the primitive fields, matching their position at the end
        // of writeImageRecord.
        int[] indices =
            TypeHelper.<int[]>cast(SerializerFactory.getSerializer(TypeHelper.<int[]>getTypeInfo(int[].class)).deserialize(reader), int[].class);
        byte[] bytes =
            TypeHelper.<byte[]>cast(SerializerFactory.getSerializer(TypeHelper.<byte[]>getTypeInfo(byte[].class)).deserialize(reader), byte[].class);
        FrameData data = new FrameData();
        data.setKind(kind);
        data.setDepth(depth);
        data.setOffset(offset);
        data.setLength(length);
        data.setCompressed(compressed);
        data.setStart(start);
        data.setEnd(end);
        data.setPosition(position);
        data.setLimit(limit);
        data.setCount(count);
        data.setIndices(indices);
        data.setBytes(bytes);
        return data;
    }

    /**
     * Writes the form record.
     *
     * @param record the record.
     * @param writer the writer.
     */
    private static void writeFormRecord(ResourceEntry record, DataWriter writer)
    {
        // Every field of this record goes through a type-specific serializer, so its encoding
        // comes entirely from those serializers. The field order is source, fill, stroke, name,
        // then glyphs.
        SerializerFactory.getSerializer(TypeHelper.<com.belvovio.signature.internal.bundled.lib.pd.internal.graphics.Region>getTypeInfo(com.belvovio.signature.internal.bundled.lib.pd.internal.graphics.Region.class)).serialize(record.getSource(), writer);
        SerializerFactory.getSerializer(TypeHelper.<Font2>getTypeInfo(Font2.class)).serialize(record.getFill(), writer);
        SerializerFactory.getSerializer(TypeHelper.<ClipPath>getTypeInfo(ClipPath.class)).serialize(record.getStroke(), writer);
        // The name is written with the String serializer between the stroke and the glyph points,
        // and readFormRecord expects it at that same point.
        SerializerFactory.getSerializer(TypeHelper.<String>getTypeInfo(String.class)).serialize(record.getName(), writer);
        SerializerFactory.getSerializer(TypeHelper.<PointF2[]>getTypeInfo(PointF2[].class)).serialize(record.getGlyphs(), writer);
    }

    /**
     * Reads the form record.
     *
     * @param reader the reader.
     * @return the record read.
     */
    private static ResourceEntry readFormRecord(DataReader reader)
    {
        // The reads repeat the write order of writeFormRecord, each with the serializer registered
        // for that field's type.
        com.belvovio.signature.internal.bundled.lib.pd.internal.graphics.Region source = (com.belvovio.signature.internal.bundled.lib.pd.internal.graphics.Region)SerializerFactory.getSerializer(TypeHelper.<com.belvovio.signature.internal.bundled.lib.pd.internal.graphics.Region>getTypeInfo(com.belvovio.signature.internal.bundled.lib.pd.internal.graphics.Region.class)).deserialize(reader);
        Font2 fill = (Font2)SerializerFactory.getSerializer(TypeHelper.<Font2>getTypeInfo(Font2.class)).deserialize(reader);
        ClipPath stroke = (ClipPath)SerializerFactory.getSerializer(TypeHelper.<ClipPath>getTypeInfo(ClipPath.class)).deserialize(reader);
        String name = (String)SerializerFactory.getSerializer(TypeHelper.<String>getTypeInfo(String.class)).deserialize(reader);
        // The glyph points are read last, as a PointF2 array, and then all five values are set on
        // a new ResourceEntry.
        PointF2[] glyphs = TypeHelper.<PointF2[]>cast(SerializerFactory.getSerializer(TypeHelper.<PointF2[]>getTypeInfo(PointF2[].class)).deserialize(reader), PointF2[].class);

        ResourceEntry data = new ResourceEntry();
        data.setSource(source);
        data.setFill(fill);
        data.setStroke(stroke);
        data.setName(name);
        data.setGlyphs(glyphs);
        return data;
    }
}
