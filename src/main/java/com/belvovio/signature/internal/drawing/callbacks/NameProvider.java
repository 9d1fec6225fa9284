/*
 * Supplies a String name through getName.
 */
package com.belvovio.signature.internal.drawing.callbacks;

public interface NameProvider {
    String getName();
}
