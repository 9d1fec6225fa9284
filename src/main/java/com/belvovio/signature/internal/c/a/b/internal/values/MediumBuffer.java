/*
 * Buffer that passes 64 to its base constructor, while its getSize override returns 24.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

public class MediumBuffer extends BufferBase {
    @Override
    public int getSize() {
        return 24;
    }

    public MediumBuffer() {
        super(64);
    }
}
