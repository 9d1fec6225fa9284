/*
 * Mutable record of a segment: column and row start and end, a timestamp, a Frame array, a
 * checksum, a hash, a level, an outline IntBuffer and a fill FloatBuffer. Getters return the
 * stored references, so frames, outline and fill are shared with whoever set them.
 */
package com.belvovio.signature.internal.imaging.codecs.core.raster.model;

import com.belvovio.signature.internal.buffer.FloatBuffer;
import com.belvovio.signature.internal.buffer.IntBuffer;

public class Segment {
    /**
     * Start and end values are stored independently; nothing here orders them or checks them
     * against any Frame size.
     */
    private int columnStart;
    private int columnEnd;
    private int rowStart;
    private int rowEnd;
    private long timestamp;
    /**
     * null until setFrames; each Frame in it comes with its own three Page2 objects.
     */
    private Frame[] frames;
    private long checksum;
    /**
     * Both buffers start null and are never created here.
     */
    private IntBuffer outline;
    private FloatBuffer fill;
    private long hash;
    private int level;

    public int getColumnStart() {
        return this.columnStart;
    }

    public void setColumnStart(int columnStart) {
        this.columnStart = columnStart;
    }

    public int getColumnEnd() {
        return this.columnEnd;
    }

    public void setColumnEnd(int columnEnd) {
        this.columnEnd = columnEnd;
    }

    public int getRowStart() {
        return this.rowStart;
    }

    public void setRowStart(int rowStart) {
        this.rowStart = rowStart;
    }

    public int getRowEnd() {
        return this.rowEnd;
    }

    public void setRowEnd(int rowEnd) {
        this.rowEnd = rowEnd;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Frame[] getFrames() {
        return this.frames;
    }

    public void setFrames(Frame[] frames) {
        this.frames = frames;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    public IntBuffer getOutline() {
        return this.outline;
    }

    public void setOutline(IntBuffer outline) {
        this.outline = outline;
    }

    public FloatBuffer getFill() {
        return this.fill;
    }

    public void setFill(FloatBuffer fill) {
        this.fill = fill;
    }

    public void setHash(long hash) {
        this.hash = hash;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
