/*
 * Builds record 548 from a WriteProtection: byte 0 flags the read-only recommendation, bytes 2–3
 * hold the password hash, and the user name is written from offset 4.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.ByteConverter;

class WriteProtectRecord extends BiffRecord2 {
    WriteProtectRecord(WriteProtection wp) throws Exception {
        this.recordId = 548;
        String userName = wp.userName;
        if (userName == null) {
            userName = "Acme";
        }

        // Sized at 8 bytes plus two per character, so a four-character name gives 16.
        this.data = new byte[8 + (userName.length() << 1)];
        if (wp.getRecommendReadOnly()) {
            this.data[0] = 1;
        }

        System.arraycopy(ByteConverter.getBytes(wp.getPasswordHash()), 0, this.data, 2, 2);
        System.arraycopy(ByteConverter.getBytes(userName.length()), 0, this.data, 4, 2);
        UnicodeStringWriter.writeNullableString(this.data, 4, userName);
    }
}
