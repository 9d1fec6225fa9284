/*
 * Packs a fixed number of MacroblockInfo records into three buffers allocated from a MemoryScope.
 * Writing an entry copies every field of a record into its slots. Reading returns a
 * CachedMacroblock view whose getters and setters go straight to the buffers, so setter changes
 * persist without a write-back, while the array getters return new arrays. ArrayAccess get and set
 * route to these two paths, and the flat-array conversions throw. Disposing releases all three
 * buffers.
 */
package com.belvovio.signature.internal.codec.vp8.frame;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;
import com.belvovio.signature.internal.buffer.IntRegionBuffer;
import com.belvovio.signature.internal.buffer.TiledBuffer;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;
import com.belvovio.signature.internal.flatarrays.AbstractArray;
import com.belvovio.signature.internal.flatarrays.ArrayAccess;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.c.a.a.g.primitiveArrays.ArrayBase;
import com.belvovio.signature.internal.drawing.text.DisposableBase;

// Each macroblock takes 25 bytes, 4 ints and 17 motion vectors in the backing buffers.
public class MacroblockStore extends DisposableBase implements ArrayAccess {
    private final int capacity;

    private final ByteRegionBuffer byteStore;
    private final IntRegionBuffer intStore;
    private final TiledBuffer<MotionVector> motionStore;

    /**
     * Byte and int counts are multiplied in long. Every buffer comes from memory and is released
     * through releaseManagedResources.
     */
    public MacroblockStore(int size, MemoryScope memory) {
        this.capacity = size;

        byteStore = memory.createByteCollection(this.capacity * 25L, true);
        intStore = memory.createIntCollection(this.capacity * 4L, true);
        motionStore = memory.createCollection(MotionVector.class, this.capacity * 17, true);

    }

    @Override
    public final int size() {
        return capacity;
    }

    @Override
    public final long longSize() {
        return capacity;
    }
    
    /**
     * Frees the three buffers before the base release runs.
     */
    @Override
    protected void releaseManagedResources() {
        byteStore.dispose();
        intStore.dispose();
        motionStore.dispose();
        super.releaseManagedResources();
    }

    /**
     * Bytes 0–15 hold luma coefficients, 16–19 chroma DC, 20 skipped (1/0), 21 predMode, 22
     * uvMode, 23 filterLevel and 24 lumaMode. Ints 0–3 hold segmentId, refIndex, nonzeroCount and
     * eobCount. Vector 0 is the main motion vector and 1–16 are the sub-blocks. Entry 3 starts at
     * byte 75, int 12 and vector 51.
     */
    private void writeEntry(int index, MacroblockInfo m) {
        int byteOffset = index * 25;
        int intOffset = index * 4;
        int motionOffset = index * 17;

        byteStore.setByte(byteOffset + 20, (byte) (m.getSkipped() ? 1 : 0));
        intStore.setInt(intOffset + 0, m.getSegmentId());
        byteStore.setByte(byteOffset + 21, m.getPredMode());
        intStore.setInt(intOffset + 1, m.getRefIndex());
        byteStore.setByte(byteOffset + 22, m.getUvMode());
        byteStore.setByte(byteOffset + 23, m.getFilterLevel());

        ByteRegionBuffer.copy(new ByteArray(m.getLumaCoeffs()), 0L, byteStore, byteOffset + 0L, 16L);
        ByteRegionBuffer.copy(new ByteArray(m.getChromaDc()), 0L, byteStore, byteOffset + 16L, 4L);

        // For a plain MacroblockInfo, the vector passed here is the copy made by getMotionVector.
        motionStore.set(motionOffset + 0, m.getMotionVector());
        BufferUtils.copyBufferRange(AbstractArray.wrap(m.getSubBlocks()), 0L, motionStore, motionOffset + 1L, 16L);

        intStore.setInt(intOffset + 2, m.getNonzeroCount());
        intStore.setInt(intOffset + 3, m.getEobCount());
        byteStore.setByte(byteOffset + 24, m.getLumaMode());
    }

    /**
     * Creates a new view on each call. Nothing is read until its getters run, so it shows the
     * store's contents at the time of each read.
     */
    public MacroblockInfo viewAt(int index) {
        return new CachedMacroblock(this, index);
    }

    public void putEntry(int index, MacroblockInfo value) {
        writeEntry(index, value);
    }

    /**
     * The long index is narrowed to int, so it must lie within int range.
     */
    public MacroblockInfo viewAtLong(long index) {
        return new CachedMacroblock(this, (int) index);
    }

    public void putEntryLong(long index, MacroblockInfo value) {
        writeEntry((int) index, value);
    }

    // Reads and writes its fields directly in the owning store.
    private static class CachedMacroblock extends MacroblockInfo {

        private final MacroblockStore owner;

        private final int byteBase;
        private final int intBase;
        private final int motionBase;

        /**
         * Precomputes the three base offsets from index. The index is not checked against the
         * capacity here.
         */
        public CachedMacroblock(MacroblockStore store, int index) {
            this.owner = store;
            byteBase = index * 25;
            intBase = index * 4;
            motionBase = index * 17;
        }

        @Override
        public boolean getSkipped() {
            // Any nonzero byte reads as true; writeEntry and setSkipped store only 1 or 0.
            return (owner.byteStore.getByte(byteBase + 20) & 0xFF) > 0;
        }

        @Override
        public void setSkipped(boolean skipped) {
            owner.byteStore.setByte(byteBase + 20, (byte) (skipped ? 1 : 0));
        }

        @Override
        public int getSegmentId() {
            return owner.intStore.getInt(intBase + 0);
        }

        @Override
        public byte getPredMode() {
            return owner.byteStore.getByte(byteBase + 21);
        }

        @Override
        public int getRefIndex() {
            return owner.intStore.getInt(intBase + 1);
        }

        @Override
        public byte getUvMode() {
            return owner.byteStore.getByte(byteBase + 22);
        }

        @Override
        public byte getFilterLevel() {
            return owner.byteStore.getByte(byteBase + 23);
        }

        @Override
        public void setFilterLevel(byte filterLevel) {
            owner.byteStore.setByte(byteBase + 23, filterLevel);
        }

        /**
         * Returns a new copy of bytes 0–15, so unlike the base class's shared array, writing into
         * it leaves the store unchanged.
         */
        @Override
        public byte[] getLumaCoeffs() {
            byte[] tmp = new byte[16];

            ByteRegionBuffer.copy(owner.byteStore, byteBase + 0L, new ByteArray(tmp), 0L, 16L);

            return tmp;
        }

        @Override
        public byte[] getChromaDc() {
            byte[] tmp = new byte[4];

            ByteRegionBuffer.copy(owner.byteStore, byteBase + 16L, new ByteArray(tmp), 0L, 4L);

            return tmp;
        }

        @Override
        public MotionVector getMotionVector() {
            return owner.motionStore.get(motionBase + 0);
        }

        /**
         * Fills a new 16-element array from vector slots 1–16, so replacing its elements leaves
         * the store unchanged.
         */
        @Override
        public MotionVector[] getSubBlocks() {
            MotionVector[] tmp = (MotionVector[]) SystemArray.toArray(
                    SystemArray.createInstance(TypeUtils.typeOf(MotionVector.class), 16));
            BufferUtils.copyBufferRange(owner.motionStore, motionBase + 1L, AbstractArray.wrap(tmp), 0L, 16L);
            return tmp;
        }

        @Override
        public int getNonzeroCount() {
            return owner.intStore.getInt(intBase + 2);
        }

        @Override
        public void setNonzeroCount(int value) {
            owner.intStore.setInt(intBase + 2, value);
        }

        @Override
        public int getEobCount() {
            return owner.intStore.getInt(intBase + 3);
        }

        @Override
        public void setEobCount(int value) {
            owner.intStore.setInt(intBase + 3, value);
        }

        @Override
        public byte getLumaMode() {
            return owner.byteStore.getByte(byteBase + 24);
        }

        @Override
        public void setLumaMode(byte value) {
            owner.byteStore.setByte(byteBase + 24, value);
        }
    }

    /**
     * Entries span three separate buffers, so no single flat array backs the store and both
     * conversions below throw.
     */
    @Override
    public boolean isFlat() {
        return false;
    }


    @Override
    public Object toArray() {
        throw new UnsupportedOperationException();
    }


    @Override
    public ArrayBase asFlatArray() {
        throw new UnsupportedOperationException();
    }


    /**
     * value must be a MacroblockInfo, or the cast throws ClassCastException.
     */
    @Override
    public void set(long index, Object value) {
        putEntryLong(index, (MacroblockInfo) value);
    }


    @Override
    public void set(int index, Object value) {
        putEntry(index, (MacroblockInfo) value);
    }


    /**
     * Returns a live view rather than a snapshot.
     */
    @Override
    public Object get(long index) {
        return viewAtLong(index);
    }


    @Override
    public Object get(int index) {
        return viewAt(index);
    }
}
