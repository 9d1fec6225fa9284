/*
 * Represents an XRECORD-owned object holding a list of property values, two byte arrays and a
 * short cloning flag, with the owner type set in the constructor. Both arrays start as
 * EmptyContent.EMPTY_BYTES rather than null, and the entries list starts empty, so a new record
 * can be read without null checks. getTypeCode always returns 79.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.dwgseed.EmptyContent;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class XRecordObject extends OwnedObjectEntity {
    private short duplicateCloningFlag;

    private byte[] binaryData310;

    private byte[] binaryData311;

    private ItemList2<PropertyValue> entries;

    public XRecordObject() {
        this.setOwner(DwgObjectType.XRECORD);
        this.setBinaryData310(EmptyContent.EMPTY_BYTES);
        this.setBinaryData311(EmptyContent.EMPTY_BYTES);
        this.setEntries(new ItemList2<PropertyValue>());
    }

    public final ItemList2<PropertyValue> getEntries() {
        return entries;
    }

    public final void setEntries(ItemList2<PropertyValue> value) {
        entries = value;
    }

    @EntityLabel(label = "getDuplicateCloningFlag")
    public final short getDuplicateCloningFlag() {
        // This is a plain short with no sentinel, so a new record returns 0.
        return duplicateCloningFlag;
    }

    @EntityLabel(label = "setDuplicateCloningFlag")
    public final void setDuplicateCloningFlag(short value) {
        duplicateCloningFlag = value;
    }

    @EntityLabel(label = "getBinaryData310")
    public final byte[] getBinaryData310() {
        // Returns the stored array itself, not a copy, so writes into it change this record's
        // data.
        return binaryData310;
    }

    @EntityLabel(label = "setBinaryData310")
    public final void setBinaryData310(byte[] value) {
        // Keeps the caller's array reference, and passing null replaces the empty default with
        // null.
        binaryData310 = value;
    }

    @EntityLabel(label = "getBinaryData311")
    public final byte[] getBinaryData311() {
        return binaryData311;
    }

    @EntityLabel(label = "setBinaryData311")
    public final void setBinaryData311(byte[] value) {
        binaryData311 = value;
    }

    @Override
    public int getTypeCode() {
        return 79;
    }
}
