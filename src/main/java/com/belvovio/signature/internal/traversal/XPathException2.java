/*
 * Exception that carries an int error code, set once by either constructor and read back through
 * getErrorCode.
 */
package com.belvovio.signature.internal.traversal;

public class XPathException2 extends com.belvovio.signature.internal.core.api.impl.internal.Exceptions.Exception
{
    /**
     * Without a message the superclass no-argument constructor runs implicitly.
     */
    public XPathException2(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public XPathException2(int errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return this.errorCode;
    }

    /**
     * Being final, the code cannot change after construction.
     */
    private final int errorCode;
    public static final int INVALID_EXPRESSION = 81;
    public static final int UNSUPPORTED_OPERATION = 82;
}
