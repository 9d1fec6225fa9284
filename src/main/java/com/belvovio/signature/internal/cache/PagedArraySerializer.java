/*
 * Stores pages of an object array as variable-length serialized records appended to a file
 * storage. write builds the record in memory: a header (page key, total byte length, element
 * count), one int index per element, then each distinct non-default element serialized once by the
 * formatter. Space is reserved through the guard's locked path only when the page has none yet or
 * has outgrown it, and the record is then copied to the page's offset. read opens the segment at
 * the page's stored offset, and decodePage checks the header against the PageBuffer before
 * rebuilding the array.
 */
package com.belvovio.signature.internal.cache;

import com.belvovio.signature.internal.vendor.common.core.flatarray.exceptions.FlatArrayException;
import com.belvovio.signature.internal.vendor.common.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.common.core.internal.functions.actions.Action3;
import com.belvovio.signature.internal.vendor.common.core.internal.buffered.PageBuffer;
import com.belvovio.signature.internal.vendor.common.core.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.vendor.common.core.internal.types.DefaultValues;
import com.belvovio.signature.internal.vendor.common.core.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.vendor.common.core.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary2;
import com.belvovio.signature.internal.vendor.common.core.internal.serialization.ByteMarker;
import com.belvovio.signature.internal.vendor.common.core.internal.serialization.Formatter;
import com.belvovio.signature.internal.vendor.common.core.internal.serialization.Handler;
import com.belvovio.signature.internal.vendor.common.core.internal.serialization.SerializerTable;
import com.belvovio.signature.internal.c.a.i.internal.memory.GrowableMemoryStream;
import com.belvovio.signature.internal.c.a.i.internal.settings.SerializationSurrogates;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.vendor.common.core.system.IDisposable;
import com.belvovio.signature.internal.vendor.common.core.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.vendor.common.core.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.lang.reflect.Array;
import java.util.Iterator;

public class PagedArraySerializer<T> extends SegmentAccessor {
    private final Class elementType;
    /**
     * Written for elements equal to the element type's default value; decodePage restores those
     * slots to the default without reading an item.
     */
    private static final int NULL_INDEX = -1;
    private final Formatter formatter;
    /**
     * Extra bytes added beyond the record's own length each time appendStream has to grow the
     * storage.
     */
    private final long growthPadding;
    /**
     * Next free byte in the storage for appended records. It starts at 0 and changes only in
     * appendStream, which write runs through guard.executeLocked.
     */
    private long offset;

    private final Action3<FileStorage, PageBuffer, GrowableMemoryStream> loadCallback = new Action3<FileStorage, PageBuffer, GrowableMemoryStream>() {
        @Override
        public void invoke(FileStorage source, PageBuffer destination, GrowableMemoryStream state) {
            loadStream(source, destination, state);
        }
    };

    private final Action3<FileStorage, PageBuffer, GrowableMemoryStream> saveCallback = new Action3<FileStorage, PageBuffer, GrowableMemoryStream>() {
        @Override
        public void invoke(FileStorage source, PageBuffer destination, GrowableMemoryStream state) {
            appendStream(source, destination, state);
        }
    };

    public PagedArraySerializer(Class elementType, FileStorage storage, SerializationSurrogates serializationSurrogates, long growthPadding) {
        super(storage);
        this.elementType = elementType;
        if (serializationSurrogates.getSelector() == null) {
            throw new ArgumentNullException("serializationOptions", "formatter is null in specified serialization options.");
        }
        this.growthPadding = growthPadding;
        this.formatter = serializationSurrogates.getSelector();
        final SerializerTable serializerTable;
        // Every non-null handler is registered under the same ByteMarker(255) model id; with no
        // entries the formatter is given a null table.
        if (serializationSurrogates.getEntries() != null && serializationSurrogates.getEntries().size() > 0) {
            serializerTable = new SerializerTable();
            final ByteMarker modelId = new ByteMarker(255);
            Iterator iterator = serializationSurrogates.getEntries().iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair pair = (KeyValuePair) iterator.next();
                    if (pair.getValue() == null)
                        continue;
                    serializerTable.add(TypeHelper.getKey((Class) pair.getKey()), modelId, (Handler) pair.getValue());
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }

        } else {
            serializerTable = null;
        }
        this.formatter.setSerializerTable(serializerTable);

        offset = 0L;
    }

    @Override
    public void write(int key, PageBuffer src) {
        GrowableMemoryStream stream = new GrowableMemoryStream();

        try {
            Object[] arr = (Object[]) src.getArray();

            // Header: page index, total byte length, element count; then one index per element.
            stream.setLength(12L + 4L * arr.length);
            BinaryWriter writer = new BinaryWriter(stream);
            writer.writeInt32(key);
            // 1 = relative to the current position; the byte length is written once known
            stream.seek(8L, 1);

            arr = (Object[]) src.getArray();
            int count = arr.length;
            writer.writeInt32(count);

            int uniqueItemsCount = 0;
            // Elements equal to this default are not serialized and get NULL_INDEX instead.
            Object defaultValue = DefaultValues.getOrCreate(this.elementType);
            IntDictionary2 unique = new IntDictionary2<>();
            List uniqueItems = new List<>();

            // Example: [a, default, b, a] writes indices 0, -1, 1, 0 and queues a and b once each,
            // so the record carries two serialized items.
            for (int i = 0, lim = arr.length; i < lim; ++i) {
                Object el = arr[i];
                if (TypeUtils.valueEquals(el, defaultValue)) {
                    writer.writeInt32(NULL_INDEX);
                } else {
                    int index = 0;
                    // tryGetValue reports the found index through this one-element array.
                    int[] out = new int[] { index };
                    boolean exists = unique.tryGetValue(el, out);
                    index = out[0];

                    if (exists) {
                        writer.writeInt32(index);
                    } else {
                        writer.writeInt32(uniqueItemsCount);
                        unique.add(el, uniqueItemsCount);
                        uniqueItems.addItem(el);
                        uniqueItemsCount++;
                    }
                }
            }

            // Items are written in first-seen order, so the index given to each element equals its
            // item's position among the serialized items.
            Iterator<Object> iterator = uniqueItems.iterator();
            try {
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    this.formatter.writeObject(stream, item);
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }

            // 0 = from the beginning; position of the byte length field
            stream.seek(4L, 0);
            // The final length covers header, indices and items, and is the value decodePage later
            // compares against the buffer's capacity.
            writer.writeInt64(stream.getLength());

            // New space is reserved only on the first write or when the record outgrew the page's
            // space; otherwise the record is rewritten in place at its existing offset.
            if (!src.isAllocated() || src.getCapacity() < stream.getLength()) {
                guard.executeLocked(saveCallback, src, stream);
            }
            // Capacity is set to this record's exact length even when it shrank, because
            // decodePage requires the stored length to equal the capacity.
            src.setCapacity(stream.getLength());
            // The copy goes through guard.execute, not the locked path; loadStream holds the
            // segment's own lock while copying.
            guard.execute(loadCallback, src, stream);
        } finally {
            stream.dispose();
        }
    }

    @Override
    public void read(int key, PageBuffer src) {
        guard.execute(saveIndexCallback, key, src);
    }

    /**
     * Storage length is managed by appendStream, so an explicit resize does nothing here.
     */
    @Override
    public void resize(long length) {
    }

    private void appendStream(FileStorage source, PageBuffer destination, Stream state) {
        // The record takes the current append offset; e.g. storage length 1000, offset 900 and a
        // 200-byte record leave only 100 free bytes, so the length becomes 1000 + 200 +
        // growthPadding and offset moves to 1100.
        destination.setOffset(offset);
        if (source.getLength() - offset < state.getLength()) {
            source.setLength(source.getLength() + state.getLength() + growthPadding);
        }
        offset += state.getLength();
    }

    private void loadStream(FileStorage source, PageBuffer destination, Stream state) {
        StreamAccessor stream = openSegment(source, destination.getOffset());
        // Holding the lock keeps the position sync and the copy from interleaving with other
        // accessors that share the same underlying stream.
        synchronized (stream.lock) {
            stream.syncPosition();
            // The memory stream was left just after the length field, so it is rewound to copy the
            // whole record.
            state.setPosition(0L);
            IndexUtils.copy(state, stream.getStream());
        }
    }

    private void readPageData(FileStorage source, int key, PageBuffer destination) {
        StreamAccessor stream = openSegment(source, destination.getOffset());
        synchronized (stream.lock) {
            stream.syncPosition();
            decodePage(stream.getStream(), destination, key);
        }
    }

    private final Action3<FileStorage, Integer, PageBuffer> saveIndexCallback = new Action3<FileStorage, Integer, PageBuffer>() {
        @Override
        public void invoke(FileStorage source, Integer key, PageBuffer destination) {
            readPageData(source, key.intValue(), destination);
        }
    };

    /**
     * Reads the layout written by write and throws a wrapped FlatArrayException if the page key,
     * byte length or element count differ from the buffer's.
     */
    private void decodePage(Stream stream, PageBuffer destination, int key) {
        BinaryReader reader = new BinaryReader(stream);
        int pageIndex = reader.readInt32();
        if (pageIndex != key) {
            throw FlatArrayException
                    .wrap(new com.belvovio.signature.internal.vendor.common.core.internal.Exceptions.Exception("Unexpected buffer page index was read from file storage. Maybe this storage was damaged."));
        }
        long bufferSize = reader.readInt64();
        if (bufferSize != destination.getCapacity()) {
            throw FlatArrayException
                    .wrap(new com.belvovio.signature.internal.vendor.common.core.internal.Exceptions.Exception("Unexpected buffer byte size was read from file storage. Maybe this storage was damaged."));
        }
        int arrayLength = reader.readInt32();
        Object[] bufferArray = (Object[]) destination.getArray();
        if (arrayLength != bufferArray.length) {
            throw FlatArrayException
                    .wrap(new com.belvovio.signature.internal.vendor.common.core.internal.Exceptions.Exception("Unexpected buffer size was read from file storage. Maybe this storage was damaged."));

        }
        // Tracks the largest index read; starting at -1 means a page whose elements are all
        // NULL_INDEX reads zero items.
        int itemsCountPlusOne = -1;
        int[] itemIndices = new int[arrayLength];
        for (int i = 0, lim = arrayLength; i < lim; i++) {
            int index = reader.readInt32();
            if (itemsCountPlusOne < index) {
                itemsCountPlusOne = index;
            }
            itemIndices[i] = index;
        }

        // Items follow the index table in index order, so item k is the k-th object read.
        Object[] uniqueItems = (Object[]) Array.newInstance(elementType, itemsCountPlusOne + 1);
        for (int i = 0, lim = uniqueItems.length; i < lim; i++) {
            uniqueItems[i] = this.formatter.readObject(stream);
        }

        Object defaultValue = DefaultValues.getOrCreate(this.elementType);
        for (int i = 0, lim = bufferArray.length; i < lim; i++) {
            int index = itemIndices[i];
            if (index == NULL_INDEX) {
                bufferArray[i] = defaultValue;
            } else {
                bufferArray[i] = uniqueItems[index];
            }
        }
    }
}
