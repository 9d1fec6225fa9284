/*
 * Wraps a single delegate object and forwards each call to it, so the text, length and capacity
 * all live in the delegate. Each constructor picks the delegate constructor with the same
 * arguments. The append, insert, remove and replace methods return this, so calls can be chained.
 * copyTo, setCapacity and setLength return nothing and cannot be chained. equals and hashCode also
 * defer to the delegate, so two wrappers compare as their delegates do.
 */
package com.belvovio.signature.internal.c.a.t;

import java.math.BigDecimal;

public final class StringBuilder {
    /**
     * The only state here. Each constructor assigns it, and every method reads through it without
     * adding checks, so argument ranges and null handling are whatever the delegate does.
     */
    private com.belvovio.signature.internal.c.a.t.private_.ms.System.Text.aa delegate;

    /**
     * Takes no arguments and builds the delegate with its own no-argument constructor, so any
     * default capacity comes from the delegate.
     */
    public StringBuilder()
    {
        this.delegate = new com.belvovio.signature.internal.c.a.t.private_.ms.System.Text.aa();
    }

    public StringBuilder(int capacity)
    {
        this.delegate = new com.belvovio.signature.internal.c.a.t.private_.ms.System.Text.aa(capacity);
    }

    public StringBuilder(int capacity, int maxCapacity)
    {
        this.delegate = new com.belvovio.signature.internal.c.a.t.private_.ms.System.Text.aa(capacity, maxCapacity);
    }

    public StringBuilder(String value)
    {
        this.delegate = new com.belvovio.signature.internal.c.a.t.private_.ms.System.Text.aa(value);
    }

    public StringBuilder(String value, int capacity)
    {
        this.delegate = new com.belvovio.signature.internal.c.a.t.private_.ms.System.Text.aa(value, capacity);
    }

    /**
     * The four arguments are passed through in the same order: value, startIndex, length,
     * capacity.
     */
    public StringBuilder(String value, int startIndex, int length, int capacity)
    {
        this.delegate = new com.belvovio.signature.internal.c.a.t.private_.ms.System.Text.aa(value,startIndex,length,capacity);
    }

    /**
     * Returning this allows chains such as append("x").append('y').append(3L), where each call
     * adds to the same delegate.
     */
    public StringBuilder append (String value) {
        delegate.a(value);
        return this;
    }

    public StringBuilder append (boolean value)
    {
        delegate.a(value);
        return this;
    }

    public StringBuilder append (BigDecimal value)
    {
        delegate.a(value);
        return this;
    }

    public StringBuilder append (double value)
    {
        delegate.a(value);
        return this;
    }

    public StringBuilder append (short value)
    {
        delegate.a(value);
        return this;
    }

    /**
     * Unlike the other single-value appends, this int overload forwards to the delegate's e rather
     * than a. Keep this mapping when editing, because it decides which delegate method receives
     * ints.
     */
    public StringBuilder append(int value)
    {
        delegate.e(value);
        return this;
    }

    public StringBuilder append (char value)
    {
        delegate.a(value);
        return this;
    }

    /**
     * Both the char and the repeat count go to the delegate in one call.
     */
    public StringBuilder append (char value, int repeatCount)
    {
        delegate.a(value,repeatCount);
        return this;
    }

    public StringBuilder append(char[] buffer, int index, int count)
    {
        delegate.a(buffer,index,count);
        return this;
    }

    public StringBuilder append(String value, int startIndex, int count)
    {
        delegate.a(value,startIndex,count);
        return this;
    }

    public StringBuilder append(long value)
    {
        delegate.a(value);
        return this;
    }

    /**
     * The Object goes to the delegate as is; this wrapper does not convert it to a string first.
     */
    public StringBuilder append(Object value)
    {
        delegate.a(value);
        return this;
    }

    public StringBuilder append(byte value)
    {
        delegate.a(value);
        return this;
    }

    public StringBuilder append(float value)
    {
        delegate.a(value);
        return this;
    }

    public StringBuilder append(char[] buffer)
    {
        delegate.a(buffer);
        return this;
    }

    /**
     * The format string and the varargs array are passed through together.
     */
    public StringBuilder appendFormat(String format, Object... args)
    {
        delegate.a(format,args);
        return this;
    }

    public StringBuilder appendLine(String value)
    {
        delegate.b(value);
        return this;
    }

    public StringBuilder appendLine()
    {
        delegate.d();
        return this;
    }

    /**
     * Returns void, unlike the appends, so it ends a chain of calls.
     */
    public void copyTo(int sourceIndex, char[] destination, int destinationIndex, int count)
    {
        delegate.b(sourceIndex,destination,destinationIndex,count);
    }

     /**
      * Returns the delegate's int result unchanged.
      */
     public int ensureCapacity(int capacity)
    {
        return delegate.d(capacity);
    }

     @Override
     public boolean equals(Object obj)
    {
        // instanceof is false for null, so equals(null) returns false without calling the
        // delegate. The class is final, so any match has exactly this type and the cast below
        // cannot fail.
        if (! (obj instanceof StringBuilder))
        {
            return false;
        }
        // The comparison is made on the two delegates, not on the wrappers.
        return delegate.a(((StringBuilder) obj).delegate);
    }

    public int getCapacity()
    {
        return delegate.b();
    }

    public void setCapacity(int value)
    {
        // This setter forwards to a(int), while getCapacity reads through b(). The getter/setter
        // pairs here map to different delegate methods.
        delegate.a(value);
    }

    public int getLength()
    {
        return delegate.c();
    }

    public void setLength(int value)
    {
        delegate.b(value);
    }

    public int getMaxCapacity()
    {
        return delegate.a();
    }

    @Override
    public int hashCode()
    {
        // The hash is taken from the delegate object itself.
        return delegate.hashCode();
    }

    /**
     * This char overload forwards to b(index, value), while the other single-value inserts use a.
     */
    public StringBuilder insert(int index, char value)
    {
        delegate.b(index,value);
        return this;
    }

    public StringBuilder insert(int index, BigDecimal value)
    {
        delegate.a(index,value);
        return this;
    }

    public StringBuilder insert(int index, double value)
    {
        delegate.a(index,value);
        return this;
    }

    public StringBuilder insert(int index, short value)
    {
        delegate.a(index,value);
        return this;
    }

    public StringBuilder insert (int index, boolean value)
    {
        delegate.a(index,value);
        return this;
    }

    public StringBuilder insert (int index, char[] buffer)
    {
        delegate.a(index,buffer);
        return this;
    }

    public StringBuilder insert (int index, String value)
    {
        delegate.a(index,value);
        return this;
    }

    public StringBuilder insert (int index, byte value)
    {
        delegate.a(index,value);
        return this;
    }

    public StringBuilder insert (int index, float value)
    {
        delegate.a(index,value);
        return this;
    }

    public StringBuilder insert(int index, String value, int count)
    {
        delegate.a(index,value,count);
        return this;
    }

    public StringBuilder insert(int index, char[] buffer, int bufferIndex, int count)
    {
        delegate.a(index,buffer,bufferIndex,count);
        return this;
    }

    public StringBuilder insert(int index, Object value)
    {
        delegate.a(index,value);
        return this;
    }

    public StringBuilder insert(int index, long value)
    {
        delegate.a(index,value);
        return this;
    }

    /**
     * The int overload forwards to c, matching append(int), which uses a separate delegate method.
     */
    public StringBuilder insert(int index, int value)
    {
        delegate.c(index,value);
        return this;
    }

    public StringBuilder remove(int startIndex, int length)
    {
        delegate.b(startIndex,length);
        return this;
    }

    public StringBuilder replace(char oldChar, char newChar)
    {
        delegate.a(oldChar,newChar);
        return this;
    }

    public StringBuilder replace(String oldValue, String newValue, int startIndex, int count)
    {
        delegate.a(oldValue,newValue,startIndex,count);
        return this;
    }

    public StringBuilder replace(String oldValue, String newValue)
    {
        delegate.a(oldValue,newValue);
        return this;
    }

    public StringBuilder replace(char oldChar, char newChar, int startIndex, int count)
    {
        delegate.a(oldChar,newChar,startIndex,count);
        return this;
    }

    @Override
    public String toString()
    {
        return delegate.toString();
    }

    /**
     * The substring is produced by the delegate; this wrapper does no bounds checks.
     */
    public String toString(int startIndex, int length)
    {
        return delegate.a(startIndex,length);
    }

}
