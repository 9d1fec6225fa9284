/*
 * Declares a closable resource with a query for whether it is closed.
 */
package com.belvovio.signature.internal.dom;

public interface Resource
{
    boolean isClosed();

    void close();
}
