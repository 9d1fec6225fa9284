/*
 * Holds the state shared by every parser built from it: the input bytes, a block size and an
 * enabled flag, each exposed through a plain getter and setter.
 */
package com.belvovio.signature.internal.afm.core;

public class ParserState {

    ///#region Fields
    private byte[] data;
    /**
     * Starts at 4 until a value is set.
     */
    private int blockSize = 4;
    private boolean enabled;
    ///#endregion

    ///#region Properties

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }

    public final int getBlockSize() {
        return blockSize;
    }

    public final void setBlockSize(int value) {
        this.blockSize = value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    ///#endregion

}
