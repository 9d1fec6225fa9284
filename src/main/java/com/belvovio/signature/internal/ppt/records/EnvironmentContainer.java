/*
 * Reads, writes and sizes its payload entirely through a ChildRecordList built over its own list
 * of child collections. The header length is passed on so that reading stops at the end of this
 * record.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public final class EnvironmentContainer extends ContainerRecord4 {
    private ChildRecordList recordList = null;
    private final List<RecordCollection2> children9;

    public EnvironmentContainer() {
        getHeader().setType(0xff0);
        children9 = new List<RecordCollection2>();
        // The record list wraps children9, so records read through it land in that list.
        recordList = new ChildRecordList(this, children9);
    }

    public final ChildRecordList getRecordList() {
        return recordList;
    }

    @Override
    protected void read(BinaryReader reader) {
        recordList.read(reader, getHeader().getLength());
    }

    @Override
    public void write(BinaryWriter writer) {
        recordList.write(writer);
    }

    @Override
    public int getRecordSize() {
        return recordList.getTotalSize();
    }

    /**
     * Fixed byte arrays exposed as constants; this class's own read and write do not use them.
     */
    public static final byte[] headerBytes = new byte[] { 0x00, 0x00, (byte) 0xf3, 0x03, 0x14, 0x00, 0x00, 0x00, 0x06, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    public static final byte[] footerBytes = new byte[] { 0x06, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
}
