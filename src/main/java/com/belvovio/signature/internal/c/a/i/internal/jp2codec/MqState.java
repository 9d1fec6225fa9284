/*
 * Holds one entry of the probability table built by MqDecoder: an estimate qe, the switch value
 * that decodeMps returns as the more probable decision, and links to the next entries after each
 * outcome.
 */
package com.belvovio.signature.internal.c.a.i.internal.jp2codec;

class MqState {

    /**
     * Probability estimate
     */
    private long qe;

    /**
     * Switch
     */
    private long switchFlag;

    /**
     * Next state after MPS
     */
    private MqState nmps;

    /**
     * Next state after LPS
     */
    private MqState nlps;

    /**
     * Table index
     */
    private int index = -1;

    public MqState() {
    }

    /**
     * This constructor leaves index at -1; within this class only setIndex changes it, which
     * MqDecoder's static block calls for each table entry.
     */
    public MqState(final long qe, final long switchLong, final MqState nmps, final MqState nlps) {
        this.qe = qe;
        this.switchFlag = switchLong;
        this.nmps = nmps;
        this.nlps = nlps;
    }

    public long getQe() {
        return qe;
    }

    public void setQe(final long value) {
        qe = value;
    }

    public long getSwitch() {
        return switchFlag;
    }

    public void setSwitch(final long value) {
        switchFlag = value;
    }

    public MqState getNmps() {
        return nmps;
    }

    public void setNmps(final MqState value) {
        nmps = value;
    }

    public MqState getNlps() {
        return nlps;
    }

    public void setNlps(final MqState value) {
        nlps = value;
    }

    public int getIndex() {
        return index;
    }


    public void setIndex(final int value) {
        index = value;
    }
}
