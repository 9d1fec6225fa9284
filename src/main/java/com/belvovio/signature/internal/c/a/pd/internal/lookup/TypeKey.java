/*
 * Identifies a Java class together with a nullable marker so it can serve as a dictionary key, as
 * in the formatter registry. Two keys are equal only if they hold the same Class object and the
 * same marker. The hash is fixed in the constructor from both, so equal keys hash alike.
 */
package com.belvovio.signature.internal.c.a.pd.internal.lookup;

import com.belvovio.signature.internal.c.a.pd.internal.textutil.Equality;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class TypeKey {
    private final Class type;
    private final boolean nullable;

    private TypeKey(Class type) {
        this(type, false);
    }

    private TypeKey(Class type, boolean nullable) {
        this.type = type;
        this.nullable = nullable;

        // Uses 17/37 combining: hash = 37 * (37 * 17 + hash(type)) + hash(boxed nullable). It
        // never changes, because both inputs are final.
        hash = 17;
        hash = 37 * hash + Equality.objectHash(type);
        hash = 37 * hash + Equality.objectHash(TypeConverter.toObject(nullable));
    }

    public static boolean operatorEquals(TypeKey left, TypeKey right) {
        if (ObjectHelper.referenceEquals(left, right)) {
            return true;
        }
        // Only right is checked for null, so left must be non-null unless both are; otherwise
        // left.equals throws NullPointerException.
        if (ObjectHelper.referenceEquals(null, right)) {
            return false;
        }

        return left.equals(right);
    }

    public static boolean operatorNotEquals(TypeKey left, TypeKey right) {
        if (ObjectHelper.referenceEquals(left, right)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(null, right)) {
            return true;
        }
        return !left.equals(right);
    }

    public static TypeKey of(Class type) {
        return new TypeKey(type);
    }

    public static TypeKey ofNullable(Class type) {
        return new TypeKey(type, true);
    }

    private int hash;

    @Override
    public boolean equals(Object obj) {
        TypeKey item = TypeConverter.cast(obj, TypeKey.class);

        if (ObjectHelper.referenceEquals(null, item)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, item)) {
            return true;
        }
        // Keys with different cached hashes fail before the other checks. The type is compared by
        // reference, which matches because a loaded class has a single Class object.
        if (IntParser.equal(hash, item.hash) && ObjectHelper.referenceEquals(type, item.type)
                && nullable == item.nullable) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
