/*
 * Splits box bytes into a 16-byte UUID and the content that follows. It keeps them in uuid and
 * content rather than in the inherited data field, which stays null for this class.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.Jpeg2000Exception;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.array.Guid;
import com.belvovio.signature.internal.array.StringFormatter;

public class UuidBox extends ContentBox {

    private final Guid uuid;
    protected byte[] content;

    public UuidBox(int type, byte[] data) {

        super(type);

        if (data == null) {
            throw new ArgumentNullException("boxData");
        }

        // Exactly 16 bytes is accepted and gives an empty content array; a 40-byte input gives 24
        // bytes of content.
        if (data.length < 16) {
            throw new Jpeg2000Exception(StringFormatter.format("Invalid UUID box contents length = {0}",
                    new Object[]{Integer.valueOf(data.length)}));
        }

        byte[] uuidBytes = new byte[16];
        System.arraycopy(data, 0, uuidBytes, 0, uuidBytes.length);
        this.uuid = new Guid(uuidBytes);

        content = new byte[data.length - uuidBytes.length];
        System.arraycopy(data, uuidBytes.length, content, 0, content.length);
    }

    public Guid getUuid(){
        if (this.uuid != null) {
            return this.uuid.copy();
        }

        throw new Jpeg2000Exception("There is no UUID value");
    }

    public void copyUuid(Guid dstUuid) {
        dstUuid.copyFrom(uuid);
    }

    public byte[] getContent() {
        return content;
    }

    /**
     * Stores the array as given, with no length check, and leaves uuid unchanged.
     */
    public void setContent(byte[] value) {
        content = value;
    }


}
