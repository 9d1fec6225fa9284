/*
 * Exposes a list whose elements live in a stream instead of memory: create writes the given
 * elements as a linked chain and open reads an existing chain back, both recording only each
 * element's data address in offsets. Reads seek to the recorded address, decode the element with
 * TypeDispatcher and restore the stream position. Add, insert, remove and clear rewrite link slots
 * in place and append new data at the stream's end, so removed bytes stay in the stream and only
 * become unreachable. Offsets and the on-stream links must stay in step, since every edit finds
 * the link to patch through offsets.
 */
package com.belvovio.signature.internal.c.a.i.internal.serializers.impl;

import com.belvovio.signature.internal.vendor.ported.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.aggregates.Query;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization.TypeDispatcher;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.functional.Delegates;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.primitives.LongSet;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.streams.BinaryReader;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.streams.BinaryWriter;
import com.belvovio.signature.internal.vendor.ported.runtime.system.IDisposable;
import com.belvovio.signature.internal.vendor.ported.runtime.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.vendor.ported.runtime.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

// Stream layout: the header holds the end position, followed by a chain of elements,
// each preceded by an 8-byte link to the next element's address (0 ends the chain).
public class StreamBackedList<T> implements IGenericList<T> {

    /**
     * Also used for writes: editing methods wrap its base stream in a fresh BinaryWriter, and
     * isReadOnly reports whether that stream can be written.
     */
    private final BinaryReader reader;
    /**
     * Position of the end-position header; the first link slot sits 8 bytes after it at
     * headerPosition + 8.
     */
    private final long headerPosition;
    private final long endPosition;
    /**
     * Data address of each element in list order; the 8-byte link slot of element i is at
     * offsets.get(i) - 8.
     */
    private final LongSet offsets;
    /**
     * Only set by create; lists built by open pass null to readInScope.
     */
    private MemoryScope context;
    private final Class<T> elementType;

    private StreamBackedList(Class<T> elementType, BinaryReader reader) {
        this.elementType = elementType;

        Stream stream = reader.getBaseStream();
        this.headerPosition = stream.getPosition();
        this.endPosition = reader.readLong();
        this.offsets = new LongSet();
        this.reader = reader;

        long blockAddress;
        // An element is only added when its own link is positive, which is why every chain ends
        // with an extra zero slot after the last element's data; e.g. first link 24, slot at 16
        // holding 36, then 0 at 28, yields offsets {24}.
        for (long address = reader.readLong(); address > 0; address = blockAddress) {
            stream.setPosition(address - 8L);

            blockAddress = reader.readLong();
            if (blockAddress <= 0) {
                break;
            }

            this.offsets.add(address);
        }
        // Leaves the reader just past the list so whatever follows in the stream can be read next.
        stream.setPosition(this.endPosition);
    }

    private StreamBackedList(Class<T> elementType, IGenericList<T> elements, BinaryWriter writer, MemoryScope context) {
        this.elementType = elementType;

        int count = elements.size();

        this.context = context;
        this.offsets = new LongSet();
        Stream stream = writer.getBaseStream();
        this.headerPosition = stream.getPosition();
        this.reader = new BinaryReader(stream);
        // Placeholder for the end position, patched once the size is known at the end of the
        // constructor.
        writer.writeLong(0L);

        long address = stream.getPosition();
        // The first link stays 0 when elements is empty, which open reads as an empty list.
        writer.writeLong(0L);

        if (count > 0) {
            AbstractType itemTypeDesc = TypeHelper.typeOf(elementType);

            for (int index = 0; index < count; index++) {
                long blockPosition = stream.getPosition();
                // Each element takes an 8-byte link slot at blockPosition followed by its data at
                // targetBlockAddress; the previous link, or the first link, is pointed at that
                // data.
                long targetBlockAddress = blockPosition + 8L;
                stream.setPosition(address);

                writer.writeLong(targetBlockAddress);

                address = targetBlockAddress - 8L;
                stream.setPosition(address);

                // Zero until the element's data is written and its successor address is known.
                writer.writeLong(0L);

                this.offsets.add(targetBlockAddress);

                TypeDispatcher.write(elements.get_Item(index), itemTypeDesc, writer);

                blockPosition = stream.getPosition();
                long nextBlockAddress = blockPosition + 8L;
                stream.setPosition(targetBlockAddress - 8L);

                // Points this element's link 8 bytes past the end of its data, where the next
                // element's data or, after the last element, nothing follows.
                writer.writeLong(nextBlockAddress);

                stream.setPosition(nextBlockAddress - 8L);
            }

            // Terminating zero slot: the last element's link points just after it, and open stops
            // when it reads this 0.
            writer.writeLong(0L);
        }

        // Example with headerPosition 0 and one 4-byte element: first link at 8 holds 24, link
        // slot at 16 holds 36, data at 24..28, terminating 0 at 28..36, so endPosition and the
        // header become 36.
        this.endPosition = stream.getPosition();
        stream.setPosition(this.headerPosition);
        writer.writeLong(this.endPosition);
        stream.setPosition(this.endPosition);
    }

    public boolean isEmpty() {
        return this.offsets.isEmpty();
    }

    @Override
    public final int size() {
        return this.offsets.size();
    }

    @Override
    public final boolean isReadOnly() {
        return !this.reader.getBaseStream().canWrite();
    }

    @Override
    public final T get_Item(int index) {
        long address = this.offsets.get(index);
        // The position is restored in finally, so reading an element never disturbs a caller that
        // is mid-stream, even when decoding throws.
        long position = this.reader.getBaseStream().getPosition();
        this.reader.getBaseStream().setPosition(address);
        try {
            return (T) TypeDispatcher.readInScope(TypeHelper.typeOf(this.elementType), this.reader, this.context);
        } finally {
            this.reader.getBaseStream().setPosition(position);
        }
    }

    @Override
    public final void set_Item(int index, T element) {
        // Removing first means insertItem sees one fewer element; replacing the last element makes
        // index equal to size, which insertItem turns into an append, so the new value still lands
        // at the same index.
        this.removeAt(index);
        this.insertItem(index, element);
    }

    @Override
    public final IGenericEnumerator<T> iterator() {
        // Lazy: each step calls get_Item, so iteration decodes one element at a time from the
        // stream.
        return Query.range(0, this.size()).select(new Delegates.Selector2<Integer, T>() {
            @Override
            public T invoke(Integer index) {
                return StreamBackedList.this.get_Item(index);
            }
        }).iterator();
    }

    @Override
    public final boolean containsItem(T element) {
        Iterator<T> iterator = this.iterator();

        try {
            while (iterator.hasNext()) {
                T e = iterator.next();
                // Every comparison decodes an element from the stream, so a lookup costs one full
                // read per visited element.
                if (TypeUtils.valueEquals(e, element)) {
                    return true;
                }
            }
        } finally {
            if (TypeHelper.isType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return false;
    }

    @Override
    public final void copyToTArray(T[] arr, int arrayIndex) {
        // Throws when fewer than size slots remain from arrayIndex to the end of arr.
        if (arr.length - arrayIndex < this.size()) {
            throw new ArgumentOutOfRangeException("There are not enough elements in the specified array to copy this collection");
        }

        Iterator<T> iterator = this.iterator();

        try {
            while (iterator.hasNext()) {
                T element = iterator.next();
                arr[arrayIndex++] = element;
            }
        } finally {
            if (TypeHelper.isType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    public final int indexOfItem(T element) {
        int result = 0;
        Iterator<T> iterator = this.iterator();

        try {
            while (iterator.hasNext()) {
                T e = iterator.next();
                if (TypeUtils.valueEquals(e, element)) {
                    return result;
                }

                result += 1;
            }
        } finally {
            if (TypeHelper.isType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return -1;
    }

    @Override
    public final void addItem(T element) {
        Stream stream = this.reader.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.reader.getBaseStream());

        int count = this.size();
        // New data always goes at the current end of the stream after an 8-byte link slot, e.g.
        // length 100 gives a slot at 100 and data at 108.
        long address = stream.getLength() + 8L;

        if (count > 0) {
            // Patches the last element's link, or the first link for an empty list, to point at
            // the new data.
            stream.setPosition(this.offsets.get(count - 1) - 8L);
        } else {
            stream.setPosition(this.headerPosition + 8L);
        }

        writer.writeLong(address);
        stream.setPosition(address - 8L);

        writer.writeLong(0L);

        TypeDispatcher.write(element, TypeHelper.typeOf(this.elementType), writer);

        // Zero slot right after the data; the link written next points 8 bytes past its start,
        // reproducing the terminator layout that open expects.
        writer.writeLong(0L);

        long position = stream.getPosition();
        stream.setPosition(address - 8L);
        writer.writeLong(position);
        stream.setPosition(position);

        this.offsets.add(address);
    }

    @Override
    public final void clear() {
        Stream stream = this.reader.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.reader.getBaseStream());

        long position = stream.getPosition();
        // Only the first link is zeroed, so the chain becomes empty while all element bytes stay
        // in the stream; the caller's position is restored afterwards.
        stream.setPosition(this.headerPosition + 8L);
        writer.writeLong(0L);
        stream.setPosition(position);

        this.offsets.clear();
    }

    @Override
    public final void insertItem(int index, T element) {
        // Any index outside 0..size-1, including negative ones, appends instead of failing.
        if (index < 0 || index >= this.size()) {
            this.addItem(element);
            return;
        }

        Stream stream = this.reader.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.reader.getBaseStream());

        long address = stream.getLength() + 8L;

        if (index > 0) {
            stream.setPosition(this.offsets.get(index - 1) - 8L);
        } else {
            stream.setPosition(this.headerPosition + 8L);
        }

        // The new element's link gets the data address of the element it displaces, so that
        // element now follows it; inserting at 0 repoints the first link at the new data and the
        // new link at the old first element.
        long position = this.offsets.get(index);

        writer.writeLong(address);
        stream.setPosition(address - 8L);

        writer.writeLong(position);

        TypeDispatcher.write(element, TypeHelper.typeOf(this.elementType), writer);

        // Records the new address at index, keeping offsets in step with the relinked chain.
        this.offsets.insert(index, address);
    }

    @Override
    public final boolean removeItem(T element) {
        int index = this.indexOfItem(element);
        if (index < 0) {
            return false;
        }
        this.removeAt(index);
        return true;
    }

    @Override
    public final void removeAt(int index) {
        if (index >= 0 && index < this.size()) {
            Stream stream = this.reader.getBaseStream();
            BinaryWriter writer = new BinaryWriter(this.reader.getBaseStream());

            stream.setPosition(this.offsets.get(index) - 8L);
            // Reads the removed element's link, the address of whatever follows it (next element
            // or terminator slot), and stores it in the predecessor's link so the chain skips the
            // element while its bytes stay in place.
            long nextElementStart = this.reader.readLong();

            if (index > 0) {
                stream.setPosition(this.offsets.get(index - 1) - 8L);
            } else {
                stream.setPosition(this.headerPosition + 8L);
            }

            writer.writeLong(nextElementStart);

            this.offsets.removeAt(index);
        } else {
            throw new ArgumentOutOfRangeException();
        }
    }

    public static <T> IGenericList<T> open(Class<T> elementType, BinaryReader reader) {
        return new StreamBackedList<T>(elementType, reader);
    }

    public static <T> IGenericList<T> create(Class<T> elementType, IGenericList<T> elements, BinaryWriter writer, MemoryScope context) {
        return new StreamBackedList<T>(elementType, elements, writer, context);
    }
}
