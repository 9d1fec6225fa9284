/*
 * Builds a chart record of type 4158 with a four-byte payload holding two flags from the record
 * state and one constant byte.
 */
package com.belvovio.signature.internal.shapes4;

class ChartFormatRecord extends RecordBase {
    ChartFormatRecord(RecordState recordState) {
        this.setRecordType(4158);
        this.setDataLength(4);
        this.data = new byte[4];
        // Each flag ORs its own bit into the first byte, so both can be set and their order does
        // not matter.
        if (recordState.hasAxisLabels()) {
            this.data[0] = (byte) (this.data[0] | 1);
        }

        if (recordState.hasShadow()) {
            this.data[0] = (byte) (this.data[0] | 2);
        }

        this.data[2] = 18;
    }
}
