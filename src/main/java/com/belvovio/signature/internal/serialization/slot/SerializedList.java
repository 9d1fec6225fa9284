/*
 * Presents a list whose items stay serialized in a seekable stream as a singly linked chain, so a
 * list can be written once and later read or edited in place. One constructor writes a given list
 * into the stream, the other rebuilds the offset index by walking the chain, and both leave the
 * stream just past the block. Reads seek to a recorded offset and deserialize through
 * StreamSerializer; adds and inserts place new items at the current stream end and relink, while
 * removals and clear only relink, leaving old bytes in place. The offsets field must always mirror
 * the chain.
 */
package com.belvovio.signature.internal.serialization.slot;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.core.engine.runtime.graphics.collections.OffsetList;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.core.engine.runtime.graphics.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.imaging.engine.core.system.enumerables.EnumerableFactory;
import com.belvovio.signature.internal.c.a.a.g.streams.StreamSerializer;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.core.engine.runtime.system.io.BaseStream;

import java.util.Iterator;

// List kept in a stream: each item is preceded by an 8-byte offset of the next item, 0 ending the chain.
public class SerializedList<T> implements ItemList<T> {
    /**
     * Start of each live item's data in list order, with the item's link slot in the 8 bytes just
     * before it; size() is its count.
     */
    private final OffsetList offsets;
    /**
     * Reader over the backing stream; each mutator builds a BinaryWriter on the same base stream.
     */
    private final DataReader stream;
    /**
     * Header position: the tail offset is stored at headStart, and the link to the first item (0
     * when empty) at headStart+8.
     */
    private final long headStart;
    private final long tailStart;
    private Class<T> type;

    /**
     * Writes the header, each item behind its link slot, then a zero terminator slot, and finally
     * backfills the header. With headStart 0 and one 4-byte item: slot 0 gets 36, slot 8 gets 24,
     * slot 16 gets 36, the item fills 24-28, zero fills 28-36, and the stream ends at 36.
     */
    private SerializedList(Class<T> type, ItemList<T> list, BinaryWriter writer) {
        this.type = type;
        int itemCount = list.size();
        this.offsets = new OffsetList();
        BaseStream baseStream = writer.getBaseStream();
        this.headStart = baseStream.getPosition();
        this.stream = new DataReader(baseStream);
        // Placeholder for the tail offset, backfilled once the block's end is known.
        writer.writeLong2(0L);
        long tailPosition = baseStream.getPosition();
        // Head link; it stays 0 for an empty list, which the reading constructor takes as no
        // items.
        writer.writeLong2(0L);
        if (itemCount > 0) {
            RuntimeType runtimeType = TypeUtils.runtimeTypeOf(type);
            for (int i = 0; i < itemCount; i++) {
                // The item's data begins 8 bytes on, after its own link slot.
                long itemStart = baseStream.getPosition() + 8;
                // Points the previous link (the head link on the first pass) at this item, then
                // zeroes this item's link until its successor is known.
                baseStream.setPosition(tailPosition);
                writer.writeLong2(itemStart);
                tailPosition = itemStart - 8;
                baseStream.setPosition(tailPosition);
                writer.writeLong2(0L);
                this.offsets.add(itemStart);
                StreamSerializer.serialize(list.get_Item(i), runtimeType, writer);
                // The next item would start 8 bytes past this one's end; for the last item this
                // points at the terminator slot written after the loop.
                long nextPosition = baseStream.getPosition() + 8;
                baseStream.setPosition(itemStart - 8);
                writer.writeLong2(nextPosition);
                baseStream.setPosition(nextPosition - 8);
            }
            // Terminator: the reader stops at a link slot holding 0 without counting that position
            // as an item.
            writer.writeLong2(0L);
        }
        this.tailStart = baseStream.getPosition();
        // Backfills the tail offset and leaves the stream at the block's end so the caller keeps
        // writing after it.
        baseStream.setPosition(this.headStart);
        writer.writeLong2(this.tailStart);
        baseStream.setPosition(this.tailStart);
    }

    /**
     * Expects the stream positioned at a block written by the other constructor.
     */
    private SerializedList(Class<T> type, DataReader reader) {
        this.type = type;
        BaseStream baseStream = reader.getBaseStream();
        this.headStart = baseStream.getPosition();
        this.tailStart = reader.readLong2();
        this.offsets = new OffsetList();
        this.stream = reader;
        long itemStart = reader.readLong2();
        // An offset is recorded only when the link slot before it is positive, so the terminator
        // position is never counted and a 0 head link gives an empty list.
        while (itemStart > 0) {
            long itemNext;
            baseStream.setPosition(itemStart - 8);
            itemNext = reader.readLong2();
            if (itemNext <= 0) {
                break;
            }
            this.offsets.add(itemStart);
            itemStart = itemNext;
        }
        // Leaves the stream at the end recorded in the header.
        baseStream.setPosition(this.tailStart);
    }

    @Override
    public final int size() {
        return this.offsets.count();
    }

    @Override
    public final T get_Item(int i) {
        long offset = this.offsets.get(i);
        BaseStream baseStream = this.stream.getBaseStream();
        // The position is saved and restored in finally, so reads, failed ones included, do not
        // move the shared stream.
        long thisPos = baseStream.getPosition();
        baseStream.setPosition(offset);
        try {
            T item = (T) StreamSerializer.deserialize(TypeUtils.runtimeTypeOf(type), this.stream);
            return item;
        } finally {
            baseStream.setPosition(thisPos);
        }
    }

    @Override
    public final void set_Item(int index, T value) {
        // Replacing the last element appends: after the removal its index equals size(), which
        // insertItem sends to addItem.
        removeAt(index);
        insertItem(index, value);
    }

    @Override
    public final Enumerator<T> getEnumerator() {
        // Lazy: each element is deserialized only when reached, over indexes counted by size() at
        // this call.
        return EnumerableFactory.range(0, size())
                .select(new Functions.Selector<Integer, T>() {
                    @Override
                    public T invoke(Integer index) {
                        return SerializedList.this.get_Item(index);
                    }
                }).getEnumerator();
    }

    @Override
    public final void copyToTArray(T[] array, int arrayIndex) {
        // Needs room for size() items from arrayIndex; length 5, arrayIndex 3 and 3 items gives 2
        // < 3 and throws.
        if (array.length - arrayIndex < size()) {
            throw new ArgumentOutOfRangeException2("There are not enough elements in the specified array to copy this collection");
        }
        Iterator enumerator = getEnumerator();
        try {
            while (enumerator.hasNext()) {
                int nextIndex = arrayIndex + 1;
                array[arrayIndex] = (T) enumerator.next();
                arrayIndex = nextIndex;
            }
        } finally {
            // Disposes the enumerator, if it supports that, on normal exit or on an exception.
            if (TypeUtils.isInstance(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
    }

    @Override
    public final int indexOfItem(T obj) {
        int idx = 0;
        Iterator enumerator = getEnumerator();
        try {
            while (enumerator.hasNext()) {
                // Compares freshly deserialized copies, so each probe reads the stream; the first
                // match wins.
                if (ObjectUtil.areEqual(enumerator.next(), obj)) {
                    return idx;
                }
                idx++;
            }
            return -1;
        } finally {
            if (TypeUtils.isInstance(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
    }

    @Override
    public final void addItem(T item) {
        BaseStream baseStream = this.stream.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.stream.getBaseStream());
        int lastIndex = size();
        // New data goes 8 bytes past the current stream end, leaving room for its link slot; bytes
        // already in the stream are never overwritten.
        long position = baseStream.getLength() + 8;
        // Redirects the old last item's link, or the head link when empty, to the new item.
        if (lastIndex > 0) {
            baseStream.setPosition(this.offsets.get(lastIndex - 1) - 8);
        } else {
            baseStream.setPosition(this.headStart + 8);
        }
        writer.writeLong2(position);
        // Writes a zero link, the item, then a new zero terminator, and finally sets the new link
        // to the end so the chain stops at that terminator; the stream is left at the end.
        baseStream.setPosition(position - 8);
        writer.writeLong2(0L);
        StreamSerializer.serialize(item, TypeUtils.runtimeTypeOf(this.type), writer);
        writer.writeLong2(0L);
        long endPosition = baseStream.getPosition();
        baseStream.setPosition(position - 8);
        writer.writeLong2(endPosition);
        baseStream.setPosition(endPosition);
        this.offsets.add(position);
    }

    @Override
    public final void clear() {
        BaseStream baseStream = this.stream.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.stream.getBaseStream());
        long position = baseStream.getPosition();
        // Zeroing the head link empties the chain; item bytes remain in the stream, and the saved
        // position is restored.
        baseStream.setPosition(this.headStart + 8);
        writer.writeLong2(0L);
        baseStream.setPosition(position);
        this.offsets.clear();
    }

    @Override
    public final void insertItem(int index, T item) {
        // Any index outside 0..size()-1, negative ones included, appends instead of failing.
        if (index < 0 || index >= size()) {
            addItem(item);
            return;
        }
        BaseStream baseStream = this.stream.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.stream.getBaseStream());
        long position = baseStream.getLength() + 8;
        if (index > 0) {
            baseStream.setPosition(this.offsets.get(index - 1) - 8);
        } else {
            baseStream.setPosition(this.headStart + 8);
        }
        long nextPosition = this.offsets.get(index);
        // The predecessor (or head) now points at the new item, whose link takes the displaced
        // item's start, splicing it in without moving bytes; no terminator is needed because the
        // chain continues through the displaced item.
        writer.writeLong2(position);
        baseStream.setPosition(position - 8);
        writer.writeLong2(nextPosition);
        StreamSerializer.serialize(item, TypeUtils.runtimeTypeOf(this.type), writer);
        this.offsets.insert(index, position);
    }

    public static <T> ItemList<T> create(Class<T> type, ItemList<T> list, BinaryWriter writer) {
        // Writes the list at the writer's current position.
        return new SerializedList<>(type, list, writer);
    }

    @Override
    public final boolean removeItem(T obj) {
        // Removes only the first item equal to obj.
        int index = indexOfItem(obj);
        if (index < 0) {
            return false;
        }
        removeAt(index);
        return true;
    }

    @Override
    public final void removeAt(int i) {
        if (i < 0 || i >= size()) {
            throw new ArgumentOutOfRangeException2();
        }
        BaseStream baseStream = this.stream.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.stream.getBaseStream());
        // Copies the removed item's own link (its successor's start, or the terminator's) into the
        // predecessor's link or the head link; the stream is left just after that write.
        baseStream.setPosition(this.offsets.get(i) - 8);
        long nextStart = this.stream.readLong2();
        if (i > 0) {
            baseStream.setPosition(this.offsets.get(i - 1) - 8);
        } else {
            baseStream.setPosition(this.headStart + 8);
        }
        writer.writeLong2(nextStart);
        this.offsets.remove(i);
    }

    public static <T> ItemList<T> create(Class<T> type, DataReader reader) {
        // Reads a list whose block starts at the reader's current position.
        return new SerializedList<>(type, reader);
    }

    @Override
    public Enumerable getRawEnumerator() {
        return getEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }
}
