/*
 * Holds an int keyType and a KeyDescriptor keyData, built from an existing record or with the
 * fixed int 39. The two fields are set independently, so nothing here ties the type to the
 * descriptor.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.lib.imaging.drawing.core.structures.KeyDescriptor;

public final class KeyRecord extends AbstractRecord2 {
    private int keyType;
    private KeyDescriptor keyData;

    public KeyRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public KeyRecord() {
        super(39);
    }

    public int getKeyType() {
        return this.keyType;
    }

    public void setKeyType(int value) {
        this.keyType = value;
    }

    public KeyDescriptor getKeyData() {
        return this.keyData;
    }

    public void setKeyData(KeyDescriptor value) {
        this.keyData = value;
    }
}
