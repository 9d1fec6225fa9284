/*
 * Serializes one revision-log cell comment into a body for record id 416. A revision header
 * written by RevisionRecord comes first, then row, column, action, a flag word, a 16-byte guid,
 * the start position, the span length and the comment text.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.common.adapters.cells.binary.util.ByteConverter;

class CellCommentRecord extends BiffRecord2
{
    private RevisionCellComment comment;
    private Workbook workbook;

    CellCommentRecord(RevisionCellComment comment, Workbook workbook) throws Exception
    {
        this.comment = comment;
        this.workbook = workbook;
        this.recordId = 416;
        this.buildData();
    }

    private void buildData() throws Exception
    {
        // The buffer holds 50 fixed bytes plus 4 plus two bytes per text character, and a null
        // text adds nothing; a 10-character text gives 74 bytes.
        this.data = new byte[50 + (4 + (this.comment.getText() == null ? 0 : this.comment.getText().length() * 2))];
        int offset = (new RevisionRecord(this.comment)).toBytes(this.data);
        System.arraycopy(ByteConverter.getBytes(this.comment.row), 0, this.data, offset, 4);
        offset += 4;
        System.arraycopy(ByteConverter.getBytes(this.comment.column), 0, this.data, offset, 4);
        offset += 4;
        // Action 0 is written as 1 and any other action as 2; the byte after it stays zero because
        // the offset then advances by 2.
        this.data[offset] = (byte) (this.comment.action == 0 ? 1 : 2);
        offset += 2;
        int flags = 0;
        if (this.comment.hidden)
        {
            flags |= 2;
        }

        if (this.comment.autoSize)
        {
            flags |= 128;
        }

        if (this.comment.textChanged)
        {
            flags |= 256;
        }

        // Bit 2048 is set in every flag word on top of hidden (2), autoSize (128) and textChanged
        // (256), and only the first two converted bytes are copied.
        System.arraycopy(ByteConverter.getBytes(flags | 2048), 0, this.data, offset, 2);
        offset += 2;
        System.arraycopy(this.comment.guid, 0, this.data, offset, 16);
        offset += 4 << 2;
        System.arraycopy(ByteConverter.getBytes(this.comment.startPosition), 0, this.data, offset, 4);
        offset += 4;
        // The span length is stored instead of the end, so start 10 and end 25 give 15.
        System.arraycopy(ByteConverter.getBytes(this.comment.endPosition - this.comment.startPosition), 0, this.data, offset, 4);
        offset += 4;
        UnicodeStringWriter.writeString(this.data, offset, this.comment.getText());
    }
}
