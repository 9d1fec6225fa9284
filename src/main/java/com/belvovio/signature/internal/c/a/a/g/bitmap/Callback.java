/*
 * A one-method interface whose onFinished takes and returns nothing, used to signal that some work
 * is done.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

public interface Callback {
    void onFinished();
}
