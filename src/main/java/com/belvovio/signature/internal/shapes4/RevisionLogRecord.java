/*
 * Writes a RevisionLogCollection into a fixed 46-byte record with id 398, filling fields in order
 * at a running offset: a 2-byte flag word, two 16-byte GUIDs, the revision count, a constant 2, a
 * 2-byte option word and the history days.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.spreadsheet.core.compat.system.ByteConverter;

class RevisionLogRecord extends BiffRecord2 {
    RevisionLogRecord(RevisionLogCollection revisionLogCollection) {
        this.recordId = 398;
        this.data = new byte[46];
        int offset = 0;
        // The flag word starts at 13 and becomes 15 when shared is set; its second byte stays
        // zero.
        this.data[offset] = 13;
        if (revisionLogCollection.shared) {
            this.data[offset] |= 2;
        }
        offset += 2;
        byte[] guid = revisionLogCollection.guid;
        System.arraycopy(revisionLogCollection.guid, 0, this.data, offset, 16);
        offset += 16;
        byte[] lastGuid = revisionLogCollection.lastGuid;
        // Without a lastGuid the main guid is written twice.
        if (lastGuid == null) {
            lastGuid = revisionLogCollection.guid;
        }
        System.arraycopy(lastGuid, 0, this.data, offset, 16);
        offset += 16;
        System.arraycopy(ByteConverter.toBytes(revisionLogCollection.revisionCount), 0, this.data, offset, 4);
        offset += 4;
        System.arraycopy(ByteConverter.toBytes(2), 0, this.data, offset, 4);
        offset += 4;
        int flags = 0;
        if (!revisionLogCollection.keepHistory) {
            flags |= 1;
        }
        if (revisionLogCollection.showChanges) {
            flags |= 2;
        }
        this.data[offset] = (byte) flags;
        // Only the low byte carries flags; skipping 2 keeps the layout at 2+16+16+4+4+2+2 = 46.
        offset += 2;
        System.arraycopy(ByteConverter.toBytes(revisionLogCollection.historyDays), 0, this.data, offset, 2);
        offset += 2;
    }
}
