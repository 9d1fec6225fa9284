/*
 * Runs the factory's create on the first get only and returns that stored result afterwards.
 */
package com.belvovio.signature.internal.c.a.a.g.values;

public class LazyValue<T> {
    private LazyFactory<T> factory;
    private T cachedValue;
    private boolean computed;

    public LazyValue(LazyFactory<T> factory) {
        this.factory = factory;
    }

    public T get() {
        if (!computed) {
            cachedValue = factory.create();
            // A flag rather than a null test, so a null result is cached too.
            computed = true;
        }

        return cachedValue;
    }
}
