/*
 * Encodes graph nodes as a presence flag, a type name and a body chosen by node kind. Groups,
 * hyperlink shapes, tagged wrappers and styled paths each get a table of named (offset, length)
 * long pairs from AttributeTable2, then children, visibility, name, properties and kind-specific
 * members; any other PathElement goes through PathSource inside an end-position frame. Each stored
 * length is an absolute end position. On read the table is loaded and a collection is built with
 * the reader and a callback that patches table offsets in the stream. Property-bearing members are
 * registered by offset, and the reader seeks past each using its stored end.
 */
package com.belvovio.signature.internal.serialization2;

import static com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstance;
import static com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstanceOf;
import static com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.typeOf;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.core.shared.lib.graphics.elements.AttributedElementCollection;
import com.belvovio.signature.internal.core.shared.lib.graphics.elements.ElementCollection;
import com.belvovio.signature.internal.core.shared.lib.graphics.elements.IndexedElementCollection;
import com.belvovio.signature.internal.core.shared.lib.graphics.elements.StyledElementCollection;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.core.base.common.model.graph.PathSource;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.CompositeElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PropertyCollection;
import com.belvovio.signature.internal.c.a.a.g.nodes.TaggedElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextStyle;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;
import com.belvovio.signature.internal.serialization.slot.SerializableMarker;
import com.belvovio.signature.internal.serialization.slot.SerializedList;
import com.belvovio.signature.internal.c.a.a.g.streams.OffsetStream;
import com.belvovio.signature.internal.c.a.a.g.streams.StreamSerializer;
import com.belvovio.signature.internal.c.a.a.g.transform2.BoundedNode;
import com.belvovio.signature.internal.core.base.common.runtime.BaseFilter;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.util.Iterator;

/**
 * Graphic nodes codec.
 */
public class GraphicsObjectCodec implements ObjectSerializer {
    private final PathSource graphSerializer = new PathSource();

    @Override
    public final void serialize(Object input, BinaryWriter writer) {
        writer.writeBoolean(input != null);
        if (input == null) {
            return;
        }
        RuntimeType type = ObjectUtil.getRuntimeType(input);
        if (isInstance(input, SerializableMarker.class)) {
            type = type.getBaseType();
        }
        writer.writeString(type.describe());
        // isInstance accepts subtypes and the first match wins, so this order decides the layout
        // for an object that matches several of these types.
        if (isInstance(input, PageSize2.class)) {
            writeGroup((PageSize2) input, writer);
        } else if (isInstance(input, Canvas.class)) {
            writeHyperlinkShape((Canvas) input, writer);
        } else if (isInstance(input, TaggedElement.class)) {
            writeWrapper((TaggedElement) input, writer);
        } else if (isInstance(input, GraphicsPath2.class)) {
            writeStyledShape((GraphicsPath2) input, writer);
        } else {
            writeObject((PathElement) input, writer);
        }
    }

    @Override
    public final Object deserialize(DataReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }
        // The looked-up type is compared by identity with each exact class; a name matching none
        // of them is read with readObject, the counterpart of writeObject's framing.
        RuntimeType type = RuntimeType.findTypeOrNull(reader.readString());
        if (type == typeOf(PageSize2.class)) {
            return readGroup(reader);
        } else if (type == typeOf(Canvas.class)) {
            return readHyperlinkShape(reader);
        } else if (type == typeOf(TaggedElement.class)) {
            return readWrapper(reader);
        } else if (type == typeOf(GraphicsPath2.class)) {
            return readStyledShape(reader);
        } else {
            return readObject(reader);
        }
    }

    /**
     * Layout: page index, a one-entry table, children, visibility, name, properties, then the
     * size. flush patches the table last, once the properties' positions are known.
     */
    private void writeGroup(PageSize2 input, BinaryWriter writer) {
        writer.writeInt(input.getPageIndex());
        AttributeTable2 attributeTable2 = AttributeTable2.writeTable(writer, "Attributes");
        writeGeometry(input, writer, attributeTable2);
        StreamSerializer.serialize(input.getSize().copy(), typeOf(FloatSize.class), writer);
        attributeTable2.flush();
    }

    private void writeHyperlinkShape(Canvas input, BinaryWriter writer) {
        ColorSpace2 baseStream = writer.getBaseStream();
        // Table slots take 16 bytes each in this order, so Clip is index 1 and Hyperlink index 2;
        // readHyperlinkShape must pass the same names in the same order.
        AttributeTable2 attributeTable2 = AttributeTable2.writeTable(writer, "Attributes", "Clip", "Hyperlink");

        writeClipped(input, writer, attributeTable2);
        attributeTable2.setOffset("Hyperlink", baseStream.getPosition());
        StreamSerializer.serialize(input.getRenderTransform(), typeOf(TextStyle.class), writer);
        // The value stored as the length is the stream position after the transform, an absolute
        // end that the reader later seeks to.
        attributeTable2.setLength("Hyperlink", baseStream.getPosition());
        attributeTable2.flush();
    }

    private void writeWrapper(TaggedElement input, BinaryWriter writer) {
        AttributeTable2 attributeTable2 = AttributeTable2.writeTable(writer, "Attributes");
        writeGeometry(input, writer, attributeTable2);
        StreamSerializer.serialize(input.getTag(), typeOf(Object.class), writer);
        attributeTable2.flush();
    }

    private void writeStyledShape(GraphicsPath2 input, BinaryWriter writer) {
        ColorSpace2 baseStream = writer.getBaseStream();
        // Five slots reserve 80 bytes. Pen and Brush are written back to back, then the fill mode
        // int, then the transform under Hyperlink.
        AttributeTable2 attributeTable2 = AttributeTable2.writeTable(writer, "Attributes", "Clip", "Pen", "Brush",
                "Hyperlink");
        writeClipped(input, writer, attributeTable2);
        attributeTable2.setOffset("Pen", baseStream.getPosition());
        StreamSerializer.serialize(input.getPen(), typeOf(Pen2.class), writer);
        attributeTable2.setLength("Pen", baseStream.getPosition());
        attributeTable2.setOffset("Brush", baseStream.getPosition());
        StreamSerializer.serialize(input.getBrush(), typeOf(Brush2.class), writer);
        attributeTable2.setLength("Brush", baseStream.getPosition());
        // The fill mode has no table slot, so readStyledShape reads it directly after skipping
        // Brush.
        writer.writeInt(input.getFillMode());
        attributeTable2.setOffset("Hyperlink", baseStream.getPosition());
        StreamSerializer.serialize(input.getTransform(), typeOf(TextStyle.class), writer);
        attributeTable2.setLength("Hyperlink", baseStream.getPosition());
        attributeTable2.flush();
    }

    /**
     * Shared by the clipped node kinds: geometry first, then the matrix, which has no table slot,
     * then the clip path, whose bounds go into the Clip entry.
     */
    private void writeClipped(BoundedNode boundedNode, BinaryWriter writer, AttributeTable2 attributeTable2) {
        writeGeometry((CompositeElement) boundedNode, writer, attributeTable2);
        StreamSerializer.serialize(boundedNode.getMatrix(), typeOf(Matrix2.class), writer);
        attributeTable2.setOffset("Clip", writer.getBaseStream().getPosition());
        StreamSerializer.serialize(boundedNode.getEffect(), typeOf(GraphicsPath2.class), writer);
        attributeTable2.setLength("Clip", writer.getBaseStream().getPosition());
    }

    /**
     * Children are copied into an array so SerializedList writes them ahead of the attributes; the
     * reader creates the list before anything else in the body.
     */
    private void writeGeometry(CompositeElement compositeElement, BinaryWriter writer,
                               AttributeTable2 attributeTable2) {
        int childCount = compositeElement.getChildCount();
        PathElement[] items = new PathElement[childCount];
        for (int i = 0; i < childCount; i++) {
            items[i] = compositeElement.getChild(i);
        }
        SerializedList.create(PathElement.class, new ItemList2(items), writer);
        writeAttributes((PathElement) compositeElement, writer, attributeTable2);
    }

    /**
     * Visibility and name are read back directly, but the property collection's bounds are
     * recorded in the Attributes slot so the reader can register it by offset and skip it.
     */
    private void writeAttributes(PathElement input, BinaryWriter writer, AttributeTable2 attributeTable2) {
        ObjectSerializer nameCodec = SerializerFactory.getSerializer(typeOf(String.class));
        writer.writeBoolean(input.isVisible());
        nameCodec.serialize(input.getName(), writer);
        attributeTable2.setOffset("Attributes", writer.getBaseStream().getPosition());
        StreamSerializer.serialize(input.getProperties(), typeOf(PropertyCollection.class), writer);
        attributeTable2.setLength("Attributes", writer.getBaseStream().getPosition());
    }

    /**
     * Same framing as AbstractObjectCodec: a placeholder long is patched with the absolute end
     * position after the graph is written, and the stream is left at that end.
     */
    private void writeObject(PathElement input, BinaryWriter writer) {
        ColorSpace2 baseStream = writer.getBaseStream();
        long position = baseStream.getPosition();
        writer.writeLong2(0L);
        this.graphSerializer.writeGraph(writer.getBaseStream(), input);

        long endPosition = baseStream.getPosition();
        baseStream.setPosition(position);
        writer.writeLong2(endPosition);
        baseStream.setPosition(endPosition);
    }

    /**
     * The page index precedes the table here because writeGroup writes it first.
     */
    private PageSize2 readGroup(DataReader reader) {
        int pageIndex = reader.readInt();
        final AttributeTable2 attributeTable2 = AttributeTable2.readTable(reader, "Attributes");
        ItemList children = SerializedList.create(PathElement.class, reader);
        // The callback lets the collection move an entry's offset; writeEntry rewrites that offset
        // in the stream's table through the writer that readTable built over the same stream.
        IndexedElementCollection input = new IndexedElementCollection(reader, children,
                new OffsetCallback() {
                    @Override
                    public void onOffset(String name, long offset) {
                        attributeTable2.writeEntry(name, offset);
                    }
                }, pageIndex);
        // Properties are registered by their offset instead of being decoded here.
        input.setPropertyValue("Attributes", attributeTable2.getOffset("Attributes"),
                typeOf(PropertyCollection.class));
        // readAttributes ends by seeking to the stored end of the properties, which leaves the
        // stream at the size field.
        readAttributes(input, reader, attributeTable2);
        FloatSize size = TypeUtils.cast(
                StreamSerializer.deserialize(typeOf(FloatSize.class), reader), FloatSize.class);
        input.copySizeTo(size);
        return input;
    }

    private Canvas readHyperlinkShape(DataReader reader) {
        final AttributeTable2 attributeTable2 = AttributeTable2.readTable(reader, "Attributes", "Clip", "Hyperlink");
        ItemList children = SerializedList.create(PathElement.class, reader);
        ElementCollection input = new ElementCollection(reader, children,
                new OffsetCallback() {
                    @Override
                    public void onOffset(String name, long offset) {
                        attributeTable2.writeEntry(name, offset);
                    }
                });
        input.setPropertyValue("Attributes", attributeTable2.getOffset("Attributes"),
                typeOf(PropertyCollection.class));
        input.setPropertyValue("Clip", attributeTable2.getOffset("Clip"),
                typeOf(GraphicsPath2.class));
        input.setPropertyValue("Hyperlink", attributeTable2.getOffset("Hyperlink"), typeOf(TextStyle.class));
        readClipped(input, reader, attributeTable2);
        // Skip the hyperlink transform, already registered by offset, so the stream ends just past
        // this node.
        reader.getBaseStream().setPosition(attributeTable2.getLength("Hyperlink"));
        return input;
    }

    private TaggedElement readWrapper(DataReader reader) {
        final AttributeTable2 attributeTable2 = AttributeTable2.readTable(reader, "Attributes");
        ItemList children = SerializedList.create(PathElement.class, reader);
        AttributedElementCollection input = new AttributedElementCollection(reader, children,
                new OffsetCallback() {
                    @Override
                    public void onOffset(String name, long offset) {
                        attributeTable2.writeEntry(name, offset);
                    }
                });
        input.setPropertyValue("Attributes", attributeTable2.getOffset("Attributes"),
                typeOf(PropertyCollection.class));
        readAttributes(input, reader, attributeTable2);
        input.setTag(StreamSerializer.deserialize(typeOf(Object.class), reader));
        return input;
    }

    private GraphicsPath2 readStyledShape(DataReader reader) {
        final AttributeTable2 attributeTable2 = AttributeTable2.readTable(reader, "Attributes", "Clip", "Pen",
                "Brush", "Hyperlink");
        ItemList children = SerializedList.create(PathElement.class, reader);
        StyledElementCollection input = new StyledElementCollection(reader, children,
                new OffsetCallback() {
                    @Override
                    public void onOffset(String name, long offset) {
                        attributeTable2.writeEntry(name, offset);
                    }
                });
        input.setPropertyValue("Attributes", attributeTable2.getOffset("Attributes"),
                typeOf(PropertyCollection.class));
        input.setPropertyValue("Clip", attributeTable2.getOffset("Clip"),
                typeOf(GraphicsPath2.class));
        input.setPropertyValue("Pen", attributeTable2.getOffset("Pen"),
                typeOf(Pen2.class));
        input.setPropertyValue("Brush", attributeTable2.getOffset("Brush"),
                typeOf(Brush2.class));
        input.setPropertyValue("Hyperlink", attributeTable2.getOffset("Hyperlink"), typeOf(TextStyle.class));
        readClipped(input, reader, attributeTable2);
        // Pen and Brush are skipped by seeking to their stored ends; since Brush directly follows
        // Pen, the second seek alone lands on the fill mode int.
        reader.getBaseStream().setPosition(attributeTable2.getLength("Pen"));
        reader.getBaseStream().setPosition(attributeTable2.getLength("Brush"));
        input.setFillMode(reader.readInt());
        reader.getBaseStream().setPosition(attributeTable2.getLength("Hyperlink"));
        return input;
    }

    private PathElement readObject(DataReader reader) {
        ColorSpace2 baseStream = reader.getBaseStream();
        long length = reader.readLong();
        // The stored long is an absolute end, so the window is its distance from the current
        // position: an end of 500 with the stream at 120 after the long gives a 380-byte
        // OffsetStream.
        OffsetStream offsetStream = new OffsetStream(baseStream, length - baseStream.getPosition());
        try {
            return this.graphSerializer.readGraph(offsetStream);
        } finally {
            // Seeking to the end in finally leaves the stream after this node even if readGraph
            // consumed less or threw.
            baseStream.setPosition(length);
        }
    }

    private void readClipped(BoundedNode boundedNode, DataReader reader, AttributeTable2 attributeTable2) {
        readAttributes((PathElement) boundedNode, reader, attributeTable2);
        // The matrix written from getMatrix is restored through setOverlay, and the clip path is
        // then skipped via its stored end.
        boundedNode.setOverlay((Matrix2) StreamSerializer.deserialize(typeOf(Matrix2.class), reader));
        reader.getBaseStream().setPosition(attributeTable2.getLength("Clip"));
    }

    private void readAttributes(PathElement input, DataReader reader, AttributeTable2 attributeTable2) {
        ObjectSerializer nameCodec = SerializerFactory.getSerializer(typeOf(String.class));
        input.setVisible(reader.readBoolean());
        input.setName((String) nameCodec.deserialize(reader));
        // Jump past the property collection to its stored end; the caller registers the properties
        // themselves by offset.
        reader.getBaseStream().setPosition(attributeTable2.getLength("Attributes"));
    }

    /**
     * Maps slot names to entries whose index fixes their place in a table of 16-byte (offset,
     * length) pairs starting at basePosition, so with basePosition 200 the entry at index 2 sits
     * at 232. Writing and reading must pass the same names in the same order.
     */
    private static class AttributeTable2 {
        private final Dictionary2<String, AttributeEntry> entries = new Dictionary2<String, AttributeEntry>();
        private final BinaryWriter writer;
        private final long basePosition;

        private AttributeTable2(BinaryWriter writer, long basePosition) {
            this.writer = writer;
            this.basePosition = basePosition;
        }

        /**
         * Reads each pair in name order. The writer wraps the reader's own stream so that
         * writeEntry can patch the table while reading.
         */
        public static AttributeTable2 readTable(DataReader reader, String... names) {
            AttributeTable2 result = new AttributeTable2(new BinaryWriter(reader.getBaseStream()),
                    reader.getBaseStream().getPosition());
            for (int index = 0; index < names.length; index++) {
                long offset = reader.readLong();
                long length = reader.readLong();
                AttributeEntry tag = new AttributeEntry();
                tag.setIndex(index);
                tag.setOffset(offset);
                tag.setLength(length);
                result.entries.addItem(names[index], tag);
            }
            return result;
        }

        /**
         * Reserves zeroed pairs that flush fills in once the body has been written.
         */
        public static AttributeTable2 writeTable(BinaryWriter writer, String... names) {
            AttributeTable2 result = new AttributeTable2(writer, writer.getBaseStream().getPosition());
            for (int index = 0; index < names.length; index++) {
                writer.writeLong2(0L);
                writer.writeLong2(0L);
                AttributeEntry tag = new AttributeEntry();
                tag.setIndex(index);
                result.entries.addItem(names[index], tag);
            }
            return result;
        }

        public final long getOffset(String name) {
            return this.entries.get_Item(name).getOffset();
        }

        public final void setOffset(String name, long offset) {
            this.entries.get_Item(name).setOffset(offset);
        }

        public final long getLength(String name) {
            return this.entries.get_Item(name).getLength();
        }

        public final void setLength(String name, long length) {
            this.entries.get_Item(name).setLength(length);
        }

        /**
         * Rewrites each entry's pair at its slot, then restores the position so that writing
         * continues where it was.
         */
        public final void flush() {
            ColorSpace2 baseStream = this.writer.getBaseStream();
            long originalPos = baseStream.getPosition();
            Iterator<AttributeEntry> iterator = this.entries.getValues().iterator();
            try {
                while (iterator.hasNext()) {
                    AttributeEntry attributeTableEntry = iterator.next();
                    baseStream.setPosition(this.basePosition + attributeTableEntry.getIndex() * 2 * 8);
                    this.writer.writeLong2(attributeTableEntry.getOffset());
                    this.writer.writeLong2(attributeTableEntry.getLength());
                }
            } finally {
                if (isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            baseStream.setPosition(originalPos);
        }

        /**
         * Updates only the offset half of the slot, both in memory and in the stream; the stored
         * length is left as it was.
         */
        public final void writeEntry(String name, long offset) {
            AttributeEntry entry = this.entries.get_Item(name);
            entry.setOffset(offset);
            ColorSpace2 baseStream = this.writer.getBaseStream();
            long originalPos = baseStream.getPosition();
            baseStream.setPosition(this.basePosition + entry.getIndex() * 2 * 8);
            this.writer.writeLong2(entry.getOffset());
            baseStream.setPosition(originalPos);
        }

        /**
         * Offset and length hold absolute stream positions as set by the codec; index is the slot
         * number.
         */
        private static class AttributeEntry {
            private int index;
            private long offset;
            private long length;

            public final int getIndex() {
                return index;
            }

            public final void setIndex(int value) {
                index = value;
            }

            public final long getOffset() {
                return offset;
            }

            public final void setOffset(long value) {
                offset = value;
            }

            public final long getLength() {
                return length;
            }

            public final void setLength(long value) {
                length = value;
            }
        }
    }

    /**
     * Each anonymous subclass in this file forwards onOffset to its table's writeEntry.
     */
    public abstract static class OffsetCallback extends BaseFilter {
        public abstract void onOffset(String name, long offset);
    }
}
