package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.formats.errors.ArgumentNullException2;

public abstract class KeyedResource {
    private ClassIdentifier keyName;

    public KeyedResource(ClassIdentifier keyName) {
        if (keyName == null) {
            throw new ArgumentNullException2("keyName");
        }

        this.keyName = keyName;
    }

    public ClassIdentifier getKeyName() {
        return keyName;
    }

    /**
     * Returns the length of the resource data.
     *
     * @return The length of the resource data.
     */
    public abstract int getDataLength();

    public void write(StreamSlice stream) {
        this.keyName.writeTo(stream);
        writeContent(stream);
    }

    public final void writeBody(StreamSlice stream) {
        writeContent(stream);
    }

    /**
     * Writes the resource data.
     *
     * @param stream The stream.
     */
    protected abstract void writeContent(StreamSlice stream);

    /**
     * Gets the total size of the resource including the type and key.
     *
     * @return The size in bytes.
     */
    public int getTotalSize() {
        int size = 4;

        if ((keyName != null)) {
            size += keyName.getSize();
        }

        return size;
    }
}
