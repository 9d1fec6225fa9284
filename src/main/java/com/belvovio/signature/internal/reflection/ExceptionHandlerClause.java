/*
 * Describes one exception-handling region of a method body: try and handler ranges given as
 * offsets with lengths, a flags value, an optional catch type and a filter offset. The fields have
 * package access and no setters, so only code in this package fills them in. The getters return
 * the fields unchanged, and toString joins them into one line of text.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;

public final class ExceptionHandlerClause
{
    /**
     * Package-private, so instances are created only inside this package.
     */
    ExceptionHandlerClause()
    {
    }

    ManagedType catchType;
    int filterOffset;
    int flags;
    int handlerLength;
    int handlerOffset;
    int tryLength;
    int tryOffset;

    public ManagedType getCatchType() 
	{
        return this.catchType;
    }

    public int getFilterOffset()
	{
        return this.filterOffset;
    }

    public int getFlags()
	{
        return this.flags;
    }

    public int getHandlerLength()
	{
        return this.handlerLength;
    }

    public int getHandlerOffset()
	{
        return this.handlerOffset;
    }

    public int getTryLength()
	{
        return this.tryLength;
    }

    public int getTryOffset()
	{
        return this.tryOffset;
    }

    @Override
    public String toString()
	{
		String str;
		// Placeholders 0 to 4 take the array values in order, so flags 0, try at 4 for 10 and
		// handler at 14 for 6 give Flags=0, TryOffset=4, TryLength=10, HandlerOffset=14,
		// HandlerLength=6.
		str = StringHelper.format("Flags={0}, TryOffset={1}, TryLength={2}, HandlerOffset={3}, HandlerLength={4}",
					              new Object[]{ this.flags, this.tryOffset, this.tryLength, this.handlerOffset, this.handlerLength });

        // The catch type is appended only when one is set.
        if (this.catchType != null)
		{
            str = StringHelper.format("{0}, CatchType={1}", new Object[]{ str, this.catchType });
        }

        // flag value 1 marks a filter clause
        if (this.flags == 1)
		{
            str = StringHelper.formatWith(CultureHelper.getCurrentCulture(), "{0}, FilterOffset={1}", new Object[]{ str, Integer.valueOf(this.filterOffset) });
		}

        return str;
    }
}
