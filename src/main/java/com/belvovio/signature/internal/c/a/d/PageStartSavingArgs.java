package com.belvovio.signature.internal.c.a.d;

/**
 * Contains arguments for processing before save page to output stream.
 */

public class PageStartSavingArgs extends PageSavingArgs
{
    /**
     * Indicate that current page supposed to be written to output stream.
     */

    private boolean toOutput;

    /**
     * Indicate that current page supposed to be written to output stream.
     *
     * @return Result value.
     */
    public boolean isToOutput()
    {
        // This is false until a handler calls setToOutput, because the field has no initializer.
        return toOutput;
    }

    /**
     * Indicate that current page supposed to be written to output stream.
     *
     * @param value Source value.
     */
    public void setToOutput(boolean value)
    {
        toOutput = value;
    }

}
