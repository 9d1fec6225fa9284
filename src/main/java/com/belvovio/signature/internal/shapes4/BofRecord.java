/*
 * Builds a fixed 16-byte payload for record type 2057. The no-argument constructor then writes 5
 * into byte 2. The version constructor sets byte 2 through setSubstreamType and writes 3 into byte
 * 13 for version 2, or 4 for any other version.
 */
package com.belvovio.signature.internal.shapes4;

class BofRecord extends DataRecord2 {
    /**
     * Both constructors call this first. Bytes not set here stay zero, and bytes 2, 3 and 13 are
     * overwritten afterwards.
     */
    private void initialize() {
        setRecordType(2057);
        setDataLength(16);
        this.data = new byte[16];
        this.data[1] = 6;
        this.data[4] = 124;
        this.data[5] = 32;
        this.data[6] = -51;
        this.data[7] = 7;
        this.data[8] = -55;
        this.data[9] = -64;
        this.data[12] = 6;
        this.data[13] = 4;
    }

    BofRecord() {
        initialize();
        this.data[2] = 5;
        this.data[3] = 0;
    }

    BofRecord(int version) {
        initialize();
        setSubstreamType(version);
        if (version == 2) {
            this.data[13] = 3;
        } else {
            this.data[13] = 4;
        }
    }

    /**
     * Types 1 and 6, and any value not listed, give 16. Type 2 gives 32, and types 3 and 4 give
     * 64. Byte 3 is set to 0 in every branch.
     */
    private void setSubstreamType(int type) {
        switch (type) {
            case 1:
            case 6:
                this.data[2] = 16;
                this.data[3] = 0;
                return;
            case 2:
                this.data[2] = 32;
                this.data[3] = 0;
                return;
            case 3:
            case 4:
                this.data[2] = 64;
                this.data[3] = 0;
                return;
            default:
                this.data[2] = 16;
                this.data[3] = 0;
                return;
        }
    }
}
