/*
 * Declares one no-argument release() method for implementing types.
 */
package com.belvovio.signature.internal.arrayutil;

public interface Releasable {
    void release();

}
