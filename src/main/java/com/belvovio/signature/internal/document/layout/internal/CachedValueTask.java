package com.belvovio.signature.internal.document.layout.internal;

/// <summary>
/// Task that caches a value read from its context.
/// </summary>
final class CachedValueTask extends ContextTask {
    /// <summary>
    /// The cached value.
    /// </summary>
    private long cachedValue;

    /// <summary>
    /// Loads the value.
    /// </summary>
    @Override
    protected final void loadValue() throws Exception {
        // The value is read only when loadValue runs; until then getCachedValue returns 0.
        cachedValue = this.getContext().getValue();
    }

    /// <summary>
    /// Gets the value.
    /// </summary>
    /// <value>
    /// The value.
    /// </value>
    public final long getCachedValue() {
        return cachedValue;
    }
}
