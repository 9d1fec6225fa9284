/*
 * Stores a fixed number of macroblock records in three buffers taken from a MemoryScope: one for
 * bytes, one for ints and one for IntPoint objects. Writes go through writeItem, which copies
 * every field of a MacroblockInfo into that item's slots. Reads return MacroblockView objects that
 * read and write those slots directly, so a change made through a view lands in the buffer.
 * copyPages moves runs of records between these buffers and plain MacroblockInfo arrays, choosing
 * a per-item or bulk path from hasArray. releaseManagedResources releases all three buffers
 * together.
 */
package com.belvovio.signature.internal.c.a.i.internal.psdcodec;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.buffer2.TypedBuffer;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.webp.BinaryConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;
import com.belvovio.signature.internal.c.a.i.internal.collections.ByteArrayStream;
import com.belvovio.signature.internal.c.a.i.internal.collections.ComplexArray;
import com.belvovio.signature.internal.c.a.i.internal.collections.ObjectListFactory;

public class MacroblockBuffer extends DisposableObject implements ComplexArray {
    // Each item occupies 25 bytes, 4 ints and 17 objects in the shared buffers.
    private static final int BYTES_PER_ITEM = 25;
    private static final int INTS_PER_ITEM = 4;
    private static final int OBJECTS_PER_ITEM = 17;
    /**
     * Byte layout per item is data at 0 to 15, header at 16 to 19, then flag 20, mode 21, format
     * 22, kind 23 and level 24, which fills the 25 bytes exactly; item 3 starts at byte 75, so its
     * flag sits at byte 95.
     */
    private static final int MODE_BYTE = 21;
    /**
     * Int layout per item is width 0, height 1, index 2 and offset 3; item 3 starts at int 12.
     */
    private static final int WIDTH_INT = 0;
    private static final int HEIGHT_INT = 1;
    private static final int FORMAT_BYTE = 22;
    private static final int INDEX_INT = 2;
    private static final int OFFSET_INT = 3;
    private static final int KIND_BYTE = 23;
    private static final int DATA_BYTE = 0;
    private static final int HEADER_BYTE = 16;
    /**
     * Object slot 0 holds the state point and slots 1 to 16 hold the sub-blocks, giving 17 slots;
     * item 3 uses slots 51 to 67.
     */
    private static final int STATE_OBJECT = 0;
    private static final int SUB_BLOCKS_OBJECT = 1;
    private static final int FLAG_BYTE = 20;
    private static final int LEVEL_BYTE = 24;

    /**
     * Number of items, fixed at construction and returned as both the int and the long length.
     */
    private final int count;
    private final ByteBuffer2 byteData;
    private final IntBuffer intData;
    private final TypedBuffer<IntPoint> objectData;

    /**
     * Sizes each buffer as count times the per-item width; the byte and int sizes are computed in
     * long, the object size in int, and a count of zero requests zero-length buffers.
     */
    public MacroblockBuffer(int count, MemoryScope scope) {
        this.count = count;
        byteData = scope.allocateBytes(this.count * (long) BYTES_PER_ITEM, true);
        intData = scope.allocateInts(this.count * (long) INTS_PER_ITEM, true);
        objectData = scope.allocateObjects(IntPoint.class, this.count * OBJECTS_PER_ITEM, true);
    }

    @Override
    public final int getLength() {
        return count;
    }

    @Override
    public final long getLongLength() {
        return count;
    }

    /**
     * Returns a new view on each call, not a copy: two views of the same index share storage, so a
     * write through one is seen by the other and by later reads.
     */
    public final MacroblockInfo getPage(int index) {
        return new MacroblockView(this, index);
    }

    public final void setPage(int index, MacroblockInfo value) {
        writeItem(index, value);
    }

    /**
     * The long index is cast to int, so only indexes within int range address the intended item.
     */
    public final MacroblockInfo getPageAt(long index) {
        return new MacroblockView(this, (int)index);
    }

    public final void setPageAt(long index, MacroblockInfo value) {
        writeItem((int)index, value);
    }

    /**
     * Picks one of four paths depending on which sides expose a backing array, and any side whose
     * hasArray is false is cast to MacroblockBuffer, so such a side must be one. Array to buffer
     * goes item by item through setPage, buffer to array builds detached MacroblockInfo copies
     * from views, and buffer to buffer copies the three raw ranges in bulk.
     */
    public static void copyPages(ComplexArray<MacroblockInfo> sourceArray, int sourceIndex, ComplexArray<MacroblockInfo> destArray, int destIndex, int count) {
        if (sourceArray.hasArray() && destArray.hasArray()) {
            BaseArray.copy(sourceArray.getArray(), sourceIndex, destArray.getArray(), destIndex, count);
        } else if (sourceArray.hasArray()) {
            MacroblockBuffer target = (MacroblockBuffer)destArray;
            MacroblockInfo[] data = (MacroblockInfo[])sourceArray.getArray();
            // count and both indexes advance together, and a zero or negative count copies nothing
            // because the first test already fails.
            for (; count-- > 0; destIndex++, sourceIndex++) {
                target.setPage(destIndex, data[sourceIndex]);
            }
        } else if (destArray.hasArray()) {
            MacroblockBuffer source = (MacroblockBuffer)sourceArray;
            MacroblockInfo[] data = (MacroblockInfo[])destArray.getArray();
            for (; count-- > 0; destIndex++, sourceIndex++) {
                // The copy constructor reads each field through the view, so the array item no
                // longer shares storage with the buffer.
                data[destIndex] = new MacroblockInfo(source.getPage(sourceIndex));
            }
        } else {
            MacroblockBuffer source = (MacroblockBuffer)sourceArray;
            MacroblockBuffer target = (MacroblockBuffer)destArray;
            // Ranges are scaled by the per-item widths in long arithmetic: sourceIndex 2 with
            // count 3 copies bytes 50 to 124, ints 8 to 19 and object slots 34 to 84.
            ByteBuffer2.copyRange(source.byteData, sourceIndex * (long) BYTES_PER_ITEM, target.byteData, destIndex * (long) BYTES_PER_ITEM, count * (long) BYTES_PER_ITEM);
            IntBuffer.copy(source.intData, sourceIndex * (long) INTS_PER_ITEM, target.intData, destIndex * (long) INTS_PER_ITEM, count * (long) INTS_PER_ITEM);
            BufferHelper.copyBufferRange(source.objectData, sourceIndex * (long) OBJECTS_PER_ITEM, target.objectData, destIndex * (long) OBJECTS_PER_ITEM, count * (long) OBJECTS_PER_ITEM);
        }
    }

    @Override
    protected void releaseManagedResources() {
        byteData.dispose();
        intData.dispose();
        objectData.dispose();
        super.releaseManagedResources();
    }

    /**
     * Copies every field of value into the item's slots: five single bytes, 16 data bytes, 4
     * header bytes, four ints, the state point and 16 sub-block points. A null value fails at the
     * first getter, and data and header are copied for exactly DATA_SIZE and HEADER_SIZE bytes
     * from the arrays the value returns.
     */
    private void writeItem(int index, MacroblockInfo value) {
        // Offsets are int products, so index 4 gives bytes from 100, ints from 16 and objects from
        // 68.
        int byteOffset = index * BYTES_PER_ITEM;
        int intOffset = index * INTS_PER_ITEM;
        int objectOffset = index * OBJECTS_PER_ITEM;
        byteData.setByte(byteOffset + FLAG_BYTE, (byte)(value.getFlag() ? 1 : 0));
        intData.set(intOffset + WIDTH_INT, value.getWidth());
        byteData.setByte(byteOffset + MODE_BYTE, value.getMode());
        intData.set(intOffset + HEIGHT_INT, value.getHeight());
        byteData.setByte(byteOffset + FORMAT_BYTE, value.getFormat());
        byteData.setByte(byteOffset + KIND_BYTE, value.getKind());
        ByteBuffer2.copyRange(new ByteArrayStream(value.getData()), 0L, byteData, byteOffset + (long) DATA_BYTE, (long) MacroblockInfo.DATA_SIZE);
        ByteBuffer2.copyRange(new ByteArrayStream(value.getHeader()), 0L, byteData, byteOffset + (long) HEADER_BYTE, (long) MacroblockInfo.HEADER_SIZE);
        // The buffer stores whatever getState returns; for a plain MacroblockInfo that is a copy()
        // result rather than the field itself.
        objectData.setItem(objectOffset + STATE_OBJECT, value.getState());
        // Copies exactly SUB_BLOCK_COUNT entries from the value's array into slots 1 to 16 of the
        // item.
        BufferHelper.copyBufferRange(ObjectListFactory.fromArray(value.getSubBlocks()), 0L, objectData, objectOffset + (long) SUB_BLOCKS_OBJECT, (long) MacroblockInfo.SUB_BLOCK_COUNT);
        intData.set(intOffset + INDEX_INT, value.getIndex());
        intData.set(intOffset + OFFSET_INT, value.getOffset());
        byteData.setByte(byteOffset + LEVEL_BYTE, value.getLevel());
    }

    /**
     * Same as getPage; get(int) routes here.
     */
    public MacroblockInfo viewPage(int index) {
        return new MacroblockView(this, index);
    }

    /**
     * Same as setPage; set(int, Object) routes here.
     */
    public void storePage(int index, MacroblockInfo value) {
        writeItem(index, value);
    }

    public MacroblockInfo viewPageAt(long index) {
        return new MacroblockView(this, (int)index);
    }

    public void storePageAt(long index, MacroblockInfo value) {
        writeItem((int)index, value);
    }

    /**
     * Always false, which sends copyPages down a buffer path and leaves getArray and getMarker
     * throwing.
     */
    @Override
    public boolean hasArray() {
        return false;
    }

    @Override
    public Object getArray() {
        throw new UnsupportedOperationException();
    }

    @Override
    public IntPixelMarker getMarker() {
        throw new UnsupportedOperationException();
    }

    /**
     * value must be a MacroblockInfo, or the cast throws ClassCastException.
     */
    @Override
    public void set(long index, Object value) {
        storePageAt(index, (MacroblockInfo)value);
    }

    @Override
    public void set(int index, Object value) {
        storePage(index, (MacroblockInfo)value);
    }

    /**
     * Returns a live view, not a detached copy.
     */
    @Override
    public Object get(long index) {
        return viewPageAt(index);
    }

    @Override
    public Object get(int index) {
        return viewPage(index);
    }

    // Live view of one item whose accessors read and write the owner's buffers.
    private static class MacroblockView extends MacroblockInfo {
        private final MacroblockBuffer owner;
        private final int byteOffset;
        private final int intOffset;
        private final int objectOffset;

        /**
         * Keeps only the owner and the three base offsets, so a view needs no field storage of its
         * own and no copy-back.
         */
        public MacroblockView(MacroblockBuffer owner, int index) {
            this.owner = owner;
            this.byteOffset = index * BYTES_PER_ITEM;
            this.intOffset = index * INTS_PER_ITEM;
            this.objectOffset = index * OBJECTS_PER_ITEM;
        }

        @Override
        public boolean getFlag() {
            // Masking with 0xFF makes the byte unsigned, so any nonzero byte, including 0x80,
            // reads as true; without the mask 0x80 would be negative and read as false.
            return (owner.byteData.getByte(byteOffset + FLAG_BYTE) & 0xFF) > 0;
        }

        @Override
        public void setFlag(boolean value) {
            owner.byteData.setByte(byteOffset + FLAG_BYTE, (byte)(value ? 1 : 0));
        }

        @Override
        public int getWidth() {
            return owner.intData.get(intOffset + WIDTH_INT);
        }

        @Override
        public void setWidth(int value) {
            owner.intData.set(intOffset + WIDTH_INT, value);
        }

        @Override
        public byte getMode() {
            return owner.byteData.getByte(byteOffset + MODE_BYTE);
        }

        @Override
        public void setMode(byte value) {
            owner.byteData.setByte(byteOffset + MODE_BYTE, value);
        }

        @Override
        public int getHeight() {
            return owner.intData.get(intOffset + HEIGHT_INT);
        }

        @Override
        public void setHeight(int value) {
            owner.intData.set(intOffset + HEIGHT_INT, value);
        }

        @Override
        public byte getFormat() {
            return owner.byteData.getByte(byteOffset + FORMAT_BYTE);
        }

        @Override
        public void setFormat(byte value) {
            owner.byteData.setByte(byteOffset + FORMAT_BYTE, value);
        }

        @Override
        public byte getKind() {
            return owner.byteData.getByte(byteOffset + KIND_BYTE);
        }

        @Override
        public void setKind(byte value) {
            owner.byteData.setByte(byteOffset + KIND_BYTE, value);
        }

        @Override
        public byte[] getData() {
            // Returns a fresh array filled from the buffer, so writing into it does not change the
            // item; setDataAt or setPage change the data bytes.
            byte[] result = new byte[MacroblockInfo.DATA_SIZE];
            ByteBuffer2.copyRange(owner.byteData, byteOffset + (long) DATA_BYTE, new ByteArrayStream(result), 0L, (long)MacroblockInfo.DATA_SIZE);
            return result;
        }

        @Override
        public byte[] getHeader() {
            // Also a fresh copy; header changes go through copyHeaderFrom or setHeaderInt.
            byte[] result = new byte[MacroblockInfo.HEADER_SIZE];
            ByteBuffer2.copyRange(owner.byteData, byteOffset + (long) HEADER_BYTE, new ByteArrayStream(result), 0L, (long)MacroblockInfo.HEADER_SIZE);
            return result;
        }

        @Override
        public IntPoint getState() {
            // Unlike the base class, this does not call copy() on the stored point.
            return owner.objectData.getItem(objectOffset + STATE_OBJECT);
        }

        @Override
        public void setState(IntPoint value) {
            owner.objectData.setItem(objectOffset + STATE_OBJECT, value);
        }

        @Override
        public IntPoint[] getSubBlocks() {
            // Builds a fresh 16-element array and fills it from slots 1 to 16, so changes to the
            // array do not reach the buffer.
            IntPoint[] result = (IntPoint[]) BaseArray.toArray(BaseArray.createInstance(TypeHelper.typeOf(IntPoint.class), MacroblockInfo.SUB_BLOCK_COUNT));
            BufferHelper.copyBufferRange(owner.objectData, objectOffset + (long) SUB_BLOCKS_OBJECT, ObjectListFactory.fromArray(result), 0L, (long) MacroblockInfo.SUB_BLOCK_COUNT);
            return result;
        }

        @Override
        public int getIndex() {
            return owner.intData.get(intOffset + INDEX_INT);
        }

        @Override
        public void setIndex(int value) {
            owner.intData.set(intOffset + INDEX_INT, value);
        }

        @Override
        public int getOffset() {
            return owner.intData.get(intOffset + OFFSET_INT);
        }

        @Override
        public void setOffset(int value) {
            owner.intData.set(intOffset + OFFSET_INT, value);
        }

        @Override
        public byte getLevel() {
            return owner.byteData.getByte(byteOffset + LEVEL_BYTE);
        }

        @Override
        public void setLevel(byte value) {
            owner.byteData.setByte(byteOffset + LEVEL_BYTE, value);
        }

        @Override
        public void setDataAt(int offset, byte value) {
            // offset is not range-checked here; keeping it below DATA_SIZE keeps the write inside
            // the data bytes, since offsets 16 to 19 land on this item's header.
            owner.byteData.setByte(byteOffset + DATA_BYTE + offset, value);
        }

        @Override
        public void copyHeaderFrom(MacroblockInfo source) {
            // Copies exactly HEADER_SIZE bytes of source.getHeader() into this item's header bytes
            // at 16 to 19.
            ByteBuffer2.copyRange(new ByteArrayStream(source.getHeader()), 0L, owner.byteData, byteOffset + (long) HEADER_BYTE, (long)MacroblockInfo.HEADER_SIZE);
        }

        @Override
        public void setHeaderInt(int value) {
            // Fills a fresh HEADER_SIZE array from position 0 and copies all of it, so every
            // header byte of the item is replaced.
            byte[] data = new byte[MacroblockInfo.HEADER_SIZE];
            BinaryConverter.writeInt32BigEndian(data, value, 0);
            ByteBuffer2.copyRange(new ByteArrayStream(data), 0L, owner.byteData, byteOffset + (long) HEADER_BYTE, (long) MacroblockInfo.HEADER_SIZE);
        }

        @Override
        public void loadSubBlock(int index, IntPoint value) {
            // Stores value itself in slot objectOffset + 1 + index, whereas the base class copies
            // into its existing element. index must stay within 0 to 15: index 16 would reach
            // objectOffset + 17, the state slot of the next item.
            owner.objectData.setItem(objectOffset + SUB_BLOCKS_OBJECT + index, value);
        }
    }
}
