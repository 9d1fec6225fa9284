/*
 * Mutable record of a frame's start and end positions as longs, plus a frame count and a width and
 * height as ints, with plain accessors.
 */
package com.belvovio.signature.internal.raw.decoder;

public class FrameInfo {
    /**
     * Nothing ties start, end and count together; for example, an end below the start is stored as
     * given.
     */
    private long frameStart;
    private int frameCount;
    private long frameEnd;
    private int frameWidth;
    private int frameHeight;

    public long getFrameStart() {
        return this.frameStart;
    }

    public void setFrameStart(long value) {
        this.frameStart = value;
    }

    public int getFrameCount() {
        return this.frameCount;
    }

    public void setFrameCount(int value) {
        this.frameCount = value;
    }

    public long getFrameEnd() {
        return this.frameEnd;
    }

    public void setFrameEnd(long value) {
        this.frameEnd = value;
    }

    public int getFrameWidth() {
        return this.frameWidth;
    }

    public void setFrameWidth(int value) {
        this.frameWidth = value;
    }

    public int getFrameHeight() {
        return this.frameHeight;
    }

    public void setFrameHeight(int value) {
        this.frameHeight = value;
    }
}
