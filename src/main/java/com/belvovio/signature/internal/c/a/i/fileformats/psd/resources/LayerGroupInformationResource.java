/*
 * Writes an array of short group IDs as a resource block, two bytes each, with a fixed resource
 * ID.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.binary.ByteConverter;

/**
 * Contains layer ID information of group.
 */
public final class LayerGroupInformationResource extends ResourceBlock {

    public LayerGroupInformationResource() {
        setResourceId((short) 1026);
    }

    @Override
    public int getDataSize() {
        if (getGroupIds() != null) {
            return getGroupIds().length * 2;
        }
        else {
            // When no IDs were set, this substitutes a one-element array of 0, so the later
            // writeData loop writes two zero bytes instead of failing on null; getDataSize must
            // therefore run before writeData.
            groupIds = new short[1];
            return 2;
        }
    }

    private short[] groupIds;

    public short[] getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(short[] value) {
        groupIds = value;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        for (short groupId : getGroupIds()) {
            writer.write(ByteConverter.int16ToBytes(groupId));
        }
    }

}
