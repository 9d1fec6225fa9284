package com.belvovio.signature.internal.c.a.t;

/**
 * Represents abstract VBA module.
 */
public interface IVbaModule {
    /**
     * Returns an internal module source code.
     */
    String getSourceCode();

    /**
     * Gets the module name.
     */
    String getName();

    /**
     * Gets the VBA Module attributes.
     */
    VbaModuleAttributeCollection getAttributes();
}
