/*
 * Mutable holder for a ready flag, two byte arrays and two integer counts; it only stores them.
 */
package com.belvovio.signature.internal.codec.vp8.frame;

public class Partition {
    private boolean ready;
    private byte[] dataLow, dataHigh;
    private int partitionSize, sampleCount;

    /**
     * Both arrays start as new 4-byte buffers, so they stay non-null until a setter replaces them.
     */
    public Partition() {
        setDataLow(new byte[4]);
        setDataHigh(new byte[4]);
    }

    public final boolean getReady() {
        return ready;
    }

    public final void setReady(boolean value) {
        ready = value;
    }

    public final void setDataLow(byte[] value) {
        dataLow = value;
    }

    public final void setDataHigh(byte[] value) {
        dataHigh = value;
    }

    public final int getPartitionSize() {
        return partitionSize;
    }

    public final void setPartitionSize(int value) {
        partitionSize = value;
    }

    public final int getSampleCount() {
        return sampleCount;
    }

    public final void setSampleCount(int value) {
        sampleCount = value;
    }
}
