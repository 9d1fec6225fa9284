/*
 * Serves one shared array grown on demand. Callers may get an array longer than they asked for,
 * and the same instance across calls until release.
 */
package com.belvovio.signature.internal.imaging.codec.buffers;

import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;

class ReusableArrayStrategy<T> extends BufferStrategy<T> {
    private Object cachedArray;

    public ReusableArrayStrategy(Class<T> type, Functions.Func0<T> valueFactory) {
        super(type, valueFactory);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <RetT> RetT getBuffer(int length) {
        cachedArray = this.ensureCapacity(cachedArray, length);
        return (RetT) cachedArray;
    }

    @Override
    public void release() {
        cachedArray = null;
    }
}
