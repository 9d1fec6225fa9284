/*
 * Serves as the SystemException3 parent of DimensionException, NullMatrixException and
 * ValidationException. Unlike those subtypes, it also accepts any Throwable as a cause and
 * forwards it up.
 */
package com.belvovio.signature.internal.codepages.internal.errors;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

public class MatrixException extends SystemException3
{
    public MatrixException(String message)
    {
        super(message);
    }

    public MatrixException(String message, SystemException3 inner)
    {
        super(message, inner);
    }

    public MatrixException(String message, Throwable cause) {
        super(message, cause);
    }
}
