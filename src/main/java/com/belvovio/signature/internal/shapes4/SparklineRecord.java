/*
 * Builds a record with id 0x413 whose data the SparklineWriter first sizes, then fills from offset
 * zero.
 */
package com.belvovio.signature.internal.shapes4;

class SparklineRecord extends BiffRecord2 {

    SparklineRecord(Sparkline sp) throws Exception {
        recordId = 0x413;
        SparklineWriter writer = new SparklineWriter(sp);
        data = new byte[writer.getSize()];
        writer.write(data, 0);
    }

}
