/*
 * Static helpers that build a new typed array. filter keeps the items a Filter accepts, and
 * transform maps each item of a CollectionLike through a Converter2. Both first collect into an
 * ItemList2, then use Array.newInstance to make an array of the wanted component type to hand to
 * toArray.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.collections.sorted.CollectionLike;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.lang.reflect.Array;
import java.util.Iterator;

public final class ArrayOps {
    /**
     * The result's component type is the source array's component type; elementType is
     * used only when nothing passes.
     */
    public static <T> T[] filter(T[] array, Filter<T> filter, Class<?> elementType) {
        ItemList2<T> filteredItems = new ItemList2<>();
        Class<?> filteredType = null;
        for (T item : array) {
            if (filter.accept(item)) {
                // This runs on every accepted item, but the value never changes, so it only marks
                // that at least one item passed.
                filteredType = array.getClass().getComponentType();
                filteredItems.addItem(item);
            }
        }

        if (filteredType == null) {
            filteredType = elementType;
        }
        // The array is created with exactly the count of kept items; an empty source, or one where
        // nothing passes, yields a zero-length array of elementType.
        T[] result = (T[]) Array.newInstance(filteredType, filteredItems.size());
        return filteredItems.toArray(result);
    }

    public static <TResult, TInit> TResult[] transform(CollectionLike<TInit> array, Converter2<TResult, TInit> converter, Class<?> elementType) {
        ItemList2<TResult> transformedItems = new ItemList2<>();
        for (Iterator<TInit> iterator = array.getEnumerator(); iterator.hasNext(); ) {
            TInit initialItem = iterator.next();
            transformedItems.addItem(converter.convert(initialItem));
        }

        // The zero-length array carries only the runtime component type; the returned array comes
        // from ItemList2.toArray.
        return transformedItems.toArray((TResult[]) Array.newInstance(elementType, 0));
    }
}
