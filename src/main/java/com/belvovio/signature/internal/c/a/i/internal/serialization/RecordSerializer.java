/*
 * Writes and reads elements as tagged records: a presence flag, the element's type name, then a
 * body whose layout depends on that type. Page2, DrawingContainer, ShapeGroup and StyledPath
 * values become groups whose body starts with a PropertyIndex header of start and end offset
 * pairs, followed by child elements, named attributes and type-specific properties. Other elements
 * go through NodeSerializer behind an end-position prefix. Group writes reserve the header, note
 * offsets around each property and flush them at the end; group reads load the header, hand start
 * offsets to collection objects and seek past property bytes using the recorded ends.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization;

import com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization.SubStream;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization.TypeDispatcher;
import com.belvovio.signature.internal.elements.ContainerCollection;
import com.belvovio.signature.internal.elements.ElementCollection;
import com.belvovio.signature.internal.elements.IndexedElementCollection;
import com.belvovio.signature.internal.elements.StyledItemList;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StreamBackedList;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StyleContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.NameValueCollection;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.RenderSink;
import com.belvovio.signature.internal.c.a.i.internal.text2.ShapeGroup;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextStyle;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.painting.PaintedShape;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.cache2.NodeSerializer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

public class RecordSerializer implements Serializer {
    /**
     * Handles only the elements that are none of the four group types, through writeLengthPrefixed
     * and readNode.
     */
    private final NodeSerializer nodeSerializer = new NodeSerializer();

    /**
     * Each key names a slot in a PropertyIndex header, and a slot's position is the key's place in
     * the list given to create or open. Every write method and its read counterpart must therefore
     * list the same keys in the same order.
     */
    private final String attributesKey = "Attributes";
    /**
     * This key also names the slot that writePenBrushGroup fills with the StyledPath offset value,
     * not only the DrawingContainer hyperlink.
     */
    public static final String hyperlinkKey = "Hyperlink";

    private final String brushKey = "Brush";
    private final String penKey = "Pen";
    private final String clipKey = "Clip";

    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeBoolean(value != null);
        if (value == null)
            return;

        AbstractType namedType = TypeUtils.getType(value);

        // wrapper types are recorded under their base type
        if (TypeHelper.isInstance(value, StyleContainer.class))
            namedType = namedType.getSuperType();

        // Read resolves this name with getTypeByNameDefault and compares it by identity with the
        // four group types. The name must therefore be exactly the type whose branch writes the
        // body, or read picks a different layout.
        writer.writeString(namedType.getDescription());
        // The branches are tested in order, so a value matching more than one type is written by
        // the first match. Anything unmatched is cast to Element2, and the cast throws if the
        // value is not one.
        if (TypeHelper.isInstance(value, Page2.class))
            writeGroup((Page2) value, writer);
        else if (TypeHelper.isInstance(value, DrawingContainer.class))
            writeHyperlinkGroup((DrawingContainer) value, writer);
        else if (TypeHelper.isInstance(value, ShapeGroup.class))
            writeWrapperGroup((ShapeGroup) value, writer);
        else if (TypeHelper.isInstance(value, StyledPath.class))
            writePenBrushGroup((StyledPath) value, writer);
        else
            writeLengthPrefixed((Element2) value, writer);
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean())
            return null;

        AbstractType Type = AbstractType.getTypeByNameDefault(reader.readString());
        if (Type == TypeHelper.typeOf(Page2.class))
            return readGroup(reader);
        else if (Type == TypeHelper.typeOf(DrawingContainer.class))
            return readHyperlinkGroup(reader);
        else if (Type == TypeHelper.typeOf(ShapeGroup.class))
            return readWrapperGroup(reader);
        else if (Type == TypeHelper.typeOf(StyledPath.class))
            return readPenBrushGroup(reader);
        else
            return readNode(reader);
    }

    /**
     * Layout is the page index, a one-slot header for attributes, the child list with named
     * attributes, then the size. The header is flushed last because the attributes offsets are
     * known only after writeShapeList.
     */
    private void writeGroup(Page2 group, BinaryWriter writer) {
        writer.writeInt(group.getIndex());

        RecordSerializer.PropertyIndex propertyIndex = RecordSerializer.PropertyIndex.create(writer, attributesKey);
        writeShapeList(group, writer, propertyIndex);

        TypeDispatcher.write(group.getSize(), TypeHelper.typeOf(SizeF2.class), writer);
        // Flush restores the stream position, so the stream stays just past the size for the next
        // record.
        propertyIndex.flush();
    }

    /**
     * Layout is a header for attributes, clip and hyperlink, then the children, named attributes,
     * matrix and clip through writeClippedShape, then the hyperlink. Each property's start and end
     * come from the stream position just before and after its write.
     */
    private void writeHyperlinkGroup(DrawingContainer group, BinaryWriter writer) {
        Stream stream = writer.getStream();

        RecordSerializer.PropertyIndex propertyIndex = RecordSerializer.PropertyIndex.create(writer, attributesKey,
                clipKey, hyperlinkKey);
        writeClippedShape(group, writer, propertyIndex);

        propertyIndex.setStart(hyperlinkKey, stream.getPosition());
        TypeDispatcher.write(group.getHyperlink(), TypeHelper.typeOf(TextStyle.class), writer);
        propertyIndex.setEnd(hyperlinkKey, stream.getPosition());
        propertyIndex.flush();
    }

    private void writeWrapperGroup(ShapeGroup group, BinaryWriter writer) {
        RecordSerializer.PropertyIndex propertyIndex = RecordSerializer.PropertyIndex.create(writer, attributesKey);
        writeShapeList(group, writer, propertyIndex);

        TypeDispatcher.write(group.getContent(), TypeHelper.typeOf(Object.class), writer);
        propertyIndex.flush();
    }

    /**
     * Header slots are attributes, clip, pen, brush and hyperlink, indexes 0 to 4. The fill mode
     * int is written between the brush and the hyperlink data and has no slot, so the reader finds
     * it at the brush end.
     */
    private void writePenBrushGroup(StyledPath path, BinaryWriter writer) {
        Stream stream = writer.getStream();

        RecordSerializer.PropertyIndex propertyIndex = RecordSerializer.PropertyIndex.create(writer, attributesKey, clipKey, penKey, brushKey,
                hyperlinkKey);
        writeClippedShape(path, writer, propertyIndex);

        propertyIndex.setStart(penKey, stream.getPosition());
        TypeDispatcher.write(path.getPen(), TypeHelper.typeOf(Pen2.class), writer);
        propertyIndex.setEnd(penKey, stream.getPosition());

        propertyIndex.setStart(brushKey, stream.getPosition());
        TypeDispatcher.write(path.getBrush(), TypeHelper.typeOf(Brush2.class), writer);
        propertyIndex.setEnd(brushKey, stream.getPosition());

        writer.writeInt(path.getFillMode());

        propertyIndex.setStart(hyperlinkKey, stream.getPosition());
        // The path's offset value is stored in the hyperlink slot and serialized as a TextStyle.
        TypeDispatcher.write(path.getOffset(), TypeHelper.typeOf(TextStyle.class), writer);
        propertyIndex.setEnd(hyperlinkKey, stream.getPosition());

        propertyIndex.flush();
    }

    /**
     * Shared by both PaintedShape groups: children and named attributes, then the matrix, then the
     * clip target serialized as StyledPath, whose byte range fills the clip slot. readClippedShape
     * reads the matrix and then jumps to the clip end.
     */
    private void writeClippedShape(PaintedShape shape, BinaryWriter writer, RecordSerializer.PropertyIndex propertyIndex) {
        writeShapeList(shape, writer, propertyIndex);
        TypeDispatcher.write(shape.getMatrix(), TypeHelper.typeOf(Matrix2.class), writer);

        propertyIndex.setStart(clipKey, writer.getStream().getPosition());
        TypeDispatcher.write(shape.getTarget(), TypeHelper.typeOf(StyledPath.class), writer);
        propertyIndex.setEnd(clipKey, writer.getStream().getPosition());
    }

    /**
     * Copies the sink's items into an array so StreamBackedList.create can write them as a List of
     * Element2. The sink is then cast to Element2, so every group passed in must also be an
     * Element2.
     */
    private void writeShapeList(RenderSink sink, BinaryWriter writer, RecordSerializer.PropertyIndex propertyIndex) {
        int count = sink.count();
        Element2[] nodes = new Element2[count];

        for (int i = 0; i < count; i++)
            nodes[i] = sink.getItem(i);

        StreamBackedList.create(Element2.class, new List(nodes), writer, null);
        writeNamedAttributes((Element2)sink, writer, propertyIndex);
    }

    /**
     * Writes the visible flag and the name through the String serializer, then the listener as a
     * NameValueCollection whose byte range fills the attributes slot. readNamedAttributes reads
     * the first two and seeks past the third.
     */
    private void writeNamedAttributes(Element2 element, BinaryWriter writer, RecordSerializer.PropertyIndex propertyIndex) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(String.class));

        writer.writeBoolean(element.isVisible());
        serializer.write(element.getName(), writer);

        propertyIndex.setStart(attributesKey, writer.getStream().getPosition());
        TypeDispatcher.write(element.getListener(), TypeHelper.typeOf(NameValueCollection.class), writer);
        propertyIndex.setEnd(attributesKey, writer.getStream().getPosition());
    }

    /**
     * The prefix holds the absolute stream position where the saved element ends, not a byte
     * count. Example: starting at 200, the 8-byte placeholder fills 200 to 208 and save ends at
     * 260. So 260 is patched in at 200, and the stream returns to 260 for the next write.
     */
    private void writeLengthPrefixed(Element2 element, BinaryWriter writer) {
        Stream stream = writer.getStream();

        // placeholder for the end position, patched after the element is saved
        long registeredTypePos = stream.getPosition();
        writer.writeLong(0);

        nodeSerializer.save(writer.getStream(), element);
        long length = stream.getPosition();

        stream.setPosition(registeredTypePos);
        writer.writeLong(length);
        stream.setPosition(length);
    }

    /**
     * Mirrors writeGroup. The anonymous callback forwards start offsets reported by the collection
     * to writeStart, which patches the header slot on the same stream. The attributes are not read
     * here; they are handed to the collection as a start offset and type.
     */
    private Page2 readGroup(BinaryReader reader) {
        int pageIndex = reader.readInt();

        final RecordSerializer.PropertyIndex propertyIndex = RecordSerializer.PropertyIndex.open(reader, attributesKey);

        IGenericList<Element2> nodes = StreamBackedList.open(Element2.class, reader);
        final IndexedElementCollection elementCollection = new IndexedElementCollection(reader, nodes,
                new RecordSerializer.OffsetCallback() {
                    @Override
                    public void onOffset(String key, long newValue) {
                        propertyIndex.writeStart(key, newValue);
                    }
                }, pageIndex);

        elementCollection.setProperty(attributesKey, propertyIndex.getStart(attributesKey), TypeHelper.typeOf(NameValueCollection.class));

        readNamedAttributes(elementCollection, reader, propertyIndex);
        // The size is read last, matching its place after the header flush point in writeGroup.
        elementCollection.setSize(TypeHelper.cast(TypeDispatcher.read(TypeHelper.typeOf(SizeF2.class), reader), SizeF2.class));

        return elementCollection;
    }

    private DrawingContainer readHyperlinkGroup(BinaryReader reader) {
        final RecordSerializer.PropertyIndex propertyIndex = RecordSerializer.PropertyIndex.open(reader, attributesKey, clipKey,
                hyperlinkKey);

        IGenericList<Element2> nodes = StreamBackedList.open(Element2.class, reader);
        ElementCollection elementCollection = new ElementCollection(
                reader, nodes, new RecordSerializer.OffsetCallback() {
            @Override
            public void onOffset(String key, long newValue) {
                propertyIndex.writeStart(key, newValue);
            }
        });

        elementCollection.setProperty(attributesKey, propertyIndex.getStart(attributesKey), TypeHelper.typeOf(NameValueCollection.class));
        elementCollection.setProperty(clipKey, propertyIndex.getStart(clipKey), TypeHelper.typeOf(StyledPath.class));

        elementCollection.setProperty(hyperlinkKey, propertyIndex.getStart(hyperlinkKey), TypeHelper.typeOf(TextStyle.class));
        readClippedShape(elementCollection, reader, propertyIndex);

        // Jumping to the hyperlink end skips the hyperlink bytes and leaves the stream where
        // writeHyperlinkGroup stopped.
        reader.getStream().setPosition(propertyIndex.getEnd(hyperlinkKey));

        return elementCollection;
    }

    private ShapeGroup readWrapperGroup(BinaryReader reader) {
        final RecordSerializer.PropertyIndex propertyIndex = RecordSerializer.PropertyIndex.open(reader, attributesKey);

        IGenericList<Element2> nodes = StreamBackedList.open(Element2.class, reader);
        ContainerCollection elementCollection = new ContainerCollection(
                reader, nodes, new RecordSerializer.OffsetCallback() {
            @Override
            public void onOffset(String key, long newValue) {
                propertyIndex.writeStart(key, newValue);
            }
        });

        elementCollection.setProperty(attributesKey, propertyIndex.getStart(attributesKey), TypeHelper.typeOf(NameValueCollection.class));
        readNamedAttributes(elementCollection, reader, propertyIndex);

        // Unlike the offset-based properties, the content object is read here and added as an
        // item.
        elementCollection.addItem(TypeDispatcher.read(TypeHelper.typeOf(Object.class), reader));

        return elementCollection;
    }

    /**
     * Mirrors writePenBrushGroup: the header with five slots, the children, then the clipped-shape
     * fields, while the pen, brush and hyperlink bytes are skipped via their recorded ends.
     */
    private StyledPath readPenBrushGroup(BinaryReader reader) {
        final RecordSerializer.PropertyIndex propertyIndex = RecordSerializer.PropertyIndex
                .open(reader, attributesKey, clipKey, penKey, brushKey, hyperlinkKey);

        IGenericList<Element2> nodes = StreamBackedList.open(Element2.class, reader);
        StyledItemList itemList = new StyledItemList(
                reader, nodes, new RecordSerializer.OffsetCallback() {
            @Override
            public void onOffset(String key, long newValue) {
                propertyIndex.writeStart(key, newValue);
            }
        });

        itemList.setProperty(attributesKey, propertyIndex.getStart(attributesKey), TypeHelper.typeOf(NameValueCollection.class));
        itemList.setProperty(clipKey, propertyIndex.getStart(clipKey), TypeHelper.typeOf(StyledPath.class));

        itemList.setProperty(penKey, propertyIndex.getStart(penKey), TypeHelper.typeOf(Pen2.class));
        itemList.setProperty(brushKey, propertyIndex.getStart(brushKey), TypeHelper.typeOf(Brush2.class));
        itemList.setProperty(hyperlinkKey, propertyIndex.getStart(hyperlinkKey), TypeHelper.typeOf(TextStyle.class));

        readClippedShape(itemList, reader, propertyIndex);

        reader.getStream().setPosition(propertyIndex.getEnd(penKey));
        // Seeking to the brush end leaves the stream at the fill mode int that was written between
        // the brush and the hyperlink.
        reader.getStream().setPosition(propertyIndex.getEnd(brushKey));

        itemList.setFillMode(reader.readInt());
        // The hyperlink slot's bytes, which hold the offset value, are then skipped.
        reader.getStream().setPosition(propertyIndex.getEnd(hyperlinkKey));

        return itemList;
    }

    /**
     * Reads the end-position prefix written by writeLengthPrefixed and limits NodeSerializer to
     * the bytes before it through a SubStream. Example: a prefix of 260 read at 200 leaves the
     * stream at 208, so the element gets 52 bytes.
     */
    private Element2 readNode(BinaryReader reader) {
        Stream stream = reader.getStream();
        long endPosition = reader.readLong();

        long length = endPosition - stream.getPosition();
        SubStream wrappedStream = new SubStream(stream, length);
        try
        {
            return nodeSerializer.load(wrappedStream);
        }
        finally
        {
            // The seek runs even when load throws or reads fewer bytes, which keeps the outer
            // stream aligned with the next record.
            stream.setPosition(endPosition);
        }
    }

    private void readClippedShape(PaintedShape shape, BinaryReader reader, RecordSerializer.PropertyIndex propertyIndex) {
        readNamedAttributes((Element2) shape, reader, propertyIndex);
        shape.setMatrix((Matrix2) TypeDispatcher.read(TypeHelper.typeOf(Matrix2.class), reader));
        reader.getStream().setPosition(propertyIndex.getEnd(clipKey));
    }

    private void readNamedAttributes(Element2 element, BinaryReader reader, RecordSerializer.PropertyIndex propertyIndex) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(String.class));

        element.setVisible(reader.readBoolean());
        element.setName((String) serializer.read(reader));
        // The listener bytes are not read here. Only the attributes start offset given to the
        // collection points at them.
        reader.getStream().setPosition(propertyIndex.getEnd(attributesKey));
    }

    // Header of (start, end) offset pairs, one pair of longs per key.
    private static class PropertyIndex {

        /**
         * Entries are keyed by property name. Each one remembers its slot number, which places its
         * pair at baseOffset plus slot times 16 bytes.
         */
        private final Dictionary<String, RecordSerializer.PropertyIndex.Entry> entries = new Dictionary<>();
        /**
         * This writer patches the header. When the index is opened for reading, it wraps the
         * reader's stream, so writeStart can update the header in place.
         */
        private final BinaryWriter stream;
        /**
         * The stream position of the first slot, captured before the header is reserved or read.
         */
        private final long baseOffset;

        private PropertyIndex(BinaryWriter stream, long baseOffset) {
            this.stream = stream;
            this.baseOffset = baseOffset;
        }

        /**
         * Reserves 16 zero bytes per key and assigns slot numbers in argument order; flush later
         * writes the real offsets. For example, three keys at position 100 occupy bytes 100 to
         * 148.
         */
        public static RecordSerializer.PropertyIndex create(BinaryWriter stream, String... keys) {
            RecordSerializer.PropertyIndex index = new RecordSerializer.PropertyIndex(stream, stream.getStream().getPosition());
            for (int i = 0; i < keys.length; i++) {
                stream.writeLong(0);
                stream.writeLong(0);

                RecordSerializer.PropertyIndex.Entry entry = new RecordSerializer.PropertyIndex.Entry();
                entry.setIndex(i);

                index.entries.addItem(keys[i], entry);
            }

            return index;
        }

        /**
         * Reads one start and end pair per key in argument order. This leaves the stream right
         * after the header, where the child list begins.
         */
        public static RecordSerializer.PropertyIndex open(BinaryReader reader, String... keys) {
            RecordSerializer.PropertyIndex index = new RecordSerializer.PropertyIndex(new BinaryWriter(reader.getStream()), reader.getStream().getPosition());
            for (int i = 0; i < keys.length; i++) {
                long start = reader.readLong();
                long end = reader.readLong();

                RecordSerializer.PropertyIndex.Entry entry = new RecordSerializer.PropertyIndex.Entry();
                entry.setIndex(i);
                entry.setStart(start);
                entry.setEnd(end);

                index.entries.addItem(keys[i], entry);
            }

            return index;
        }

        /**
         * Holds the slot number and the start and end stream positions for one key.
         */
        private static class Entry {

            private int index;
            private long start;
            private long end;

            public final int getIndex() {
                return index;
            }

            public final void setIndex(int value) {
                index = value;
            }

            public final long getStart() {
                return start;
            }

            public final void setStart(long value) {
                start = value;
            }

            public final long getEnd() {
                return end;
            }

            public final void setEnd(long value) {
                end = value;
            }
        }

        public final long getStart(String key) {
            return entries.get_Item(key).getStart();
        }

        public final void setStart(String key, long value) {
            entries.get_Item(key).setStart(value);
        }

        public final long getEnd(String key) {
            return entries.get_Item(key).getEnd();
        }

        public final void setEnd(String key, long value) {
            entries.get_Item(key).setEnd(value);
        }

        /**
         * Rewrites every slot at baseOffset plus index times 16; for example, slot 2 of a header
         * at 100 goes to 132. It then restores the position so writing continues after the record
         * body. The iterator is disposed in the finally block if it implements IDisposable.
         */
        public final void flush() {
            Stream stream = this.stream.getStream();
            long oldPosition = stream.getPosition();

            Iterator<PropertyIndex.Entry> it = entries.getValues().iterator();
            try {
                while (it.hasNext()) {
                    RecordSerializer.PropertyIndex.Entry entry = it.next();
                    stream.setPosition(baseOffset + entry.getIndex() * 2L * 8L);

                    this.stream.writeLong(entry.getStart());
                    this.stream.writeLong(entry.getEnd());
                }
            }
            finally {
                if (TypeHelper.isOfType(it, IDisposable.class))
                    ((IDisposable) it).dispose();
            }

            stream.setPosition(oldPosition);
        }

        /**
         * Updates one slot's start both in memory and in the header by writing 8 bytes at the
         * slot's first half, then restores the position. The stored end is left unchanged.
         */
        public final void writeStart(String key, long value) {
            RecordSerializer.PropertyIndex.Entry entry = entries.get_Item(key);
            entry.setStart(value);

            Stream stream = this.stream.getStream();
            long oldValue = stream.getPosition();

            stream.setPosition(baseOffset + entry.getIndex() * 2L * 8L);

            this.stream.writeLong(entry.getStart());

            stream.setPosition(oldValue);
        }
    }

    /**
     * The read methods implement this to route start offsets reported for a key into the header
     * through writeStart.
     */
    public interface OffsetCallback {
        public void onOffset(String key, long value);
    }
}
