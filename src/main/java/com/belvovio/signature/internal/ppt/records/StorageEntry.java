/*
 * An abstract entry that each subclass defines by a name, a stream type and a size, and that reads
 * and writes its own binary form.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public abstract class StorageEntry
{
    public abstract String getName();

    public abstract ClassType getStream();

    public abstract long getSize();

    public abstract void read(BinaryReader binaryReader);

    public abstract void write(BinaryWriter binaryWriter);
}
