package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.util.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.util.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;

/**
 * Global object pools.
 */
public class ObjectPools {
    /**
     * Pool policy.
     *
     * @param <T> object type.
     */
    public static abstract class PoolPolicy<T> {
        public abstract T create();

        public abstract boolean isResettable();

        public abstract void reset(T value);
    }

    /**
     * Create default object pool.
     *
     * @param type object class.
     * @param <T>  object type.
     * @return newly created object pool.
     */
    public static <T> ObjectPool<T> createPool(final Class<T> type) {
        // Instances come from ArrayUtils.createInstance for the given class. Up to 20 idle
        // instances are kept, plus the pool's shared slot.
        return new ObjectPool<T>(new Supplier<T>() {
            @Override
            public T invoke() {
                return ArrayUtils.createInstance(type);
            }
        }, 20, type);
    }

    /**
     * Create per-core object pool.
     *
     * @param type object class.
     * @param <T>  object type.
     * @return newly created object pool.
     */
    public static <T> ObjectPool<T> createPerCorePool(final Class<T> type) {
        // Keeps one idle slot per processor plus one, on top of the shared slot.
        return new ObjectPool<T>(new Supplier<T>() {
            @Override
            public T invoke() {
                return ArrayUtils.createInstance(type);
            }
        }, Environment2.getProcessorCount() + 1, type);
    }

    /**
     * Get pool of text builders.
     *
     * @return pool of text builders.
     */
    public static ObjectPool<TextBuilder2> getBuilderPool() {
        return BuilderPolicy.BUILDER_POOL;
    }

    /**
     * Policy for pooled TextBuilder2 instances. Builders are cleared on release, so a borrower
     * always starts from an empty builder.
     */
    private static class BuilderPolicy extends PoolPolicy<TextBuilder2> {
        /**
         * Built when this nested class is first initialized, which happens on the first
         * getBuilderPool call. After that, every caller shares this one pool.
         */
        public static final ObjectPool<TextBuilder2> BUILDER_POOL = new ObjectPool<TextBuilder2>(new BuilderPolicy(), 20, TextBuilder2.class);

        @Override
        public TextBuilder2 create() {
            return createBuilder();
        }

        public TextBuilder2 createBuilder() {
            return new TextBuilder2();
        }

        @Override
        public boolean isResettable() {
            return true;
        }

        @Override
        public void reset(TextBuilder2 value) {
            // Clears the content only. The next acquire gets an empty builder rather than the
            // previous caller's text.
            value.setLength(0);
        }
    }
}
