/*
 * Builds a fixed 36-byte record for one cell comment: the object id, then a single-cell area at
 * the comment's row and column, then the comment's identifier as 16 bytes when one is set.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.ByteConverter;
import com.belvovio.signature.internal.shapes4.platform.system.Guid2;

class CommentRecord extends BiffRecord2 {
    CommentRecord(int objectId, Comment comment) {
        this.recordId = 635;
        this.data = new byte[36];
        CellArea area = new CellArea();
        area.StartColumn = comment.getColumn();
        area.EndColumn = comment.getColumn();
        area.StartRow = comment.getRow();
        area.EndRow = comment.getRow();
        // Offsets are fixed: id at 0, area from 4, identifier at 20; with a null guid the last 16
        // bytes stay zero as allocated.
        System.arraycopy(ByteConverter.getBytes(objectId), 0, this.data, 0, 4);
        UnicodeStringWriter.writeCellArea(area, this.data, 4);
        // The id is stored with surrounding braces, which are stripped before parsing
        if (comment.guid != null)
            System.arraycopy(new Guid2(comment.guid.substring(1,
                    1 + (comment.guid.length() - 2))).toByteArray(), 0, this.data, 20, 16);
    }
}
