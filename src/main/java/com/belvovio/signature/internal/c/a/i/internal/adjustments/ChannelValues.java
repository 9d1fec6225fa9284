/*
 * Holds one mixer output channel as four short slots, 0 to 3, stored in the byte data passed to
 * AdjustmentChannel; CmykMixerLayer reads them as weights.
 */
package com.belvovio.signature.internal.c.a.i.internal.adjustments;

public class ChannelValues extends AdjustmentChannel {
    public ChannelValues(byte[] data) {
        super(data);
    }

    public final short getCyan() {
        return readChannel(0);
    }

    /**
     * Writes slot 0, the slot getCyan reads.
     */
    public final void validateCorrection(short value) {
        writeChannel(0, value);
    }

    public final short getMagenta() {
        return readChannel(1);
    }

    /**
     * Writes slot 1, the slot getMagenta reads.
     */
    public final void notifyChanged(short value) {
        writeChannel(1, value);
    }

    public final short getYellow() {
        return readChannel(2);
    }

    public final void setYellow(short value) {
        writeChannel(2, value);
    }

    public final short getBlack() {
        return readChannel(3);
    }

    public final void setBlack(short value) {
        writeChannel(3, value);
    }
}
