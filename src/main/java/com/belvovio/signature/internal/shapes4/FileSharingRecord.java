/*
 * Builds a six-byte record with id 534 that holds the password hash, an optional revision hash and
 * three lock option flags.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.engine.platform.system.ByteConverter;

class FileSharingRecord extends BiffRecord2 {
    FileSharingRecord(ShapeRecordSource source, boolean isUnencrypted) {
        this.recordId = 534;
        this.data = new byte[6];
        // When unencrypted, both hash slots stay zero.
        if (!isUnencrypted) {
            System.arraycopy(ByteConverter.getBytes(source.getPasswordHash()), 0, this.data, 0, 2);
            // The revision hash is copied only when both a revision password and its hash bytes
            // are present.
            if (source.revisionPassword != null && source.revisionHash.bytes != null) {
                System.arraycopy(source.revisionHash.bytes, 0, this.data, 2, 2);
            }
        }
        // option bits are packed into the fifth byte
        if (source.lockStructure) {
            // Bit 1 is structure lock, bit 2 is windows lock and bit 4 is revision lock.
            this.data[4] = (byte)(this.data[4] | 1);
        }
        if (source.lockWindows) {
            this.data[4] = (byte)(this.data[4] | 2);
        }
        if (source.lockRevision) {
            this.data[4] = (byte)(this.data[4] | 4);
        }
    }
}
