/*
 * Holds a list of byte windows, each an array with its own offset and length, and reads bytes from
 * the current one. rewind() steps back one window, and the next add() overwrites the window after
 * it instead of growing the list.
 */
package com.belvovio.signature.internal.engine.core.shared.graphics.bytes;

import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.engine.core.shared.graphics.exceptions.Modifier2;

/**
 * Byte source is a series of byte data segments where each segment has own offset and length.
 */
public class ByteSource {
    private ItemList segments = new ItemList();
    /**
     * Index of the current segment; it is -1 until the first add.
     */
    private int position = -1;
    /**
     * Index of the last segment allocated; segments are never removed, so this value only grows.
     */
    private int lastPosition = -1;

    public ByteSource()
    {

    }

    public ByteSource(byte[] data)
    {
        add(data);
    }

    public ByteSource(byte[] data, int offset, int length)
    {
        add(data, offset, length);
    }

    public final void add(byte[] value)
    {
        add(value, 0, value.length);
    }

    public final void add(byte[] value, int offset, int count)
    {
        // A segment left behind by rewind() is reused, otherwise a new one is appended.
        if (position < lastPosition)
        {
            ++position;
        }
        else
        {
            ++position;
            ++lastPosition;

            segments.addItem(new Segment());
        }

        current().data = value;
        current().offset = offset;
        current().length = count;
    }

    public final void rewind()
    {
        // Rewinding stops at the first segment. For example, after three adds position is 2;
        // rewind makes it 1, and the next add overwrites segment 2.
        if (position > 0)
        {
            --position;
        }
    }

    private Segment current()
    {
        return (Segment) segments.get_Item(position);
    }

    public final long currentLength()
    {
        return ((Segment) segments.get_Item(position)).length;
    }

    public final byte byteAt(int index)
    {
        // The index is relative to the segment's offset, so index 0 reads data[offset].
        if (index >= current().length)
        {
            throw new Modifier2();
        }
        return current().data[current().offset + index];
    }

    private static class Segment {
        public byte[] data;
        public int offset;
        public int length;
    }
}
