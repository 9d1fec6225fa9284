/*
 * Builds the ObjectDisposedException, with no object name, thrown when a disposed presentation is
 * accessed.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ObjectDisposedException;

class PresentationExceptions
{
    static ObjectDisposedException createDisposedException()
    {
        return new ObjectDisposedException(null, "Cannot access a disposed presentation");
    }
}
