/*
 * Reads and writes a Size2 as two ints, width then height. Java evaluates arguments left to right,
 * so the first int read becomes the constructor's first argument, which matches the write order.
 */
package com.belvovio.signature.internal.binary.records;

import com.belvovio.signature.internal.core.platform.graphics.Size2;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public final class SizeIO {

    public static Size2 readSize(DataReader reader) {
        return new Size2(reader.readInt(), reader.readInt());
    }

    public static void writeSize(BinaryWriter writer, Size2 size) {
        writer.writeInt(size.getWidth());
        writer.writeInt(size.getHeight());
    }
}
