/*
 * Stores a box type and its raw byte contents, and returns them through the Jp2Box accessors.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;

public class ContentBox extends Jp2Box {

    private int type;
    protected byte[] data;


    /**
     * Copies boxData, so later changes to the caller's array do not reach the box.
     */
    public ContentBox(int type, byte[] boxData) {
        if (boxData == null) {
            throw new ArgumentNullException("boxData");
        }

        this.type = type;
        data = new byte[boxData.length];
        System.arraycopy(boxData, 0, data, 0, boxData.length);
    }

    /**
     * Leaves data null; getData then returns null unless a subclass fills data or overrides
     * getData.
     */
    public ContentBox(int type) {
        this.type = type;
    }

    @Override
    protected int getType() {
        return type;
    }

    @Override
    protected void setType(int value) {
        type = value;
    }

    @Override
    protected byte[] getData() {
        return data;
    }
}
