/*
 * Writes the BLOCK_RECORD table. Unlike the other table writers, it builds each record's header
 * itself instead of calling writeRecordHeader. So the handle, owner and subclass markers are
 * written for every version, and group 70 carries the insertion units rather than header flags.
 */
package com.belvovio.signature.internal.engine.core.cad.common.tables;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.engine.core.cad.output.format.text.stream.writer.DwgStreamWriter;

public class BlockRecordWriter extends SymbolTableWriter {
    @Override
    protected String getTableName() {
        return "BLOCK_RECORD";
    }

    @Override
    protected void writeRecord(OwnedObject record, DwgStreamWriter writer) {
        BlockData data = (BlockData)record;
        // An unnamed block writes none of its own groups, but writeTable has already written its 0
        // tag and still writes its style after this returns.
        if (StringUtils.isNullOrEmpty(data.getBlockName()))
            return;

        writer.writeEntry(5, data.getHandle());
        writer.write(data.getExtensionData(), "");
        writer.write(330, data.getOwnerHandle());

        writer.writeTag(100, "AcDbSymbolTableRecord");
        writer.writeTag(100, "AcDbBlockTableRecord");
        writer.writeEntry(2, data.getBlockName());
        writer.write(340, data.getHardPointerToLayout());

        if (data.getBitmapPreviewData().length > 0)
            writer.write(data.getBitmapPreviewData());

        // Extension data goes out a second time here, now with the block-record subclass name as
        // the second argument instead of the empty string used before the owner handle.
        writer.write(data.getExtensionData(), "AcDbBlockTableRecord");
        writer.write(70, data.getBlockInsertionUnits());
        writer.write(280, data.getBlockExplodability());
        writer.write(281, data.getBlockScalability());
    }
}
