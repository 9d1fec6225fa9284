/*
 * Holds a placeholder's orientation, size, type and index, plus a flag kept in a separate
 * FlagHolder. Public getters expose the first four values, while package code sets the index,
 * reads the flag and copies the whole state between instances.
 */
package com.belvovio.signature.internal.slides;

public class Placeholder implements IPlaceholder {
    private byte orientation;

    private byte size;

    private byte type;

    private long index;

    private FlagHolder flagState = new FlagHolder();

    @Override
    public byte getOrientation() { return orientation; }


    @Override
    public byte getSize() { return size; }


    @Override
    public byte getType() { return type; }


    @Override
    public long getIndex() { return index; }

    long getIndexValue() { return index; }
    void setIndex(long value) { index = value; }

    boolean isFlag() { return getFlagState().getFlag(); }

    Placeholder(byte orientation, byte size, byte type, long index, boolean isFlag) {
        this.type = type;
        this.size = size;
        this.orientation = orientation;
        this.index = index;

        getFlagState().setFlag( isFlag );
    }

    FlagHolder getFlagState() { return flagState; }

    Placeholder() {
    }

    /**
     * The flag value is copied into this instance's own holder, so the two Placeholders do not end
     * up sharing one FlagHolder object.
     */
    void copyFrom(Placeholder src) {
        index = src.index;
        size = src.size;
        type = src.type;
        orientation = src.orientation;

        getFlagState().setFlag( src.isFlag() );
    }
}
