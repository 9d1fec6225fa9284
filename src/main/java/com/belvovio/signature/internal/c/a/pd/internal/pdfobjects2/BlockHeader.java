/*
 * Holds a count and a size on top of V4Header, and exposes the size through Sizable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.headers.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sizing.Sizable;

public class BlockHeader extends V4Header implements Sizable {
    private int count;
    private int size;

    public BlockHeader() {
    }

    /**
     * Copies only count and size; the V4Header part comes from its no-argument constructor.
     */
    public BlockHeader(BlockHeader blockHeader) {
        this.size = blockHeader.size;
        this.count = blockHeader.count;
    }

    /**
     * The code is stored as the count, and size stays 0.
     */
    public BlockHeader(int code) {
        this.count = code;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    @Override
    public int getSize() {
        return this.size;
    }

    @Override
    public void setSize(int value) {
        this.size = value;
    }
}
