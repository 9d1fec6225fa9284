package com.belvovio.signature.internal.lib.common.core.system.threading;

/**
 * A boolean state flag.
 */
public interface StateFlag 
{
    /**
     * Read-only view of a boolean state.
     */
    boolean isFlagged();
}
