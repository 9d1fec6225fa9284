/*
 * Serializes four header/footer strings from a PageSetup into a record of type 0x089C. The 38-byte
 * prefix holds two leading bytes, an optional 16-byte class id at offset 12, an options byte at
 * 0x1c and four 2-byte length slots from 0x1e. After the prefix, each present string is written as
 * a length, a flag byte and two bytes per character. Empty strings are treated as absent, so the
 * data length, the slots and the appended bodies stay consistent.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.ByteConverter;

class PageSetupRecord2 extends RecordBase {

    PageSetupRecord2() {
        setRecordType(0x089C);
    }

    void fillFromPageSetup(PageSetup ps, byte[] classId) throws Exception {
        // An empty string becomes null so it gets neither extra length nor a body below.
        String leftHeader = ps.getHeaderFooter(true, 0);
        if ("".equals(leftHeader)) {
            leftHeader = null;
        }
        String rightHeader = ps.getHeaderFooter(false, 0);
        if ("".equals(rightHeader)) {
            rightHeader = null;
        }
        String leftFooter = ps.getHeaderFooter(true, 2);
        if ("".equals(leftFooter)) {
            leftFooter = null;
        }
        String rightFooter = ps.getHeaderFooter(false, 2);
        if ("".equals(rightFooter)) {
            rightFooter = null;
        }
        // Each present string adds 3 + 2×length bytes; a 4-character first string alone gives 38 +
        // 3 + 8 = 49.
        this.setDataLength((short)38);
        if (leftHeader != null) {
            this.setDataLength(this.getDataLength() + (short)(3 + leftHeader.length() * 2));
        }
        if (rightHeader != null) {
            this.setDataLength(this.getDataLength() + (short)(3 + rightHeader.length() * 2));
        }
        if (leftFooter != null) {
            this.setDataLength(this.getDataLength() + (short)(3 + leftFooter.length() * 2));
        }
        if (rightFooter != null) {
            this.setDataLength(this.getDataLength() + (short)(3 + rightFooter.length() * 2));
        }
        this.data = new byte[this.getDataLength()];
        // These two bytes, 0x9C and 0x08, are the record type 0x089C written low byte first.
        this.data[0] = -100;
        
        this.data[1] = 8;
        if (classId != null) {
            // Copies exactly 16 bytes, so a non-null classId must hold at least that many;
            // otherwise bytes 12–27 stay zero.
            System.arraycopy(classId, 0, this.data, 12, 0x10);
        }
        // 0x1c is 28, the first byte after the class id (12 + 16).
        int startStrDef = 0x1c;
        this.data[startStrDef] = ps.getHeaderFooterOptions();
        startStrDef += 2;

        if (leftHeader != null) {
            System.arraycopy(ByteConverter.getBytes(leftHeader.length()), 0, this.data, startStrDef, 2);
        }
        // The offset advances whether or not the string is present, so the slots stay fixed at
        // 0x1e, 0x20, 0x22 and 0x24, and an absent string leaves its slot zero.
        startStrDef += 2;
        if (rightHeader != null) {
            System.arraycopy(ByteConverter.getBytes(rightHeader.length()), 0, this.data, startStrDef, 2);
        }
        startStrDef += 2;
        if (leftFooter != null) {
            System.arraycopy(ByteConverter.getBytes(leftFooter.length()), 0, this.data, startStrDef, 2);
        }
        startStrDef += 2;
        if (rightFooter != null) {
            System.arraycopy(ByteConverter.getBytes(rightFooter.length()), 0, this.data, startStrDef, 2);
        }
        startStrDef += 2;
        // A one-element array acts as a mutable offset that writeString advances across calls; it
        // starts at 0x26 (38), the end of the fixed prefix.
        int[] offset = new int[] { 0x26 };
        if (leftHeader != null) {
            this.writeString(offset, leftHeader);
        }
        if (rightHeader != null) {
            this.writeString(offset, rightHeader);
        }
        if (leftFooter != null) {
            this.writeString(offset, leftFooter);
        }
        if (rightFooter != null) {
            this.writeString(offset, rightFooter);
        }
    }

    /**
     * Writes string.
     */
    void writeString(int[] offset, String val) throws Exception {
        // Writes 2 + 1 + 2×length bytes, matching what fillFromPageSetup reserved: "Page" takes 11
        // bytes and moves the offset from 38 to 49.
        System.arraycopy(ByteConverter.getBytes(val.length()), 0, this.data, offset[0], 2);
        offset[0] += 2;
        this.data[offset[0]++] = 1;
        System.arraycopy(Encoding.getUnicode().getBytes(val), 0, this.data, offset[0], val.length() * 2);
        offset[0] += val.length() * 2;
    }
}
