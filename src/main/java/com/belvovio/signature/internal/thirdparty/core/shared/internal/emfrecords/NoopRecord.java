/*
 * A record of type 28 with no payload; everything but its type comes from EmptyRecord.
 */
package com.belvovio.signature.internal.thirdparty.core.shared.internal.emfrecords;

public final class NoopRecord extends com.belvovio.signature.internal.binary.records2.EmptyRecord {
    @Override
    public int getRecordType() {
        return 28;
    }
}
