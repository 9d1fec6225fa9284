/*
 * Cloneable model of four short edges, two single-byte fields named kind and mode, and a byte
 * array. Every setter stores its value directly, so no order between the edges is enforced and
 * left may be greater than right. ImageRecord creates one of these in its constructor and exposes
 * it through getHeader.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;

public class HeaderInfo extends CloneableObject {
    private short left;
    private short top;
    private short right;
    private short bottom;
    private byte kind;
    private byte mode;
    private byte[] data;

    public short getLeft() {
        return left;
    }

    public void setLeft(short value) {
        this.left = value;
    }

    public short getTop() {
        return top;
    }

    public void setTop(short value) {
        this.top = value;
    }

    public short getRight() {
        return right;
    }

    public void setRight(short value) {
        this.right = value;
    }

    public short getBottom() {
        return bottom;
    }

    public void setBottom(short value) {
        this.bottom = value;
    }

    public byte getKind() {
        return kind;
    }

    public void setKind(byte value) {
        this.kind = value;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte value) {
        this.mode = value;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to its elements show up in this
     * object. The result is null until setData is called.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

}
