/*
 * Contract for an operation that reports readiness, exposes its state, and can be reset.
 */
package com.belvovio.signature.internal.net.web;

interface AsyncOperation
{
    boolean isReady();

    OperationState getState();

    void reset();
}
