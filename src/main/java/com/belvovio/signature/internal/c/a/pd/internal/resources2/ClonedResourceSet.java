/*
 * A resource set whose lookups return a deep clone of each stored value that is both DeepCloneable
 * and Disposable, and the stored instance itself for anything else. Both getObject overloads
 * refuse to work once the set is closed, which they detect by the inherited resources field being
 * null. They then defer to the base lookup before cloning.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

/**
 * {@link ResourceSet} implementation returning cloned objects stored in the resource stream.
 */
@SerializableMarker
class ClonedResourceSet extends ResourceSet {
    public ClonedResourceSet(Stream stream) {
        super(stream);
    }

    public ClonedResourceSet(String fileName) {
        super(fileName);
    }

    @Override
    public Object getObject(String key) {
        if (resources == null) {
            throw new ObjectDisposedException2("ResourceSet is closed.");
        }

        Object value = super.getObject(key);
        return cloneValue(value);
    }

    @Override
    public Object getObject(String key, boolean ignoreCase) {
        if (resources == null) {
            throw new ObjectDisposedException2("ResourceSet is closed.");
        }

        Object value = super.getObject(key, ignoreCase);
        return cloneValue(value);
    }

    /**
     * Both tests must pass. A value that can be cloned but is not Disposable, or is disposable but
     * not cloneable, is returned as stored.
     */
    private Object cloneValue(Object value) {
        DeepCloneable cloneable = TypeConverter.cast(value, DeepCloneable.class);
        return cloneable != null && value instanceof Disposable ? cloneable.deepClone() : value;
    }
}
