/*
 * Holds an object record made of an object name, a numeric id, raw data bytes and an image object.
 * Its flags are locked to zero through the setFlags override, and a new name must pass
 * KnownGuids.isKnownGuid. Equality and hashing defer to the superclass first and then add the four
 * values.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.ext.lib.core.ms.System.ObjectUtils;
import com.belvovio.signature.internal.ext.lib.core.ms.System.SystemArray;
import com.belvovio.signature.internal.emfplus.AbstractEmfPlusData;
import com.belvovio.signature.internal.gdiplus.enums.KnownGuids;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.ext.lib.core.internal.ids.ObjectName;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;

/**
 * Object record. Its flags must stay zero.
 */
public class ObjectRecord extends BaseRecord {
    /**
     * The name is created with the object and never reassigned, so it is never null. That is why
     * deepEquals and hashCode can dereference it without a null check.
     */
    private ObjectName objectName = new ObjectName();
    private long objectId;
    private byte[] data;
    private AbstractEmfPlusData image;

    public ObjectRecord(RecordBase3 context) {
        super(context);
    }

    @Override
    public short getFlags() {
        return super.getFlags();
    }

    @Override
    public void setFlags(short value) {
        // Any non-zero value, for example 1, throws before the superclass sees it, so 0 is the
        // only value that can be written.
        if (value != 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        super.setFlags(value);
    }

    public final ObjectName getObjectName() {
        return this.objectName;
    }

    public final void setObjectName(ObjectName value) {
        // The check runs on value.toString(), so a null argument throws NullPointerException. A
        // string that is not a known GUID throws ArgumentOutOfRangeException.
        if (!KnownGuids.isKnownGuid(value.toString())) {
            throw new ArgumentOutOfRangeException("value");
        }
        // The held objectName instance is not replaced here; copyFrom is called on the argument,
        // with the held instance passed in.
        value.copyFrom(this.objectName);
    }

    public final long getObjectId() {
        return this.objectId;
    }

    public final void setObjectId(long value) {
        this.objectId = value;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }

    public final AbstractEmfPlusData getImage() {
        return this.image;
    }

    public final void setImage(AbstractEmfPlusData value) {
        this.image = value;
    }

    protected final boolean deepEquals(ObjectRecord other) {
        // The superclass comparison runs first. The name is then compared with isEqualTo against
        // the other record's name value, the data bytes element by element, and the image through
        // safeEquals.
        return (super.deepEquals(other)) && this.objectName.isEqualTo(other.objectName.getValue())
                && (this.getObjectId() == other.getObjectId())
                && DocumentUtils.byteArraysEqual(this.getData(), other.getData())
                && ObjectUtils.safeEquals(this.getImage(), other.getImage());
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }

        return deepEquals((ObjectRecord) obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = (hashCode * 397) ^ this.objectName.hashCode();
        // The cast keeps only the low 32 bits of the long id.
        hashCode = (hashCode * 397) ^ (int) this.getObjectId();
        hashCode = (hashCode * 397)
                ^ ((this.getData() != null) ? SystemArray.wrap(this.getData()).hashCode() : 0);
        hashCode = (hashCode * 397) ^ ((this.getImage() != null) ? this.getImage().hashCode() : 0);
        return hashCode;
    }

}
