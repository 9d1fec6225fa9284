/*
 * Mutable per-macroblock record holding flags, mode bytes, counts, 16 luma and 4 chroma bytes, one
 * motion vector and 16 sub-block vectors. MacroblockStore overrides its accessors to map these
 * fields onto packed buffers, and it reads a record through these getters when storing one. The
 * static block registers with TypeUtils a factory that produces new MotionVector instances.
 */
package com.belvovio.signature.internal.codec.vp8.frame;

import com.belvovio.signature.internal.c.a.a.g.holders.Producer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class MacroblockInfo {
    static {
        TypeUtils.register(MotionVector.class, new Producer() {
            public MotionVector create() {
                return new MotionVector();
            }

            @Override
            public Object get() {
                return create();
            }
        });
    }

    private boolean skipped;

    public boolean getSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    private int segmentId;

    public int getSegmentId() {
        return segmentId;
    }

    private byte predMode;

    public byte getPredMode() {
        return predMode;
    }

    private int refIndex;

    public int getRefIndex() {
        return refIndex;
    }

    private byte uvMode;

    public byte getUvMode() {
        return uvMode;
    }

    private byte filterLevel;

    public byte getFilterLevel() {
        return filterLevel;
    }

    public void setFilterLevel(byte filterLevel) {
        this.filterLevel = filterLevel;
    }

    /**
     * Returned by reference, so a caller that fills the result changes this record directly.
     */
    private final byte[] lumaCoeffs = new byte[16];

    public byte[] getLumaCoeffs() {
        return lumaCoeffs;
    }

    private final byte[] chromaDc = new byte[4];

    public byte[] getChromaDc() {
        return chromaDc;
    }

    private MotionVector motionVector = new MotionVector();

    /**
     * Returns a copy, so changing the result leaves the stored vector untouched.
     */
    public MotionVector getMotionVector() {
        return motionVector.copy();
    }

    /**
     * Sixteen-slot array created through SystemArray from the MotionVector type registered with
     * TypeUtils; getSubBlocks returns it by reference.
     */
    private final MotionVector[] subBlocks = (MotionVector[]) SystemArray.toArray(
            SystemArray.createInstance(TypeUtils.typeOf(MotionVector.class), 16));

    public MotionVector[] getSubBlocks() {
        return subBlocks;
    }

    private int nonzeroCount;

    public int getNonzeroCount() {
        return nonzeroCount;
    }

    public void setNonzeroCount(int value) {
        this.nonzeroCount = value;
    }

    private int eobCount;

    public int getEobCount() {
        return eobCount;
    }

    public void setEobCount(int value) {
        this.eobCount = value;
    }

    private byte lumaMode;

    public byte getLumaMode() {
        return lumaMode;
    }

    public void setLumaMode(byte value) {
        this.lumaMode = value;
    }
}
