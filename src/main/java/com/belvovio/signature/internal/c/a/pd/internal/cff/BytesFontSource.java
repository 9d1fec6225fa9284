/*
 * Supplies in-memory font bytes through the FontDataSource interface: openStream wraps the stored
 * array in a new MemoryStream2 on each call, and getLength asks hasData first so a null array
 * reports length zero instead of failing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class BytesFontSource extends FontDataSource {
    public BytesFontSource(byte[] bytes) {
        this.data = bytes;
    }

    private final byte[] data;

    public byte[] getData() {
        return this.data;
    }

    @Override
    public Stream openStream() {
        return new MemoryStream2(this.getData());
    }

    @Override
    public int getLength() {
        if (!this.hasData()) {
            return 0;
        }

        return this.getData().length;

    }

    @Override
    public boolean hasData() {
        return this.getData() != null;

    }
}
