/*
 * Abstract Double producer; ValueCache keys entries by instance and calls compute on a miss.
 */
package com.belvovio.signature.internal.caching;

public abstract class ValueProvider {

    public abstract Double compute();
}
