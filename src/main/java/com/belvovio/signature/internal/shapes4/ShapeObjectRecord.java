/*
 * Builds a record from an ObjectEntry: a fixed 46-byte block of edges, ids, class id, type and
 * option flags, followed by the entry's name. The constructor writes every part once, at
 * consecutive offsets.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.spreadsheet.runtime.system.ByteConverter;

class ShapeObjectRecord extends BiffRecord2 {

    ShapeObjectRecord(ObjectEntry entry) throws Exception {
        // The fixed part takes 46 bytes, leaving 4 bytes plus two per character for the name; a
        // name of "Box" gives a 56-byte array with the name starting at offset 46.
        data = new byte[50 + entry.name.length() * 2];

        recordId = 0x018D;

        int offset = 0;

        System.arraycopy(ByteConverter.toBytes(entry.left), 0, data, offset, 4);
        offset += 4;
        // The right and bottom edges are stored as left plus width and top plus height, not as
        // sizes; for example, left 10 and width 30 store 40.
        System.arraycopy(ByteConverter.toBytes(entry.width + entry.left), 0, data, offset, 4);
        offset += 4;
        System.arraycopy(ByteConverter.toBytes(entry.top), 0, data, offset, 4);
        offset += 4;
        System.arraycopy(ByteConverter.toBytes(entry.height + entry.top), 0, data, offset, 4);
        offset += 4;

        System.arraycopy(ByteConverter.toBytes(entry.shapeId), 0, data, offset, 4);
        offset += 4;

        System.arraycopy(ByteConverter.toBytes(entry.parentId), 0, data, offset, 4);
        offset += 4;

        System.arraycopy(entry.classId.getBytes(), 0, data, offset, 16);
        offset += 16;

        System.arraycopy(ByteConverter.toBytes(entry.shapeType), 0, data, offset, 2);
        offset += 2;

        // option bits of the object
        int flags = 0;
        flags |= entry.isVisible() ? 0x0001 : 0x0000;
        flags |= entry.isLocked() ? 0x0002 : 0x0000;
        flags |= entry.isPrintable() ? 0x0004 : 0x0000;
        flags |= entry.isHidden() ? 0x0008 : 0x0000;
        flags |= entry.isFlipped() ? 0x0010 : 0x0000;
        flags |= entry.isGroup() ? 0x0020 : 0x0000;
        flags |= entry.isConnector() ? 0x0040 : 0x0000;
        // Anchor type 2 adds no bit, 1 sets 0x0080 and any other value 0x0100; wrap mode 0 adds no
        // bit, 2 sets 0x0200 and any other value 0x0400. A visible, locked entry with anchor type
        // 1, wrap mode 0 and all other flags off gives 0x0083.
        if (entry.getAnchorType() == 2) { 
            flags |= 0x0000;
        } else {
            if (entry.getAnchorType() == 1) { 
                flags |= 0x0080; 
            } else {
                flags |= 0x0100; 
            }
        }
        if (entry.getWrapMode() == 0) { 
            flags |= 0x0000;
        } else {
            if (entry.getWrapMode() == 2) { 
                flags |= 0x0200; 
            } else {
                flags |= 0x0400; 
            }
        }
        flags |= entry.isRotated() ? 0x0800 : 0x0000;
        flags |= entry.isEmbedded() ? 0x1000 : 0x0000;
        flags |= entry.isLinked() ? 0x2000 : 0x0000;
        flags |= entry.isReadOnly() ? 0x4000 : 0x0000;
        flags |= entry.isDefault() ? 0x8000 : 0x0000;
        flags |= entry.isMarked() ? 0x10000 : 0x0000;
        System.arraycopy(ByteConverter.toBytes(flags), 0, data, offset, 4);
        offset += 4;

        SpreadsheetBinaryHelper.writeString(data, offset, entry.name);
    }
}
