/*
 * Declares a single boolean query reporting whether something is active.
 */
package com.belvovio.signature.internal.dom;

public interface Switchable
{
    boolean isActive();
}
