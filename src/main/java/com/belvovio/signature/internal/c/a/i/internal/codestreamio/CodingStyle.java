/*
 * Carries size, depth, offset, length and position values along with a quantization store, an
 * entropy float buffer, a body span and an array of Resolution2 levels. It only holds references:
 * the stores and the levels array come in through setters and go out as the same objects, so a
 * change through one holder is seen by all. The constructor does nothing, so every reference field
 * is null and every numeric field zero until set.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.IFloatBuffer;

public class CodingStyle {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    private int width;

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    private int depth;

    public int getDepth() {
        return depth;
    }

    public void setDepth(int value) {
        depth = value;
    }

    private long offset;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long value) {
        offset = value;
    }

    private long length;

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        length = value;
    }

    /**
     * position is stored apart from offset and length, and nothing here keeps it inside the span
     * those two describe, so callers that read ahead must check it themselves.
     */
    private long position;

    public long getPosition() {
        return position;
    }

    public void setPosition(long value) {
        position = value;
    }

    private ArgbStore quantization;

    public ArgbStore getQuantization() {
        return quantization;
    }

    public void setQuantization(ArgbStore value) {
        quantization = value;
    }

    private IFloatBuffer entropy;

    public IFloatBuffer getEntropy() {
        return entropy;
    }

    public void setEntropy(IFloatBuffer value) {
        entropy = value;
    }

    private long bodyOffset;

    public long getBodyOffset() {
        return bodyOffset;
    }

    public void setBodyOffset(long value) {
        bodyOffset = value;
    }

    private long bodyLength;

    public long getBodyLength() {
        return bodyLength;
    }

    public void setBodyLength(long value) {
        bodyLength = value;
    }

    /**
     * Each Resolution2 placed here starts with its own three-slot ComponentParams array, so a
     * filled CodingStyle reaches ComponentParams through two levels of arrays, and either level
     * may hold null slots.
     */
    private Resolution2[] levels;

    public Resolution2[] getLevels() {
        return levels;
    }

    public void setLevels(Resolution2[] value) {
        levels = value;
    }

    public CodingStyle() {

    }
}
