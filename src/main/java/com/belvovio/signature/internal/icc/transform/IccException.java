/*
 * Passes the caller's message unchanged to the ApplicationException2 base.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ApplicationException2;

public class IccException extends ApplicationException2 {

    public IccException(String message) {
        super(message);
    }
}
