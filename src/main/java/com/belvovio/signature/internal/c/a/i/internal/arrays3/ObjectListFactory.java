/*
 * Base for the array-backed list wrappers and the entry point that builds them. create allocates a
 * new array for an item type, while wrap chooses a wrapper from the runtime component type of an
 * existing array. Subclasses supply the element access and iteration.
 */
package com.belvovio.signature.internal.c.a.i.internal.arrays3;

import com.belvovio.signature.internal.shared.platform.runtime.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.arrays.ArrayOpsFactory;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.IntArrayWrapper;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.ShortArrayWrapper;

public abstract class ObjectListFactory<T> implements ComplexArray<T>, Iterable<T>
{
    public IntPixelMarker asFlatArray()
    {
        // Always throws here; only a subclass that overrides this can return a value.
        throw new FrameworkException("It is not a FlatArray");
    }

    public static <T> ObjectListFactory<T> create(Class<T> itemType, int size)
    {
        // Zero or negative sizes raise OutOfMemoryError before any allocation; otherwise this
        // forwards with a null initializer.
        if (size <= 0)
            throw new OutOfMemoryError();
        return create(itemType, size, null);
    }

    public static <T> ObjectListFactory<T> create(Class<T> itemType, int size, Object collectionInitializer)
    {
        if (size <= 0)
            throw new OutOfMemoryError();
        // TypeMapper maps the item class, ArrayOpsFactory builds an array of that size with the
        // initializer, and wrap selects the wrapper for the result.
        return wrap(ArrayOpsFactory.forType(com.belvovio.signature.internal.shared.platform.runtime.internal.types.TypeMapper.map(itemType)).newArray(size, collectionInitializer));
    }

    // Picks the wrapper that matches the array's component type.
    public static <T> ObjectListFactory<T> wrap(Object array)
    {
        Class componentType = array.getClass().getComponentType();
        if (componentType == byte.class)
            return (ObjectListFactory<T>) new ByteArrayStream(array);
        if (componentType == short.class)
            return (ObjectListFactory<T>) new ShortArrayWrapper(array);
        if (componentType == int.class)
            return (ObjectListFactory<T>) new IntArrayWrapper(array);
        if (componentType == long.class)
            return (ObjectListFactory<T>) new LongArray(array);
        if (componentType == float.class)
            return (ObjectListFactory<T>) new FloatArray(array);
        if (componentType == double.class)
            return (ObjectListFactory<T>) new DoubleArray(array);
        // boolean[] has no wrapper here and raises UnsupportedOperationException.
        if (componentType == boolean.class)
            throw new UnsupportedOperationException();
        if (componentType == char.class)
            return (ObjectListFactory<T>) new CharArray(array);

        // Any reference array lands here. A non-array has a null component type, so it also lands
        // here and fails the Object[] cast in the ObjectArray constructor.
        return new ObjectArray<>(array);
    }
}
