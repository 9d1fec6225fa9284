/*
 * Renders a position reference whose file id and offset are each encoded with Base32Codec. render
 * and formatValue use file id 0 with this object's offset, while getNewValue uses the base class's
 * getFileId and getOffset.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class PositionString extends BookmarkWriter {
    private int offset;

    PositionString(int offset) {
        this.offset = offset;
    }

    @Override
    final String render() {
        return PositionString.formatPosition(0, offset);
    }

    @Override
    protected final String formatValue() {
        return this.render();
    }

    @Override
    protected final String getNewValue() {
        return formatPosition(this.getFileId(), this.getOffset());
    }

    /**
     * Passes 4 for the file id and 10 for the offset as Base32Codec's second argument.
     */
    private static String formatPosition(int fid, int off) {
        return StringUtil.format("kindle:pos:fid:{0}:off:{1}", Base32Codec.encode(fid, 4), Base32Codec.encode(off, 10));
    }
}
