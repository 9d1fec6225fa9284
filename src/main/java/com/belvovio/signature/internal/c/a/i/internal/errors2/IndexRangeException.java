package com.belvovio.signature.internal.c.a.i.internal.errors2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception;

/**
 * Adds an optional start and end index for the offending range. Both stay 0 when a constructor
 * without indices is used.
 */
public class IndexRangeException extends ProcessingException
{
    /**
     * @param message the message.
     */
    public IndexRangeException(String message)
    {
        super(message);
    }

    /**
     * @param message  the message.
     * @param e the exception.
     */
    public IndexRangeException(String message, Exception e)
    {
        super(message, e);
    }

    /**
     * @param message  the message.
     * @param e the exception.
     * @param startIndex The index of range start.
     * @param endIndex The index of range end.
     */
    public IndexRangeException(String message, Exception e, int startIndex, int endIndex)
    {
        super(message, e);
        setStartIndex(startIndex);
        setEndIndex(endIndex);
    }

    /**
     * @param message  the message.
     * @param startIndex The index of range start.
     * @param endIndex The index of range end.
     */
    public IndexRangeException(String message, int startIndex, int endIndex)
    {
        super(message);
        this.setStartIndex(startIndex);
        this.setEndIndex(endIndex);
    }

    private int startIndex;

    public int getStartIndex()
    {
            return startIndex;
    }
    /**
     * The index setters are private, so the range is fixed once the exception is built.
     */
    private void setStartIndex(int value)
    {
            startIndex = value;

    }

    private int endIndex;

    public int getEndIndex()
    {
            return endIndex;
    }
    private void setEndIndex(int value)
    {
            endIndex = value;
    }
}
