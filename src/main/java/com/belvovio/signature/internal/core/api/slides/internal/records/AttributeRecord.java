/*
 * Holds an int attribute id and a short attribute type for a record built with a parent
 * RecordBase; the setters store values without range checks.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class AttributeRecord extends RecordBase {
    private int attrId;
    private short attrType;

    public AttributeRecord(RecordBase parent) {
        super(parent);
    }

    public final int getAttrId() {
        return attrId;
    }

    public final void setAttrId(int value) {
        attrId = value;
    }

    public final short getAttrType() {
        return attrType;
    }

    public final void setAttrType(short value) {
        attrType = value;
    }
}
