/*
 * Record of type 1002 with an empty payload. Reading consumes no bytes, writing emits none, and
 * its size is 0.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ReservedAtom extends Record {
public ReservedAtom() {
    getHeader().setType(1002);
}

@Override
protected void read(BinaryReader reader) {
}

@Override
public void write(BinaryWriter writer) {
}

@Override
public int getRecordSize() {
    return 0;
}
}
