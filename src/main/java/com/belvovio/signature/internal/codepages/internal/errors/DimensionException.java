/*
 * Declares a MatrixException subtype with no state of its own; each constructor forwards the
 * message and the optional inner SystemException3 unchanged.
 */
package com.belvovio.signature.internal.codepages.internal.errors;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

public class DimensionException extends MatrixException
{
    public DimensionException(String message)
    {
        super(message);
    }

    public DimensionException(String message, SystemException3 inner)
    {
        super(message, inner);
    }
}
