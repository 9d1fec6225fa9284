/*
 * Mutable holder that the segment decoders fill with values read from control blocks: two integers
 * from the macro routine, a number, text, prefix, suffix, count, index, a timestamp and a boolean
 * flag. SegmentDecoder2 writes most fields through the setters, and TextCompaction2 sets the flag.
 * Most fields are also public, so they can be written directly without the setters.
 */
package com.belvovio.signature.internal.shaded.engine.barcode.internal.compaction;

public class DecodeResult {

    public DecodeResult() {

        // Starting at the UTC epoch means getTimestamp returns a value even when no time field was
        // decoded. readTimestamp builds its result on the same base.
        this.timestamp =
                java.time.Instant.EPOCH.atZone(java.time.ZoneId.of("UTC")).toLocalDateTime();
    }

    /**
     * Private, so it can only be reached through the accessors. decodeMacro sets it to -1 before
     * it reads anything.
     */
    private int state;

    public int getState() {
        return this.state;
    }

    public void setState(int value) {
        this.state = value;
    }

    /**
     * decodeMacro writes -1 here first, so -1 means fewer than two codewords were available.
     */
    public int first;

    public int getFirst() {
        return this.first;
    }

    public void setFirst(int value) {
        this.first = value;
    }

    public int second;

    public int getSecond() {
        return this.second;
    }

    public void setSecond(int value) {
        this.second = value;
    }

    public String text;

    public String getText() {
        return this.text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public java.time.LocalDateTime timestamp;

    public java.time.LocalDateTime getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(java.time.LocalDateTime value) {
        this.timestamp = value;
    }

    public String prefix;

    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String value) {
        this.prefix = value;
    }

    public String suffix;

    public String getSuffix() {
        return this.suffix;
    }

    public void setSuffix(String value) {
        this.suffix = value;
    }

    public int count;

    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public int index;

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    /**
     * Private, like state. It is only set to true, when the macro flag codeword is met.
     */
    private boolean flag;

    public boolean isFlag() {
        return this.flag;
    }

    public void setFlag(boolean value) {
        this.flag = value;
    }
}
