/*
 * Base for pooled-array growth strategies: the static factory maps a growth-mode code to a
 * concrete strategy, and subclasses implement sized retrieval and reset on top of the shared
 * growth helper. The helper reallocates a typed array only when it is too short, keeps the old
 * contents, and fills only the newly added slots from the optional default factory. Callers that
 * keep passing the returned buffer back therefore grow one buffer over time.
 */
package com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.functional.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.reflection.ElementTypes;
import com.belvovio.signature.internal.ported.runtime.imaging.system.EnumExtensions;

import java.lang.reflect.Array;

public abstract class ArrayGrowthStrategy<T> implements GrowthStrategy<T> {

    protected Class<?> elementType;
    protected final Delegates.LazyValue<T> defaultFactory;

    protected ArrayGrowthStrategy(final Class<T> elementType, Delegates.LazyValue<T> defaultFactory) {
        this.elementType = ElementTypes.resolve(elementType);
        this.defaultFactory = defaultFactory;
    }

    public static <T> GrowthStrategy<T> create(Class<T> elementType, int growthMode) {
        return create(elementType, growthMode, null);
    }

    /**
     * Any code other than the two registered modes throws NotSupportedException, with the mode
     * formatted by the enum helpers in the message; a null default factory is accepted and means
     * new slots are not filled.
     */
    public static <T> GrowthStrategy<T> create(Class<T> elementType, int growthMode, Delegates.LazyValue<T> defaultFactory) {
        switch (growthMode) {
            case ArrayGrowthMode.EXACT_SIZE:
                return new ExactSizeArrayStrategy<>(elementType, defaultFactory);

            case ArrayGrowthMode.EXACT_OR_GREATER_SIZE:
                return new ExactOrGreaterSizeArrayStrategy<>(elementType, defaultFactory);

            default:
                throw new NotSupportedException(StringFormatter.concat(new String[]{"The specified strategy type is not supported: ", EnumExtensions.toString(ArrayGrowthMode.class, growthMode)}));
        }
    }

    @Override
    public abstract <RetT> RetT get(int size);

    @Override
    public abstract void reset();

    // Grows the buffer to at least the given capacity and fills the new slots from the default factory.
    protected Object ensureCapacity(Object buffer, int capacity) {
        // Negative capacities are rejected before any allocation happens.
        if (capacity < 0) {
            throw new OutOfMemoryError();
        }

        int oldSize = 0;
        if (buffer == null) {
            buffer = TypeHelper.newArray(elementType, new int[]{capacity});
        }
        else {
            oldSize = Array.getLength(buffer);
            if (oldSize < capacity) {
                Object oldBuffer = buffer;
                buffer = TypeHelper.newArray(elementType, new int[]{capacity});
                System.arraycopy(oldBuffer, 0, buffer, 0, Math.min(oldSize, capacity));
            }
        }
        // oldSize stays 0 for a new buffer, so every slot gets a factory value. A grown buffer is
        // filled only at its tail: old length 4 and capacity 6 copies indices 0 to 3 and fills 4
        // and 5. A buffer that is already at least as long is returned untouched.
        if (defaultFactory != null && oldSize < capacity) {
            for (int i = oldSize; i < capacity; i++) {
                Array.set(buffer, i, defaultFactory.create());
            }
        }
        return buffer;
    }
}
