/*
 * Declares a single accessor returning a string name.
 */
package com.belvovio.signature.internal.visitor;

public interface Named {
    String getName();
}
