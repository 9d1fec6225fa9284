/*
 * Packs revision metadata into a fixed 14-byte record: each constructor maps one revision kind
 * onto a revision type, change type, sheet id, flag bits and index, and writeTo serialises those
 * values. The copyTo methods move the fields back into revision objects, applying the reverse of
 * the flag mapping the constructors use. Fields a constructor does not set keep their Java
 * defaults of 0 or false.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.cells.platform.system.ByteConverter;

class RevisionRecord {
    int revisionType;
    int sheetId;
    int changeType;
    boolean flagOne;
    boolean flagTwo;
    boolean flagThree;
    boolean flagFour;
    int index;


    RevisionRecord() {
    }

    RevisionRecord(RevisionLog revision) {
        // revisionType and index of -1 are written as all-ones bytes, while sheetId stays 0.
        this.revisionType = -1;
        this.changeType = 32;
        this.index = -1;
    }

    RevisionRecord(RevisionQueryTable revision) {
        this.index = revision.index;
        this.sheetId = revision.sheetId;
        this.changeType = 46;
    }

    RevisionRecord(RevisionAutoFormat revision) {
        this.changeType = 12;
        this.index = revision.index;
    }

    RevisionRecord(RevisionDefinedName revision) {
        this.revisionType = 194;
        this.changeType = revision.local ? 34 : 10;
        this.sheetId = revision.sheetId;
        this.flagOne = revision.flagOne;
        this.flagTwo = revision.flagTwo;
        this.index = -1;
    }

    RevisionRecord(RevisionRenameSheet revision) {
        this.revisionType = 1050;
        this.changeType = 9;
        this.sheetId = revision.sheetId;
        // The revision's flagFour and flagThree land in flagOne and flagTwo. copyToCellMove
        // applies the reverse mapping, so the values survive a round trip.
        this.flagOne = revision.flagFour;
        this.flagTwo = revision.flagThree;
        this.index = revision.index;
    }

    RevisionRecord(RevisionCellMove revision) {
        this.revisionType = 98;
        this.changeType = 4;
        this.sheetId = revision.sheetId;
        this.flagOne = revision.flagFour;
        this.flagTwo = revision.flagThree;
        this.index = revision.index;
    }

    RevisionRecord(RevisionInsertSheet revision) {
        this.revisionType = 540;
        this.sheetId = revision.sheetId;
        this.flagOne = revision.flagFour;
        this.flagTwo = revision.flagThree;
        this.index = revision.index;

        // An insertKind other than 0 or 1 leaves changeType at its default of 0.
        switch (revision.insertKind) {
            case 0:
                this.changeType = 5;
                break;
            case 1:
                this.changeType = 6;
                break;
        }
    }

    RevisionRecord(RevisionCellComment revision) {
        this.revisionType = 78;
        this.index = revision.index;
        this.changeType = 13;
    }

    RevisionRecord(RevisionCustomView revision) {
        this.revisionType = 38;
        this.index = -1;

        // A viewKind other than 0 or 1 leaves changeType at 0.
        switch (revision.viewKind) {
            case 0:
                this.changeType = 43;
                break;
            case 1:
                this.changeType = 44;
                break;
        }
    }

    RevisionRecord(RevisionInsertDelete revision, boolean is_xls) {
        this.revisionType = 64;
        this.index = revision.index;
        this.sheetId = revision.sheetId;
        // Extends the affected range to the last row or column of the sheet format
        switch (revision.deleteKind) {
            // The caller's range object is changed in place. With is_xls false, kind 2 sets EndRow
            // to 0x000FFFFF (1048575) and changeType to 3; with is_xls true, kind 3 sets EndColumn
            // to 0xFF (255) and changeType to 2. Other kinds leave the range untouched and
            // changeType at 0.
            case 2:
                revision.range.EndRow = is_xls ? 0xFFFF : 0x000FFFFF;
                this.changeType = 3;
                break;
            case 3:
                revision.range.EndColumn = is_xls ? 0xFF : 0x3FFF;
                this.changeType = 2;
                break;
            case 4:
                revision.range.EndRow = is_xls ? 0xFFFF : 0x000FFFFF;
                this.changeType = 1;
                break;
            case 5:
                revision.range.EndColumn = is_xls ? 0xFF : 0x3FFF;
                this.changeType = 0;
                break;
        }
    }

    RevisionRecord(RevisionFormat revision) {
        this.revisionType = 44;
        this.index = revision.index;
        this.changeType = 11;
    }

    RevisionRecord(RevisionCellChange revision) {
        // revisionType stays 0 here; copyToCellChange may later set it to 72.
        this.changeType = 8;
        this.sheetId = revision.sheetId;
        this.flagOne = revision.flagOne;
        this.flagTwo = revision.flagTwo;
        this.flagFour = false;
        this.index = revision.index;
    }

    void copyToCellChange(RevisionCellChange revision) {
        revision.sheetId = this.sheetId;
        revision.flagOne = this.flagOne;
        revision.flagTwo = this.flagTwo;
        revision.index = this.index;

        // Besides copying into the revision, this changes the record itself: its revisionType
        // becomes 72 when the revision's value kind is 5.
        if (revision.valueInfo != null) {
            if (revision.valueInfo.kind == 5) {
                this.revisionType = 72;
            }
        }
    }

    void copyToCellMove(RevisionCellMove revision) {
        this.revisionType = -1;

        revision.sheetId = this.sheetId;
        revision.flagFour = this.flagOne;
        revision.flagThree = this.flagTwo;
        revision.index = this.index;
    }

    int toBytes(byte[] buffer) {
        // Writes at offset 0 and returns 14, the record length.
        return writeTo(buffer, 0);
    }

    int writeTo(byte[] buffer, int skip) {
        // The layout from skip is revisionType (4 bytes), sheetId (4), changeType (2), flags (2)
        // and index (2), and the method returns skip + 14. The buffer needs at least skip + 14
        // bytes or System.arraycopy throws, and each two-byte field takes the first two bytes of
        // the converted int.
        System.arraycopy(ByteConverter.toBytes((int) this.revisionType), 0, buffer, skip, 4);
        skip += 4;

        System.arraycopy(ByteConverter.toBytes((int) this.sheetId), 0, buffer, skip, 4);
        skip += 4;

        System.arraycopy(ByteConverter.toBytes(this.changeType), 0, buffer, skip, 2);
        skip += 2;

        // flagOne to flagFour become bits 0 to 3; for example, flagOne together with flagThree
        // gives 0x5.
        int flags = 0;
        if (this.flagOne) {
            flags |= 0x1;
        } // 0000 0000 0000 0001

        if (this.flagTwo) {
            flags |= 0x2;
        } // 0000 0000 0000 0010

        if (this.flagThree) {
            flags |= 0x4;
        } // 0000 0000 0000 0100

        if (this.flagFour) {
            flags |= 0x8;
        } // 0000 0000 0000 1000

        System.arraycopy(ByteConverter.toBytes(flags), 0, buffer, skip, 2);
        skip += 2;

        System.arraycopy(ByteConverter.toBytes(this.index), 0, buffer, skip, 2);
        skip += 2;

        return skip;
    }
}
