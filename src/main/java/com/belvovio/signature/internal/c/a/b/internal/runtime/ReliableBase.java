package com.belvovio.signature.internal.c.a.b.internal.runtime;

/**
 * Base class whose constructor and finalizer carry reliability contracts.
 */
public abstract class ReliableBase {

    /**
     * Initializes a new instance of the {@link ReliableBase} class.
     */
    @ReliabilityContract(consistencyGuarantees = CorruptState.WILL_NOT_CORRUPT_STATE,
            operationResult = OperationResult.MAY_FAIL)
    protected ReliableBase() {
    }

    /**
     * Implements a destructor for the base class.
     */
    @Override
    @ReliabilityContract(consistencyGuarantees = CorruptState.WILL_NOT_CORRUPT_STATE,
            operationResult = OperationResult.SUCCESS)
    protected void finalize() throws Throwable {
        // Chains to the superclass finalizer; subclasses that override finalize should call this
        // in turn.
        super.finalize();
    }
}
