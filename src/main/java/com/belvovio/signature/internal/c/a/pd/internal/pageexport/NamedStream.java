/*
 * Adds a string key to a StreamFingerprint, so two instances count as equal only when the base
 * fingerprint comparison and the keys both match. equals and hashCode are built on isSameAs, so
 * instances can serve as hash keys.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageexport;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class NamedStream extends StreamFingerprint
{
    private final String key;

    public NamedStream(Stream stream, String key)
    {
        super(stream);
        this.key = key;
    }

    public boolean isSameAs(NamedStream namedStream)
    {
        if (ObjectHelper.referenceEquals(null, namedStream))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, namedStream))
        {
            return true;
        }

        // The cast selects the base overload of isSameAs that takes a StreamFingerprint.
        return super.isSameAs((StreamFingerprint)namedStream) && key.equals(namedStream.key);
    }

    public boolean equals(Object obj)
    {
        if (ObjectHelper.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj))
        {
            return true;
        }

        return isSameAs(TypeConverter.safeCast(obj, NamedStream.class));
    }

    public int hashCode()
    {
        // The base hash is multiplied by 397 before the XOR with the key's hash, and a null key
        // contributes 0.
        return super.hashCode() * 397 ^ (key != null ? key.hashCode() : 0);
    }

    /**
     * Both static helpers delegate to ObjectHelper.areEqual.
     */
    public static boolean areEqual(NamedStream left, NamedStream right)
    {
        return ObjectHelper.areEqual(left, right);
    }

    public static boolean areNotEqual(NamedStream left, NamedStream right)
    {
        return !ObjectHelper.areEqual(left, right);
    }

}
