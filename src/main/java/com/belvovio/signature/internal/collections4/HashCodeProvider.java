/*
 * Deprecated one-method interface through which implementations map an object to an int hash code.
 */
package com.belvovio.signature.internal.collections4;

@Deprecated
public interface HashCodeProvider {
    int getHashCode(Object obj);
}
