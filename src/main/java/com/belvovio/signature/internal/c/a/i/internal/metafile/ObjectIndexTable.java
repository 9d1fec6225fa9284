/*
 * Reads a list of 32-bit values from a primitive-reader record and exposes them as GdiObject2
 * entries, under type code 10.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

class ObjectIndexTable implements GdiObject {
    private int handle;
    private GdiObject2[] objects;

    void read2(WmfPrimitiveReader reader) {
        handle = reader.readInt32();
        reader.readInt16();
        // A 16-bit count sizes the array; a negative count makes the array creation throw.
        short size = reader.readInt16();
        objects = new GdiObject2[size];
        for (int i = 0; i < objects.length; i++) {
            objects[i] = new GdiObject2(reader.readInt32());
        }
    }

    @Override
    public int getHandle() {
        return handle;
    }

    @Override
    public void setHandle(int value) {
        handle = value;
    }

    @Override
    public int getType() {
        return 10;
    }

    GdiObject2[] getObjects() {
        return objects;
    }
}
