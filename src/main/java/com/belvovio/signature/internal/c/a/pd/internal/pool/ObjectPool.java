/*
 * Lock-free pool that holds up to count+1 idle objects in AtomicReference slots: a shared slot
 * that is tried first, then a fixed array. acquire takes the first object it finds with
 * getAndSet(null), so two threads never get the same instance, and when no slot has one it asks
 * the policy to create one. release resets the object if the policy allows, then stores it in the
 * first empty slot; when every slot is full the object is not kept. borrow wraps acquire in a
 * Lease whose dispose calls release.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.util.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.util.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Simple object pool.
 *
 * @param <T> pooled object type.
 */
public class ObjectPool<T> extends ObjectPools {
    private final PoolPolicy<T> policy;
    private final AtomicReference<T>[] slots;
    /**
     * Checked before the array on both acquire and release, so a single reused object goes back
     * and forth through this slot without scanning the array.
     */
    private AtomicReference<T> sharedSlot = new AtomicReference<T>();

    @SuppressWarnings("unchecked")
    public ObjectPool(Supplier<T> factory, int count, Class<T> type) {
        // Wraps the factory in a policy that never resets, so objects come back in whatever state
        // the caller left them.
        this(new DelegatingPolicy<T>(factory), count, type);
    }

    @SuppressWarnings("unchecked")
    public ObjectPool(PoolPolicy<T> policy, int count, Class<T> type) {
        this.policy = policy;
        // Each slot starts empty, so the pool holds no objects until the first release.
        this.slots = (AtomicReference<T>[]) ArrayUtils.createArray(AtomicReference.class, count);
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new AtomicReference<T>();
        }
    }

    /**
     * Acquire object instance from default cache.
     *
     * @return cached object instance.
     */
    public T acquire() {
        // getAndSet(null) takes and empties the slot in one atomic step, so a concurrent acquire
        // cannot take the same object.
        T result = sharedSlot.getAndSet(null);
        if (result != null) {
            return result;
        }
        for (int i = 0; i < slots.length; i++) {
            result = slots[i].getAndSet(null);
            if (result != null) {
                return result;
            }
        }
        return policy.create();
    }

    /**
     * Release object instance back to cache.
     *
     * @param value object instance to be returned to the cache.
     */
    public void release(T value) {
        // Reset happens before the object goes into a slot, so another thread can never take an
        // object that has not been reset yet.
        if (policy.isResettable()) {
            policy.reset(value);
        }
        // compareAndSet only fills an empty slot, so it never overwrites an object that is already
        // pooled.
        if (sharedSlot.compareAndSet(null, value)) {
            return;
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].compareAndSet(null, value)) {
                return;
            }
        }
    }

    /**
     * Borrow object instance from default cache.
     *
     * @return lease which contains borrowed instance.
     */
    public Lease<T> borrow() {
        // The caller must dispose of the lease to give the object back; otherwise it is simply not
        // reused.
        return new PooledLease<T>(this, acquire());
    }

    /**
     * Object instance lease.
     *
     * @param <T> leased object type.
     */
    public interface Lease<T> extends Disposable {
        T get();
    }

    private static class DelegatingPolicy<T> extends PoolPolicy<T> {
        private Supplier<T> factory;

        public DelegatingPolicy(Supplier<T> factory) {
            this.factory = factory;
        }

        @Override
        public T create() {
            return factory.invoke();
        }

        @Override
        public boolean isResettable() {
            return false;
        }

        @Override
        public void reset(T value) {
            // DO NOTHING
        }
    }

    private static class PooledLease<T> implements ObjectPool.Lease<T> {
        private ObjectPool<T> pool;
        private T value;

        public PooledLease(ObjectPool<T> pool, T value) {
            this.value = value;
            this.pool = pool;
        }

        @Override
        public T get() {
            return value;
        }

        @Override
        public void dispose() {
            // Both fields are cleared after the release, so a second dispose does nothing and
            // cannot put the same object into the pool twice.
            if (pool != null && value != null) {
                pool.release(value);
                value = null;
                pool = null;
            }
        }
    }
}
