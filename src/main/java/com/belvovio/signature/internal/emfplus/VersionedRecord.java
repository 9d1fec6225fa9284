package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 Class that define that object has version.
 @see  Object
 */
public abstract class VersionedRecord extends SizedObject {
    private GraphicsVersion version;

    /**
     * Starts with a new GraphicsVersion, so version is non-null unless setVersion(null) is called
     * later.
     */
    protected VersionedRecord() {
        setVersion(new GraphicsVersion());
    }

    /**
     Gets version of object.
     @return  The version of object.
     */
    public final GraphicsVersion getVersion() {
        return version;
    }

    /**
     Sets version of object.
     @param value  The version value to set.
     */
    public final void setVersion(GraphicsVersion value) {
        version = value;
    }

    @Override
    public String toString() {
        return StringHelper.format("Version: {0}", new Object[]{version});
    }

    /**
     * Subclasses call this from their own equality so that the version is included.
     */
    protected final boolean isEqualTo(VersionedRecord other) {
        return ObjectUtils.safeEquals(version, other.version);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // The exact runtime type must match. A subclass that doesn't override equals is compared
        // by its version alone.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }

        return isEqualTo((VersionedRecord) obj);
    }

    @Override
    public int hashCode() {
        return version != null ? version.hashCode() : 0;
    }
}
