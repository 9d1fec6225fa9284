/*
 * Reads the offset-target form of image data into a byte buffer. A fresh read takes two offset
 * int32 values and allocates a buffer sized to the remaining length. A continuation appends to the
 * target's existing buffer.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.ByteBuffer2;
import com.belvovio.signature.internal.metafile.records2.OffsetTargetRecord;

class ImageOffsetReader {
    private final OffsetTargetRecord offsetTarget;
    private final int offset;
    private final int length;

    public ImageOffsetReader(OffsetTargetRecord offsetTarget, int offset, int length) {
        this.offsetTarget = offsetTarget;
        this.offset = offset;
        this.length = length;
    }

    public final OffsetTargetRecord readImageOffset(DataReader reader) {
        OffsetTargetRecord container;
        int imageOffset;
        if (offsetTarget == null) {
            container = new OffsetTargetRecord();
            container.setOffsetX(reader.readInt32());
            container.setOffsetY(reader.readInt32());
            // Both budgets are 8 smaller because of the two offsets just read. For example, offset
            // 50 and length 70 read 42 bytes into a buffer created with size 62.
            imageOffset = offset - 8;
            int imageLength = length - 8;
            container.setTarget(new ByteBuffer2(imageLength));
        } else {
            container = offsetTarget;
            imageOffset = offset;
        }
        // Exactly imageOffset bytes are read and appended, and the boolean result of append leads
        // to no further action.
        if (container.getTarget().append(reader.readBytes(imageOffset))) {

        }
        return container;
    }
}
