/*
 * Pairs a 32-bit property id with a PropertySet. The id is read and written first, and the entry's
 * size is 4 bytes plus the set's size.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class PropertyEntry {
    
    private long propertyId;

    public long getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(long value) {
        propertyId = value;
    }

    private PropertySet propertySet = new PropertySet();

    public PropertySet getPropertySet() {
        return propertySet;
    }

    public void setPropertySet(PropertySet value) {
        propertySet = value;
    }

    void readFrom(BinaryReader reader) {
        this.propertyId = reader.readUInt32();
        // A fresh set is made on each read, so a set obtained earlier from getPropertySet keeps
        // its old content.
        this.propertySet = new PropertySet();
        this.propertySet.read(reader);
    }

    void writeTo(BinaryWriter writer) {
        writer.write(this.propertyId);
        this.propertySet.write(writer);
    }

    int getSize() {
        return 4 + this.propertySet.getSize();
    }

    /**
     * Compares only the property sets, so entries with different ids but equal sets count as the
     * same. other must not be null.
     */
    boolean isSameAs(PropertyEntry other) {
        return this.propertySet.isSameAs(other.propertySet);
    }
}
