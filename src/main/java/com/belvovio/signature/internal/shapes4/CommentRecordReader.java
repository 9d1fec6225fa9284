/*
 * Reads a stream of comment records into the comments of one worksheet until the end record 629. A
 * 632 record adds a string to a list. A 635 record adds a comment at a cell area and takes its
 * text from that list by index. A 637 record applies rich-text runs to the comment added last.
 * Records of any other id are skipped using their length prefix.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.platform.runtime.ByteConverter;
import com.belvovio.signature.internal.cells.engine.core.platform.runtime.Guid2;
import com.belvovio.signature.internal.cells.engine.core.platform.runtime.StringBuilderUtil;
import com.belvovio.signature.internal.cells.engine.core.platform.runtime.collections.ListUtil;
import java.util.ArrayList;

class CommentRecordReader {
    private DocumentModel source;
    private Workbook workbook;
    private WorkbookReadContext worksheets;
    private BinaryReader2 sr2;
    private int recordId;
    private byte[] data;
    private int blockSize;
    /**
     * Filled by 632 records and never cleared, so an index in a 635 record refers to every string
     * this reader has read, across calls to readRecords.
     */
    private ArrayList _strings;
    private CommentsContext holder;
    private Worksheet sheet;

    /**
     * Creates a new reader for comment records.
     *
     * @param context document context providing the workbook and read context
     */
    CommentRecordReader(DocumentModel context) {
        source = context;
        workbook = context.workbook;
        worksheets = context.readContext;
        _strings = new ArrayList<>();
    }

    /**
     * Reads records from the input stream till it encounters the end record.
     *
     * @param commentsContext context holding the target worksheet
     * @param sr2Par          reader
     * @throws Exception When reading records from the input stream.
     */
    void readRecords(CommentsContext commentsContext, BinaryReader2 sr2Par) throws Exception {
        sr2 = sr2Par;
        holder = commentsContext;
        sheet = commentsContext.worksheet;
        // Holds the last comment created in this call; a 637 record that arrives before any 635
        // has no target and is ignored.
        Comment tempVar = null;
        while (true) {
            recordId = sr2.readCompactInt();
            switch (recordId) {
                case 629:
                    // Consumes one byte after the end id before returning.
                    sr2.skip(1);
                    return;
                case 632:
                    data = sr2.readSizedBytes();
                    String tempStr = UnicodeStringWriter.readUnicodeString(data, 0);
                    ListUtil.add(_strings, tempStr);
                    break;
                case 635:
                    data = sr2.readSizedBytes();
                    blockSize = data.length;
                    // Record layout: an int32 string index at offset 0, then a cell area from
                    // offset 4, of which only the start row and column place the comment.
                    int stringIndex = ByteConverter.toInt32(data, 0);
                    //get comment position
                    CellArea range = UnicodeStringWriter.readCellArea(data, 4);
                    //create comment at the chosen location
                    int commentIndex = sheet.getComments().add(range.StartRow, range.StartColumn);
                    // An index outside the string list, such as a 635 record that comes before its
                    // 632 string record, leaves the comment text unset.
                    tempVar = sheet.getComments().get(commentIndex);
                    //update the comment text
                    if (stringIndex < _strings.size() && stringIndex >= 0)
                        tempVar.noteText = (String) _strings.get(stringIndex);

                    //Get the OLE Object ID..All zeroes, or of form {GUID}
                    if (blockSize == 36) {
                        // Only a block of exactly 36 bytes carries the id, in bytes 20 to 35; if
                        // all sixteen are zero, no id is stored.
                        boolean guidPresent = false;
                        for (int i = 20; i < blockSize; i++) {
                            if (data[i] != 0) {
                                guidPresent = true;
                                break;
                            }
                        }
                        if (guidPresent) {
                            byte[] oleObjId = new byte[16];
                            System.arraycopy(data, 20, oleObjId, 0, 16);
                            Guid2 oleObjectID = new Guid2(oleObjId);
                            tempVar.oleObjectId = "{" + StringBuilderUtil.asString(oleObjectID) + "}";
                        }
                    }

                    break;
                case 637:
                    data = sr2.readSizedBytes();
                    if (tempVar != null) {
                        UnicodeStringWriter.applyFormatRuns(workbook.getWorksheets(), worksheets.getExtraData(), tempVar.getRichText(), data, 0);
                    }
                    break;
                // Unknown records carry a varint length followed by that many bytes, which are
                // skipped whole.
                default:
                    //skip other records
                    blockSize = sr2.readVarInt();
                    sr2.skip(blockSize);
                    break;
            }
        }
    }
}
