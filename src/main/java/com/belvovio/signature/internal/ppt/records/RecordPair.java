/*
 * Pairs two IntPoint values that are read and written in the same order, first then second. The
 * serialized form is therefore the first point followed directly by the second.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class RecordPair {
    private IntPoint first = new IntPoint();
    private IntPoint second = new IntPoint();

    public IntPoint getFirst() {
        return this.first;
    }

    /**
     * Setting null makes readFields and writeFields throw NullPointerException, because they call
     * through the field directly.
     */
    public void setFirst(IntPoint value) {
        this.first = value;
    }

    public IntPoint getSecond() {
        return this.second;
    }

    public void setSecond(IntPoint value) {
        this.second = value;
    }

    void readFields(BinaryReader reader) {
        this.first.read(reader);
        this.second.read(reader);
    }

    void writeFields(BinaryWriter writer) {
        this.first.write(writer);
        this.second.write(writer);
    }
}
