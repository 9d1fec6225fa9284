/*
 * Checked exception that wraps the cause when a progress callback cancels processing.
 */
package com.belvovio.signature.internal.layout5;

class CancelledException
    extends Exception
{
    CancelledException(Exception paramException)
    {
        super("Processing was canceled from progress callback.", paramException);
    }
}
