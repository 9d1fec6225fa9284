package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.collections6.ObjectList;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * Builds {@link IndexData} from appended elements.
 */
class IndexBuilder {
    /**
     * Gets the offsets.
     */
    private ObjectList values = new ObjectList();

    private MemoryStream stream;
    private int length = 0;
    private byte kind = 0;

    public IndexBuilder(byte indexFormat) {
        this.stream = new MemoryStream();
        this.kind = indexFormat;
    }

    public void append(byte[] value) {
        // The leading zero offset is added only on the first append. With no element the list
        // stays empty, and build sets count to 0.
        if (this.values.size() == 0) {
            this.values.add(Integer.valueOf(0));
        }

        this.stream.write(value, 0, value.length);
        this.length += value.length;
        // Offsets are cumulative lengths. Appending 3 and then 5 bytes gives {0,3,8} and count 2.
        this.values.add(Integer.valueOf(this.length));
    }

    public IndexData build() {
        IndexData builder = new IndexData();
        // build closes the stream, so call it only after the last append.
        this.stream.close();
        builder.setData(this.stream.toArray());
        builder.setCount(Math.max(this.values.size() - 1, 0));
        builder.setOffsets((int[]) (int[]) BaseArray.unboxArray(this.values.toArray(TypeHelper.toType(int.class))));
        builder.setKind(this.kind);
        return builder;
    }
}
