/*
 * Shared base for array buffer providers. createStrategy picks the implementation by kind, and
 * ensureCapacity grows an array without ever shrinking it, filling new slots from an optional
 * factory.
 */
package com.belvovio.signature.internal.imaging.codec.buffers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.system.ClassNames;
import com.belvovio.signature.internal.imaging.codec.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.imaging.codec.reflection.TypeResolver;

import java.lang.reflect.Array;

public abstract class BufferStrategy<T> implements BufferProvider<T> {
    protected Class<?> elementType;
    protected final Functions.Func0<T> valueFactory;

    /**
     * Arrays are created from the type that TypeResolver returns, not from the class as given.
     */
    protected BufferStrategy(final Class<T> type, final Functions.Func0<T> valueFactory) {
        this.elementType = new TypeResolver().resolve(type);
        this.valueFactory = valueFactory;
    }

    /**
     * No value factory is given, so new slots keep whatever TypeUtils.createArray puts there.
     */
    public static <T> BufferProvider<T> createDefault(Class<T> type, int strategyKind) {
        return createStrategy(type, strategyKind, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> BufferProvider createStrategy(Class<T> type, int strategyKind,
                                                    Functions.Func0<T> valueFactory) {
        // The kinds match the BufferStrategyKind constants; any other value throws
        // NotSupportedException3 naming the kind.
        switch (strategyKind) {
            case 0: // BufferStrategyKind ExactSize
                return new CachedArrayStrategy<T>(type, valueFactory);
            case 1: // BufferStrategyKind ExactOrGreaterSize
                return new ReusableArrayStrategy<T>(type, valueFactory);
            default:
                throw new NotSupportedException3(StringUtils.concat(new String[] {
                        "The specified strategy type is not supported: ",
                        ClassNames.toString(BufferStrategyKind.class, strategyKind) }));
        }
    }

    protected Object ensureCapacity(Object array, int capacity) {
        int oldCapacity = 0;
        // A null array gets exactly the requested capacity. An existing array is replaced only
        // when it is shorter, and its contents are kept, so the result can be longer than
        // requested.
        if (array == null) {
            array = TypeUtils.createArray(this.elementType, new int[] { capacity });
        } else {
            oldCapacity = Array.getLength(array);
            if (oldCapacity < capacity) {
                Object newArray = TypeUtils.createArray(this.elementType, new int[] { capacity });
                System.arraycopy(array, 0, newArray, 0, Math.min(oldCapacity, capacity));
                array = newArray;
            }
        }

        // Only the slots added by this call are filled. Example: growing from 4 to 10 keeps the 4
        // old entries and creates 6 new values.
        if (this.valueFactory != null && oldCapacity < capacity) {
            for (int i = oldCapacity; i < capacity; i++) {
                Array.set(array, i, this.valueFactory.compute());
            }
        }

        return array;
    }
}
