package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.lists.FillStyle;
import com.belvovio.signature.internal.collections6.ISynchronized;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shared.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.shared.graphics.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.shared.graphics.imaging.system.collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.shared.graphics.imaging.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.shared.graphics.imaging.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.shared.graphics.imaging.system.collections.Generic.IGenericEqualityComparer;
import com.belvovio.signature.internal.shared.graphics.imaging.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.shared.graphics.imaging.system.collections.Generic.List;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Static query helpers over arrays and the library's generic collections. Each result is a new
 * array whose runtime component type comes either from a passed Class or from an element's runtime
 * class.
 */
public final class Enumerable {
    private static final String SOURCE_PARAM = "source";
    private static final String SELECTOR_PARAM = "selector";

    private Enumerable() {
        //prevent initialization
    }

    /**
     * Gets the count.
     * @param enumerable the enumerable
     * @return the count
     */
    public static int count(IGenericEnumerator enumerable) {
        // This advances the caller's enumerator to its end, so it cannot be reused afterwards. A
        // null enumerator counts as zero.
        int i = 0;
        if (enumerable == null) {
            return i;
        }
        while (enumerable.hasNext()) {
            i += 1;
            enumerable.next();
        }
        return i;
    }

    /**
     * Gets the count.
     * @param enumerable the enumerable
     * @return the count
     */
    public static int count(IGenericEnumerable enumerable) {
        // A fresh iterator is walked, so the source is left unchanged. A null source counts as
        // zero here, while the first and sum helpers throw on null.
        int i = 0;
        if (enumerable == null) {
            return i;
        }
        Iterator it = enumerable.iterator();
        while (it.hasNext()) {
            it.next();
            i += 1;
        }
        return i;
    }

    /**
     * Null is returned both for an empty source and for a first element that is null, and callers
     * cannot tell these apart.
     */
    public static <TSource> TSource first(IGenericEnumerable<TSource> enumerable) {
        if (enumerable == null) {
            throw new ArgumentNullException(SOURCE_PARAM);
        }
        // Lists are read by index, so no enumerator is created. Any other source is enumerated,
        // and its enumerator is disposed even when an element is returned from inside the try.
        IGenericList<TSource> glist = (IGenericList<TSource>) TypeHelper.as(enumerable, IGenericList.class);
        if (glist != null) {
            if (glist.size() > 0) {
                return glist.get_Item(0);
            }
        } else {
            IGenericEnumerator<TSource> it = enumerable.iterator();
            try {
                if (it.hasNext()) {
                    return it.next();
                }
            } finally {
                it.dispose();
            }
        }
        return null;
    }

    /**
     * A null array throws, while an empty array gives null.
     */
    public static <TSource> TSource first(TSource[] array) {
        if (array == null) {
            throw new ArgumentNullException(SOURCE_PARAM);
        }
        if (array.length == 0) {
            return null;
        }
        return array[0];
    }

    /**
     * The result's component type is the runtime class shared by the matching elements, or the
     * source's component type when their classes differ. The cls
     * argument is used only when nothing matched, so an empty result is still a typed array.
     */
    public static <T> T[] where(T[] source, PredicateDelegate<T> predicateDelegate, Class<?> cls) {
        List<T> list = new List<T>();
        Class<?> type = null;
        for (Object element : source) {
            if (predicateDelegate.invoke((T) element)) {
                type = type == null || type == element.getClass()
                        ? element.getClass() : source.getClass().getComponentType();
                list.addItem((T) element);
            }
        }
        if (type == null) {
            type = cls;
        }
        return (T[]) list.toArray((Object[]) Array.newInstance(type, list.size()));
    }

    /**
     * Wheres the specified enumerable.
     *
     * @param <T>               the generic type
     * @param enumerable        the enumerable
     * @param predicateDelegate the predicate delegate
     * @return the t[]
     */
    public static <T> T[] where(IGenericEnumerable<T> enumerable, PredicateDelegate<T> predicateDelegate, Class<?> cls) {
        List<T> list = new List<T>();
        Iterator it = enumerable.iterator();
        try {
            while (it.hasNext()) {
                T next = (T) it.next();
                if (predicateDelegate.invoke(next)) {
                    list.addItem(next);
                }
            }
        } finally {
            // The iterator is disposed only if it implements IDisposable, and this runs even when
            // the predicate throws.
            if (TypeHelper.is(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        // The clazz argument fixes the component type, so the result is typed even when no element
        // matches.
        return (T[]) toArray(list, cls);
    }

    /**
     * Excepts the specified first.
     * @param <T>    the generic type
     * @param first  the first
     * @param second the second
     * @return the t[]
     */
    public static <T> T[] except(final T[] first, T[] second) {
        // Membership in second is checked with List.contains, and a null second removes nothing.
        // Duplicates in first are kept: {1,1,2} except {2} gives {1,1}.
        List<T> result = new List<T>();
        List<T> secondList = new List<T>();
        if (second != null) {
            for (T s : second) {
                secondList.addItem(s);
            }
        }
        for (T s : first) {
            if (!secondList.contains(s)) {
                result.addItem(s);
            }
        }
        return (T[]) result.toArray((Object[]) Array.newInstance(
                first.length == 0 ? first.getClass().getComponentType() : first[0].getClass(), 0));
    }

    /**
     * Anies the specified enumerable.
     * @param <T>               the generic type
     * @param enumerable        the enumerable
     * @param predicateDelegate the predicate delegate
     * @return true, if successful
     */
    public static <T> boolean any(final T[] enumerable, PredicateDelegate<T> predicateDelegate) {
        // This stops at the first match, and an empty array gives false.
        for (T t : enumerable) {
            if (predicateDelegate.invoke(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * To the list.
     *
     * @param <T>        the generic type
     * @param enumerable the enumerable
     * @return the list
     */
    public static <T> List<T> toList(T[] enumerable) {
        List<T> list = new List<T>();
        for (T t : enumerable) {
            list.addItem(t);
        }
        return list;
    }

    /**
     * To the array.
     *
     * @param <T>        the generic type
     * @param enumerable the enumerable
     * @param clazz      the class
     * @return the t[]
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(IGenericEnumerable<T> enumerable, Class<?> clazz) {
        // The length comes from a separate count pass, so the enumerable is iterated twice and
        // must yield the same elements both times.
        T[] array = (T[]) Array.newInstance(clazz, count(enumerable));
        int i = 0;
        Iterator it = enumerable.iterator();
        try {
            while (it.hasNext()) {
                T next = (T) it.next();
                array[i++] = next;
            }
        } finally {
            if (TypeHelper.is(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        return (T[]) array;
    }

    /**
     * For the each.
     *
     * @param <T>    the generic type
     * @param source the source
     * @param action the action
     */
    public static <T> void forEach(T[] source, ElementAction<T> action) {
        // A null action makes the call a no-op.
        if (action == null) {
            return;
        }
        for (T t : source) {
            action.invoke(t);
        }
    }

    /**
     * Selects the specified enumerable.
     *
     * @param <TResult>        the result type
     * @param <TInit>          the source element type
     * @param enumerable       the enumerable
     * @param selectorDelegate the selector delegate
     * @param clazz            the class
     * @return the t[]
     */
    public static <TResult, TInit> TResult[] select(TInit[] enumerable,
                                                    AsyncFunction<TResult, TInit> selectorDelegate, Class clazz) {
        List<TResult> list = new List<TResult>();

        for (TInit t1 : enumerable) {
            list.addItem(selectorDelegate.invoke(t1));
        }
        // The clazz argument is the result component type. A zero-length array is passed so that
        // toArray sizes the result itself.
        return (TResult[]) list.toArray((TResult[]) Array.newInstance(clazz, 0));
    }

    /**
     * Selects the specified collection.
     *
     * @param <TResult>        the result type
     * @param <TInit>          the source element type
     * @param collection       the collection
     * @param selectorDelegate the selector delegate
     * @param clazz            the class
     * @return the t[]
     */
    @SuppressWarnings("unchecked")
    public static <TResult, TInit> TResult[] select(IGenericCollection<TInit> collection,
                                                    AsyncFunction<TResult, TInit> selectorDelegate, Class clazz) {
        List<TResult> list = new List<TResult>();
        for (Iterator it = collection.iterator(); it.hasNext(); ) {
            TInit next = (TInit) it.next();
            list.addItem(selectorDelegate.invoke((TInit) next));
        }
        return (TResult[]) list.toArray((TResult[]) Array.newInstance(clazz, 0));
    }

    /**
     * Sum int by source params.
     *
     * @param <T>      the generic type
     * @param source   the source
     * @param selector the selector
     * @return the int
     */
    public static <T> int sumInt(T[] source, AsyncDelegate<Integer, T> selector) {
        if (source == null) {
            throw new ArgumentNullException(SOURCE_PARAM);
        }
        if (selector == null) {
            throw new ArgumentNullException(SELECTOR_PARAM);
        }
        // This uses int arithmetic and wraps on overflow: two values of Integer.MAX_VALUE sum to
        // -2. A null returned by the selector throws NullPointerException on unboxing.
        int sum = 0;
        for (T t : source) {
            sum += selector.invoke(t);
        }
        return sum;
    }

    /**
     * Sum long by source params.
     *
     * @param <T>      the generic type
     * @param source   the source
     * @param selector the selector
     * @return the long
     */
    @SuppressWarnings("unchecked")
    public static <T> long sumLong(IGenericEnumerable<T> source, AsyncDelegate<Long, T> selector) {
        if (source == null) {
            throw new ArgumentNullException(SOURCE_PARAM);
        }
        if (selector == null) {
            throw new ArgumentNullException(SELECTOR_PARAM);
        }
        // The accumulator is a long, so wrapping happens only beyond Long.MAX_VALUE.
        long sum = 0;
        Iterator it = source.iterator();
        while (it.hasNext()) {
            sum += selector.invoke((T) it.next());
        }
        return sum;
    }

    /**
     * Sum int by source params.
     * @param <T>      the generic type
     * @param source   the source
     * @param selector the selector
     * @return the int
     */
    public static <T> int sumInt(IGenericEnumerable<T> source, AsyncDelegate<Integer, T> selector) {
        if (source == null) {
            throw new ArgumentNullException(SOURCE_PARAM);
        }
        if (selector == null) {
            throw new ArgumentNullException(SELECTOR_PARAM);
        }
        int sum = 0;
        Iterator it = source.iterator();
        while (it.hasNext()) {
            sum += selector.invoke((T) it.next());
        }
        return sum;
    }

    /**
     * Sum double by source params.
     *
     * @param <T>          the generic type
     * @param source       the source
     * @param selectorFunc the selector func
     * @return the double
     */
    @SuppressWarnings("unchecked")
    public static <T> double sumDouble(T[] source, AsyncDelegate<Double, T> selectorFunc) {
        if (source == null) {
            throw new ArgumentNullException(SOURCE_PARAM);
        }
        if (selectorFunc == null) {
            throw new ArgumentNullException(SELECTOR_PARAM);
        }
        // An empty source gives 0.0.
        double sum = 0D;
        for (T t : source) {
            sum += selectorFunc.invoke(t);
        }
        return sum;
    }

    /**
     * To array.
     *
     * @param source the source
     * @return the t[]
     */
    public static <TResult> TResult[] toArray(ISynchronized source) {
        if (source == null) {
            throw new ArgumentNullException("The source is null");
        }
        List<Object> list = new List<Object>();
        for (Iterator iterator = source.iterator(); iterator.hasNext(); ) {
            Object obj = iterator.next();
            list.addItem(obj);
        }
        // The component type is the runtime class of the first element.
        return (TResult[]) list.toArray((TResult[]) Array.newInstance(list.get(0).getClass(), 0));
    }

    /**
     * Select many by source type selector params.
     *
     * @param source   the source
     * @param selector the selector
     * @return the t[]
     */
    public static <TSource, TResult> TResult[] selectMany(Class classof, TSource[] source,
                                                          final UnaryAsyncDelegate<TSource, TResult[]> selector) {
        // Both arguments are checked before the selector is called even once.
        if (source == null) {
            throw new ArgumentNullException(SOURCE_PARAM);
        }
        if (selector == null) {
            throw new ArgumentNullException(SELECTOR_PARAM);
        }
        // This adapts to selectManyCore. The element index is ignored, and each inner element is
        // passed through unchanged as the result.
        return selectManyCore(classof, source,
                new BinaryAsyncDelegate<TSource, Integer, TResult[]>() {
                    @Override
                    public TResult[] invoke(TSource s, Integer i) {
                        return selector.invoke(s);
                    }
                },
                new BinaryAsyncDelegate<TSource, TResult, TResult>() {
                    @Override
                    public TResult invoke(TSource s, TResult res) {
                        return res;
                    }
                });
    }

    /**
     * Skips the specified T array.
     *
     * @param <T>    the generic type
     * @param tArray the t array
     * @param size   the size
     * @return the t[]
     */
    public static <T> T[] skip(T[] tArray, int size) {
        int index = 0;
        List<T> list = new List<T>();
        // Elements at positions before size are dropped. For example, {a,b,c} with size 1 gives
        // {b,c}.
        for (T element : tArray) {
            if (index >= size) {
                list.addItem(element);
            }
            index++;
        }
        // The component type is the runtime class of the first kept element.
        return (T[]) list.toArray((T[]) Array.newInstance(list.get(0).getClass(), 0));
    }

    /**
     * Skips the take.
     *
     * @param <T>    the generic type
     * @param tArray the t array
     * @param size   the size
     * @param skip   the skip
     * @return the t[]
     */
    public static <T> T[] skipTake(T[] tArray, int size, int skip) {
        // Elements are kept from position skip onward, and the loop stops once size of them have
        // been kept. For example, {a,b,c,d,e} with size 2 and skip 1 gives {b,c}.
        int index = 0;
        List<T> list = new List<T>();
        for (T element : tArray) {
            if (list.size() == size) {
                break;
            }
            if (index >= skip) {
                list.addItem(element);
            }
            index++;
        }
        return (T[]) list.toArray((T[]) Array.newInstance(
                list.size() == 0 ? tArray.getClass().getComponentType() : list.get(0).getClass(), 0));
    }

    /**
     * Take.
     *
     * @param <T>    the generic type
     * @param tArray the t array
     * @param size   the size
     * @return the t[]
     */
    public static <T> T[] take(T[] tArray, int size) {
        return skipTake(tArray, size, 0);
    }

    /**
     * Sequence.
     *
     * @param offset the offset
     * @param size   the size
     * @return the integer[]
     */
    public static Integer[] sequence(int offset, int size) {
        // With a step of 1, sequence(3, 4) gives {3,4,5,6}.
        return sequence(offset, size, 1);
    }

    /**
     * Sequence.
     *
     * @param start the start
     * @param count the count
     * @param step  the step
     * @return the integer[]
     */
    public static Integer[] sequence(int start, int count, int step) {
        // Count must be at least 1 and start must not be negative. The step may take any value:
        // (10, 3, -2) gives {10,8,6}.
        Integer[] resultArray = new Integer[count];
        if (count < 1) {
            throw new ArgumentException("Count can not be lover than 1");
        }

        if (start < 0) {
            throw new ArgumentException("Start page can not be lover than 0");
        }


        for (int i = 0; i < count; i++) {
            resultArray[i] = start + i * step;
        }

        return resultArray;
    }

    /**
     * Distincts the specified select.
     *
     * @param <TSource>       the generic type
     * @param select          the select
     * @param comparer        the comparer
     * @param objectReference the object reference
     * @return the t source[]
     */
    public static <TSource> TSource[] distinct(TSource[] select, IGenericEqualityComparer<TSource> comparer,
                                               TSource objectReference) {
        // Equality is decided by comparer, and the first of several equal items is the one kept.
        // objectReference is used only for its runtime class, which becomes the result component
        // type.
        Dictionary<TSource, Object> result = new Dictionary<TSource, Object>(comparer);
        Class classOf = objectReference.getClass();
        for (TSource item : select) {
            if (!result.containsKey(item)) {
                // The value is a placeholder, and only the keys matter.
                result.addItem(item, StringFormatter.EMPTY);
            }
        }
        TSource[] tempResultArray = (TSource[]) Array.newInstance(classOf, result.getKeys().size());
        result.getKeys().copyToTArray(tempResultArray, 0);
        return tempResultArray;
    }

    /**
     * Distincts the specified select.
     *
     * @param select the select
     * @return the int[]
     */
    public static int[] distinct(int[] select) {
        // sorts the input in place, then keeps the first value of each run of equal values
        Arrays.sort(select);
        FillStyle ikTemp = new FillStyle(select.length);
        // For example, {3,1,3,2} is sorted to {1,2,3,3} and gives {1,2,3}.
        if (select.length == 0) {
            return new int[0];
        }
        int i0 = select[0];
        ikTemp.add(i0);
        for (int j = 1; j < select.length; j++) {
            if (i0 != select[j]) {
                i0 = select[j];
                ikTemp.add(i0);
            }
        }
        return ikTemp.toArray();
    }

    @SuppressWarnings("unchecked")
    private static <TSource, TCollection, TResult> TResult[] selectManyCore(Class classof, TSource[] source,
                                                                            BinaryAsyncDelegate<TSource, Integer, TCollection[]> selector,
                                                                            BinaryAsyncDelegate<TSource, TCollection, TResult> resultSelector) {
        // The index i is the position of element in source, and it is passed to selector.
        int i = 0;
        List resultList = new List();
        for (TSource element : source) {
            TCollection[] objArray = selector.invoke(element, i++);
            for (TCollection collection : objArray) {
                resultList.addItem(resultSelector.invoke(element, collection));
            }
        }
        // The classof argument fixes the component type, so an empty result is still typed.
        TResult[] resultArray = (TResult[]) Array.newInstance(classof, resultList.size());
        resultList.toArray(resultArray);
        return resultArray;
    }
}
