/*
 * Mutable record of a chunk's short code, long position and int size; it has setters only, so
 * nothing in this class reads the values back.
 */
package com.belvovio.signature.internal.layout;

/**
 * Chunk details
 */
public class ChunkInfo {

    public void setCode(short value) {
        this.code = value;
    }

    public void setPosition(long value) {
        this.position = value;
    }

    public void setSize(int value) {
        this.size = value;
    }

    private short code;
    private long position;
    private int size;

}
