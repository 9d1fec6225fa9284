package com.belvovio.signature.internal.document.layout.internal;

/// <summary>
/// Base class for all value holders
/// </summary>
public abstract class ValueHolder extends ValueHolderBase {
    /**
     * User-assigned object associated with the holder.
     */
    Object tag;
    /**
     * Data sources provider.
     */
    protected ContextProvider provider;
    /**
     * Field descriptor.
     */
    protected FieldDescriptor descriptor;

    /**
     * Gets the data source provider.
     *
     * @return The data source provider
     */
    public ContextProvider getProvider() {
        return provider;
    }

    /**
     * Gets the field descriptor.
     *
     * @return The field descriptor
     */
    public final FieldDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * @return Gets a value indicating whether this instance is open.
     */
    public boolean isOpen() {
        // The base holder always reports closed; only subclasses can report otherwise.
        return false;
    }
}
