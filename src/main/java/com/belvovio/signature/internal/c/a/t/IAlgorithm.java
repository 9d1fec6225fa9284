/*
 * Callback with pre, main and post hooks, each given an element and an integer.
 */
package com.belvovio.signature.internal.c.a.t;

public interface IAlgorithm<T> {
    void preAlg(T currEl, int nWhich);

    void postAlg(T currEl, int nWhich);

    void alg(T currEl, int nWhich);
}
