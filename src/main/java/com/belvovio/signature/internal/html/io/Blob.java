/*
 * Holds a byte array and a MIME type string as a DOM-exposed blob, reports its size as the array
 * length, and slices a byte range into a new blob with its own type. The options constructor takes
 * the type from the "type" entry through ValueLookup, and the no-argument constructor gives an
 * empty array and an empty type.
 */
package com.belvovio.signature.internal.html.io;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "Blob")
public class Blob extends DOMObject implements IBlob {
    private byte[] bytes;

    /**
     * Returns the stored array itself, the same one passed to the constructor, so changes to it
     * show up in the size and in later slices.
     */
    public byte[] getBytes() {
        return this.bytes;
    }

    private void setBytes(byte[] value) {
        this.bytes = value;
    }

    private String type;

    @DOMConstructorAttribute
    public Blob() {
        this(new byte[] { }, StringHelper.EMPTY);
    }

    public Blob(byte[] data, String mime) {
        this.setBytes(data);
        this.setType(mime);
    }

    public Blob(byte[] data, Dictionary2<String, Object> options) {
        this(data, ValueLookup.getValue(String.class, options, "type"));
    }

    @Override
    public long getSize() {
        return TypeUtils.castToLong(getBytes().length, 9);
    }

    @Override
    public String getType() {
        return this.type;
    }

    private void setType(String value) {
        this.type = value;
    }

    @Override
    public IBlob slice(long start, long end, String mime) {
        // End is exclusive: start 2 and end 5 give count 3, which copies the bytes at offsets 2, 3
        // and 4. The new blob takes the mime argument, not this blob's type.
        long count = end - start;
        byte[] data = new byte[(int) count];
        ArrayHelper.copy(ArrayHelper.wrap(this.getBytes()), start, ArrayHelper.wrap(data), 0L,
                count);

        return new Blob(data, mime);
    }
}
