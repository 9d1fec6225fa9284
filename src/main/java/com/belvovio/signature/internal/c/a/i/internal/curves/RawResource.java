/*
 * Link data source holding an opaque byte array that writeExtra writes as it is and whose length
 * getTypeCode reports. The array starts empty, so a fresh instance reports 0 and writes nothing.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.Guid2;

public class RawResource extends LinkDataSource {
    private byte[] data = new byte[0];

    public RawResource() {
        super(1);
    }

    public RawResource(int typeSize, Guid2 objectId, String name, String widthSize, String widthAspect) {
        super(1, typeSize, objectId.getBytes(), name, widthSize, widthAspect);
    }

    /**
     * Returns the held array itself; setData stores the reference it is given.
     */
    public final byte[] initNonLibraryDescriptors() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    /**
     * Calculates size of resource in bytes.
     *
     * @return Size of resource.
     */
    @Override
    public int getTypeCode() {
        return initNonLibraryDescriptors().length;
    }

    /**
     * Writes data to stream.
     *
     * @param container Destination stream.
     */
    @Override
    public void writeExtra(StreamContainer container) {
        container.write(data);
    }
}
