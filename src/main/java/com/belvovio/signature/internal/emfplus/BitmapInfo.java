/*
 * Pairs an EmfPlusDataBase payload with a long image-type code, on top of the version that
 * VersionedRecord keeps. Equality, hashing and toString each combine the inherited version part
 * with these two fields. The size is a fixed 8 bytes plus the payload's own size.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.gdiplus.enums.ImageDataType;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public final class BitmapInfo extends VersionedRecord {
    private EmfPlusDataBase data;
    private long type;

    public final EmfPlusDataBase getData() {
        return data;
    }

    public final void setData(EmfPlusDataBase value) {
        data = value;
    }

    public final long getType() {
        return type;
    }

    public final void setType(long value) {
        type = value;
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, ImageData: {1}, Type: {2}",
                new Object[]{super.toString(), data, EnumFormatter.format(ImageDataType.class, type)});
    }

    private boolean matchesImage(BitmapInfo other) {
        // super.isEqualTo compares the inherited version, so records whose data and type match but
        // whose versions differ are not equal.
        return super.isEqualTo(other) &&
                ObjectUtils.safeEquals(data, other.data) &&
                type == other.type;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // An instance check is used instead of an exact type comparison, and the class is final,
        // so only BitmapInfo objects can match.
        return TypeHelper.isInstance(obj, BitmapInfo.class) && matchesImage((BitmapInfo) obj);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = result * 397 ^ (data != null ? data.hashCode() : 0);
        // The cast keeps only the low 32 bits of type, so types that differ only in their high
        // bits hash alike, while equals still tells them apart.
        result = result * 397 ^ (int) type;
        return result;
    }

    @Override
    public int sizeInBytes() {
        // Unlike equals, hashCode and toString, this requires data to be set, because a null data
        // throws NullPointerException here.
        return 8 + data.sizeInBytes();
    }
}
